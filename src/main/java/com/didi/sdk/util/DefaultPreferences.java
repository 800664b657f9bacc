/*
 * Process-wide singleton that implements both SharedPreferences and its Editor by delegating to
 * the app's default preferences. init(context) must run before any other call; until then both
 * proxies are null, and every delegating method throws NullPointerException. Every put, remove and
 * clear goes through one editor that is kept for the life of the instance, and each applies at
 * once, so callers never need apply or commit. put and get choose the typed method from the
 * runtime class of the value or default.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class DefaultPreferences implements SharedPreferences, SharedPreferences.Editor {

    private static DefaultPreferences mInstance;
    private SharedPreferences mPreferencesProxy;
    private SharedPreferences.Editor mEditorProxy;

    private DefaultPreferences() {
    }

    /**
     * Synchronised, so concurrent first calls share one instance. Calling init again replaces both
     * proxies with ones for the new context.
     */
    public static synchronized DefaultPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new DefaultPreferences();
        }
        return mInstance;
    }

    public void init(Context context) {
        mPreferencesProxy = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is created here and reused by every write method below.
        mEditorProxy = mPreferencesProxy.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return mPreferencesProxy.getAll();
    }

    @Override
    public String getString(String s, String s1) {
        return mPreferencesProxy.getString(s, s1);
    }

    @Override
    public Set<String> getStringSet(String s, Set<String> set) {
        return mPreferencesProxy.getStringSet(s, set);
    }

    @Override
    public int getInt(String s, int i) {
        return mPreferencesProxy.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return mPreferencesProxy.getLong(s, l);
    }

    @Override
    public float getFloat(String s, float v) {
        return mPreferencesProxy.getFloat(s, v);
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return mPreferencesProxy.getBoolean(s, b);
    }

    @Override
    public boolean contains(String s) {
        return mPreferencesProxy.contains(s);
    }

    @Override
    public Editor edit() {
        // Returns a fresh editor from the underlying preferences, not this object. Changes made
        // through it need that editor's own apply or commit.
        return mPreferencesProxy.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener
        onSharedPreferenceChangeListener) {
        mPreferencesProxy.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener
        onSharedPreferenceChangeListener) {
        mPreferencesProxy.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public Editor putString(String s, String s1) {
        // The write is applied right away. The returned editor is the shared proxy, so further
        // puts chained on it are not applied until the next write or apply.
        Editor ret = mEditorProxy.putString(s, s1);
        ret.apply();
        return ret;
    }

    @Override
    public Editor putStringSet(String s, Set<String> set) {
        Editor ret = mEditorProxy.putStringSet(s, set);
        ret.apply();
        return ret;
    }

    @Override
    public Editor putInt(String s, int i) {
        Editor ret = mEditorProxy.putInt(s, i);
        ret.apply();
        return ret;
    }

    @Override
    public Editor putLong(String s, long l) {
        Editor ret = mEditorProxy.putLong(s, l);
        ret.apply();
        return ret;
    }

    @Override
    public Editor putFloat(String s, float v) {
        Editor ret = mEditorProxy.putFloat(s, v);
        ret.apply();
        return ret;
    }

    @Override
    public Editor putBoolean(String s, boolean b) {
        Editor ret = mEditorProxy.putBoolean(s, b);
        ret.apply();
        return ret;
    }

    @Override
    public Editor remove(String s) {
        Editor ret = mEditorProxy.remove(s);
        ret.apply();
        return ret;
    }

    @Override
    public Editor clear() {
        Editor ret = mEditorProxy.clear();
        ret.apply();
        return ret;
    }

    @Override
    public boolean commit() {
        // Writes synchronously and reports success. Because each put has already applied, this
        // mostly waits for the pending writes.
        return mEditorProxy.commit();
    }

    @Override
    public void apply() {
        mEditorProxy.apply();
    }

    public boolean put(String key, Object object) {

        // A null key is rejected with false. Unsupported types, such as a Double or null, also
        // return false and write nothing; put("k", 3.0) is one example, while put("k", 3) stores
        // an int.
        if (key == null) {
            return false;
        }

        if (object instanceof String) {
            putString(key, (String) object);
        } else if (object instanceof Set<?>) {
            putStringSet(key, (Set<String>) object);
        } else if (object instanceof Integer) {
            putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            putLong(key, (Long) object);
        } else {
            return false;
        }

        // Applies the shared editor once more after the typed put has already applied it.
        apply();
        return true;
    }

    public <T> T get(String key, T defaultObject) {

        // A null key yields null rather than the default.
        if (key == null) {
            return null;
        }

        // The default's runtime class picks the getter, so get("k", 0L) reads through getLong. A
        // null default matches no branch and returns null even when the key is stored. A stored
        // value of a different type makes the typed getter throw ClassCastException.
        if (defaultObject instanceof String) {
            return (T) getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Set<?>) {
            return (T) getStringSet(key, (Set<String>) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // The Integer default is unboxed for getInt, and the result is boxed again to fit T.
            return (T) Integer.valueOf(getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(getLong(key, (Long) defaultObject));
        } else {
            return null;
        }
    }
}
