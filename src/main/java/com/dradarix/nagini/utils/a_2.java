package com.dradarix.nagini.utils;

import android.app.Activity;

/**
 * The utility that the remote image preview calls under its shortened name before it shows the
 * long-press menu (a_2.a(activity)): true when the activity can no longer show a window, that is,
 * when it is finishing or destroyed.
 */
public final class a_2 {

    private a_2() {
    }

    public static boolean a(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
