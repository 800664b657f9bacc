/*
 * Singleton that logs each message at info level under the fixed DiCommon tag, printing null as
 * null.
 */
package didi.com.dicommon.log;

import android.util.Log;

/** The common kit's general log. */
public final class Logger2 {

    private static final String TAG = "DiCommon";

    private static final Logger2 INSTANCE = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
