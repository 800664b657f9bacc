/*
 * Dialog with a single NumberPickerView taken from its layout, plus the title, cancel and confirm
 * views of the base class. init, run from the base constructor, finds the wheel, so the
 * constructor body can attach the caller's value listener straight to it. setData loads the
 * strings as one-based values. Cancel and confirm dismiss the dialog and then notify the button
 * listener if one is set.
 */
package com.didi.thanos.weex.extend.module.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.widget.NumberPickerView;

public class PickerSingleDialog extends PickerBaseDialog {

    private NumberPickerView mNumberPicker;

    public PickerSingleDialog(Context context, NumberPickerView.OnValueChangeListener onValueChangeListener) {
        super(context);
        // init has already run inside super(), so mNumberPicker is set here whenever the layout
        // holds R.id.number_picker; changes go to the caller's listener directly, not through this
        // dialog.
        if (mNumberPicker != null) {
            mNumberPicker.setOnValueChangedListener(onValueChangeListener);
        }
    }

    @Override
    protected void init() {
        /* 设置Dialog 全屏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_thanos_picker_single, null));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        if (window != null) {
            params.copyFrom(window.getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);

            /* 动画 */
            window.setWindowAnimations(R.style.dialog_picker_anim);
        }

        setCancelable(false);

        /* 初始化控件 */
        mNumberPicker = findViewById(R.id.number_picker);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvTitle = findViewById(R.id.tv_title);

        /* 事件绑定 */
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        // Applied at once, unlike the multi-column dialog, because the wheel already exists.
        setNumberPickerTextColor(mNumberPicker, mTextColor);
    }

    public void setData(String[] array) {
        mNumberPicker.setDisplayedValues(array);
        // Value v shows array[v - 1], so 3 strings give values 1 to 3; the divider stored at this
        // moment is applied below.
        mNumberPicker.setMinValue(1);
        mNumberPicker.setMaxValue(array.length);
        mNumberPicker.setValue(1);
        mNumberPicker.setNormalTextColor(Color.parseColor("#BEC2CB"));
        setNumberPickerDividerColor(mNumberPicker, mDividerColor, mDividerHeight);
    }

    public void setSelected(int index) {
        // The index is used as the value without change, so with setData's range 1 selects the
        // first entry and array.length the last.
        mNumberPicker.setValue(index);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Dismissed before the callback.
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onCancel(v);
            }
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onConfirm(v);
            }
        }
    }
}
