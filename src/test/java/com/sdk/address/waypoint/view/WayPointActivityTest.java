/*
 * Runs WayPointActivity under Robolectric against a local HttpServer that answers every path with
 * {"errno":0}; its address goes into the service base URL property. The test passes an
 * AddressParam with a start row, an empty way point row and an end row, and lets the main looper
 * run. It then delivers a map-select result through onActivityResult and checks that the activity
 * finishes with RESULT_OK and a WayPointResult of three rows whose middle row is the picked place.
 */
package com.sdk.address.waypoint.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WayPointActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // As AddressSdk.create does before it starts its screens.
        SystemUtil.init(RuntimeEnvironment.getApplication());
        // Bound to the loopback address on port 0 so the system picks a free port; a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A context on "/" matches every request path, so each call the screen makes gets the same
        // success body.
        server.createContext("/", exchange -> {
            byte[] body = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // getAddress().getPort() gives the port the system actually chose.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // stop(0) returns without waiting for exchanges still open.
        server.stop(0);
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
    }

    /**
     * Every place is in city 1, the same city as the param and each row's RpcCity.
     */
    private static RpcPoi poi(String id, String name) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.poi_id = id;
        poi.base_info.displayname = name;
        poi.base_info.city_id = 1;
        return poi;
    }

    /**
     * Each row gets an RpcCity with id 1 and name Beijing.
     */
    private static WayPointDataPair pair(int type, RpcPoi poi) {
        WayPointDataPair pair = new WayPointDataPair(type, false, poi);
        pair.rpcCity = new RpcCity();
        pair.rpcCity.cityId = 1;
        pair.rpcCity.name = "Beijing";
        return pair;
    }

    /** The way point picked on the map comes back to the caller with the route's other points. */
    @Test
    public void wayPointPickedOnTheMapIsReturned() {
        AddressParam param = new AddressParam();
        param.productid = 604;
        param.city_id = 1;
        // Fixed user details for the screen to read; the test never checks them.
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getToken() { return "token"; }
            public String getPhoneNumber() { return "10000"; }
            public String getUid() { return "u1"; }
        };
        param.wayPointDataPairList = new ArrayList<>();
        param.wayPointDataPairList.add(pair(AddressParam.ADDRESS_TYPE_START, poi("p1", "Maple Court")));
        // The way point row has no place, so it is the row still to be filled.
        param.wayPointDataPairList.add(pair(AddressParam.ADDRESS_TYPE_WAYPOINT, null));
        param.wayPointDataPairList.add(pair(AddressParam.ADDRESS_TYPE_END, poi("p3", "Harbour Road")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WayPointActivity.class)
                .putExtra("ExtraAddressParam", param);
        WayPointActivity page = Robolectric.buildActivity(WayPointActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during startup before the result is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        // The map select page answers for the way point row, which has the focus.
        Intent picked = new Intent().putExtra("poi_confirm_map_select_address", poi("p2", "Elm Park"));
        // onActivityResult is called directly, with the request code the map select page answers
        // to.
        page.onActivityResult(AddressActivity.REQUEST_CODE_NOT_GPS, Activity.RESULT_OK, picked);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        WayPointResult result = (WayPointResult) shadowOf(page).getResultIntent()
                .getSerializableExtra(WayPointResult.EXTRA_WAY_POINT_RESULE);
        assertNotNull(result);
        // Three rows: start, the picked way point at index 1, and the end.
        assertEquals(3, result.results.size());
        assertEquals("Elm Park", result.results.get(1).rpcPoi.base_info.displayname);
    }
}
