/*
 * Stores one string under the key "imei_" in the app's default shared preferences and reads it
 * back, with an empty string when nothing is stored.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IMEIPreference {
    private static final String IMEI_KEY = "imei_";

    public static void saveImeiBySharedPreferences(Context context, String imei) {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor le = localSharedPreferences.edit();
        le.putString(IMEI_KEY, imei);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following get sees the new value.
        le.apply();
    }

    public static String getImeiBySharedPreferences(Context context) {

        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return localSharedPreferences.getString(IMEI_KEY, "");
    }
}
