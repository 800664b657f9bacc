/*
 * Tests the toggle store. init reads a server response cached in shared preferences under PREFS
 * and KEY_RESPONSE. After that, getToggle answers by name with an allow state and experiment
 * params, and falls back to the caller's default for toggles the response never named. load parses
 * a raw response and returns whether it parsed.
 */
package com.didichuxing.apollo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApolloManagerTest {

    @Test
    public void initReadsTheTogglesTheServerLastGave() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the cached response is in place before init reads it.
        app.getSharedPreferences(ApolloManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ApolloManager.KEY_RESPONSE, "{\"toggles\":["
                        + "{\"name\":\"dchat_wsg_enable\",\"allow\":1,\"params\":{\"use_fixed_sink\":1,\"exempt\":\"a,b\"}},"
                        + "{\"name\":\"rainbow_android_flutter_about\",\"allow\":0}]}")
                .commit();
        ApolloManager.init(app);

        ApolloToggle on = ApolloManager.getToggle("dchat_wsg_enable", false);
        assertTrue(on.allow());
        assertEquals(1, (int) on.getExperiment().getParam("use_fixed_sink", 0));
        assertEquals("a,b", on.getExperiment().getParam("exempt", ""));
        // getParam returns the given default when the toggle lacks the param; the result takes the
        // default's type, here int, String and float.
        assertEquals(17.0f, on.getExperiment().getParam("missing", 17.0f), 0f);
        // a toggle the server named as off stays off whatever the caller's default
        assertFalse(ApolloManager.getToggle("rainbow_android_flutter_about", true).isAllowed());
        // one it never named follows the default
        assertTrue(ApolloManager.getToggle("never_named", true).isEnabled());
        // The one-argument getToggle treats an unnamed toggle as off.
        assertFalse(ApolloManager.getToggle("never_named").allow());
    }

    @Test
    public void aResponseThatDoesNotParseKeepsTheStore() {
        assertTrue(ApolloManager.load("{\"toggles\":[{\"name\":\"t\",\"allow\":1}]}"));
        // Text that is not JSON is rejected, and toggle t from the earlier load stays in place.
        assertFalse(ApolloManager.load("<html>"));
        assertTrue(ApolloManager.getToggle("t").allow());
    }
}
