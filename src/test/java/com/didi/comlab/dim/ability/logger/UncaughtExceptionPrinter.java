package com.didi.comlab.dim.ability.logger;

import org.junit.runner.notification.RunListener;

/**
 * The test JVM's default uncaught-exception handler, installed before any test runs (surefire's
 * listener): DIMCrashLogHandler chains to it, so an exception left in a background thread by an
 * earlier test is printed instead of ending the whole test JVM through System.exit.
 */
public class UncaughtExceptionPrinter extends RunListener {
    public UncaughtExceptionPrinter() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }
}
