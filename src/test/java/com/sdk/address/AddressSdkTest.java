/*
 * Drives the address SDK's screens under Robolectric against a local HTTP server that answers the
 * recommend endpoint with one place. setUp points ServiceFactory at that server through a system
 * property, and tearDown stops the server and clears the property. Screens are opened either
 * through AddressSdk, whose started intents are read from the caller's shadow, or from hand-built
 * intents. Results that arrive over HTTP are awaited by sleeping and idling the main looper until
 * they show or ten seconds pass.
 */
package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.waypoint.view.WayPointActivity;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ServiceFactory;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressSdkTest {
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Binds to loopback on a free port; a backlog of 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request to this path gets the same body: search_id s1 and one place, p1 "West
        // Station" in city 1.
        server.createContext("/poiservice/recsug", exchange -> {
            byte[] body = ("{\"errno\":0,\"search_id\":\"s1\",\"rec_poi_list\":[{\"base_info\":{\"poi_id\":\"p1\","
                    + "\"displayname\":\"West Station\",\"lat\":39.89,\"lng\":116.32,\"city_id\":1}}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base URL has no trailing slash; the endpoint paths above start with one.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps later tests from sending requests to a stopped server.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
    }

    /**
     * Builds a start-address request for product 604. cityId goes into both the param and its
     * targetAddress, so param(0) gives a request with no city at all. The user callback returns
     * non-empty values, unlike the empty ones the logged-out test substitutes.
     */
    private static AddressParam param(int cityId) {
        AddressParam param = new AddressParam();
        param.addressType = AddressParam.ADDRESS_TYPE_START;
        param.productid = 604;
        param.city_id = cityId;
        param.targetAddress = new RpcPoiBaseInfo();
        param.targetAddress.city_id = cityId;
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getToken() { return "token"; }
            public String getPhoneNumber() { return "10000"; }
            public String getUid() { return "u1"; }
        };
        return param;
    }

    /** The chat's location picker opens the search page, and the page lists the server's places. */
    @Test
    public void searchPageOpensAndListsRecommendedPlaces() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        AddressSdk.create(caller).startAddress(caller, param(1), 7, true);

        // Under Robolectric, startActivity only records the intent on the caller's shadow, so the
        // test builds the page itself from that intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), started.getComponent().getClassName());
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.list_content);
        // The list's count includes its header rows, so waiting until the count exceeds the header
        // count means at least one data row has arrived. Sleeping lets the HTTP thread answer, and
        // idle runs whatever the response posted to the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (list.getCount() <= list.getHeaderViewsCount() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first data row sits right after the headers.
        RpcPoi first = (RpcPoi) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("West Station", first.base_info.displayname);
    }

    /** Without a city the city picker comes first; the picked city opens the search page in it. */
    @Test
    public void withoutACityTheCityPickerComesFirst() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // City 0, as set up by param, means the request carries no city.
        AddressSdk.create(caller).startAddress(caller, param(0), 7, true);

        assertEquals(CityActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        RpcCity city = new RpcCity();
        city.cityId = 3;
        city.name = "Harbor City";
        // Instead of driving the city page, the test sends the selection broadcast itself, with
        // the picked RpcCity under "city", and expects the SDK to react to it.
        LocalBroadcastManager.getInstance(caller).sendBroadcast(
                new Intent("sdk_address_city_selected_action_for_inner").putExtra("city", city));
        // Idling delivers the local broadcast, which is dispatched on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), started.getComponent().getClassName());
        // The picked city's id and name must have been copied into the param handed to the search
        // page.
        AddressParam sent = (AddressParam) started.getSerializableExtra("ExtraAddressParam");
        assertEquals(3, sent.city_id);
        assertEquals("Harbor City", sent.targetAddress.city_name);
    }

    /** The way-point page opens for a trip whose start and end are not known yet. */
    @Test
    public void wayPointPageOpensWithoutStartOrEnd() {
        Application app = RuntimeEnvironment.getApplication();
        AddressParam param = new AddressParam();
        // The bare AddressParam has neither start nor end nor city set.
        Intent intent = new Intent(app, WayPointActivity.class).putExtra("ExtraAddressParam", param);

        WayPointActivity page = Robolectric.buildActivity(WayPointActivity.class, intent).setup().get();

        // The page must not finish itself because those fields are empty.
        assertFalse(page.isFinishing());
    }

    /** A logged-out user who taps the home shortcut, with no current address given, is asked to log in. */
    @Test
    public void loggedOutHomeTapWithoutACurrentAddressAsksToLogIn() {
        AddressParam param = param(1);
        // Empty token, phone and uid make the user logged out.
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getToken() { return ""; }
            public String getPhoneNumber() { return ""; }
            public String getUid() { return ""; }
        };
        List<String> logins = new ArrayList<>();
        // The lambda records only the action, so the assertion counts how many times the login
        // request was raised for one tap.
        param.managerCallback = (context, lat, lng, action) -> logins.add(action);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("ExtraAddressParam", param);
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // Position 0 of the list's adapter is the first header row, which holds the home shortcut.
        // Building it directly needs no network answer.
        ListView list = page.findViewById(R.id.list_content);

        ((ViewGroup) list.getAdapter().getView(0, null, list)).findViewById(R.id.layout_home).performClick();

        assertEquals(1, logins.size());
    }
}
