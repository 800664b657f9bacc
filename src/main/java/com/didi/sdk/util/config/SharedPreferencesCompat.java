/*
 * Saves editor changes with apply() when it can be found and called, else with commit().
 */
package com.didi.sdk.util.config;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesCompat {
        private static Method sApplyMethod = null;
        static {
            // apply()
            try {
                // Looked up once in the static initializer; null means apply() is not available on
                // this platform.
                sApplyMethod = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException noSuchMethodException) {
                sApplyMethod = null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {

            if (sApplyMethod != null) {
                try {
                    sApplyMethod.invoke(editor);
                    return;
                } catch (InvocationTargetException invocationTargetException) {
                } catch (IllegalAccessException illegalAccessException) {
                }
            }
            // Reached when the lookup failed or the reflective call threw; commit() writes
            // synchronously on the calling thread.
            editor.commit();
        }
    }
