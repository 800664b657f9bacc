/*
 * Checks, on a Robolectric map, how the confirm page's target markers are added, revealed and
 * cleared, and how the selector moves the camera. Each test builds its own Map and config from the
 * test application. The second test also seeds the shared location store singleton and clears it
 * afterwards, so its state does not leak into later tests.
 */
package com.didi.map.poiconfirm.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelector;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoiConfirmTargetMarkerControllerTest {

    /**
     * Builds a place at fixed coordinates whose extend_info.isPreSelected is the given flag; the
     * tests pass 1 for picked and 0 for not picked.
     */
    private static RpcPoi place(int preSelected) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "Terminal 2";
        poi.base_info.lat = 39.98;
        poi.base_info.lng = 116.31;
        poi.extend_info = new RpcPoiExtendInfo();
        poi.extend_info.isPreSelected = preSelected;
        return poi;
    }

    /**
     * A place picked before the page opened gets its drop-off mark and its name label on the map,
     * hidden until the anchors are updated; a place that was not picked clears them.
     */
    @Test
    public void preSelectedPlaceGetsIconAndLabel() {
        Application app = RuntimeEnvironment.getApplication();
        Map map = new Map(app, MapVendor.DIDI);
        PoiConfirmSelectorConfig config = new PoiConfirmSelectorConfig.Builder(app, map, MapVendor.DIDI, 1, "key").build();
        PoiConfirmTargetMarkerController controller = new PoiConfirmTargetMarkerController(config);

        controller.addPoiConfirmTargetMarkes(place(1));
        // The pre-selected place puts two markers on the map, the icon and the text label.
        assertEquals(2, map.getMarkers().size());
        // The label marker's options already hold a non-null bitmap icon before any anchor update.
        assertNotNull(controller.getPoiConfirmTargetTextMarker().getOptions().getIcon().getBitmap());
        assertFalse(controller.getPoiConfirmTargetIconMarker().isVisible());

        // Updating the anchors is the step that makes both markers visible.
        controller.upDatePeoiConfirmTargetMarkeanchor();
        assertTrue(controller.getPoiConfirmTargetIconMarker().isVisible());
        assertTrue(controller.getPoiConfirmTargetTextMarker().isVisible());

        // Adding again with an unpicked place removes both markers from the map and drops the
        // controller's icon marker, so its getter returns null.
        controller.addPoiConfirmTargetMarkes(place(0));
        assertEquals(0, map.getMarkers().size());
        assertNull(controller.getPoiConfirmTargetIconMarker());
    }

    /** Asking for the point the map already shows with its address, at another zoom, zooms. */
    @Test
    public void samePlaceAtAnotherZoomZoomsTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        // The pin pages open through AddressSdk.create, which sets up the device helpers first.
        SystemUtil.init(app);
        Map map = new Map(app, MapVendor.DIDI);
        PoiConfirmSelector selector = new PoiConfirmSelector(
                new PoiConfirmSelectorConfig.Builder(app, map, MapVendor.DIDI, 1, "key").build());
        // The camera's current target serves as both the stored address point and the requested
        // point, so the request counts as the same place.
        LatLng centre = map.getCameraPosition().target;
        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(place(0), false, centre, 1,
                false, LocaleCodeHolder.getInstance().getCurrentLang());
        try {
            // Only the zoom differs from the current camera; the assertion checks that the zoom
            // became exactly 18, with zero tolerance.
            selector.changeConfirmPoiLocation(centre, "gcj02", null, false, false, false, 18f);
            assertEquals(18, map.getCameraPosition().zoom, 0);
        } finally {
            // Stopping the selector and clearing the singleton store run even when the assertion
            // fails, so a later test starts with an empty store.
            selector.stop();
            PoiConfirmLocationStore.getInstance().clear();
        }
    }
}
