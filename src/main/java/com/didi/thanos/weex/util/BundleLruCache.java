package com.didi.thanos.weex.util;

import android.util.LruCache;

/**
 * Page bundles by URL, sized by their length in characters.
 */
public class BundleLruCache extends LruCache<String, String> {

    public BundleLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, String value) {
        return value.length();
    }
}
