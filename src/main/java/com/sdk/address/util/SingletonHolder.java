/*
 * Lazily creates and caches one instance per class through its no-argument constructor, even a
 * private one; destroy empties the cache so later requests create new instances.
 */
package com.sdk.address.util;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SingletonHolder {
    private static final ConcurrentHashMap<Class<?>, Object> INSTANCE_MAP = new ConcurrentHashMap<>();

    public static <T> T getInstance(Class<T> clazz) {
        T instance = (T) INSTANCE_MAP.get(clazz);
        if (instance != null) {
            return instance;
        }

        // The lookup is repeated under a lock on the class object so two threads cannot both
        // create an instance.
        synchronized (clazz) {
            instance = (T) INSTANCE_MAP.get(clazz);
            if (instance != null) {
                return instance;
            }

            // If construction fails, null is returned and nothing is cached, so the next call
            // tries again.
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                INSTANCE_MAP.put(clazz, instance);
            } catch (Exception ignore) {

            }
            return instance;
        }
    }

    public static void destroy() {
        INSTANCE_MAP.clear();
    }
}
