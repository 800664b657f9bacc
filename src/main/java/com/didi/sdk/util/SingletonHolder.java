package com.didi.sdk.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Statically provide single instance of the singleton class
 */
public class SingletonHolder {

    private static final Logger sLogger = LoggerFactory.getLogger("SingletonHolder");

    private static final ConcurrentHashMap<Class<?>, Object> INSTANCE_MAP = new ConcurrentHashMap<>();

    /**
     * Provide single object of the target class which can be a singleton or not
     *
     * @param ownerClass singleton or normal java bean class
     * @return the cached instance, or null if it could not be created
     */
    public static <T> T getInstance(Class<T> ownerClass) {
        T instance = (T) INSTANCE_MAP.get(ownerClass);
        if (instance != null) {
            return instance;
        }

        // Locks on the Class object, so creation is serialized per class and different classes can
        // be created in parallel. Any other code synchronizing on the same Class object shares
        // this lock.
        synchronized (ownerClass) {
            // Re-checks under the lock because another thread may have created and cached the
            // instance after the unlocked read.
            instance = (T) INSTANCE_MAP.get(ownerClass);
            if (instance != null) {
                return instance;
            }

            try {
                Constructor<T> initConstructor = ownerClass.getDeclaredConstructor();
                // Allows private no-argument constructors, the usual shape of a singleton.
                initConstructor.setAccessible(true);
                instance = initConstructor.newInstance();
                INSTANCE_MAP.put(ownerClass, instance);
            } catch (Exception e) {
                // On failure nothing is cached, so the method returns null and the next call tries
                // again.
                sLogger.error("Initialize class " + ownerClass + " error", e);
            }

            return instance;
        }
    }

    /**
     * Later calls to getInstance create new instances; callers still holding old ones keep using
     * them.
     */
    public static void destroy() {
        INSTANCE_MAP.clear();
    }
}
