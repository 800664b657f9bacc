/*
 * Tests the location manager singleton against Robolectric's location service. Requesting updates
 * returns 0 or an error code. System fixes reach the listener once the main looper idles, and
 * removing the listener stops them. Recorder collects fixes and error codes. setUp clears the
 * static instance field by reflection, so each test gets a manager bound to the current
 * application. It also grants both location permissions, so switched-off providers are the only
 * thing withheld.
 */
package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {
    private Application app;
    private ShadowLocationManager shadowSystem;

    /**
     * onStatusUpdate is ignored; only fixes and error codes are asserted.
     */
    private static class Recorder implements LocationListener {
        final List<LocationInfo> fixes = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onLocationChanged(LocationInfo locationInfo) {
            fixes.add(locationInfo);
        }

        @Override
        public void onLocationError(int errorCode, LocationError error) {
            errors.add(errorCode);
        }

        @Override
        public void onStatusUpdate(String provider, int status, String desc) {
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A manager left in the static instance field would carry one test's listeners and
        // application into the next.
        java.lang.reflect.Field field = LocationManager2.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow lets the test switch providers on and off and inject fixes.
        shadowSystem = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * A GPS fix at the given coordinates with 5 m accuracy, stamped with the current time.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A GPS fix reaches the registered listener; after it is removed, no more come. */
    @Test
    public void deliversFixesUntilRemoved() {
        shadowSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationManager2 manager = LocationManager2.getInstance(app);
        Recorder recorder = new Recorder();
        DIDILocationUpdateOption option = manager.getDefaultLocationUpdateOption();
        option.setModuleKey("sug_destination");

        // 0 means the request was accepted.
        assertEquals(0, manager.requestLocationUpdates(recorder, option));
        shadowSystem.simulateLocation(fix(39.9, 116.4));
        // Fixes reach the listener only after the main looper runs, so idle comes before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.fixes.size());
        assertEquals(39.9, recorder.fixes.get(0).getLatitude(), 1e-9);
        assertEquals(116.4, recorder.fixes.get(0).getLongitude(), 1e-9);
        // The manager also keeps the delivered fix as its last known location.
        assertEquals(39.9, manager.getLastKnownLocation().getLatitude(), 1e-9);

        // After removal, the second fix at 40.0, 116.5 must not be recorded, so the count stays at
        // 1.
        manager.removeLocationUpdates(recorder);
        shadowSystem.simulateLocation(fix(40.0, 116.5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.fixes.size());
    }

    /** With every provider switched off the listener is told error 101 and gets no fixes. */
    @Test
    public void switchedOffLocationIsAnError() {
        // With both providers off, the request returns ERROR_NO_PERMISSION, and the same code
        // reaches the listener once the looper idles.
        shadowSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowSystem.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationManager2 manager = LocationManager2.getInstance(app);
        Recorder recorder = new Recorder();

        assertEquals(LocationError.ERROR_NO_PERMISSION,
                manager.requestLocationUpdates(recorder, manager.getDefaultLocationUpdateOption()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.errors.size());
        assertEquals(LocationError.ERROR_NO_PERMISSION, (int) recorder.errors.get(0));
        // No fix ever arrived, so there is no last location.
        assertNull(manager.getLastLocation());
    }

    /** A faster listener refused while location is off leaves the first one its fixes once it is on again. */
    @Test
    public void refusedSecondListenerLeavesTheFirstItsFixes() {
        // The first listener is accepted while GPS is on.
        shadowSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationManager2 manager = LocationManager2.getInstance(app);
        Recorder first = new Recorder();
        assertEquals(0, manager.requestLocationUpdates(first, manager.getDefaultLocationUpdateOption()));

        shadowSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowSystem.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        DIDILocationUpdateOption faster = manager.getDefaultLocationUpdateOption();
        // The second request asks for a faster interval while both providers are off, and is
        // refused.
        faster.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        assertEquals(LocationError.ERROR_NO_PERMISSION, manager.requestLocationUpdates(new Recorder(), faster));
        // Once GPS is back on, the fix must still reach the first listener, so the refused faster
        // request must not have stopped its updates.
        shadowSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowSystem.simulateLocation(fix(39.9, 116.4));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first.fixes.size());
    }
}
