package com.cynolio.droid.utils;

import android.os.Build;

import java.lang.reflect.Method;

/** Tells the vendor's Android build apart (MIUI, Flyme). */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiui() {
        return !android.text.TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    /** The vendor's push leaves its notification behind on MIUI alone. */
    public static boolean shouldClearNotification() {
        return isMiui();
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
