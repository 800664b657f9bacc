/*
 * Thin wrappers over android.util.Log that drop messages below a numeric threshold. The untagged
 * variants build their tag from the calling class, method and line.
 */
package com.didichuxing.rainbow.utils;

import android.util.Log;

public class Logger2 {
    /**
     * Higher values enable more output: error logging needs a value above 0 and debug a value
     * above 3, so the default 0 suppresses both.
     */
    public static int logLevel;
    /**
     * Computed once at class load from logLevel's default 0, so all flags start false, and setting
     * logLevel later does not update them; the log methods check logLevel as well.
     */
    public static boolean verboseEnabled = Logger2.logLevel > 4;
    public static boolean debugEnabled = Logger2.logLevel > 3;
    public static boolean infoEnabled = Logger2.logLevel > 2;
    public static boolean warnEnabled = Logger2.logLevel > 1;
    public static boolean errorEnabled = Logger2.logLevel > 0;

    /**
     * 获取日志Tag填充格式： 类名、方法名、行号
     */
    private static String getCallerTag() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement stackTraceElement = stackTrace[2];

        String className = stackTraceElement.getClassName();
        return String.format("%s.%s(L:%d)",
                className.substring(className.lastIndexOf(".") + 1),
                stackTraceElement.getMethodName(),
                stackTraceElement.getLineNumber());
    }

    public static void logDebugWithTag(String tag, String msg) {
        // A null msg is logged as the empty string.
        if (debugEnabled || logLevel > 3)
            Log.d(tag, msg == null ? "" : msg);
    }

    public static void logDebug(String msg) {
        // The stack walk for the tag happens only when the level check passes.
        if (debugEnabled || logLevel > 3)
            Log.d(getCallerTag(), msg == null ? "" : msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (errorEnabled || logLevel > 0)
            Log.e(tag, msg == null ? "" : msg);
    }

    public static void logError(String msg) {
        if (errorEnabled || logLevel > 0)
            Log.e(getCallerTag(), msg == null ? "" : msg);
    }


}
