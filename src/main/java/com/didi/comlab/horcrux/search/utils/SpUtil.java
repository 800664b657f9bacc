package com.didi.comlab.horcrux.search.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The search module's own preferences: the search history of each result page, saved as JSON.
 */
public final class SpUtil {

    private static final String PREFS_NAME = "horcrux_search_preference";

    /** Set by initDefault; read directly by the callers that have just called it. */
    public static SharedPreferences prefs;

    private SpUtil() {
    }

    public static void initDefault(Context context) {
        if (prefs == null) {
            prefs = get(context);
        }
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static void saveValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        get(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }

    private static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
