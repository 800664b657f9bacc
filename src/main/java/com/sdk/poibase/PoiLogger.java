/*
 * Both methods write the same debug-level line under the given tag; they differ only in name.
 */
package com.sdk.poibase;

import android.util.Log;

/**
 * The POI SDK's debug log.
 */
public final class PoiLogger {
    private PoiLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
