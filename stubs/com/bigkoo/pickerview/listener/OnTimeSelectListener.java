// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView, which no
// registry here serves): told of the date confirmed in the picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
