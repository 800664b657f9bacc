/*
 * Shows the wheel pickers inside a popup whose header depends on the product theme. In Global
 * time-picker mode a separate title text and confirm button are shown; otherwise a
 * CommonPopupTitleBar with left and right actions is shown. A title or message set before the view
 * is built is stored and applied in initView. Confirming passes the selection to the callback and
 * then closes the popup, while the close controls only dismiss it.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.TimePickerMode;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

/**
 * 滚轮弹出层
 * 举例：纵向多滚轮选择，横向级联选择
 * @param <T> 同一显示样式，可统一集中处理
 */
public class SimplePickerV1<T extends IPickerData> extends PickerBaseTree<T> {

    private CommonPopupTitleBar mTitleBar;
    private CharSequence mTitleName;
    private String mMessage;

    @Override
    protected int getLayout() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void initView() {
        // This class's wiring runs after super.initView and reads mRootView and mPickerLayout from
        // the base class.
        super.initView();
        initView(mRootView);
    }

    public void setTitle(CharSequence title) {
        // Before initView has found the title bar, the title is only stored; a null title after
        // that is also only stored and changes nothing on screen.
        if (mTitleBar != null && title != null) {
            mTitleBar.setTitle(title.toString());
            ((TextView) mRootView.findViewById(R.id.title_bar2)).setText(title.toString());
        } else {
            mTitleName = title;
        }
    }

    public void setMessage(String message) {
        // An empty message after the view exists is stored but not shown.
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

        // Applies values from setTitle and setMessage called before the view existed.
        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName.toString());
            titleBar2.setText(mTitleName.toString());
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mTitleBar.setMessage(mMessage);
        }

        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        rootView.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm2);
        // Both headers are wired, and the theme only decides which one is visible.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle().getTimePickerMode() == TimePickerMode.Global) {
            mTitleBar.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
            layoutTitleBar.setVisibility(View.VISIBLE);
            layoutRoot.setBackgroundResource(R.drawable.globalcommon_dialog_bg_shape);
        } else {

            mTitleBar.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
            layoutTitleBar.setVisibility(View.GONE);
            layoutRoot.setBackgroundResource(R.drawable.common_dialog_bg);
        }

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
        // Places the inherited picker container into the time_picker frame of this layout.
        layoutPicker.addView(mPickerLayout);
    }

    private void onConfirmClick() {

        confirmSelectAndCallback();

        dismiss();
    }
}
