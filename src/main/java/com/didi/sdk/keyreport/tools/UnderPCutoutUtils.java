/*
 * Tries to make a window draw into the display cutout on devices that expose this only through
 * vendor APIs, which it reaches by reflection. Each vendor method returns true only when its flag
 * was actually applied. Any reflective failure is swallowed and turned into false.
 * getSystemProperties reads a system property the same way and falls back to an empty string.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnderPCutoutUtils {
    private static final String TAG = "lcyUnderPCutout";
    //刘海屏全屏显示FLAG
    private static final int HUAWEI_FLAG_NOTCH_SUPPORT = 0x00010000;

    private static final int XIAOMI_EXTRAFLAGS_OPENCUTOUT = 0x00000100;

    private static final int XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT = 0x00000200;

    private static final int XIAOMI_EXTRAFLAGS_OPEN_LANDSCAPE = 0x00000400;


    /**
     * Adds the notch flag through a LayoutParamsEx wrapper around the window's current attributes,
     * and only when the device reports a notch.
     */
    public static boolean useHuaweiCutout(Activity activity, Window window) {
        try {
            Class clazz = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("hasNotchInScreen");
            boolean ret = (boolean) get.invoke(clazz);
            if (ret) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(attrs);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                method.invoke(layoutParamsExObj, HUAWEI_FLAG_NOTCH_SUPPORT);

                return true;
            }
        }catch (Exception e) {

        }
        return false;
    }


    public static boolean useXiaomiCutout(Activity activity, Window window) {
        // Settings.Global needs API level 17, which is why older releases return false here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        // 沉浸式（不使用小米刘海）
        if (Settings.Global.getInt(activity.getContentResolver(), "force_black", 0) == 1) {
            return false;
        }

        //判断屏幕刘海
        String ret = getSystemProperties("ro.miui.notch");
        // The flags are set only when the property reads exactly 1. An empty or missing property
        // skips to false.
        if (!TextUtils.isEmpty(ret) && Integer.valueOf(ret).intValue() == 1) {
            try {
                Method method = Window.class.getMethod(
                        "addExtraFlags", int.class);
                // Only the cutout and portrait flags are combined; the landscape constant is not
                // used.
                method.invoke(window, XIAOMI_EXTRAFLAGS_OPENCUTOUT
                        | XIAOMI_EXTRAFLAGS_OPEN_PORTRAIT);
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }


    /**
     * Returns "" when the class or method cannot be reached or the call fails. Otherwise it
     * returns whatever get returns.
     */
    public static String getSystemProperties(String property) {
        String value = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class);
            // get is static, so no instance is passed.
            value = (String) method.invoke(null, property);
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        } catch (IllegalArgumentException e) {

        }
        return value;
    }
}
