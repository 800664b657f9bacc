/*
 * Persists the last-modified marker of the fetched report configuration in a private
 * SharedPreferences file named key_report, reached through one lazily created, process-wide
 * instance.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String FETCH_CONFIG_LAST_MODIFY_KEYS = "fetch_config_last_modify"; // 配置的最后修改时间

    public static final String PREFERENCES_FILE = "key_report";

    private final SharedPreferences mSharedPreferences;

    private static Preferences sPreferences;

    private Preferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The Context of the first call opens the preferences file; contexts passed later are ignored.
     */
    private static synchronized Preferences getPreferences(Context context) {
        if (sPreferences == null) {
            synchronized (Preferences.class) {
                if (sPreferences == null) {
                    sPreferences = new Preferences(context);
                }
            }
        }
        return sPreferences;
    }

    public static String getLastModifyConfigTime(Context context) {
        // Returns the empty string when no marker has been saved yet.
        return getPreferences(context).mSharedPreferences.getString(FETCH_CONFIG_LAST_MODIFY_KEYS, "");
    }


    public static void setLastModifyConfigTime(Context context, String lastModify) {
        // apply updates the in-memory value at once and writes to disk in the background.
        getPreferences(context).mSharedPreferences.edit().putString(FETCH_CONFIG_LAST_MODIFY_KEYS, lastModify).apply();
    }

}
