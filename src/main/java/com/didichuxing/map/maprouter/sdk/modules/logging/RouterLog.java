/*
 * Writes tagged, formatted messages both to a file logger and to the Android error log, and lets
 * callers set the phone number used by the file logger and its directory. The file logger is built
 * and pointed at Logger2's log path once, when the class loads; setLogPath can move it later.
 */
package com.didichuxing.map.maprouter.sdk.modules.logging;

import android.text.TextUtils;
import android.util.Log;

import com.didi.hawaii.log.CommonLoggerFactory;
import com.didi.hawaii.log.FileLogger;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RouterLog {
    private static FileLogger logger = CommonLoggerFactory.getLogger(1, "{phonenumber}_maprouter_{count}_{date:yyyyMMdd}.txt", "maprouter");
    static {
        logger.setPath(Logger2.getLogPath());
    }

    public static void log(String tag, String msg, Object... args) {
        try {
            // A format error, such as fewer args than placeholders, throws inside the try and is
            // printed instead of logged.
            msg = tag + "||" + String.format(msg, args);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            logger.log(msg);
            Log.e(tag, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPhoneNumber(String phone) {
         logger.setPhoneNumber(phone);
    }

    public static void setLogPath(String logPath) {
        // An empty or null path is ignored, so the previous path stays in use.
        if (!TextUtils.isEmpty(logPath)) {
            logger.setPath(logPath);
        }
    }

    /**
     * Returns "" for null; otherwise prints the throwable and then each cause in its chain,
     * outermost first, into one string.
     */
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);

        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        return sw.toString();
    }
}
