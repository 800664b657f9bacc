package com.didi.dynamic.manager.utils;

/**
 * Stand-in for the dynamic-module manager SDK's log helper (no registry serves that SDK): writes to
 * Android's log.
 */
public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
