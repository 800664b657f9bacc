/*
 * Init only writes a debug log line and does no other setup with the given context.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

public class SecurityInitializer {


    private static final String TAG;

    static {
        TAG = "SecurityInitializer";
    }


    public static void init(Context context) {
        LogUtils.d(TAG, "init");
    }
}
