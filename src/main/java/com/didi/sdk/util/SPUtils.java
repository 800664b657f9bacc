/*
 * Static helpers that forward each preference read, write, removal and query to
 * DefaultPreferences.getInstance().
 */
package com.didi.sdk.util;

import android.content.Context;

import java.util.Map;

/**
 * 执行更详细的SP操作.
 */
public class SPUtils {

    public static boolean put(Context context, String key, Object object) {
        // A null key or value is refused with false before anything is stored; true means only
        // that the put was handed on.
        if (object == null || key == null) {
            return false;
        }
        DefaultPreferences.getInstance().put(key, object);
        return true;
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return DefaultPreferences.getInstance().get(key, defaultObject);
    }

    public static void remove(Context context, String key) {
        DefaultPreferences.getInstance().remove(key);
    }

    public static void clear(Context context) {
        DefaultPreferences.getInstance().clear();
    }

    public static boolean contains(Context context, String key) {
        return DefaultPreferences.getInstance().contains(key);
    }

    /**
     * Returns the preference store's own map result unchanged.
     */
    public static Map<String, ?> getAll(Context context) {
        return DefaultPreferences.getInstance().getAll();
    }
}
