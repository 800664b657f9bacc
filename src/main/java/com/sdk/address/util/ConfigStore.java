/*
 * Reads string settings from the private "imconfig" preferences through an in-memory map. It hands
 * that map and an editor to the shared PreferenceWriter, so a value put through getWriter() is
 * seen by getString before it reaches disk.
 */
package com.sdk.address.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences的内存读取器
 */
public class ConfigStore {

    private PreferenceWriter writer;

    private SharedPreferences prefs;
    private ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

    /**
     * Each new instance rebinds the shared writer to its own editor and value map.
     */
    ConfigStore(Context c) {
        prefs = c.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
        writer = PreferenceWriter.getInstance();
        writer.setEditor(prefs.edit());
        writer.setValues(values);
    }

    public PreferenceWriter getWriter() {
        return writer;
    }

    public String getString(String key, String defVal) {
        Object o = values.get(key);
        String v = null;
        if (o != null) {
            return String.valueOf(o);
        } else if (prefs.contains(key)) {
            v = prefs.getString(key, defVal);
            if (v != null) {
                values.put(key, v);
            }
        }
        return v != null ? v : defVal;
    }
}
