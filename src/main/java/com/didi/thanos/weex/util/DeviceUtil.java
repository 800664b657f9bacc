/*
 * Device identity and environment queries: a stable device identifier, SIM serial, ANDROID_ID,
 * model, a user-agent-style string, storage state and GPS presence. The identifier is resolved
 * once per process and persisted in default SharedPreferences, so later runs reuse it. Resolution
 * order is stored value, then the telephony device id if permitted and valid, then ANDROID_ID,
 * then an id built from Build fields. Cached fields use double-checked locking on
 * DeviceUtil.class, the same monitor AppUtil locks. An empty cached value counts as unset and is
 * computed again.
 */
package com.didi.thanos.weex.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class DeviceUtil {

    /**
     * SharedPreferences key under which the resolved identifier is persisted across process
     * restarts.
     */
    private static final String KEY_IMEI = "imei_";
    private static volatile String sIMEI;
    private static volatile String sUA;
    private static volatile String sModel;
    private static volatile String sSimSerialNumber;
    private static volatile String sAndroidId;

    private DeviceUtil() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (TextUtils.isEmpty(sIMEI)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sIMEI)) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    // A stored non-empty value wins outright and is not validated again.
                    String imei = sp.getString(KEY_IMEI, "");
                    if (!TextUtils.isEmpty(imei)) {
                        sIMEI = imei;
                    } else {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            // The telephony device id is read only with READ_PHONE_STATE granted
                            // and on API 28 or lower. Otherwise imei stays empty and falls through
                            // to ANDROID_ID.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                try {
                                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                    if (tm != null) {
                                        imei = tm.getDeviceId();
                                    }
                                } catch (Exception e) {
                                    // do nothing
                                }
                            }
                        }
                        // ANDROID_ID and the generated fallback are accepted without running
                        // isValidDeviceId.
                        if (TextUtils.isEmpty(imei) || !isValidDeviceId(imei)) {
                            try {
                                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(imei)) {
                                imei = getVirtualDeviceId();
                            }
                        }
                        // apply() writes asynchronously; the in-memory field is set right away, so
                        // this process sees the value at once.
                        sp.edit().putString(KEY_IMEI, imei).apply();
                        sIMEI = imei;
                    }
                }
            }
        }
        return sIMEI;
    }

    /**
     * Validate device id.
     *
     * @param deviceId The device id.
     * @return valid: true, invalid: false.
     */
    static boolean isValidDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // Only exactly 15 characters can pass. Shorter ids fail here, and longer ones fail later
        // because accept then holds more than one character.
        if (deviceId.length() < 15) {
            return false;
        }
        if (deviceId.equals("000000000000000")) {
            return false;
        }

        // Luhn check digit: each pair is the odd digit plus the even digit doubled, with 9
        // subtracted when the double reaches 10. For "12345678901234" the pairs give 5, 11, 8, 14,
        // 9, 5, 11, summing to 63, so the check digit is 10 - 3 = 7 and "123456789012347" passes.
        try {
            String accept = deviceId.substring(14);
            char[] chars = deviceId.substring(0, 14).toCharArray();
            int length = chars.length;
            int result = 0;
            for (int i = 0; i < length; i++) {
                // A non-digit character throws NumberFormatException, which is caught below and
                // returns false.
                int odd = Integer.parseInt(String.valueOf(chars[i]));
                // Advancing i inside the loop consumes two digits per pass; 14 is even, so
                // chars[i] never goes past the last index.
                i++;
                int even = Integer.parseInt(String.valueOf(chars[i])) * 2;
                if (even >= 10) {
                    even -= 9;
                }
                result += odd + even;
            }
            int temp = result % 10;
            int checkbit = (temp == 0) ? 0 : (10 - temp);
            return TextUtils.equals(String.valueOf(checkbit), accept);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String getVirtualDeviceId() {
        StringBuilder sb = new StringBuilder();
        sb.append("35");
        // Each Build field contributes one digit, its length mod 10. With the "35" prefix the
        // result is 15 digits and stays the same for a given build.
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        sb.append(Build.CPU_ABI.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10); //13 digits

        return sb.toString();
    }

    @SuppressLint("HardwareIds")
    public static String getSimSerialNumber(Context context) {
        if (TextUtils.isEmpty(sSimSerialNumber)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sSimSerialNumber)) {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // A SecurityException leaves the field null, so null is returned and the
                        // next call retries. Other errors store an empty string, which still
                        // counts as unset.
                        sSimSerialNumber = tm.getSimSerialNumber();
                    } catch (SecurityException ex) {
                        // no process
                    } catch (Throwable throwable) {
                        sSimSerialNumber = "";
                    }
                }
            }
        }
        return sSimSerialNumber;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(sAndroidId)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sAndroidId)) {
                    try {
                        // On failure an empty string is stored and returned, and the lookup runs
                        // again on the next call.
                        sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Throwable throwable) {
                        sAndroidId = "";
                    }
                }
            }
        }
        return sAndroidId;
    }

    public static boolean isSdcardMounted() {
        boolean result = false;
        try {
            String state = Environment.getExternalStorageState();
            // Mounted, still checking and read-only mounted all count as present; any other state
            // or an exception gives false.
            if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state) || Environment.MEDIA_CHECKING.equalsIgnoreCase(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state)) {
                result = true;
            }
        } catch (Throwable throwable) {
            result = false;
        }
        return result;
    }

    public static boolean isMIPhone() {
        // The manufacturer is compared ignoring case, but the model prefix matches only
        // all-uppercase or all-lowercase, not mixed case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || Build.MODEL.startsWith("MI") || Build.MODEL.startsWith("mi");
    }

    public static String getModel() {
        if (TextUtils.isEmpty(sModel)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sModel)) {
                    sModel = Build.MODEL;
                }
            }
        }
        return sModel;
    }

    public static String getUA(Context appContext) {
        if (TextUtils.isEmpty(sUA)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sUA)) {
                    String versionName = "";
                    String versionCode = "";
                    try {
                        PackageInfo pi = AppUtil.getPackageInfo(appContext);
                        if (pi != null) {
                            versionName = pi.versionName;
                            versionCode = String.valueOf(pi.versionCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Screen size is read once and cached with the rest, so a later change in
                    // display metrics is not reflected.
                    DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    // Spaces and underscores in model and device become hyphens, so underscores
                    // only separate fields. Model "AB 1_X" and device "dev" give "AB-1-X-dev".
                    // Missing package info leaves the last two fields empty.
                    sUA = "_didigsui_" + width + "_" + height + "_"
                            + (Build.MODEL + "-" + Build.DEVICE).
                            replace(' ', '-').
                            replace('_', '-')
                            + "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE +
                            "_" + versionName + "_" + versionCode;
                }
            }
        }
        return sUA;
    }

    /**
     * 判断设备是否有GPS功能
     */
    public static boolean hasGPSDevice(Context ctx) {
        LocationManager locMgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (locMgr == null) {
            return false;
        }
        // getAllProviders lists every known provider whether enabled or not, so this reports
        // hardware support, not whether GPS is switched on.
        List<String> providers = locMgr.getAllProviders();
        if (providers == null) {
            return false;
        } else {
            return providers.contains(LocationManager.GPS_PROVIDER);
        }
    }
}
