/*
 * Wraps the private "thanos_sp" preferences file. Each call to with() builds a new wrapper, and
 * every put saves through apply, which updates the values in memory at once and writes to disk in
 * the background.
 */
package com.didi.thanos.weex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings file ("thanos_sp").
 */
public final class SharedPreferencesUtils {
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtils(Context context) {
        mPreferences = context.getSharedPreferences("thanos_sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils with(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public String getString(String key) {
        // A missing key reads as "" and not as null.
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        // Same as putString. Java picks the int or the String overload of put from the argument's
        // type.
        putString(key, value);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
