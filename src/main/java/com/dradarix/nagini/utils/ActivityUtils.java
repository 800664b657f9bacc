package com.dradarix.nagini.utils;

import android.app.Activity;

/**
 * The utility that the remote image preview calls before it shows the long-press menu: true when
 * the activity can no longer show a window, that is, when it is finishing or destroyed.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
