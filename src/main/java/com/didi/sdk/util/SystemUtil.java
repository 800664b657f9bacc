/*
 * Reads device and package facts. init stores one context in sContext, and getVersionCode,
 * getChannelId, getAndroidID and getNetworkType give -1 or "" while it is unset. getIMEI caches
 * its first result in sImei. The interface, cpuinfo and network lookups catch every Throwable and
 * return "" instead of throwing.
 */
package com.didi.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device and package facts that the SDKs report: versions, channel, network type and device
 * ids. {@link #init(Context)} hands in the application context that every other member reads.
 */
public final class SystemUtil {

    private static Context sContext;

    private static String sImei;

    private SystemUtil() {
    }

    public static void init(Context context) {
        // Only the first non-null context is kept and later calls are ignored. The application
        // context is preferred, so no activity is held.
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Any failure here yields null, which the version getters turn into -1 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The version code of the app, or -1 before {@link #init(Context)}. */
    public static int getVersionCode() {
        PackageInfo info = packageInfo(sContext);
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName() {
        return getVersionName(sContext);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /** The Android release that the device runs. */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getChannelId() {
        return sContext == null ? "" : ChannelUtil.getChannel(sContext);
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        // A cached non-empty id is returned without checking the permission again. A cached ""
        // makes every call try the lookup again.
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        String imei = null;
        // Without READ_PHONE_STATE the telephony service is not asked, and the stored value below
        // is used.
        if (sContext != null && checkPermission(sContext, "android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm == null ? null : tm.getDeviceId();
            } catch (Throwable ignored) {
            }
        }
        // An empty id, the text "null" or one character repeated (for example "000000000000000")
        // counts as no id, and the id kept in shared preferences is used instead.
        if (TextUtils.isEmpty(imei) || "null".equals(imei) || isSameChar(imei)) {
            imei = IMEIPreference.getImeiBySharedPreferences(sContext);
        }
        // null becomes "", so this method never returns null.
        sImei = imei == null ? "" : imei;
        return sImei;
    }

    /** True when the text is one character repeated (a placeholder id such as "000000"). */
    public static boolean isSameChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        char first = text.charAt(0);
        // For example, "aaa" compares indexes 1 and 2 with 'a' and returns true. A one-character
        // text returns true, because the loop never runs.
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != first) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        if (sContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The hardware address of the first interface that has one, as hex pairs joined by ':'. */
    public static String getMacSerialno() {
        try {
            // The first interface with a non-empty address wins, in the order the enumeration
            // gives. A null enumeration makes Collections.list throw, which the catch turns into
            // "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a signed byte as two unsigned hex digits: byte -1 gives "ff" and
                    // byte 10 gives "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** The "Serial" line of /proc/cpuinfo, or "" where the kernel gives none. */
    public static String getCPUSerialno() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first line that starts with "Serial" is used. Its text after the first
                // ':' is trimmed, so "Serial : 00ab" gives "00ab", and a line with no ':' gives
                // "".
                if (line.startsWith("Serial")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** WIFI, 2G, 3G, 4G, 5G, UNKNOWN, or "" when there is no connection. */
    @SuppressLint("MissingPermission")
    public static String getNetworkType() {
        if (sContext == null) {
            return "";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Wi-Fi is decided by the network type before the mobile subtype is looked at.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "UNKNOWN";
                // Every subtype not listed above, including any newer value, reports "3G".
                default:
                    return "3G";
            }
        } catch (Throwable e) {
            // Any failure gives "", the same as having no connection.
            return "";
        }
    }
}
