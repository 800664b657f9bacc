/*
 * Routes SDK log calls to two sinks: Android logcat when DEBUG_LOG_ENABLE is set, and a Logger
 * when BAMAI_LOG_ENABLE is set and the level is INFO or higher. The Logger is chosen once when the
 * class loads. Every public level method goes through safeLog, which calls log and swallows any
 * Exception, so a logging failure never reaches the caller. log formats the message with
 * String.format at most once and reuses it for both sinks. setBaMaiLogPath can later swap the
 * Logger for a TrackFileLogger, unless the path-based logger was chosen at load time.
 */
package com.didi.trackupload.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

class TrackBaMaiLog {
    private static final String LOGGER_KEY = "TrackSDK";
    private static final String LOGGER_PATH = "tracksdk";
    /**
     * Read once when the class loads. It decides which LoggerFactory overload the static block
     * calls and whether setBaMaiLogPath does anything.
     */
    private static final boolean USE_PATH_LOGGER =
            ApolloUtils.usePathLogger();
    private static boolean BAMAI_LOG_ENABLE = true;
    private static boolean DEBUG_LOG_ENABLE = false;

    /**
     * Stays null if the factory throws or returns null; log then skips file output entirely.
     */
    private static Logger logger;

    static {
        Logger tempLogger = null;
        try {
            if (USE_PATH_LOGGER) {
                tempLogger = LoggerFactory.getLogger(LOGGER_KEY, LOGGER_PATH);
            } else {
                tempLogger = LoggerFactory.getLogger(LOGGER_KEY);
            }
        } catch (Throwable e) {
        }
        if (tempLogger != null) {
            logger = tempLogger;
        }
    }

    static void setDebugEnable(boolean enable) {
        DEBUG_LOG_ENABLE = enable;
    }

    static void setBaMaiLogEnable(boolean enable) {
        BAMAI_LOG_ENABLE = enable;
    }

    /**
     * Takes effect only when the path logger is off and the argument is an existing directory;
     * otherwise the current logger is kept. Each accepted call builds a new TrackFileLogger, which
     * also changes the directory shared by all TrackFileLogger instances.
     */
    static void setBaMaiLogPath(File path) {
        if (USE_PATH_LOGGER) {
            return;
        }
        if (path != null && path.exists() && path.isDirectory()) {
            logger = new TrackFileLogger(path);
        }
    }

    private TrackBaMaiLog() {
    }


    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";

        private TagInfo() {
        }

        private TagInfo(String tagName, String jumpInfo) {
            this.tagName = tagName;
            this.jumpInfo = jumpInfo;
        }
    }

    /**
     * 从调用栈取类名和行号作为tag信息，tag非空时优先使用tag
     */
    private static TagInfo assembleLog(String tag) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length > 5) {
            StackTraceElement initStackTraceElement = stackTrace[5];
            String className = initStackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className)) {
                String fileNamePrefix = "";
                String fileName = initStackTraceElement.getFileName();
                if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    fileNamePrefix = fileName.substring(0, fileName.indexOf("."));
                }

                tagInfo.tagName = TextUtils.isEmpty(fileNamePrefix) ?
                        className.substring(className.lastIndexOf(".") + 1, className.length())
                        : fileNamePrefix;
                tagInfo.jumpInfo = " (" + initStackTraceElement.getFileName() + ":" + initStackTraceElement.getLineNumber() + ") ";
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            tagInfo.tagName = tag;
        }
        return tagInfo;
    }

    /**
     * 打日志时的异常不向调用方抛出
     */

    private static void safeLog(final int logLevel, final Throwable e, final String tag, final String logMsg, final Object... args) {
        // Only Exception is caught, for example an IllegalFormatException when args don't match
        // logMsg. In that case the entry is dropped from both sinks.
        try {
            log(logLevel, e, tag, logMsg, args);
        } catch (Exception ignored) {
        }
    }


    /**
     * 输出日志
     *
     * @param logLevel - android.util.Log 的级别常量
     * @param e        - 可能为空的异常
     * @param tag      - 日志tag
     * @param logMsg   - log msg
     * @param args     - 对应logMsg里%s %d
     */
    private static void log(int logLevel, Throwable e, String tag, String logMsg, Object... args) {
        // An empty message is still logged when a throwable is present, as with w(Throwable) and
        // e(Throwable); msg then becomes an empty string.
        if (TextUtils.isEmpty(logMsg) && e == null) {
            return;
        }
        // jumpInfo is empty here, so the logcat text is tag, space, message, space. For example,
        // tag "Up" and message "ok" give "Up ok ".
        TagInfo tagInfo = new TagInfo(tag, "");
        // msg stays null unless the logcat branch runs. The file branch checks for null, so the
        // message is formatted only once when both sinks are active.
        String msg = null;
        if (DEBUG_LOG_ENABLE) {
            if (TextUtils.isEmpty(logMsg)) {
                msg = "";
            } else {
                msg = String.format(logMsg, args);
            }
            StringBuffer sb = new StringBuffer();
            sb.append(tagInfo.tagName).append(" ").append(msg).append(" ").append(tagInfo.jumpInfo);
            String fullMsg = sb.toString();
            if (!TextUtils.isEmpty(fullMsg)) {
                // Only the five android.util.Log levels are handled, and any other int is dropped.
                // The throwable is passed only at WARN and ERROR.
                switch (logLevel) {
                    case Log.VERBOSE:
                        Log.v(tag, fullMsg);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, fullMsg);
                        break;
                    case Log.INFO:
                        Log.i(tag, fullMsg);
                        break;
                    case Log.WARN:
                        Log.w(tag, fullMsg, e);
                        break;
                    case Log.ERROR:
                        Log.e(tag, fullMsg, e);
                        break;
                }
            }
        }
        // Log.INFO is 4, WARN 5 and ERROR 6, while VERBOSE (2) and DEBUG (3) fall below. So v and
        // d reach logcat only.
        if (BAMAI_LOG_ENABLE && logLevel >= Log.INFO) {
            if (logger == null) {
                return;
            }
            if (msg == null) {
                if (!TextUtils.isEmpty(logMsg)) {
                    msg = String.format(logMsg, args);
                } else msg = "";
            }
            // Tag and message are passed as parameters to "%s %s". With a TrackFileLogger, tag
            // "Upload" and message "sent 3" become "12:00:00.000 I/Upload sent 3".
            switch (logLevel) {
                case Log.INFO:
                    logger.info("%s %s", tagInfo.tagName, msg);
                    break;
                case Log.WARN:
                    if (e == null) {
                        logger.warn("%s %s", tagInfo.tagName, msg);
                    } else {
                        // The (String, Throwable) overload takes no parameters, so the text is
                        // formatted here first.
                        logger.warn(String.format("%s %s", tagInfo.tagName, msg), e);
                    }
                    break;
                case Log.ERROR:
                    if (e == null) {
                        logger.error("%s %s", tagInfo.tagName, msg);
                    } else {
                        logger.error(String.format("%s %s", tagInfo.tagName, msg), e);
                    }
                    break;
            }
        }
    }

    public static void v(String tag, String logMsg, final Object... args) {
        safeLog(Log.VERBOSE, null, tag, logMsg, args);

    }

    public static void d(String tag, String logMsg, final Object... args) {
        safeLog(Log.DEBUG, null, tag, logMsg, args);

    }

    public static void i(String tag, String logMsg, final Object... args) {
        safeLog(Log.INFO, null, tag, logMsg, args);

    }

    public static void w(String tag, String logMsg, final Object... args) {
        safeLog(Log.WARN, null, tag, logMsg, args);
    }

    /**
     * Passes a null message, which log accepts only because a throwable is present. A null
     * throwable makes this call do nothing.
     */
    public static void w(String tag, final Throwable throwable) {
        safeLog(Log.WARN, throwable, tag, null);
    }

    public static void w(final Throwable throwable) {
        safeLog(Log.WARN, throwable, null, null);
    }

    public static void e(String tag, Throwable t, String logMsg, final Object... args) {
        safeLog(Log.ERROR, t, tag, logMsg, args);

    }

    public static void e(String tag, String logMsg, final Object... args) {
        safeLog(Log.ERROR, null, tag, logMsg, args);
    }

    public static void e(String tag, final Throwable throwable) {
        safeLog(Log.ERROR, throwable, tag, null);
    }

    public static void e(final Throwable throwable) {
        safeLog(Log.ERROR, throwable, null, null);
    }
}
