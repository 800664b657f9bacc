/*
 * Calls a public static method by name through reflection and returns its result, or null when the
 * class is null, the lookup fails or the call throws; failures are only printed.
 */
package com.didichuxing.upgrade.common;

import java.lang.reflect.Method;

public class ReflectionUtil {
    public static Object invokeStatic(Class<?> cls, String methodName, Class[] argsCls, Object[] args) {
        Method method = null;
        if (cls != null) {
            try {
                method = cls.getMethod(methodName, argsCls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (method != null) {
            method.setAccessible(true);
            try {
                return method.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
