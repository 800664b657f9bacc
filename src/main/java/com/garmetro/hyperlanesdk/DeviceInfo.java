/*
 * Builds the device identifier and timezone value used in event reports. getTimezoneOffset turns
 * the default zone's raw offset, plus a fixed one-hour daylight bias, into minutes. getDeviceId
 * uses the telephony device ID when it can be read and is not one repeated character. Otherwise it
 * builds a 15-digit ID from the lengths of Build fields. In both cases it appends an uppercase MD5
 * hex of the build.prop modification time, which getBuildPropHash, md5Hex and toHexChar produce.
 */
package com.garmetro.hyperlanesdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.TimeZone;

/**
 * 设备信息类
 *
 */
public class DeviceInfo {


    /**
     * Get client timezone offset from UTC in minutes
     */
    public static String getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();

        if (tz == null) return "-1";

        Date d = new Date();
        // getRawOffset is in milliseconds, so dividing by 1000 gives seconds. The raw offset
        // leaves out daylight saving, which the next line adds.
        int offset = tz.getRawOffset() / 1000;
        int dstbias = tz.inDaylightTime(d) ? 3600 : 0;
        // Converts seconds to minutes with integer division. Example: UTC+8 gives 28800000 / 1000
        // = 28800, no daylight bias, and 28800 / 60 = 480. UTC+1 in daylight time gives (3600 +
        // 3600) / 60 = 120.
        String dstBiasStr = Integer.toString((offset + dstbias)
                / 60);

        return dstBiasStr;
    }

    /**
     * @return 设备ID加上build.prop修改时间的MD5
     */
    public static String getDeviceId(Context context) {
        String rst = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // From Android M the permission is checked at run time. Without it rst stays null and the
        // fallback below is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                rst = telephonyManager.getDeviceId();
            } else {
                Logger2.error("HyperlaneSDK", "No Permission for READ_PHONE_STATE");
            }
        } else {
            rst = telephonyManager.getDeviceId();
        }

        if (rst != null) {
            // An ID made of one repeated character, such as fifteen zeros, counts as missing.
            if (isAllSameChar(rst))
                rst = null;
        }

        if (rst == null || rst.length() == 0 || rst.equals("null")) {

            /*
             * 拼装一个deviceid
             */
            int idlen = 0;
            // The fallback ID is "35" followed by one digit per Build field, each the field's
            // length modulo 10, giving 15 characters. For example, a BRAND of "google" (6 letters)
            // adds the digit 6.
            String deviceTempId = "35";
            idlen = Build.BOARD.length() % 10;
            deviceTempId += idlen;

            idlen = Build.BRAND.length() % 10;
            deviceTempId += idlen;

            idlen = Build.CPU_ABI.length() % 10;
            deviceTempId += idlen;

            idlen = Build.DEVICE.length() % 10;
            deviceTempId += idlen;

            idlen = Build.DISPLAY.length() % 10;
            deviceTempId += idlen;

            idlen = Build.HOST.length() % 10;
            deviceTempId += idlen;

            idlen = Build.ID.length() % 10;
            deviceTempId += idlen;

            idlen = Build.MANUFACTURER.length() % 10;
            deviceTempId += idlen;

            idlen = Build.MODEL.length() % 10;
            deviceTempId += idlen;

            idlen = Build.PRODUCT.length() % 10;
            deviceTempId += idlen;

            idlen = Build.TAGS.length() % 10;
            deviceTempId += idlen;

            idlen = Build.TYPE.length() % 10;
            deviceTempId += idlen;

            idlen = Build.USER.length() % 10;
            deviceTempId += idlen;

            rst = deviceTempId + "";
        }

        rst += getBuildPropHash();
        return rst;
    }

    private static final String getBuildPropHash() {
        File buildProp = new File("/system/build.prop");
        // lastModified returns 0 when the file is absent or unreadable, so all such devices hash
        // the same value.
        long time = buildProp.lastModified();
        char[] hash = md5Hex(Long.valueOf(time).toString());
        return hash == null ? null : new String(hash);
    }

    private static boolean isAllSameChar(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // Compares each pair of neighbouring characters. A one-character string has no pairs and
        // so counts as all the same.
        for (int i = 0; i < str.length() - 1; i++) {
            if (str.charAt(i) != str.charAt(i + 1)) {
                return false;
            }
        }
        return true;
    }

    private static final char[] md5Hex(String s) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] digest = md.digest();
            // Two hex characters per digest byte, so the 16-byte MD5 digest gives 32 characters.
            char[] chars = new char[digest.length << 1];

            int value = 0;
            for (int i = 0; i < chars.length; i += 2) {
                // Masking with 0xff turns the signed byte into 0..255. For example, byte 0xAB
                // becomes 171 and is written as 'A' then 'B', while 0x0A becomes '0' then 'A'.
                value = digest[i / 2] & 0xff;
                if (value < 16) { // means value has one hex number, filling with zero
                    chars[i] = '0';
                    chars[i + 1] = toHexChar(value);
                } else {
                    chars[i] = toHexChar(value >> 4);
                    chars[i + 1] = toHexChar(value & 0x0f);
                }
            }
            return chars;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final char toHexChar(int i) {
        // Maps 0..9 to digit characters and 10..15 to uppercase 'A'..'F'.
        if (i <= 9)
            return (char) ('0' + i);
        else
            return (char) ('A' + (i - 10));
    }
}
