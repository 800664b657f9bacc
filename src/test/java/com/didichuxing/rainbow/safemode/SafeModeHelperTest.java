/*
 * Swaps SafeModeHelper's static defaultExceptionHandler for a lambda that records what it
 * receives. The test sends a crash straight to SafeModeExceptionHandler and checks that the crash
 * reached that lambda. The saved handler is restored in finally, so later tests still see the real
 * one.
 */
package com.didichuxing.rainbow.safemode;

import static org.junit.Assert.assertEquals;

import com.didichuxing.rainbow.RainbowAppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeModeHelperTest {

    /** A crash after an ordinary launch, with the safe mode's toggle on, goes on to the handler that was there before. */
    @Test
    public void crashAtALowLaunchCountReachesThePreviousHandler() {
        // The handler runs with the delegate's static application set.
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", RuntimeEnvironment.getApplication());
        Thread.UncaughtExceptionHandler before = ReflectionHelpers.getStaticField(SafeModeHelper.class, "defaultExceptionHandler");
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = (thread, throwable) -> seen.add(throwable);
        ReflectionHelpers.setStaticField(SafeModeHelper.class, "defaultExceptionHandler", previous);
        try {
            RuntimeException crash = new RuntimeException("crash");
            new SafeModeHelper.SafeModeExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // singletonList equality means exactly one throwable, and it is equal to this crash.
            assertEquals(Collections.singletonList(crash), seen);
        } finally {
            ReflectionHelpers.setStaticField(SafeModeHelper.class, "defaultExceptionHandler", before);
        }
    }
}
