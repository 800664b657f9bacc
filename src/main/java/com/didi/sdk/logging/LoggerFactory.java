package com.didi.sdk.logging;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out the SDKs' named logs, one a name; they write to the system log under that name. */
public final class LoggerFactory {

    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<>();

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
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

    /** The log under name; the path names the file set of the file logger, which this build writes none of. */
    public static Logger getLogger(String name, String path) {
        return getLogger(name);
    }

    private static final class SystemLogger implements Logger {
        private final String tag;

        SystemLogger(String tag) {
            this.tag = tag;
        }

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
            Log.d(tag, format(format, args));
        }

        @Override
        public void debug(String msg, Throwable throwable) {
            Log.d(tag, String.valueOf(msg), throwable);
        }

        @Override
        public void info(String format, Object... args) {
            Log.i(tag, format(format, args));
        }

        @Override
        public void info(String msg, Throwable throwable) {
            Log.i(tag, String.valueOf(msg), throwable);
        }

        @Override
        public void warn(String format, Object... args) {
            Log.w(tag, format(format, args));
        }

        @Override
        public void warn(String msg, Throwable throwable) {
            Log.w(tag, String.valueOf(msg), throwable);
        }

        @Override
        public void error(String format, Object... args) {
            Log.e(tag, format(format, args));
        }

        @Override
        public void error(String msg, Throwable throwable) {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
