/*
 * Queues a Runnable to run later on the main thread.
 */
package com.didi.comlab.quietus.java.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
