package com.didi.thanos.weex.util;

import com.didi.thanos.weex.ThanosContext;

/**
 * Hands the SDK's log lines to the host's logger (ThanosContext.getLogger, set by ThanosManager).
 */
public final class LogUtil {
    private static ThanosContext.Logger sLogger;

    private LogUtil() {
    }

    public static void init(ThanosContext.Logger logger) {
        sLogger = logger;
    }

    public static void log(String msg) {
        if (sLogger != null) {
            sLogger.log(msg);
        }
    }

    public static void log(String msg, Throwable throwable) {
        if (sLogger != null) {
            sLogger.log(msg, throwable);
        }
    }
}
