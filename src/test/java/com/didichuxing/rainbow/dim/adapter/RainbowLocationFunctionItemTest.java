/*
 * Takes the location function item from a chat through the map picker to a sent message that a
 * second member receives. A loopback HTTP server answers the reverse-geocode path, and
 * ServiceFactory is pointed at it through a system property. One member signs in through DIM core
 * with conversation 10001 stored, and another connects as a messenger client that records what is
 * pushed to it. The test clicks the item, builds the picker from the started Intent, feeds a GPS
 * fix through the location manager shadow, presses Send, routes the picker's result back to the
 * chat, runs the send service it started and checks the location fields that arrive.
 */
package com.didichuxing.rainbow.dim.adapter;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.rainbow.dim.adapter.map.MapSelectAddressActivity;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;
import com.sdk.poibase.ServiceFactory;
import com.sun.net.httpserver.HttpServer;

import imserver.ImServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** Sharing a location from a chat: the picker names the place under the map's center and Send posts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowLocationFunctionItemTest {
    /**
     * Receives the sent message and pushes it to the connected member.
     */
    private ImServer server;
    /**
     * Local reverse-geocode server that names the map's resting center.
     */
    private HttpServer poiServer;
    /**
     * The receiving member's client, which is destroyed before the sign-out in tearDown.
     */
    private HaloMessengerClient alice;

    @After
    public void tearDown() throws Exception {
        // Each resource is null-checked because setup can stop partway.
        if (alice != null) alice.destroy();
        // The sender's context is not kept in a field, so it is looked up as the current team to
        // sign it out.
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        if (server != null) server.stop();
        if (poiServer != null) poiServer.stop(0);
        // Clearing the base URL keeps later tests from reaching this stopped server.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
    }

    @Test
    public void thePickedPlaceGoesOutAsALocationMessage() throws Exception {
        // Port 0 lets the JDK pick a free port on loopback. The bound port is read back when the
        // base URL is built.
        poiServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler always returns a single fixed result whose displayname, address, lat and lng
        // are the values asserted at the end.
        poiServer.createContext("/poiservice/reversegeo", exchange -> {
            byte[] body = ("{\"errno\":0,\"rego_result\":[{\"base_info\":{\"displayname\":\"West Station\","
                    + "\"address\":\"Lianhuachi East Road\",\"lat\":39.8946,\"lng\":116.3213,\"city_id\":1}}]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length passed to sendResponseHeaders fixes Content-Length, so the whole body
            // must be written before the stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        poiServer.start();
        // The property has to be set before the picker creates its POI service, or the service
        // would not use this server.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + poiServer.getAddress().getPort());
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        // The sender needs conversation 10001 stored locally, because the item is opened for that
        // vchannel.
        TeamTestSupport.storeConversation(bob, "10001", 0);
        AtomicReference<Map<?, ?>> pushed = new AtomicReference<>();
        // pushed::set keeps only the latest pushed message, which is the one sent here because
        // nothing else goes to this member.
        alice = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-alice", pushed::set);
        // The location SDK's manager outlives a test: the next getInstance makes it on this application.
        java.lang.reflect.Field made = LocationManager2.class.getDeclaredField("instance");
        made.setAccessible(true);
        made.set(null, null);
        // The picker can only get fixes with fine-location permission granted and the GPS provider
        // enabled on the shadowed LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new RainbowLocationFunctionItem().onItemClick(chat, "10001");
        // The request Intent is kept so the picker's result can be handed back to the chat against
        // it later.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MapSelectAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the exact Intent the item started, so it gets whatever extras
        // the item set.
        MapSelectAddressActivity picker = Robolectric.buildActivity(MapSelectAddressActivity.class, pick.intent).setup().get();

        // The first fix centers the map on it; the resting center is named by the POI server.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.8946);
        fix.setLongitude(116.3213);
        fix.setTime(System.currentTimeMillis());
        // The fix uses the POI reply's coordinates, so the later latitude and longitude checks
        // hold whether they come from the fix or from the reply.
        device.simulateLocation(fix);
        TextView name = picker.findViewById(R.id.address_name);
        // The name view shows only after the reverse-geocode reply comes back, so the test polls
        // until it is visible.
        assertNotNull(await(() -> name.getVisibility() == View.VISIBLE ? name.getText() : null));
        assertEquals("West Station", name.getText().toString());

        // Pressing Send sets the picker's result code and Intent, which are read from its shadow
        // on the next line.
        picker.findViewById(R.id.txt_send).performClick();
        // Delivers the result as if the picker had finished, which runs the chat side that turns
        // it into a send.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The send is started as a service on the application, so it is read from the
        // application's shadow and not the activity's.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DIMMessageSendService.class.getName(), started.getComponent().getClassName());
        // The service is created and onStartCommand is run by hand with flags 0 and startId 1,
        // because Robolectric does not run started services by itself.
        Robolectric.buildService(DIMMessageSendService.class, started).create().startCommand(0, 1);

        Map<?, ?> atAlice = await(pushed::get);
        assertNotNull(atAlice);
        assertEquals("location", atAlice.get("subtype"));
        // The location sits under content.location in the pushed map.
        Map<?, ?> location = (Map<?, ?>) ((Map<?, ?>) atAlice.get("content")).get("location");
        assertEquals("West Station", location.get("address_name"));
        assertEquals("Lianhuachi East Road", location.get("address_detail"));
        // A tolerance of 1e-9 requires the coordinates to pass through the send unchanged.
        assertEquals(39.8946, ((Number) location.get("latitude")).doubleValue(), 1e-9);
        assertEquals(116.3213, ((Number) location.get("longitude")).doubleValue(), 1e-9);
    }
}
