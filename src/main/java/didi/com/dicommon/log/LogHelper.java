/*
 * Singleton that writes messages at info level through android.util.Log, tagged DiCommon or
 * DiCommon_ plus a caller tag; null messages print as null.
 */
package didi.com.dicommon.log;

import android.util.Log;

/** The common kit's log of location events. */
public final class LogHelper {

    private static final String TAG = "DiCommon";

    private static final LogHelper INSTANCE = new LogHelper();

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void logTagged(String tag, String msg) {
        Log.i(TAG + "_" + tag, String.valueOf(msg));
    }
}
