/*
 * Stores tracking attributes per page object in a weak map, so a collected page's attributes go
 * with it; each page's map is made on its first put.
 */
package com.didichuxing.omega.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page-level tracking attributes, kept per page (an Activity) while it lives.
 */
public final class Omega {
    private static final Map<Object, Map<String, Object>> PAGE_ATTRS = new WeakHashMap<>();

    private Omega() {
    }

    /**
     * Synchronized because neither map is thread-safe; a repeated key overwrites the earlier
     * value.
     */
    public static synchronized void putPageAttr(Object page, String key, Object value) {
        Map<String, Object> attrs = PAGE_ATTRS.get(page);
        if (attrs == null) {
            attrs = new HashMap<>();
            PAGE_ATTRS.put(page, attrs);
        }
        attrs.put(key, value);
    }
}
