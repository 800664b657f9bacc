/*
 * Reports the device model from Build.MODEL, giving an empty string instead of null or empty.
 */
package com.didichuxing.upgrade.util;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils2 {

    /**
     * 获得机型
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if(TextUtils.isEmpty(model)){
            model = "";
        }
        return model;
    }
}
