/*
 * Collects device and app attributes as strings: identifiers, CPU text, model, screen size, OS and
 * app version, network type and storage state. Most getters compute a value once and cache it in a
 * volatile static field, using double-checked locking on DeviceInfo.class, and they retry while
 * the cached value is still empty. getDeviceHash combines getAndroidId, getImei and getCpuInfo.
 * getAndroidId and getAppSuffix read through AppContext, so AppContext.setAppContext should run
 * first.
 */
package didi.com.dicommon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.util.AlgorithmUtil;

import didi.com.dicommon.log.Logger2;

import java.io.FileReader;
import java.io.Reader;

public final class DeviceInfo {




    /**
     * 用于IMEI缺失时生成fallbackId
     */
    private static String makeFallbackId() {
        // Builds a 15-character id: "35" followed by 13 digits, each the length of one Build
        // string modulo 10. The digits are joined as text, not summed, because the chain starts
        // with a String; a BOARD of "msm8996" (7 characters) supplies the third character, 7.
        return "35"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    /**
     * CPU 信息。
     * <p/>
     * 同步，首次调用时缓存结果。
     */
    public static String getCpuInfo() {
        // The second check inside the lock sees a value another thread wrote, because cpuInfo is
        // volatile. An empty or failed read is not treated as cached, so later calls try
        // /proc/cpuinfo again.
        if (TextUtils.isEmpty(cpuInfo)) {
            synchronized (DeviceInfo.class) {
                if (TextUtils.isEmpty(cpuInfo)) {
                    try {
                        cpuInfo = readFile("/proc/cpuinfo");
                    } catch (Throwable e) {
                        Logger2.getInstance().log(Log.getStackTraceString(e));
                        cpuInfo = "";
                    }
                }
            }
        }
        return cpuInfo;
    }

    /**
     * @return android_id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (StringUtil2.isEmpty(androidId)) {
            synchronized (DeviceInfo.class) {
                if (StringUtil2.isEmpty(androidId)) {
                    try {
                        // If AppContext was never set, its NullPointerException is caught below
                        // and androidId becomes empty, so later calls retry.
                        androidId = Settings.Secure.getString(AppContext
                                        .getAppContext()
                                        .getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } catch (Throwable e) {
                        Logger2.getInstance().log(Log.getStackTraceString(e));
                        androidId = "";
                    }
                }
            }
        }
        return androidId;
    }

    /**
     * 返回设备指纹，由 android_id、IMEI 和 CPU 信息计算 md5
     *
     * @return 设备指纹
     */
    public static String getDeviceHash(Context context) {
        // For example, androidId "abc", imei "123" and cpu "x" give "1_abc2_1233_x" before
        // hashing. On Android 10 and above getImei also yields the android_id, so that value
        // enters twice.
        String input = "1_" + getAndroidId() +
                "2_" + getImei(context) +
                "3_" + getCpuInfo();
        return AlgorithmUtil.md5(input);
    }

    /**
     * 是否具有外部存储装置
     *
     * @return true代表外部存储是可用的，false代表不可用
     */
    public static boolean isExternalStorageMounted() {
        try {
            final String state = Environment.getExternalStorageState();
            // Mounted, still-checking and read-only media all count as present; an exception
            // reports false.
            return Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)
                    || Environment.MEDIA_CHECKING.equalsIgnoreCase(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state);
        } catch (Throwable e) {
            Logger2.getInstance().log(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * @return Build.MODEL
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            synchronized (DeviceInfo.class) {
                if (TextUtils.isEmpty(model)) {
                    model = Build.MODEL;
                    //OPPO A57D 通过 OTA 版本号单独识别
                    if (!TextUtils.isEmpty(model) && model.contains("OPPO")) {
                        try {
                            // A missing property gives "unknown", which lacks the marker, so the
                            // model stays Build.MODEL, as it does after a caught Throwable.
                            String versionStr = SystemProperties.get("ro.build.version.ota", "unknown");
                            if (versionStr.contains("A57UDP008")) {
                                model = "OPPO A57D";
                            }
                        } catch (Throwable e) {
                            Logger2.getInstance().log(Log.getStackTraceString(e));
                        }
                    }

                }
            }
        }
        return model;

    }

    /**
     * Once assigned, the value starts with "_didigsui_" and is never empty, so it is built only
     * once per process.
     */
    private static volatile String sysInfo = null;

    public static String getSysInfo(Context context) {
        if (TextUtils.isEmpty(sysInfo)) {
            synchronized (DeviceInfo.class) {
                if (TextUtils.isEmpty(sysInfo)) {
                    String versionName = "";
                    String versionCode = "";

                    try {
                        // A failed or null lookup leaves both version fields empty, which produces
                        // adjacent underscores.
                        PackageInfo info = AppInfo.getPackageInfo(context);
                        if (info != null) {
                            versionName = info.versionName;
                            versionCode = String.valueOf(info.versionCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Spaces and underscores in MODEL-DEVICE become hyphens so that underscores
                    // remain field separators; MODEL "Pixel 5" and DEVICE "redfin" give
                    // "Pixel-5-redfin".
                    sysInfo = "_didigsui_"
                            + dm.widthPixels
                            + "_"
                            + dm.heightPixels
                            + "_"
                            + (Build.MODEL + "-" + Build.DEVICE).replace(' ', '-').replace('_', '-')
                            + "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE
                            + "_" + versionName + "_" + versionCode
                            + getAppSuffix();
                }
            }
        }

        return sysInfo;
    }

    /**
     * 获取App后缀
     *
     * @return 以空格开头的后缀，无后缀时为空串
     */
    public static String getAppSuffix() {
        // Nothing is caught here, so an unset AppContext throws to the caller. A suffix "beta"
        // returns " beta".
        if (StringUtil2.isEmpty(AppInfo.getBuildSuffix(AppContext.getAppContext()))) {
            return "";
        }
        return " " + AppInfo.getBuildSuffix(AppContext.getAppContext());

    }

    private static String readFile(String file) {
        try {
            // Reads the whole file and trims it. Any failure is logged and returns null, which
            // getCpuInfo treats as not yet loaded.
            Reader reader = new FileReader(file);
            String text = Streams.readFully(reader).trim();
            return text;
        } catch (Throwable e) {
            Logger2.getInstance().log(Log.getStackTraceString(e));
            return null;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.widthPixels);
    }

    public static String getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.heightPixels);
    }


    private static volatile String imei = null;
    private static volatile String androidId = null;
    private static volatile String cpuInfo = null;
    private static volatile String model = null;

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            synchronized (DeviceInfo.class) {
                if (TextUtils.isEmpty(imei)) {
                    try {
                        // A missing permission or a missing telephony service throws here. Both
                        // handlers only log, so control goes on to the Android 10 branch.
                        imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    } catch (SecurityException e) {
                        Logger2.getInstance().log(Log.getStackTraceString(e));
                    } catch (Throwable t) {
                        Logger2.getInstance().log(Log.getStackTraceString(t));
                    }

                    // Android 10 及以上改用 android_id
                    try {
                        // On Android 10 and above, whatever getDeviceId gave is replaced by
                        // android_id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        }
                    } catch (Exception e) {
                        Logger2.getInstance().log(Log.getStackTraceString(e));
                    }

                    // The build-derived id fills in only when both sources give nothing. It is
                    // non-empty, so imei stays cached from then on.
                    if (StringUtil2.isEmpty(imei)) {
                        imei = makeFallbackId();
                    }
                }
            }
        }
        return imei;
    }

    private DeviceInfo() {
    }

    /** The device's id as the servers take it: its fingerprint (see getDeviceHash). */
    public static String getDeviceId(Context context) {
        return getDeviceHash(context);
    }

    /** The active network's kind: "WIFI", "MOBILE", another type's name, or "NONE". */
    public static String getNetworkType(Context context) {
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, no active network or no connection all give "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName().toUpperCase();
    }

    /** The channel that the APK was shipped through. */
    public static String getAppChannel(Context context) {
        return AppInfoUtil.getChannelId(context);
    }
}
