/*
 * Callback that receives the chosen Date together with a View.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * des:反馈给Activity
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
