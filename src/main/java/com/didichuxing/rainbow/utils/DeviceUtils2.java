/*
 * Device details for the rest of the app. The ANDROID_ID is persisted in preferences as the device
 * id. OS version and model come from Build and are cached in static fields. Callers supply the
 * network type through setNetworkType, and it defaults to WIFI.
 */
package com.didichuxing.rainbow.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.didichuxing.rainbow.RainbowAppDelegate;

public class DeviceUtils2 {

    private static String cachedOsVersion;
    private static String cachedDeviceModel;
    private static String cachedDeviceId;

    private static String networkType = "WIFI";

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The first time, ANDROID_ID is stored under "device_id". Later calls read that stored value,
     * so the id stays the same for the life of the preferences. Any exception is printed and
     * returns whatever deviceId held at that point.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            if (TextUtils.isEmpty(PreferenceUtils.getString("device_id"))) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                PreferenceUtils.putString("device_id", deviceId);
            }
            deviceId = PreferenceUtils.getString("device_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Each cached getter fills its field on first use and fetches again while the value is empty.
     */
    public static String getCachedDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = DeviceUtils2.getDeviceId(RainbowAppDelegate.getAppContext());
        }
        return cachedDeviceId;
    }

    public static String getCachedOsVersion() {
        if (TextUtils.isEmpty(cachedOsVersion)) {
            cachedOsVersion = DeviceUtils2.getOsVersion();
        }
        return cachedOsVersion;
    }

    public static String getCachedDeviceModel() {
        if (TextUtils.isEmpty(cachedDeviceModel)) {
            cachedDeviceModel = DeviceUtils2.getDeviceModel();
        }
        return cachedDeviceModel;
    }

    public static void setNetworkType(String networkType) {
        DeviceUtils2.networkType = networkType;
    }

    public static String getNetworkType() {
        return networkType;
    }

}
