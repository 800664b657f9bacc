package com.didi.comlab.dim.common.pickerview.pickerview.builder;

import android.content.Context;

import com.didi.comlab.dim.common.pickerview.pickerview.listener.CustomListener;
import com.didi.comlab.dim.common.pickerview.pickerview.listener.OnTimeSelectListener;
import com.didi.comlab.dim.common.pickerview.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the options of a time picker: the custom layout above the wheels, which wheels show
 * (year, month, day, hours, minutes, seconds), the date it starts on, and whether it is a dialog.
 */
public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public int dividerColor;
    public Calendar date;
    public boolean isDialog;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    /** Kept for the wheels' divider; the platform wheels here draw the theme's divider. */
    public TimePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
