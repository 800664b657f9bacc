package didi.com.dicommon.log;

import android.util.Log;

/** The common kit's tagged log, by level. */
public final class Logger {

    private static final String TAG = "DiCommon";

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void debug(String tag, String msg) {
        Log.d(TAG + "_" + tag, String.valueOf(msg));
    }

    public void warn(String tag, String msg) {
        Log.w(TAG + "_" + tag, String.valueOf(msg));
    }

    public void error(String tag, String msg) {
        Log.e(TAG + "_" + tag, String.valueOf(msg));
    }

    public void exception(String tag, String msg, Throwable t) {
        Log.e(TAG + "_" + tag, String.valueOf(msg), t);
    }

    /** A stack trace, already made text. */
    public void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
