/*
 * Static logging facade that forwards each call to one swappable IDIMVoIPLogger, starting with the
 * Android-log default.
 */
package com.didi.comlab.quietus.java.utils.log;

public class DIMVoIPLogger {

    private static IDIMVoIPLogger logger = new DIMVoIPDefaultLogger();

    public static void setLogger(IDIMVoIPLogger newLogger) {
        // A null argument is ignored, so the logger field is never null and the forwarding methods
        // never fail on it.
        if (newLogger == null) return;
        logger = newLogger;
    }
    public static void v(String msg) {
        logger.v(msg);
    }

    public static void d(String msg) {
        logger.d(msg);
    }

    public static void i(String msg) {
        logger.i(msg);
    }

    public static void w(String msg) {
        logger.w(msg);
    }

    public static void e(String msg) {
        logger.e(msg);
    }
}
