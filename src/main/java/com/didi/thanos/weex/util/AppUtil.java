/*
 * Static helpers for an Android app: random values, package and version lookups, crash-report
 * text, and a few telephony, settings and flag checks. The package name, package info, version
 * name and version code are each fetched lazily and cached in volatile static fields using
 * double-checked locking. The lock is the DeviceUtil class monitor, which DeviceUtil's own caches
 * also use, so all these caches share one lock. The version getters read through getPackageInfo,
 * which reads getPackageName. Crash messages join DeviceUtil-backed device info with the formatted
 * stack of a throwable and each of its causes.
 */
package com.didi.thanos.weex.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public final class AppUtil {

    /**
     * Alphabet of 36 characters for getRandomString, so each position is one lowercase letter or
     * digit.
     */
    private static final String RANDOM_BASE = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Per-process caches filled on first use; volatile so the unlocked first check in each getter
     * sees a value published by another thread.
     */
    private static volatile String sPackageName;
    private static volatile PackageInfo sPackageInfo;
    private static volatile String sVersionName;
    private static volatile int sVersionCode;

    private AppUtil() {
    }

    /**
     * Inclusive range: with max 5 and min 1, nextInt(5) yields 0..4, and adding 1 gives 1..5. If
     * max is less than min, the bound is not positive and Random throws IllegalArgumentException.
     */
    public static int getRandom(int max, int min) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * A length of 0 returns an empty string; each character is drawn independently and uniformly
     * from RANDOM_BASE.
     */
    public static String getRandomString(int length) {
        if (length < 0) {
            throw new IllegalArgumentException("length < 0");
        }
        Random random = new Random();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = RANDOM_BASE.charAt(random.nextInt(RANDOM_BASE.length()));
        }
        return new String(chars);
    }

    public static void enableAutoTime(Context context) {
        // Each setting is written in its own try block, so a refused write of AUTO_TIME does not
        // skip AUTO_TIME_ZONE. Failures are ignored and the method reports nothing.
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        } catch (Exception e) {
        }

        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {
        }
    }

    public static boolean isCalling(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Any non-idle state, ringing or off-hook, counts as a call in progress.
        return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @SuppressWarnings("deprecation")
    private static ComponentName getTopComponentName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent; returns null when the list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() >= 1) {
            return runningTaskInfos.get(0).topActivity;
        }
        return null;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // True for preinstalled apps and for preinstalled apps that were later updated.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (sPackageInfo == null) {
            // Locking on DeviceUtil.class rather than AppUtil.class makes this share one monitor
            // with every cache in DeviceUtil.
            synchronized (DeviceUtil.class) {
                if (sPackageInfo == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        // If the lookup throws, sPackageInfo stays null, so the next call retries
                        // and callers must handle a null result.
                        sPackageInfo = pm.getPackageInfo(getPackageName(context), 16384);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sPackageInfo;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(sVersionName)) {
            synchronized (DeviceUtil.class) {
                // A null versionName is stored as null, and an empty one also counts as unset, so
                // either case is looked up again on the next call. Calling getPackageInfo inside
                // this lock is fine because Java monitors are reentrant.
                if (TextUtils.isEmpty(sVersionName)) {
                    PackageInfo packageInfo = AppUtil.getPackageInfo(context);
                    sVersionName = (packageInfo == null) ? "" : packageInfo.versionName;
                }
            }
        }
        return sVersionName;
    }

    public static int getVersionCode(Context context) {
        // Zero marks "not loaded". If package info is missing, 1 is cached; a real version code of
        // 0 is recomputed on every call.
        if (sVersionCode == 0) {
            synchronized (DeviceUtil.class) {
                if (sVersionCode == 0) {
                    PackageInfo packageInfo = AppUtil.getPackageInfo(context);
                    sVersionCode = (packageInfo == null) ? 1 : packageInfo.versionCode;
                }
            }
        }
        return sVersionCode;
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(sPackageName)) {
            synchronized (DeviceUtil.class) {
                if (TextUtils.isEmpty(sPackageName)) {
                    sPackageName = context.getPackageName();
                }
            }
        }
        return sPackageName;
    }

    public static int getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the per-app heap memory class in megabytes from ActivityManager, not the free
        // system memory.
        return am.getMemoryClass();
    }

    public static String createCrashMessage(Context context, Throwable ex) {
        StringBuilder message = new StringBuilder();
        message.append(getDeviceInfo(context));
        message.append("\n");
        // Crash time is raw epoch milliseconds.
        message.append("crashtime: ").append(System.currentTimeMillis()).append("\n");
        message.append("crashlog:").append("\n");
        message.append(getCrashInfo(ex, true));
        Throwable cause = ex.getCause();
        // Walks the cause chain in order, so each nested cause follows its wrapper with a "Caused
        // by: " prefix.
        while (cause != null) {
            message.append(getCrashInfo(cause, false));
            cause = cause.getCause();
        }
        return message.toString();
    }

    public static String getDeviceInfo(Context context) {
        // The value comes from DeviceUtil.getIMEI, so it may be a telephony id, ANDROID_ID or the
        // generated fallback id.
        @SuppressLint("HardwareIds") String imeiOrAndroidId = DeviceUtil.getIMEI(context);
        StringBuilder sb = new StringBuilder();
        // Produces three lines, for example "device: Maker Model(10)", then "imei: <id>", then
        // "app_ver: <versionName>", with no trailing newline.
        sb.append("device: ").append(Build.MANUFACTURER).append(" ").append(DeviceUtil.getModel());
        sb.append("(").append(Build.VERSION.RELEASE).append(")\n");
        sb.append("imei: ").append(imeiOrAndroidId).append("\n");
        sb.append("app_ver: ").append(getVersionName(context));
        return sb.toString();
    }

    private static String getCrashInfo(final Throwable ex, boolean isTopThrowable) {
        // Returns an empty string for null, so createCrashMessage adds nothing for a missing
        // throwable.
        if (ex == null) {
            return "";
        }
        StringBuilder message = new StringBuilder();
        message.append(isTopThrowable ? "" : "Caused by: ");
        message.append(ex.getClass().getName()).append(": ").append(ex.getLocalizedMessage()).append("\n");
        StackTraceElement[] elements = ex.getStackTrace();
        if (elements != null && elements.length > 0) {
            for (StackTraceElement element : elements) {
                // Each frame becomes one line, "\tat: Class.method(File.java:42)". A null file
                // name is written as "null".
                message.append("\tat: ").append(element.getClassName()).append(".").append(element.getMethodName()).
                        append("(").append(element.getFileName()).append(":").append(element.getLineNumber()).
                        append(")").append("\n");
            }
        }
        return message.toString();
    }

    public static byte[] reverse(final byte[] src) {
        byte temp;
        // Swaps in place, half the length rounded down: [1,2,3] has half 1, so one swap gives
        // [3,2,1] and the middle stays. The same array is returned, and a null src throws
        // NullPointerException.
        final int halfArrayLength = src.length >> 1;
        for (int i = 0; i < halfArrayLength; i++) {
            temp = src[i];
            src[i] = src[src.length - i - 1];
            src[src.length - i - 1] = temp;
        }
        return src;
    }

    public static void call(Context context, String tel) {
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. tel
            // is parsed exactly as given, with no scheme added.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no process
        }
    }

    public static String getMobileOperators(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM operator code. It is matched against fixed five-digit
        // strings, and an empty or unmatched code yields "UNKNOWN".
        String imsi = telManager.getSimOperator();
        if (!TextUtils.isEmpty(imsi)) {
            if ("46000".equals(imsi) || "46002".equals(imsi) || "46007".equals(imsi)) {
                return "CMCC";
            } else if ("46001".equals(imsi)) {
                return "CU";
            } else if ("46003".equals(imsi)) {
                return "CT";
            }
        }
        return "UNKNOWN";
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // A null ApplicationInfo is treated as not debuggable.
        if (appInfo == null) {
            return false;
        } else {
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
}
