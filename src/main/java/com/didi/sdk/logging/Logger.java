package com.didi.sdk.logging;

/** A named log: each level takes a format with its arguments, or a message with its error. */
public interface Logger {
    void debug(String format, Object... args);

    void debug(String msg, Throwable throwable);

    void info(String format, Object... args);

    void info(String msg, Throwable throwable);

    void warn(String format, Object... args);

    void warn(String msg, Throwable throwable);

    void error(String format, Object... args);

    void error(String msg, Throwable throwable);
}
