/*
 * Small static checks on network state, app version and click timing. The network type prefers a
 * connected Wi-Fi link and otherwise maps the telephony network type to a generation label.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class SugUtils {

    /**
     * 获取网络类型
     *
     * @return the current apn type.
     */
    public static String getCurrentApnType(Context ctx) {
        String netType = "UNKNOWN";

        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The wifi NetworkInfo is null on devices without wifi.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi wins whenever it is connected, whatever mobile type is also reported.
        if (wifiInfo != null && wifiInfo.isConnected()) {
            netType = "wifi";
        } else {
            // 判断3G/4G/2G
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            // Example: NETWORK_TYPE_HSPA gives "3G", NETWORK_TYPE_LTE gives "4G", and any type not
            // listed, including unknown, gives "UNKNOWN".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;
                default:
                    netType = "UNKNOWN";
                    break;
            }
        }
        return netType;
    }

    /**
     * 获取当前app的版本
     *
     * @return the current version.
     */
    public static String getCurrentVersion(Context c) {
        String version = "";
        try {
            PackageInfo pi = c.getApplicationContext().getPackageManager().getPackageInfo(c.getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // Any lookup failure leaves the version as the empty string.
            version = pi.versionName;
        } catch (Exception e) {
            // do nothing
        }
        return version;
    }

    /**
     * 使用ConnectivityManager获取网络状态
     */
    public static boolean isNetWork(Context paramContext) {
        boolean bool = false;
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True only for an active network that reports connected; roaming does not change the
        // result.
        if ((localNetworkInfo != null) && (localNetworkInfo.isConnected())) {
            if (localNetworkInfo.isRoaming()) {
            }
            bool = true;
        }
        return bool;
    }
    /**
     * Shared by every caller of isFastDoubleClick in the process; it starts at 0, so the first
     * click passes.
     */
    private static long lastClickTime;
    /**
     * Avoid Fast click so often ;to prevent from fast double click causing request two times
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // 1s
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
