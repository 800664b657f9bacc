/*
 * Collects device identifiers and caches each in a static field: IMEI, an eMMC card ID from sysfs,
 * the text of /proc/cpuinfo, the SIM serial number and the Android ID. Each getter returns the
 * cached value when it is non-empty and otherwise reads it again, so a failed or empty read is
 * retried on the next call. updateIMEI is the only method that builds its own IMEI value: it reads
 * the device ID and appends an MD5 hex tag taken from the system build file's modification time.
 */
package com.didi.unifylogin.base.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.io.Streams;

import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtil {

    /**
     * Volatile so that the double-checked locking in the getters below publishes a value written
     * inside the lock to threads that read it without the lock.
     */
    private static volatile String sImei;
    private static volatile String sSDCardId;
    private static volatile String sCpuNo;
    private static volatile String sSimSerialNumber;
    private static volatile String sAndroidId;

    public static String getIMEI() {
        // Unlike the other getters this check takes no lock, so two threads may both call
        // SystemUtil at once and the last write wins.
        if (TextUtils.isEmpty(sImei)) {
            sImei = SystemUtil.getIMEI();
        }
        return sImei;
    }

    /**
     * Does nothing without READ_PHONE_STATE; on success it replaces the cached IMEI, so later
     * getIMEI calls return the suffixed value.
     */
    public static void updateIMEI(Context context){
        if (!SystemUtil.checkPermission(context,"android.permission.READ_PHONE_STATE")){
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String imei = tm.getDeviceId();
                // Rejects empty IDs, the literal text "null" and IDs that SystemUtil.isSameChar
                // rejects, leaving the previous cached value in place.
                if(imei != null && imei.length() > 0 && !imei.equals("null")
                        && !SystemUtil.isSameChar(imei)) {
                    // The suffix is 32 hex characters, so a 15-digit device ID becomes a
                    // 47-character value.
                    String buildStr = getLastModifiedMD5Str();
                    imei = imei + buildStr;
                    sImei =  imei;
                }
            } catch(Throwable e) {
                Log.e("SystemUtil", "", e);
            }

        }
    }



    /**
     * If the file is missing, File.lastModified returns 0, so the tag is the MD5 of the string
     * "0".
     */
    private static final String getLastModifiedMD5Str() {
        String build = "/system/build.prop";
        File buildFile = new File(build);
        char[] virtual = md5(Long.valueOf(buildFile.lastModified()).toString());

        return virtual == null ? null : new String(virtual);
    }

    /**
     * Returns the digest as uppercase hex, two characters per byte; null only if the MD5 algorithm
     * is unavailable.
     */
    private static final char[] md5(String ss) {
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            e.update(ss.getBytes());
            byte srcBytes[] = e.digest();
            char str[] = new char[srcBytes.length * 2];
            int k = 0;
            for (byte b : srcBytes) {
                // Masking turns a signed byte such as -85 into 171 (0xAB), which then yields 'A'
                // for the high nibble and 'B' for the low one.
                int value = b & 0xff;
                str[k++] = getHexchar(value >> 4);
                str[k++] = getHexchar(value & 0xf);
            }
            return str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a 15-character string with one digit per Build field; for example, BRAND "google"
     * (length 6) adds 6, and a MODEL of length 12 adds 2.
     */
    private static String getIMEIFromBuild() {
        // "35" followed by the length mod 10 of each Build field
        String line = "";

        line += "35";

        String tmpString = Build.BOARD;
        int tempInt = tmpString.length();

        line += "" + (tempInt % 10);

        tmpString = Build.BRAND;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.CPU_ABI;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.DEVICE;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.DISPLAY;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.HOST;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.ID;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.MANUFACTURER;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.MODEL;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.PRODUCT;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.TAGS;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.TYPE;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        tmpString = Build.USER;
        tempInt = tmpString.length();
        line += "" + (tempInt % 10);

        return line;

    }

    private static final char getHexchar(int value) {
        // Maps 0–9 to '0'–'9' and 10–15 to 'A'–'F'; for example, 11 gives 'B'.
        return (char) (value < 10 ? value + '0' : value + 'A' - 10);
    }

    public static String getSDCardId() {
        if (TextUtils.isEmpty(sSDCardId)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sSDCardId)) {
                    // Scans mmcblk0 through mmcblk4 and keeps the cid of the first block whose cid
                    // is non-empty.
                    for (int i = 0; i < 5; i++) {
                        String type = readFromPath(String
                                .format("/sys/block/mmcblk%s/device/type", i));
                        // Only a type of "sd" is excluded, so a block whose type file cannot be
                        // read (null) is also checked.
                        if ("mmc".equalsIgnoreCase(type) || !("sd".equalsIgnoreCase(type))) {
                            String id = readFromPath(String.format("/sys/block/mmcblk%s/device/cid", i));
                            if (!TextUtils.isEmpty(id)) {
                                sSDCardId = id;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return sSDCardId;
    }

    public static String getCpuNo() {
        if (TextUtils.isEmpty(sCpuNo)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sCpuNo)) {
                    try {
                        // readFromPath catches its own errors and returns null, so a failed read
                        // leaves this empty and the next call reads again.
                        sCpuNo = readFromPath("/proc/cpuinfo");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sCpuNo = "";
                    }
                }
            }
        }
        return sCpuNo;
    }

    public static String getSimSerialNumber(Context context) {
        if (TextUtils.isEmpty(sSimSerialNumber)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sSimSerialNumber)) {
                    try {
                        sSimSerialNumber = ((TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty string still passes the isEmpty check, so the lookup is retried
                        // on every call until it yields a value.
                        sSimSerialNumber = "";
                    }
                }
            }
        }
        return sSimSerialNumber;
    }

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(sAndroidId)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sAndroidId)) {
                    try {
                        // If this lookup fails, the field is set to "" and the next call tries
                        // again.
                        sAndroidId = Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sAndroidId = "";
                    }
                }
            }
        }
        return sAndroidId;
    }

    /**
     * Returns the whole file with surrounding whitespace trimmed, or null if opening or reading
     * fails.
     */
    private static String readFromPath(String path) {
        try {
            return Streams.readFully(new FileReader(path)).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
