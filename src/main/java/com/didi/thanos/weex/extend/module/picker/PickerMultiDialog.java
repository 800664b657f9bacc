/*
 * Dialog that shows one NumberPickerView column per list passed to setData and lays the columns
 * out side by side in equal widths. Each wheel reports value changes to this dialog, which
 * forwards them to the listener given to the constructor. Each wheel carries its column index as
 * its tag. setSelected takes zero-based positions and moves each wheel to the matching one-based
 * value. Cancel and confirm both dismiss the dialog before calling the button listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.thanos.core_sdk.R;
import com.didi.thanos.weex.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

public class PickerMultiDialog extends PickerBaseDialog implements NumberPickerView.OnValueChangeListener {

    private NumberPickerView.OnValueChangeListener mOnValueChangeListener;
    private LinearLayout mLlPickerContainer;
    /**
     * Kept in column order, so an index here matches the index in setData's data and in
     * setSelected's array.
     */
    private List<NumberPickerView> mNumberPickers = new ArrayList<>();

    public PickerMultiDialog(Context context, NumberPickerView.OnValueChangeListener onValueChangeListener) {
        super(context);
        mOnValueChangeListener = onValueChangeListener;
    }

    @Override
    protected void init() {
        /* 设置Dialog 全屏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_thanos_picker_multi, null));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        if (window != null) {
            params.copyFrom(window.getAttributes());
            // Full screen width, height fitted to content, pinned to the bottom edge by the
            // gravity below.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);

            /* 动画 */
            window.setWindowAnimations(R.style.dialog_picker_anim);
        }

        // The back key and outside touches do not close it; only the two buttons dismiss it.
        setCancelable(false);

        /* 初始化控件 */
        mLlPickerContainer = findViewById(R.id.ll_picker_container);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvTitle = findViewById(R.id.tv_title);

        /* 事件绑定 */
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void setTextColor(int color) {
        // Only stored: it colors wheels created by later setData calls and leaves existing wheels
        // unchanged.
        mTextColor = color;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Dismissed before the callback, so the listener sees the dialog already closing.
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

    /**
     * Each call adds columns after any already present, since neither the container nor
     * mNumberPickers is cleared here.
     */
    public void setData(List<List<String>> data) {
        int size = data.size();
        // Columns share the width equally: with 3 lists each weight is 0.333, and the zero base
        // width below leaves the split to the weights; an empty list gives Infinity but the loop
        // never runs.
        float weightPerItem = 1.0f / size;
        for (int i = 0; i< size; i++) {
            List<String> item = data.get(i);
            String[] arr = item.toArray(new String[item.size()]);

            NumberPickerView item_picker = new NumberPickerView(getContext());
            // The tag is the column index, so a value-change listener can tell which column moved
            // from picker.getTag().
            item_picker.setTag(i);
            item_picker.setDisplayedValues(arr);
            // Values are one-based: value v shows arr[v - 1], so a list of 4 strings gives values
            // 1 to 4 and starts on the first entry.
            item_picker.setMinValue(1);
            item_picker.setMaxValue(arr.length);
            item_picker.setValue(1);
            item_picker.setNormalTextColor(Color.parseColor("#BEC2CB"));
            item_picker.setOnValueChangedListener(this);
            setNumberPickerDividerColor(item_picker, mDividerColor, mDividerHeight);
            setNumberPickerTextColor(item_picker, mTextColor);

            /* 添加滚轮 */
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = weightPerItem;
            mLlPickerContainer.addView(item_picker, params);

            mNumberPickers.add(item_picker);
        }
    }

    public void setSelected(int indexes[]) {
        // A length that differs from the column count is ignored without any change.
        if (mNumberPickers.size() != indexes.length) {
            return;
        }
        for (int i = 0; i < mNumberPickers.size(); i++) {
            // Zero-based positions become one-based values: {0, 2} moves column 0 to its first
            // entry and column 1 to its third.
            mNumberPickers.get(i).setValue(indexes[i] + 1);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Not null-checked, so the constructor's listener must be non-null before any wheel is
        // scrolled.
        mOnValueChangeListener.onValueChange(picker, oldVal, newVal);
    }

}
