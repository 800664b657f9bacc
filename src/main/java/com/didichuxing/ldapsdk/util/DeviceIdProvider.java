/*
 * Produces a device identifier by trying sources in a fixed order. First comes a value already
 * stored in default SharedPreferences, then the IMEI on older Android versions when the
 * phone-state permission is held, then ANDROID_ID, and finally an id derived from Build field
 * lengths. Each later source is tried only when the earlier ones yield an empty string.
 */
package com.didichuxing.ldapsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdProvider {

    /**
     * 获取设备ID
     * 方案：已保存的ID -> IMEI -> ANDROID_ID -> 基于设备信息的fallback ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // 公共的SP设置
        SharedPreferences spfImei = PreferenceManager.getDefaultSharedPreferences(context);

        String deviceId = "";

        // 优先使用之前保存的设备ID
        String savedDeviceId = spfImei.getString("imei_login", "");
        // A non-empty stored value wins outright; this method only reads that key.
        if (!TextUtils.isEmpty(savedDeviceId)) {
            return savedDeviceId;
        }

        // 仅在 Android 9 及以下且有权限时尝试获取IMEI
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Limited to API level 28 and below with READ_PHONE_STATE granted. Any exception from
            // the telephony call is swallowed and the next source is tried.
            boolean readPhonePermissionGranted = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (readPhonePermissionGranted) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        String myImei = tm.getDeviceId();
                        if (isValidImei(myImei)) {
                            deviceId = myImei;
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // 其次尝试 ANDROID_ID
        if (TextUtils.isEmpty(deviceId)) {
            try {
                // A null result counts as empty in the check that follows.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {

            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateFallbackId();
        }

        return deviceId;
    }

    /**
     * Accepts only non-empty strings of at least 15 characters whose characters are not all the
     * same. For example, fifteen zeros is rejected, while any one pair of differing neighbours
     * sets allSame to false.
     */
    private static boolean isValidImei(String myImei) {
        if (TextUtils.isEmpty(myImei)) {
            return false;
        }
        if (myImei.length() < 15) {
            return false;
        }
        boolean allSame = true;
        for (int i = 0; i < myImei.length() - 1; i++) {
            if (myImei.charAt(i) != myImei.charAt(i + 1)) {
                allSame = false;
            }
        }
        return !allSame;
    }

    /**
     * Each of the 13 fields adds one digit, its length modulo 10, so the id is always 15
     * characters long; a 12-character field contributes 2. Devices whose fields give the same
     * digits get the same id.
     */
    private static String generateFallbackId() {
        // 基于设备信息创建稳定的fallback ID
        return "35" + // 前缀
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
    }
}
