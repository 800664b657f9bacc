/*
 * Tests the destination pin's end-point lookup against a JDK HttpServer on a free loopback port
 * that answers "/poiservice/endpoint" with whatever body the test put in answer and records the
 * raw query it got. fetch builds a config and a request for a fixed point, then sleeps and idles
 * the main looper until the callback reports or 10 s pass. One test checks the parsed end point
 * and the query parameters sent; the other checks that an answer without end points fails with -1.
 */
package com.didi.map.destinationselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.model.DestinationLatLngInfo;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.ServiceFactory;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DestinationPinLocationStoreTest {
    private HttpServer server;
    /**
     * Volatile because the server thread reads answer and writes lastQuery while the test thread
     * does the opposite.
     */
    private volatile String answer;
    private volatile String lastQuery;

    @Before
    public void setUp() throws IOException {
        // The pin pages open through AddressSdk.create, which sets up the device helpers first.
        SystemUtil.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/poiservice/endpoint", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            // Each test must set answer before fetching, since the handler sends it as the whole
            // body.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Uses the port the system assigned when the server bound port 0.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        // The store is a singleton, so it is cleared to keep one test's state out of the next.
        DestinationPinLocationStore.getInstance().clear();
    }

    private static class Result implements FetchCallback<EndPointInfo> {
        /**
         * Volatile, and written after value or error, so the test thread that sees done set also
         * sees the result written before it.
         */
        volatile boolean done;
        EndPointInfo value;
        Integer error;

        public void onSuccess(EndPointInfo value) {
            this.value = value;
            done = true;
        }

        public void onFail(int error) {
            this.error = error;
            done = true;
        }
    }

    /**
     * The 604 passed to the builder is the value sent as product_id, as the first test's query
     * check shows.
     */
    private Result fetch() throws InterruptedException {
        DestinationPinSelectorConfig config = new DestinationPinSelectorConfig.Builder(
                RuntimeEnvironment.getApplication(), null, MapVendor.DIDI, 604, "key", "c", "p").build();
        Result result = new Result();
        DestinationPinLocationStore.getInstance().fetchDestinationLocation(config,
                new DestinationLatLngInfo(new LatLng(39.9, 116.4), "gcj02"), null, result);
        // Sleeps 10 ms and idles the main looper each round, so callbacks posted to it can run;
        // after 10 s it returns even if neither callback has come.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /** Dropping the destination pin: the end points at the pin come from the POI server. */
    @Test
    public void endPointsAtThePinComeFromThePoiServer() throws Exception {
        answer = "{\"errno\":0,\"search_id\":\"e1\",\"rgeo_result\":[{\"base_info\":{\"displayname\":\"North Gate\","
                + "\"lat\":39.9,\"lng\":116.4}}]}";

        Result result = fetch();

        assertNull(result.error);
        assertEquals("North Gate", result.value.getList().get(0).base_info.displayname);
        // The raw query is attached to a placeholder URL so that Uri can parse the parameters. The
        // checks show the pin's latitude sent as select_lat, 604 as product_id and gcj02 as
        // coordinate_type.
        Uri query = Uri.parse("http://x/?" + lastQuery);
        assertEquals("39.9", query.getQueryParameter("select_lat"));
        assertEquals("604", query.getQueryParameter("product_id"));
        assertEquals("gcj02", query.getQueryParameter("coordinate_type"));
    }

    /** An answer without any end point is a failure (-1). */
    @Test
    public void anAnswerWithoutEndPointsFails() throws Exception {
        // The errno is 0 but there is no rgeo_result, so the failure comes from the missing end
        // points and not from an error code.
        answer = "{\"errno\":0}";

        assertEquals(Integer.valueOf(-1), fetch().error);
    }
}
