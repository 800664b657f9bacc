/*
 * Drives the reverse geocoding call on the service that ServiceFactory.create builds, against a
 * local HttpServer. The server's handler for /poiservice/reversegeo records the raw query and
 * answers with the status and body the test stored in fields beforehand. reverseGeo sends one
 * request and polls until the callback fires or 10 seconds pass. The tests then check the parsed
 * place, the query parameters sent, or the failure returned for an HTTP 500, an errno answer and a
 * body that is not JSON.
 */
package com.sdk.poibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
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
public class PoiServiceTest {
    private HttpServer server;
    /**
     * answer and status are written on the test thread and read on the server's handler thread,
     * and lastQuery goes the other way, so all three are volatile.
     */
    private volatile String answer;
    private volatile int status;
    private volatile String lastQuery;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/poiservice/reversegeo", exchange -> {
            // The raw query keeps its percent-encoding; Uri decodes it later.
            lastQuery = exchange.getRequestURI().getRawQuery();
            // answer must be set before any request is made, because the handler calls getBytes on
            // it.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
    }

    /**
     * Each callback sets done last, after storing its result or error; reverseGeo polls that flag.
     */
    private static class Result implements RpcCallback<ReverseGeoResult> {
        ReverseGeoResult result;
        IOException error;
        boolean done;

        @Override
        public void onSuccess(ReverseGeoResult result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(IOException e) {
            error = e;
            done = true;
        }
    }

    /**
     * The same point is used as both the current and the target address.
     */
    private Result reverseGeo(double lat, double lng) throws InterruptedException {
        RpcPoiBaseInfo point = new RpcPoiBaseInfo();
        point.lat = lat;
        point.lng = lng;
        ReverseGeoParam param = new ReverseGeoParam();
        param.currentAddress = point;
        param.targetAddress = point;
        param.coordinate_type = "gcj02";
        param.productid = 604;
        Result callback = new Result();
        ServiceFactory.create(RuntimeEnvironment.getApplication(), false).reverseGeo(param, callback);
        // If 10 seconds pass first, the Result comes back with done false and both result and
        // error null.
        long end = System.currentTimeMillis() + 10000;
        while (!callback.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Idling the main looper lets callbacks posted to it run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return callback;
    }

    /** Naming a shared location: the place at the point comes back from the POI server. */
    @Test
    public void reverseGeocodesAPoint() throws Exception {
        status = 200;
        answer = "{\"errno\":0,\"rego_result\":[{\"base_info\":{\"displayname\":\"Tiananmen\","
                + "\"address\":\"East Chang'an Avenue\",\"lat\":39.9089,\"lng\":116.3976,\"city_id\":1}}]}";

        Result callback = reverseGeo(39.9089, 116.3976);

        assertNull(callback.error);
        RpcPoiBaseInfo place = callback.result.rego_result.get(0).base_info;
        assertEquals("Tiananmen", place.displayname);
        assertEquals("East Chang'an Avenue", place.address);
        // lastQuery has no scheme or host, so one is put in front of it, which lets
        // Uri.getQueryParameter read and decode each value.
        Uri query = Uri.parse("http://x/?" + lastQuery);
        // The point's lat and lng are expected under select_lat and select_lng, written as 39.9089
        // and 116.3976.
        assertEquals("39.9089", query.getQueryParameter("select_lat"));
        assertEquals("116.3976", query.getQueryParameter("select_lng"));
        assertEquals("gcj02", query.getQueryParameter("coordinate_type"));
        // productid 604 is expected to go out as product_id.
        assertEquals("604", query.getQueryParameter("product_id"));
    }

    /** A server error, an errno answer and a garbled answer each come back as a failure. */
    @Test
    public void failedAnswersAreFailures() throws Exception {
        // Status 500 with an empty body; the failure message must contain the status code.
        status = 500;
        answer = "";
        Result httpError = reverseGeo(1, 2);
        assertNotNull(httpError.error);
        assertTrue(httpError.error.getMessage().contains("500"));

        status = 200;
        // HTTP 200 with a nonzero errno must still fail, with errmsg in the exception message and
        // no result.
        answer = "{\"errno\":40001,\"errmsg\":\"bad acc_key\"}";
        Result errno = reverseGeo(1, 2);
        assertTrue(errno.error.getMessage().contains("bad acc_key"));
        assertNull(errno.result);

        // status stays 200 from the step before; only the body changes, to text that is not JSON.
        answer = "[not json";
        assertNotNull(reverseGeo(1, 2).error);
    }
}
