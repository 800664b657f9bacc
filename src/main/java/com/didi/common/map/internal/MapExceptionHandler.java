package com.didi.common.map.internal;

import android.util.Log;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Logs a call that the current map vendor does not support; the caller goes on with its default.
 */
public final class MapExceptionHandler {
    private MapExceptionHandler() {
    }

    public static void handleMapNotExistApiException(MapNotExistApiException e) {
        Log.w("Map", "map api not supported: " + e.getMessage());
    }
}
