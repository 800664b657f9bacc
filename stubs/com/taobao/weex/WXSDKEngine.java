/*
 * Only records what the host hands over: initialize stores the config in WXSDKManager and starts
 * no JS framework as Weex's does, and registered component classes go into a map with no page to
 * create them.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXAttr;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the page renderer itself
 * is not rebuilt; it keeps the host's config, options, and the modules and components registered
 * by name.
 */
public class WXSDKEngine {
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();
    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();
    private static OnFireEventListener sOnFireEventListener;
    private static Application sApplication;

    public static synchronized boolean registerComponent(String type, Class<?> clazz) throws WXException {
        if (type == null || type.isEmpty() || clazz == null) {
            throw new WXException("invalid component " + type);
        }
        COMPONENTS.put(type, clazz);
        return true;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            throw new WXException("invalid module " + name);
        }
        WXModuleManager.registerModule(name, moduleClass);
        return true;
    }

    public static synchronized void addCustomOptions(String key, String value) {
        CUSTOM_OPTIONS.put(key, value);
    }

    public static synchronized void initialize(Application application, InitConfig config) {
        sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static void setOnFireEventListener(OnFireEventListener listener) {
        sOnFireEventListener = listener;
    }

    public interface OnFireEventListener {
        void onFireEvent(String instanceId, String componentRef, String event, WXAttr arguments);
    }
}
