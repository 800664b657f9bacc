package com.taobao.weex;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the page renderer itself
 * is not rebuilt; it keeps the components registered by name, which is all its callers do with it.
 */
public class WXSDKEngine {
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();

    public static synchronized boolean registerComponent(String type, Class<?> clazz) throws WXException {
        if (type == null || type.isEmpty() || clazz == null) {
            throw new WXException("invalid component " + type);
        }
        COMPONENTS.put(type, clazz);
        return true;
    }

}
