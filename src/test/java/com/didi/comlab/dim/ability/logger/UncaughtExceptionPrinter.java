package com.didi.comlab.dim.ability.logger;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The test JVM's default uncaught-exception handler, installed before any test runs (surefire's
 * listener): DIMCrashLogHandler chains to it, so an exception left in a background thread by an
 * earlier test is printed instead of ending the whole test JVM through System.exit. Each test
 * starts on the JVM's own name: the Robolectric tests' host (DeviceVmName) names it Dalvik for
 * their app, and a plain test after them would take Android's platform (OkHttp, the IoT SDK).
 */
public class UncaughtExceptionPrinter extends RunListener {
    private final String vmName = System.getProperty("java.vm.name");

    public UncaughtExceptionPrinter() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @Override
    public void testStarted(Description description) {
        System.setProperty("java.vm.name", vmName);
    }
}
