package com.sdk.poibase.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The address SDK's own key-value store (the user's cached common places), kept in one
 * SharedPreferences file.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "poi_one_address_preference";
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the store; SharedPreferences already keeps one copy of the file per process.
     */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
