/*
 * Writes each log level to the Android log under one fixed tag. DIMVoIPLogger uses it until
 * another logger is installed.
 */
package com.didi.comlab.quietus.java.utils.log;

import android.util.Log;

public class DIMVoIPDefaultLogger implements IDIMVoIPLogger {
    /**
     * Shared by all five methods, so every message from this logger appears under the same tag.
     */
    private static String TAG = "DIMVoIPCore";


    @Override
    public void v(String msg) {
        Log.v(TAG, msg);
    }

    @Override
    public void d(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void i(String msg) {
        Log.i(TAG, msg);
    }

    @Override
    public void w(String msg) {
        Log.w(TAG, msg);
    }

    @Override
    public void e(String msg) {
        Log.e(TAG, msg);
    }

}
