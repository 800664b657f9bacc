/*
 * Forwards every logging call to a replaceable target logger, which starts as a Logcat one, and
 * guards each forward and each swap with the same lock on this object.
 */
package com.didichuxing.ditest.agent.android.logging;

/**
 * Logger proxy that allows changing the logger implementation
 */
public class SwitchableLogger implements Logger {

    private Logger target;

    public SwitchableLogger() {
        target = new LogcatLogger();
    }

    /**
     * Because the swap holds the same lock, a call in progress finishes on the old target; a null
     * target makes each later call throw NullPointerException.
     */
    public void setTarget(Logger l) {
        synchronized (this) {
            this.target = l;
        }
    }


    @Override
    public void debug(String s) {
        synchronized (this) {
            target.debug(s);
        }
    }

    @Override
    public void info(String s) {
        synchronized (this) {
            target.info(s);
        }
    }

    @Override
    public void verbose(String s) {
        synchronized (this) {
            target.verbose(s);
        }
    }

    @Override
    public void warn(String s) {
        synchronized (this) {
            target.warn(s);
        }
    }

    @Override
    public void error(String s) {
        synchronized (this) {
            target.error(s);
        }
    }

    @Override
    public void errorWithThrowable(String s, Throwable t) {
        synchronized (this) {
            target.errorWithThrowable(s, t);
        }
    }

    @Override
    public void setLevel(int level) {
        // The level is set on the current target only, so it does not carry over after setTarget.
        synchronized (this) {
            target.setLevel(level);
        }
    }
}
