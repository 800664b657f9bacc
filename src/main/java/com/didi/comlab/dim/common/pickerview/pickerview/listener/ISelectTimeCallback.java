/*
 * Parameterless callback for time changes, so receivers must read the selected time themselves.
 */
package com.didi.comlab.dim.common.pickerview.pickerview.listener;

/**
 * des:选择时间回调
 */
public interface ISelectTimeCallback {

    void onTimeSelectChanged();

}
