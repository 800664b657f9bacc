/*
 * Lazily builds one BusinessService per string key from the class registered under that key,
 * caches it, and returns the same object on later lookups. getService first checks instanceMap
 * without taking the classMap lock, then builds the instance while holding classMap, so two
 * threads cannot build the same key at once.
 */
package com.didi.sdk.event.service;

import com.didi.sdk.store.util.SpiUtil;

import java.util.HashMap;

public class BusinessServiceManager {

    private static final HashMap<String, BusinessService> instanceMap = new HashMap<>();

    private static final HashMap<String, Class<? extends BusinessService>> classMap = new HashMap<>();

    /**
     * Registering a new class for a key that already has a cached instance does not change what
     * getService returns, because the cache is checked first.
     */
    public static void registerService(String key, Class<? extends BusinessService> serviceClass) {
        synchronized ((classMap)) {
            classMap.put(key, serviceClass);
        }
    }

    public static BusinessService getService(String key) {
        synchronized ((instanceMap)) {
            BusinessService instance = instanceMap.get(key);
            if (instance != null) {
                return instance;
            }
        }
        Class<? extends BusinessService> serviceClass;
        synchronized ((classMap)) {
            synchronized ((instanceMap)) {
                // Checked again because another thread may have stored an instance between the
                // first check and taking the classMap lock.
                BusinessService cached = instanceMap.get(key);
                if (cached != null) {
                    return cached;
                }
            }
            serviceClass = classMap.get(key);
            if (serviceClass == null) {
                return null;
            }
            BusinessService instance = (BusinessService) SpiUtil.makeInstance(null, serviceClass.getName(), BusinessService.class);
            // A failed creation caches nothing, so the next call tries again.
            if (instance == null) {
                return null;
            }
            synchronized ((instanceMap)) {
                instanceMap.put(key, instance);
            }
            return instance;
        }
    }

}
