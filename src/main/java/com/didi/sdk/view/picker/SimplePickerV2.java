/*
 * Shows the wheel pickers in the same popup layout as the theme-switched variant, but always in
 * the Global look: the CommonPopupTitleBar is hidden, and the separate title text and confirm
 * button are shown. A title or message set before the view exists is stored and applied in
 * initView. Confirming passes the selection to the callback and then dismisses the popup.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

/**
 * 滚轮弹出层
 * 举例：纵向多滚轮选择，横向级联选择
 * @param <T> 同一显示样式，可统一集中处理
 */
public class SimplePickerV2<T extends IPickerData> extends PickerBaseTree<T> {

    private CommonPopupTitleBar mTitleBar;
    private CharSequence mTitleName;
    private String mMessage;

    @Override
    protected int getLayout() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void initView() {
        super.initView();
        // This class's wiring runs after super.initView and reads mRootView and mPickerLayout from
        // the base class.
        initView(mRootView);
    }

    public void setTitle(CharSequence title) {
        // A title set before initView is only stored; a null title later is stored too and not
        // shown.
        if (mTitleBar != null && title != null) {
            mTitleBar.setTitle(title.toString());
            ((TextView) mRootView.findViewById(R.id.title_bar2)).setText(title.toString());
        } else {
            mTitleName = title;
        }
    }

    public void setMessage(String message) {
        // An empty message after setup is stored but not displayed.
        if (mTitleBar != null && !TextUtils.isEmpty(message)) {
            mTitleBar.setMessage(message);
        } else {
            mMessage = message;
        }

    }

    private void initView(View rootView) {
        mTitleBar = (CommonPopupTitleBar) rootView.findViewById(R.id.title_bar);
        final TextView titleBar2 = (TextView) rootView.findViewById(R.id.title_bar2);
        final View layoutRoot = rootView.findViewById(R.id.rl_root);
        final View layoutTitleBar = rootView.findViewById(R.id.containertitle_bar);

        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName.toString());
            titleBar2.setText(mTitleName.toString());
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mTitleBar.setMessage(mMessage);
        }

        // The title bar gets its actions even though it is hidden below.
        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        final TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm2);
        rootView.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike the theme-checked variant, the Global header is always used here.
        mTitleBar.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.VISIBLE);
        layoutTitleBar.setVisibility(View.VISIBLE);
        layoutRoot.setBackgroundResource(R.drawable.globalcommon_dialog_bg_shape);

        rootView.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        mTitleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout layoutPicker = rootView.findViewById(R.id.time_picker);
        // Places the inherited picker container into this layout's time_picker frame.
        layoutPicker.addView(mPickerLayout);
    }

    private void onConfirmClick() {

        confirmSelectAndCallback();

        dismiss();
    }
}
