/*
 * Keeps process-wide device facts in static fields: the app version, read once; the current
 * network class, refreshed by a connectivity broadcast receiver; and the call state, pushed by a
 * PhoneStateListener. init() must run first and starts only the watchers whose permission is
 * granted. destroy() stops both watchers and drops all registered listeners. Changes are passed to
 * the registered listeners on the main thread through ThreadUtils.post.
 */
package com.didi.comlab.quietus.java.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;

import java.util.Arrays;
import java.util.HashSet;

public class DeviceUtils {
    /**
     * This is null until the first connectivity broadcast arrives, and stays null if the receiver
     * was never registered.
     */
    private static String networkType;
    /**
     * Holds the last TelephonyManager call state. It starts at 0, which is CALL_STATE_IDLE, so
     * isOnSystemPhone() is false until a callback arrives.
     */
    private static int phoneState;
    private static String appVersion;
    private static BroadcastReceiver networkReceiver;
    private static PhoneStateListener phoneListener;
    /**
     * These are sets, so adding the same listener twice registers it once.
     */
    private static HashSet<SystemPhoneUsingListener> systemPhoneUsingListeners = new HashSet<>();
    private static HashSet<NetworkTypeChangeListener> networkTypeChangeListeners = new HashSet<>();

    /**
     * The version is read first, so getAppVersion() works even when both permissions are missing.
     */
    public static void init(Context context) {
        initAppVersion(context);
        // From Android M on, permissions are checked at run time, and a missing one silently skips
        // that watcher and leaves its value at the default. Older versions grant them at install,
        // so both watchers start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasNetworkPermission =
                    context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            if (hasNetworkPermission == PackageManager.PERMISSION_GRANTED) {
                DeviceUtils.initNetworkState(context);
            }
            int hasPhoneStatePermission =
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                DeviceUtils.initPhoneState(context);
            }
        } else {
            DeviceUtils.initNetworkState(context);
            DeviceUtils.initPhoneState(context);
        }
    }

    private static void initPhoneState(Context context) {
        String tag = DeviceUtils.class.getSimpleName();
        try {
            phoneListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    DIMVoIPLogger.d("DeviceUtils phone state change: " + phoneState + " -> " + state);
                    phoneState = state;
                    // The posted task reads phoneState when it runs on the main thread, not the
                    // value seen here. Several quick changes may therefore report the latest state
                    // to listeners more than once.
                    ThreadUtils.post(() -> {
                        for (SystemPhoneUsingListener listener : systemPhoneUsingListeners) {
                            listener.onChange(isOnSystemPhone());
                        }
                    });
                }
            };
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With no telephony service, the call state stays at its default.
            if (telephonyManager == null) {
                return;
            }
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            DIMVoIPLogger.e(tag + e.getMessage());
        }
    }

    private static void initNetworkState(Context context) {
        String tag = DeviceUtils.class.getSimpleName();
        try {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String currentNetworkType = analysisCurrentNetworkType(context);
                    DIMVoIPLogger.d("DeviceUtils access type change: " + networkType + " -> " + currentNetworkType);
                    networkType = currentNetworkType;
                    // As with call state, listeners get networkType as it stands when the posted
                    // task runs.
                    ThreadUtils.post(() -> {
                        for (NetworkTypeChangeListener listener : networkTypeChangeListeners) {
                            listener.onChange(networkType);
                        }
                    });
                }
            };

            IntentFilter filter = new IntentFilter();
            // On every connectivity change the type is worked out again from the active network,
            // not from the intent's extras.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            DIMVoIPLogger.e(tag + e.getMessage());
        }
    }

    /**
     * Maps the active network to a label. Wi-Fi gives Wifi, and the listed mobile subtypes give
     * 2G, 3G or 4G. No manager, no active or available network, or any other subtype gives
     * unknown.
     */
    private static String analysisCurrentNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "unknown";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null || !info.isAvailable()) {
            return "unknown";
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi";
        }

        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                break;
        }

        return "unknown";
    }

    private static void initAppVersion(Context context) {
        String tag = DeviceUtils.class.getSimpleName();
        appVersion = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            String[] parts = versionName.split("\\.");
            if (parts.length > 3) {
                versionName = TextUtils.join(".", Arrays.copyOf(parts, 3));
            }

            appVersion = versionName;
        } catch (Exception e) {
            appVersion = "unknown";
        } finally {
            DIMVoIPLogger.d(tag + " app version: " + appVersion);
        }
    }

    public static String getNetworkType() {
        return networkType;
    }

    /**
     * True while a system call is ringing or off the hook. Idle, or a phone watcher that was never
     * started, gives false.
     */
    public static boolean isOnSystemPhone() {
        return phoneState == TelephonyManager.CALL_STATE_OFFHOOK
                || phoneState == TelephonyManager.CALL_STATE_RINGING;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void addSystemPhoneUsingListener(SystemPhoneUsingListener listener) {
        systemPhoneUsingListeners.add(listener);
    }

    public static void removeSystemPhoneUsingListener(SystemPhoneUsingListener listener) {
        systemPhoneUsingListeners.remove(listener);
    }

    public static void addNetworkTypeChangeListener(NetworkTypeChangeListener listener) {
        networkTypeChangeListeners.add(listener);
    }

    public static void removeNetworkTypeChangeListener(NetworkTypeChangeListener listener) {
        networkTypeChangeListeners.remove(listener);
    }

    /**
     * Stops both watchers and clears both listener sets, but keeps the cached networkType,
     * phoneState and appVersion. All steps share one try block, so if one throws, the later ones
     * are skipped and the error is only logged.
     */
    public static void destroy(Context context) {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
            }
            if (phoneListener != null) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                }
            }
            systemPhoneUsingListeners.clear();
            networkTypeChangeListeners.clear();
        } catch (Exception e) {
            DIMVoIPLogger.e(DeviceUtils.class.getSimpleName() + e.getMessage());
        }
    }

    /**
     * Receives true while the system phone is ringing or in a call.
     */
    public interface SystemPhoneUsingListener {
        void onChange(boolean isUsing);
    }

    public interface NetworkTypeChangeListener {
        void onChange(String type);
    }
}
