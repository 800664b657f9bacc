/*
 * Detects a screen notch through vendor-specific checks and, when asked, opens the window's layout
 * into the notch area. Huawei and Vivo are probed by loading vendor classes through reflection,
 * Oppo by a package manager system feature, and Xiaomi by the global setting "force_black" and the
 * system property "ro.miui.notch". The Huawei and Xiaomi getters call their private use helpers
 * only when their boolean argument is true, and then return that helper's result, so true means
 * the flag call went through rather than only that a notch exists. Reflection failures end in
 * false.
 */
package com.didi.map.sdk.fullscreen;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 异形屏配置
 * get 获取到对应的厂商刘航配置
 * use 用刘海封装窗口
 */
public class UnderPCutoutUtils {
    private static final String TAG = "lcyUnderPCutout";
    /**
     * Huawei flag handed to addHwFlags in useHuaweiHasCutout.
     */
    private static final int HUAWEI_FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * MIUI extra window flags; useXiaomiCutout ORs the cutout and portrait bits, giving
     * 0x00000300, and leaves the landscape bit out.
     */
    private static final int XIAOMI_EXTRAFLAGS_OPENCUTOUT = 0x00000100;
    private static final int XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT = 0x00000200;
    private static final int XIAOMI_EXTRAFLAGS_OPEN_LANDSCAPE = 0x00000400;

    /**
     * fullScreen 沉浸式如果有特殊处理可以使用vivo
     */
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽
    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;//是否有圆角

    /**
     * 获取刘海的使用权限
     * flagValue=0x00010000
     *
     * @param context
     * @return boolean true-支持，false-不支持;0x00010000
     */
    public static boolean getHuaweiHasCutout(Context context, Window window, boolean isFullScreen) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Through reflection, a missing Huawei class or method is caught below and leaves ret
            // false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            if (ret) {
                loggerD("UnderPCutoutUtils hasHuaweiHasCutout true");
                if (isFullScreen) {
                    // Here the detection result is replaced by whether the flag could be added, so
                    // a notched device returns false if that step fails.
                    ret = useHuaweiHasCutout(window);
                    loggerD("UnderPCutoutUtils useHuaweiHasCutout :" + ret);
                }
            }

        } catch (Exception ex) {

        }
        return ret;
    }

    private static boolean useHuaweiHasCutout(Window window) {
        boolean ret = false;
        if (window == null) {
            return ret;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            // The flag goes through a LayoutParamsEx built around the window's current attributes
            // object, not through Window itself.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);//获取构造器
            Object layoutParamsExObj = con.newInstance(layoutParams);//获取实例
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, HUAWEI_FLAG_NOTCH_SUPPORT);
            ret = true;
        } catch (Exception e) {
            loggerD("useHuaweiHasCutout Exception e = " + e.getMessage());
        }
        return ret;
    }

    /**
     * 得到欧珀系统特性判断
     *
     * @param context
     * @return
     */
    public static boolean getOppoHasCutout(Context context) {
        boolean ret = false;
        if (context.getPackageManager().
                hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            // 存在缺口模式
            String res = RomHelper.getSystemProperties("ro.oppo.screen.heteromorphism");
            loggerD("getOppoHasCutout heteromorphism = " + res);
            ret = true;
        }
        return ret;
    }

    /**
     * 获取vivo反射方式判断
     *
     * @param context
     * @return
     */
    public static boolean getVivoHasCutout(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ft = cl.loadClass("android.util.FtFeature");
            Method get = ft.getMethod("isFeatureSupport", int.class);
            // Asks whether feature bit NOTCH_IN_SCREEN_VIVO (0x20) is supported; any reflection
            // failure keeps false.
            ret = (boolean) get.invoke(ft, NOTCH_IN_SCREEN_VIVO);
        } catch (Exception aE) {

        }
        return ret;
    }

    /**
     * 刘海的使用时机，addExtraFlags方法
     *
     * @param window 用于设置刘海屏下完全全面屏
     * @return boolean true-支持，false-不支持
     */
    public static boolean getXiaomiHasCutout(Context context, Window window, boolean needCut) {
        // Settings.Global exists only from API 17, so older releases report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // An absent setting counts as 0; a value of 1 means the notch area is blacked out, so
            // no usable cutout is reported.
            int value = Settings.Global.getInt(context.getContentResolver(), "force_black", 0);
            boolean forceBlackEnabled = (value == 1);
            if (forceBlackEnabled) {
                loggerD("UnderPCutoutUtils hasXiaomiHasCutout force_black true");
                return false;
            }
        }

        String result = RomHelper.getSystemProperties("ro.miui.notch");
        // Only the property value 1 counts as a notch; an empty property gives false.
        if (!TextUtils.isEmpty(result) && (Integer.valueOf(result).intValue() == 1)) {
            ret = true;
            loggerD("UnderPCutoutUtils hasXiaomiHasCutout true");
            if (needCut) {
                ret = useXiaomiCutout(window);
                loggerD("UnderPCutoutUtils useXiaomiHasCutout :" + ret);
            }

        }
        return ret;
    }

    private static boolean useXiaomiCutout(Window window) {
        boolean ret = false;
        if (window == null) {
            return ret;
        }
        //设置刘海
        try {
            // A Window without addExtraFlags throws here, which is caught and returns false.
            Window.class.getMethod("addExtraFlags", int.class).invoke(window, XIAOMI_EXTRAFLAGS_OPENCUTOUT | XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    private static void loggerD(String str) {
        Log.d(TAG, str);
    }

}
