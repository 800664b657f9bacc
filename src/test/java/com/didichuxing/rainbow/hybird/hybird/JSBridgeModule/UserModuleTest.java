/*
 * Calls UserModule.getLocationInfo with realTime set, for a HybridActivity that has been
 * constructed but never created, with no location permission granted. The callback keeps its first
 * argument. The checks run right after the call, so the answer must arrive synchronously.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.hybird.hybird.HybridActivity;

import didi.com.dicommon.context.ContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    @After
    public void tearDown() {
        // Clears the static application set in the test so later tests do not see it.
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", null);
    }

    /** A page asking for a live location without the location permission gets a failure answer. */
    @Test
    public void realTimeLocationWithoutPermissionAnswersThePage() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", RuntimeEnvironment.getApplication());
        // get() without setup() only constructs the activity; no lifecycle method runs.
        HybridActivity activity = Robolectric.buildActivity(HybridActivity.class).get();
        // A one-element array lets the lambda store the answer, since it cannot assign a local
        // variable.
        final JSONObject[] answer = new JSONObject[1];

        new UserModule(activity).getLocationInfo(new JSONObject("{\"realTime\":true}"),
                args -> answer[0] = (JSONObject) args[0]);

        assertNotNull(answer[0]);
        // errno 1 is the failure value this test expects.
        assertEquals(1, answer[0].getInt("errno"));
    }
}
