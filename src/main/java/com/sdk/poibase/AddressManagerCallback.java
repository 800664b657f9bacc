package com.sdk.poibase;

import android.content.Context;

/**
 * 宿主对外交互的数据接口
 *
 */
public interface AddressManagerCallback {
    /**
     * 跳转登录接口
     *
     * @param context
     * @param lat
     * @param lng
     * @param action
     */
    public void toLogin(Context context, double lat, double lng, String action);
}
