package com.didichuxing.ditest.agent.android.logging;

/** The agent's log, at the levels that its loggers write. */
public interface Logger {
    void debug(String s);

    void verbose(String s);

    void info(String s);

    void warn(String s);

    void error(String s);

    void errorWithThrowable(String s, Throwable t);

    void setLevel(int level);
}
