package com.sdk.poibase;

import android.app.Activity;

/**
 * 状态码回调
 *
 */
public interface SearchOperationStatusCallback {

    /**
     * 操作状态变化回调
     * @param operation 当前操作类型
     * @param addressType 地址类型
     * @param from 调用Activity
     */
    void onOperationStatusChanged(int operation, int addressType, Activity from);
}
