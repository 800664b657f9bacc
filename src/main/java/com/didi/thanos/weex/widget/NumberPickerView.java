package com.didi.thanos.weex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The wheel of the picker dialogs, over the platform's NumberPicker: the rows take the text
 * colour, the divider its height (the platform picker keeps its own divider drawable, so the
 * divider colour is not applied).
 */
public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public void setNormalTextColor(int color) {
        setTextColor(color);
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }

    public void setDividerColor(int color) {
    }

    public void setDividerHeight(int height) {
        setSelectionDividerHeight(height);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
