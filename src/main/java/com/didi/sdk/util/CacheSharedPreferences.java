/*
 * Lazily created singleton that saves and reads string values through the shared
 * DefaultPreferences instance, which must already be initialised; reading a key that was never
 * stored yields the literal "[]".
 */
package com.didi.sdk.util;

public class CacheSharedPreferences {

    private static CacheSharedPreferences mInstance;

    private CacheSharedPreferences() {
    }

    public static synchronized CacheSharedPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new CacheSharedPreferences();
        }
        return mInstance;
    }

    public void setNativeCache(String key, String value) {

        DefaultPreferences.getInstance().putString(key, value);
    }

    public String getNativeCache(String key) {
        return DefaultPreferences.getInstance().getString(key, "[]");
    }
}
