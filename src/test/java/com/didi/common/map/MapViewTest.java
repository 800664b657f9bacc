/*
 * Tests the map view under Robolectric: readyMap hands back the Map delivered to an
 * OnMapReadyCallBack, and the tests then move the camera, add and remove a marker, and check that
 * a destroyed view drops a callback it has not yet served. Ready maps arrive through the main
 * looper, so readyMap idles it before reading the result, while camera and marker calls are
 * checked right away without idling.
 */
package com.didi.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    /**
     * The one-slot array lets the anonymous callback store the map for this method to return. The
     * callback is registered before init, and idling the main looper runs the delivery; if no map
     * is delivered, the result is null.
     */
    private Map readyMap(MapView view) {
        final Map[] ready = new Map[1];
        view.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map map) {
                ready[0] = map;
            }
        });
        view.init(MapVendor.DIDI);
        shadowOf(Looper.getMainLooper()).idle();
        return ready[0];
    }

    /** Showing a shared location: the map comes ready, the camera moves to it, a marker sits on it. */
    @Test
    public void showsSharedLocation() {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        Map map = readyMap(view);
        assertSame(view.getMap(), map);

        final List<CameraPosition> stable = new ArrayList<>();
        map.addOnCameraChangeListener(new Map.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                stable.add(position);
            }
        });
        LatLng shared = new LatLng(39.908925, 116.397601);
        // The current tilt and bearing are carried into the new position, so only the target and
        // zoom change.
        CameraPosition now = map.getCameraPosition();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(shared, 17, now.tilt, now.bearing)));
        Marker marker = map.addMarker(new MarkerOptions().position(shared).title("location"));

        assertEquals(shared, map.getCameraPosition().target);
        assertEquals(17, map.getCameraPosition().zoom, 0);
        // The listener was added before the move and the looper was not idled, so the single
        // report must come during animateCamera itself.
        assertEquals(1, stable.size());
        assertEquals(shared, marker.getPosition());
        assertEquals(1, map.getMarkers().size());

        marker.remove();
        assertEquals(0, map.getMarkers().size());
    }

    /** A move to a point keeps zoom, tilt and bearing; zoom stays within the map's range. */
    @Test
    public void cameraUpdatesKeepWhatTheyDoNotSet() {
        Map map = readyMap(new MapView(RuntimeEnvironment.getApplication()));
        // Trace: target (30,120) with zoom 12, then bearing 90 and tilt 30, then target (31,121);
        // each update leaves the fields it does not set unchanged.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 12));
        map.moveCamera(CameraUpdateFactory.rotateTo(90, 30));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31, 121)));

        CameraPosition position = map.getCameraPosition();
        assertEquals(new LatLng(31, 121), position.target);
        assertEquals(12, position.zoom, 0);
        assertEquals(90, position.bearing, 0);
        assertEquals(30, position.tilt, 0);

        // A zoom of 40 lands on MAX_ZOOM and a zoom of 0 lands on MIN_ZOOM, so requests outside
        // the range are clamped rather than kept.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31, 121), 40));
        assertEquals(Map.MAX_ZOOM, map.getCameraPosition().zoom, 0);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31, 121), 0));
        assertEquals(Map.MIN_ZOOM, map.getCameraPosition().zoom, 0);
    }

    /** A destroyed view hands no map to callbacks still waiting. */
    @Test
    public void destroyedViewDropsWaitingCallbacks() {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        final Map[] ready = new Map[1];
        // Here init comes before getMapAsync, and the view is destroyed before the looper runs the
        // delivery, so the callback is never called.
        view.init(MapVendor.DIDI);
        view.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map map) {
                ready[0] = map;
            }
        });
        view.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ready[0]);
    }
}
