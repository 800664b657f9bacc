/*
 * Sets up the analytics SDK with a fixed uid, a fixed city id and a log listener that collects
 * every printed message, then adds the default reporter and tracks one event. It checks that the
 * last printed line carries the event name, the uid and the city id as JSON fields.
 */
package com.cynolio.droid.e;

import static org.junit.Assert.assertTrue;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void trackedEventReachesOmegaWithTheUser() {
        List<String> lines = new ArrayList<>();
        OmegaSDK.setGetUid(() -> "u42");
        OmegaSDK.setGetCityId(() -> 7);
        OmegaSDK.setPrintLogListener((level, message, throwable) -> lines.add(message));
        OmegaSDK.init(RuntimeEnvironment.getApplication());
        Analytics.getInstance().addDefaultReporter();

        Analytics.getInstance().track("label", "rainbow_login_ck");

        // If nothing was logged, this throws an index error instead of failing an assertion.
        String line = lines.get(lines.size() - 1);
        assertTrue(line, line.contains("\"e\":\"rainbow_login_ck\""));
        assertTrue(line, line.contains("\"uid\":\"u42\""));
        assertTrue(line, line.contains("\"city_id\":7"));
    }
}
