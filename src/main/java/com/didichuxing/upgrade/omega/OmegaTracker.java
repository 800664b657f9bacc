/*
 * Reaches an optional analytics SDK class only through reflection, so this code runs whether or
 * not that class is present. The class is looked up once, when the singleton is first used; if it
 * is absent, tracking calls do nothing and getOmegaId returns an empty string.
 */
package com.didichuxing.upgrade.omega;

import com.didichuxing.upgrade.common.ReflectionUtil;

import java.util.Map;

public class OmegaTracker {
    private Class<?> omegaClass;
    private OmegaTracker() {
        try {
            omegaClass = Class.forName("com.didichuxing.omega.sdk.init.OmegaSDK");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static OmegaTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void trackEvent(String event) {
        if (omegaClass != null) {
            ReflectionUtil.invokeStatic(omegaClass, "trackEvent",
                    new Class[]{String.class},
                    new Object[]{event});
        }
    }

    public void trackEvent(String event, Map<String, Object> params) {
        if (omegaClass != null) {
            ReflectionUtil.invokeStatic(omegaClass, "trackEvent",
                    new Class[]{String.class, Map.class},
                    new Object[]{event, params});
        }
    }

    public String getOmegaId() {
        if (omegaClass != null) {
            return (String) ReflectionUtil.invokeStatic(omegaClass, "getOmegaId", null, null);
        }
        return "";
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the tracker is created
     * lazily and only once without explicit locking.
     */
    private static class InstanceHolder {
        public static final OmegaTracker instance = new OmegaTracker();
    }
}
