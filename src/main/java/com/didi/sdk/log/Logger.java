/*
 * A thin wrapper over android.util.Log. t makes a new Logger for one tag on every call, and d, i
 * and e pass the message through String.valueOf, so a null message is logged as "null".
 */
package com.didi.sdk.log;

import android.util.Log;

/** The SDK's tagged log: {@code Logger.t(tag).e(msg)}. */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger t(String tag) {
        return new Logger(tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
