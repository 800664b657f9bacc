/*
 * Debug logging through String.format; a format whose specifiers don't match its args throws
 * instead of logging.
 */
package com.sdk.address.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
