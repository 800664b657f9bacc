/*
 * Provides the SDK's identifier: above API level 28 it resolves a cached id, otherwise it returns
 * the device id straight from DeviceUtils.
 */
package com.didi.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.didi.support.device.DeviceUtils;

/**
 * 这是一个用于获取DiDi赋予SDK——APP唯一标识
 *
 * @see #getDiDiSUUID()
 */
public class SUUIDHelper {

    public static final String KEY_UUID = "didi_uuid";

    private static String sUUID;

    /**
     * 提供SDK层使用的UUID机制
     *
     * @return sdk的唯一ID
     */
    public static String getDiDiSUUID() {
        if (Build.VERSION.SDK_INT > 28) {
            return getSSUUID();
        } else {
            return DeviceUtils.getDeviceId();
        }
    }

    public static String getSSUUID() {
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }

        // A stored id under KEY_UUID outranks the device id.
        sUUID = DefaultPreferences.getInstance().getString(KEY_UUID, "");
        if (!TextUtils.isEmpty(sUUID)) {
            return sUUID;
        }

        // The device id fallback is cached in memory only, not written back under KEY_UUID.
        sUUID = DeviceUtils.getDeviceId();
        return sUUID;
    }
}
