package com.sdk.poibase;

import android.util.Log;

/**
 * The POI SDK's log of what its pages and selectors do.
 */
public final class PoiLog {
    private PoiLog() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
