/*
 * Static helpers that read the app's version, the network, the carrier, the screen, hardware facts
 * and IDs for an update check and its reports. init must run first for the helpers that use the
 * stored context; without it they either throw or fall back to 0 or "". Several helpers turn a
 * failure or a missing value into 0 or "" instead of throwing.
 */
package com.didichuxing.upgrade.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;

/** Device and app facts sent with an update check and its reports; init once with the app. */
public class DeviceInfo {
    /**
     * Set by init and read by getVersionCode, getNetworkType, getImei, getPixels and getAndroidId.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /** The application context given to init. */
    public static Context getContext() {
        return context;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup and a null versionName both become "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package; any exception, including one from a null context, becomes
     * null so that callers can fall back.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            // "" covers both no active network and a network that is not connected; otherwise the
            // type name the system reports, such as WIFI or MOBILE.
            return network == null || !network.isConnected() ? "" : network.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service yields "".
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /** The address the download host resolves to, "" when it does not resolve. */
    public static String resolveIp(String url) {
        try {
            // Only the URL's host is resolved, by a blocking DNS lookup; a URL with no host or a
            // name that does not resolve gives "".
            return InetAddress.getByName(Uri.parse(url).getHost()).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from a missing phone permission is caught below and becomes "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPixels() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width, then height in pixels, joined by "*", e.g. 1080*1920.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is read; if it is absent or reports no hardware
            // address, the result is "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // Each byte becomes two lowercase hex digits, negative bytes included, with ':'
                // between bytes, so six bytes give 17 characters.
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpu() {
        // The first ABI is the device's preferred one; "" if the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from settings becomes "".
        return id == null ? "" : id;
    }
}
