/*
 * Loads a class by name and returns an instance of it, or null. It uses the given class loader, or
 * Class.forName when none is given, then checks the class against an optional required type. A
 * static no-argument getInstance method is tried first and its non-null result is returned;
 * otherwise the no-argument constructor is used. A missing class, a type mismatch or a failed
 * construction returns null instead of throwing.
 */
package com.didi.sdk.store.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class SpiUtil {
    public static Object makeInstance(ClassLoader classLoader, String className, Class<?> clazz) {
        try {
            final Class<?> instanceClass;
            if (classLoader == null) {
                instanceClass = Class.forName(className);
            } else {
                instanceClass = classLoader.loadClass(className);
            }

            // A null clazz skips the type check, so any loadable class is accepted.
            if (clazz != null && !clazz.isAssignableFrom(instanceClass)) {
                return null;
            }

            try {
                // getDeclaredMethod only sees methods declared by this class itself, not inherited
                // ones. A missing method, or any failure while invoking it, is swallowed, and
                // control falls through to the constructor.
                final Method getMethod = instanceClass.getDeclaredMethod("getInstance");
                if (Modifier.isStatic(getMethod.getModifiers())) {
                    getMethod.setAccessible(true);
                    // A null receiver works because only static methods reach this call. A null
                    // result also falls through to the constructor.
                    final Object result = getMethod.invoke(null);
                    if (result != null) {
                        return result;
                    }
                }

            } catch (Exception e) {
                // do nothing
            }

            try {
                final Constructor<?> constructor = instanceClass.getDeclaredConstructor();
                constructor.setAccessible(true);;
                return constructor.newInstance();
            } catch (Exception e) {
                return null;
            }
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
