/*
 * Keeps one Logger per name in a concurrent map. Each one is a SystemLogger that formats its
 * message once, writes it to android.util.Log with the name as tag, then passes the same text and
 * a one-letter level to the shared file log. init sets or clears that file log. Loggers read the
 * volatile field on every call, so a logger made before init starts writing to the file once init
 * sets it. Before init, or when the config turns the file log off or gives no directory, messages
 * go only to the system log.
 */
package com.didi.sdk.logging;

import android.content.Context;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the SDKs' named logs, one a name; they write to the system log under that name and,
 * once init has a config with the file log on, to the file log too.
 */
public final class LoggerFactory {

    /**
     * putIfAbsent in getLogger makes this hold a single instance per name, even when two threads
     * ask for the same name at once.
     */
    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<>();
    /**
     * Volatile so a value set by init is seen by logging threads without a lock; null means
     * nothing goes to a file.
     */
    private static volatile FileLog fileLog;

    private LoggerFactory() {
    }

    public static void init(Context context, LoggerConfig config) {
        // Each call replaces the previous file log or clears it; the context is not used here.
        fileLog = config.isFileLogEnabled() && config.getLogDir() != null ? new FileLog(config) : null;
    }

    private static void toFile(String level, String tag, String message, Throwable throwable) {
        // The field is read once into a local, so a concurrent init that clears it between the
        // check and the write cannot cause a NullPointerException.
        FileLog log = fileLog;
        if (log != null) {
            log.write(level, tag, message, throwable);
        }
    }

    public static Logger getLogger(String name) {
        // This is the lock-free fast path. On a miss, two threads may each build a logger;
        // putIfAbsent returns the first one stored, and the other copy is dropped. A null name
        // makes ConcurrentHashMap throw.
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new SystemLogger(name);
            Logger previous = LOGGERS.putIfAbsent(name, logger);
            if (previous != null) {
                logger = previous;
            }
        }
        return logger;
    }

    /** The log under name; the path names a file set, and this build keeps one file log for all names. */
    public static Logger getLogger(String name, String path) {
        return getLogger(name);
    }

    private static final class SystemLogger implements Logger {
        private final String tag;

        SystemLogger(String tag) {
            this.tag = tag;
        }

        /**
         * With no args, or a null format, the text is returned as is: "100%" logs unchanged and a
         * null format logs as "null". A bad pattern falls back to the raw format, so
         * format("id=%d", "x") gives "id=%d", while format("id=%d", 7) gives "id=7".
         */
        private static String format(String format, Object... args) {
            if (format == null || args == null || args.length == 0) {
                return String.valueOf(format);
            }
            try {
                return String.format(format, args);
            } catch (IllegalFormatException e) {
                return format;
            }
        }

        @Override
        public void debug(String format, Object... args) {
            String message = format(format, args);
            Log.d(tag, message);
            toFile("D", tag, message, null);
        }

        @Override
        public void debug(String msg, Throwable throwable) {
            // String.valueOf turns a null msg into "null" for both outputs.
            Log.d(tag, String.valueOf(msg), throwable);
            toFile("D", tag, String.valueOf(msg), throwable);
        }

        @Override
        public void info(String format, Object... args) {
            String message = format(format, args);
            Log.i(tag, message);
            toFile("I", tag, message, null);
        }

        @Override
        public void info(String msg, Throwable throwable) {
            Log.i(tag, String.valueOf(msg), throwable);
            toFile("I", tag, String.valueOf(msg), throwable);
        }

        @Override
        public void warn(String format, Object... args) {
            String message = format(format, args);
            Log.w(tag, message);
            toFile("W", tag, message, null);
        }

        @Override
        public void warn(String msg, Throwable throwable) {
            Log.w(tag, String.valueOf(msg), throwable);
            toFile("W", tag, String.valueOf(msg), throwable);
        }

        @Override
        public void error(String format, Object... args) {
            String message = format(format, args);
            Log.e(tag, message);
            toFile("E", tag, message, null);
        }

        @Override
        public void error(String msg, Throwable throwable) {
            Log.e(tag, String.valueOf(msg), throwable);
            toFile("E", tag, String.valueOf(msg), throwable);
        }
    }
}
