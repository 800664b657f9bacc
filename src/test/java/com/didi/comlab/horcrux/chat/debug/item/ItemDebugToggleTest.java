/*
 * Drives the debug toggle against the logger's process-wide level. Each click runs the refresh
 * callback, and the row's label follows the level.
 */
package com.didi.comlab.horcrux.chat.debug.item;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Log;

import com.didi.comlab.dim.ability.logger.DIMLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

/**
 * The debug panel's logger switch: a click moves the logger from INFO down to DEBUG and back,
 * and the row shows the state it is in.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDebugToggleTest {

    @After
    public void restoreLevel() {
        // The level is static, so a test that fails at DEBUG would otherwise leak that level into
        // later tests in the same process.
        DIMLogger.Companion.setLogLevel(Log.INFO);
    }

    @Test
    public void clickSwitchesTheLoggerBetweenInfoAndDebug() {
        Context context = RuntimeEnvironment.getApplication();
        ItemDebugToggle item = new ItemDebugToggle();
        // Set explicitly so the first label check does not depend on earlier tests.
        DIMLogger.Companion.setLogLevel(Log.INFO);
        assertEquals("Enabled", item.getItemValue(context));

        // A one-element array, because a lambda may only capture effectively final locals.
        int[] refreshed = {0};
        // A Kotlin callback used from Java must return Unit.INSTANCE.
        item.onItemClick(context, () -> {
            refreshed[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(Log.DEBUG, DIMLogger.Companion.getLogLevel());
        assertEquals("Disabled", item.getItemValue(context));

        item.onItemClick(context, () -> {
            refreshed[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(Log.INFO, DIMLogger.Companion.getLogLevel());
        // Two clicks give two refreshes in total.
        assertEquals(2, refreshed[0]);
    }
}
