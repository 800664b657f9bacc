/*
 * Checks LocationService under Robolectric. Before and after each test, three singletons are reset
 * through reflection so each test builds them over its own application; location permissions are
 * granted and the GPS provider is enabled on the shadow LocationManager. The test registers a
 * listener, starts the service, simulates one GPS fix and idles the main looper. It expects one
 * callback, the fix's coordinates from the service, and the same coordinates loaded back from
 * DriverPositionCache.
 */
package didi.com.dicommon.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import didi.com.dicommon.context.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private ShadowLocationManager shadowSystem;

    /**
     * Nulls the static field named "instance"; getDeclaredField throws NoSuchFieldException if the
     * class has no such field.
     */
    private static void reset(Class<?> type) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two classes are named LocationManager2, one in the location SDK package and one in this
        // package, and both are reset.
        reset(com.didichuxing.bigdata.dp.locsdk.LocationManager2.class);
        reset(LocationManager2.class);
        reset(DidiLocationProvider.class);
        ContextHolder.setContext(app);
        // Permissions are granted and GPS is enabled before the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowSystem = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadowSystem.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The singletons hold this test's application: later tests must make their own. */
    @After
    public void tearDown() throws Exception {
        reset(com.didichuxing.bigdata.dp.locsdk.LocationManager2.class);
        reset(LocationManager2.class);
        reset(DidiLocationProvider.class);
    }

    @Test
    public void aDeviceFixReachesTheListenersAndIsKeptAsTheDriversPosition() throws Exception {
        final List<com.didichuxing.bigdata.dp.locsdk.LocationInfo> fixes = new ArrayList<>();
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(com.didichuxing.bigdata.dp.locsdk.LocationInfo locationInfo) {
                fixes.add(locationInfo);
            }

            @Override
            public void onLocationError(int errorCode, LocationError error) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String desc) {
            }
        };
        LocationService service = LocationService.getInstance();
        // The listener is added before start, so it sees the first fix.
        service.addListener(listener);
        try {
            service.start();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setTime(System.currentTimeMillis());
            // simulateLocation hands the fix to the system manager's registered listeners; idling
            // runs any work they post to the main looper.
            shadowSystem.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();

            // Exactly one callback for one simulated fix.
            assertEquals(1, fixes.size());
            assertEquals(39.9, service.getLatitude(), 1e-9);
            assertEquals(116.4, service.getLongitude(), 1e-9);
            // The store writes on a thread of its own.
            CachedPosition cached = com.didi.comlab.horcrux.core.TeamTestSupport.await(DriverPositionCache.getInstance()::loadDriverPosition);
            assertEquals(39.9, cached.latitude, 1e-9);
            assertEquals(116.4, cached.longitude, 1e-9);
        } finally {
            // The listener is removed in finally, so a failed assertion does not leave it on the
            // service.
            service.removeListener(listener);
        }
    }
}
