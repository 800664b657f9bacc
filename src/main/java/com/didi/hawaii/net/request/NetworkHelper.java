/*
 * Static network helpers for Android. The application context stored by init serves both as the
 * initialized flag and as the source of the connectivity service used by the availability and
 * Wi-Fi checks. Proxy use is inferred from the default proxy host when the device is not on Wi-Fi.
 * init is an instance method, so it must be called through getInstance.
 */
package com.didi.hawaii.net.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.didi.hawaii.utils.StringUtil;

public class NetworkHelper {

    private static NetworkHelper instance = null;
    private static Context appContext;

    private NetworkHelper() {

    }

    public static NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }

        return instance;

    }

    public static boolean isWmlContent(String contentType) {
        return contentType != null && contentType.contains("vnd.wap.wml");
    }

    /**
     * 网络中心是否已初始化
     */
    public static boolean isInitialized() {
        return appContext != null;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isNetworkAvailable() {
        try {
            // If init was never called, getContext returns null, and the resulting exception is
            // caught, giving false.
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isWifi() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isUsingProxy() {
        if (NetworkHelper.isWifi()) {
            return false;
        } else {
            // Off Wi-Fi, a non-empty default proxy host means a proxy is in use.
            return StringUtil.isEmpty(Proxy.getDefaultHost()) == false;
        }
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in. The static field makes it
        // visible to every static check.
        appContext = context.getApplicationContext();
    }
}
