/*
 * Debug logging helper: d() forwards to android.util.Log.d only while IS_DEBUG is true, and all
 * three tags hold the same value.
 */
package com.didi.sdk.dpush;

import android.util.Log;

public class LogUtil {

    public static final boolean IS_DEBUG = true;

    public static final String TPUSH_TAG = "DPush-debug";

    public static final String GPUSH_TAG = "DPush-debug";

    public static final String TAG = "DPush-debug";

    public static void d(String tag, String content) {
        if(IS_DEBUG) {
            Log.d(tag, content);
        }
    }
}
