package com.cynolio.droid.utils;

import android.app.Application;

/**
 * The running Application, for code that has no Context at hand.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /** The process's Application, as the framework's ActivityThread holds it; null before it is made. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
