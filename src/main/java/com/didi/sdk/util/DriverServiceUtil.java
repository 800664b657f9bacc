/*
 * Returns a new empty mutable map only when sid equals "driver-service"; any other sid, including
 * null, yields null.
 */
package com.didi.sdk.util;

import android.text.TextUtils;

import java.util.HashMap;

public class DriverServiceUtil {

    public static final String SID_DRIVER_SERVICE = "driver-service";

    public static final HashMap<String, Object> getExtraMap(String sid) {
        if (TextUtils.equals(sid, SID_DRIVER_SERVICE)) {
            return new HashMap<>();
        }
        return null;
    }
}
