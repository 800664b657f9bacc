/*
 * Thin wrappers over android.util.Log, one for each level from verbose to error; String.valueOf
 * turns a null message into the text "null" instead of passing null to Log.
 */
package com.didichuxing.upgrade.util;

import android.util.Log;

/** The upgrade and download SDK's log, at android.util.Log's levels. */
public final class Logger2 {

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
