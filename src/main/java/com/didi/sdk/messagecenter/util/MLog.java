/*
 * Forwards each message to android.util.Log at debug, info, warning or error level, always under
 * one fixed tag, so the module's output can be filtered as a whole.
 */
package com.didi.sdk.messagecenter.util;

import android.util.Log;

/** The message centre's log (tag "MessageCenter"). */
public final class MLog {
    private static final String TAG = "MessageCenter";

    private MLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
