/*
 * Shows a dialog holding one button whose label and click handler are stored by setupButton and
 * applied when getRootView inflates the layout.
 */
package com.didi.sdk.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.sdk.base.privatelib.R;

public class LongPressDialog extends AlertDialogBase {

    private View mRootView;

    private Button mButton;

    private String mBtnTxt;

    private View.OnClickListener mOnClickListener;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.view_long_press_dialog_btn, container);
        mButton = (Button) mRootView.findViewById(R.id.button);
        mButton.setText(mBtnTxt);
        mButton.setOnClickListener(mOnClickListener);
        return mRootView;
    }

    /**
     * Call before the dialog builds its view, because getRootView is the only place these values
     * are read; later calls leave an already built button unchanged.
     */
    public void setupButton(String btnTxt, View.OnClickListener onClickListener) {
        mBtnTxt = btnTxt;
        mOnClickListener = onClickListener;
    }
}
