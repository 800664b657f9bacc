package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Weex engine's module registry (com.taobao.android:weex_sdk, not served):
 * module classes by name, and one module object per page instance and name, made on first use.
 */
public class WXModuleManager {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> INSTANCE_MODULES = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    /**
     * This stub has no global modules: each instance gets its own object of every module class,
     * while the engine shares a module registered as global across all instances.
     */
    public static synchronized WXModule getModule(String instanceId, String moduleName) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        Class<? extends WXModule> moduleClass = MODULES.get(moduleName);
        if (instance == null || moduleClass == null) {
            return null;
        }
        Map<String, WXModule> modules = INSTANCE_MODULES.get(instanceId);
        if (modules == null) {
            modules = new HashMap<>();
            INSTANCE_MODULES.put(instanceId, modules);
        }
        WXModule module = modules.get(moduleName);
        if (module == null) {
            try {
                module = moduleClass.newInstance();
            } catch (Exception e) {
                return null;
            }
            module.mWXSDKInstance = instance;
            modules.put(moduleName, module);
        }
        return module;
    }

    /** The instance's modules hear onActivityDestroy and are let go. */
    public static synchronized void destroyInstanceModules(String instanceId) {
        Map<String, WXModule> modules = INSTANCE_MODULES.remove(instanceId);
        if (modules != null) {
            for (WXModule module : modules.values()) {
                module.onActivityDestroy();
            }
        }
    }
}
