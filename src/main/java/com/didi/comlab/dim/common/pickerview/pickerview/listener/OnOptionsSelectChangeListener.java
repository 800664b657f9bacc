/*
 * Callback that receives three integer option indices whenever the selection changes.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

/**
 * 实时反馈给Activity
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int option2, int options3);

}
