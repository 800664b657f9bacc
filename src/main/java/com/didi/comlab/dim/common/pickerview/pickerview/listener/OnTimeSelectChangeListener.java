/*
 * Callback that receives the currently selected Date each time the time selection changes.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

import java.util.Date;

/**
 * des:实时反馈给Activity
 */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);

}
