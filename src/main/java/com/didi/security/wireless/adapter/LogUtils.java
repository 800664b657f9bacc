/*
 * Forwards debug logs to Android Log only when IS_DEBUG is set; otherwise it returns 0.
 */
package com.didi.security.wireless.adapter;

class LogUtils {
    static int d(String tag,String msg) {
        if (BuildConfig.IS_DEBUG)
        return android.util.Log.d(tag,msg);
        else return 0;
    }
}
