/*
 * Wraps one private SharedPreferences file named after the package plus "_preferences", offering
 * typed reads that fall back to a given default and typed writes that each save one value through
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore{
    private static PrefsStore instance;
    private SharedPreferences prefs;

    private PrefsStore(Context context) {
        String name = context.getPackageName() + "_preferences";
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Created lazily without locking from the first caller's application context; later calls
     * ignore their context argument.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context.getApplicationContext());
        }
        return instance;
    }

    public long getLong(String name, long defValue) {
        return prefs.getLong(name, defValue);
    }

    public int getInt(String name, int defValue) {
        return prefs.getInt(name, defValue);
    }

    public String getString(String name, String defValue) {
        return prefs.getString(name, defValue);
    }

    public void putInt(String name, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        applyEditor(editor);
    }

    public void putString(String name, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        applyEditor(editor);
    }

    public void putLong(String name, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        applyEditor(editor);
    }

    private void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
