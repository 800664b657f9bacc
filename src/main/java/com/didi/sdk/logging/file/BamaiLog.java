/*
 * Writes debug and error lines to the system log under one fixed tag, turning a null message into
 * "null".
 */
package com.didi.sdk.logging.file;

import android.util.Log;

/** The log of the log-upload ("bamai") client. */
public final class BamaiLog {

    private static final String TAG = "Bamai";

    private BamaiLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
