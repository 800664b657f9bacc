/*
 * Hands out one shared switchable logger, so callers keep the same reference while setLogger
 * changes where its output goes.
 */
package com.didichuxing.ditest.agent.android.logging;

/**
 * Class for replacing the default logging
 */
public class LogManager {

    private static SwitchableLogger delegate = new SwitchableLogger();

    public static Logger getLogger() {
        return delegate;
    }

    public static void setLogger(Logger l) {
        delegate.setTarget(l);
    }
}
