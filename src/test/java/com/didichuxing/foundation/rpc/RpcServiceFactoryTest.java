/*
 * Tests that RpcServiceFactory turns an annotated interface into HTTP calls to a local
 * MockWebServer. The type's @Path is joined with each method's @Path under the base URL ending in
 * "/api", so both methods reach "/api/geo/cities" whether or not the method path starts with a
 * slash. getCity is asynchronous: its query map becomes the query string, and its Callback runs on
 * the main looper, which the test pumps until the answer arrives. addCity is synchronous: it posts
 * its body parameters as JSON and either returns the parsed City or throws IOException.
 */
package com.didichuxing.foundation.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RpcServiceFactoryTest {

    /**
     * Filled by Gson from the JSON answer by field name, e.g. {"name":"Beijing","id":1} gives name
     * "Beijing" and id 1.
     */
    public static class City {
        String name;
        int id;
    }

    @Path("/geo")
    public interface CityService extends RpcService {
        @Path("/cities")
        @Get
        @Deserialization(GsonDeserializer.class)
        void getCity(@QueryParameter("") HashMap<String, Object> query,
                     @TargetThread(ThreadType.MAIN) Callback<City> callback);

        /**
         * Written without a leading slash, yet the test expects the same "/api/geo/cities" path as
         * the GET.
         */
        @Path("cities")
        @Post
        @Serialization(GsonSerializer.class)
        City addCity(@BodyParameter("name") String name, @BodyParameter("id") int id) throws IOException;
    }

    private MockWebServer server;
    private CityService service;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The regex drops one trailing slash if present, so the base ends in "/api" and the
        // interface paths are appended after it.
        service = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(CityService.class, server.url("/api").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws IOException {
        // Runs after every test, so each setUp gets a fresh server with an empty request and
        // answer queue.
        server.shutdown();
    }

    @Test
    public void aCallGoesToItsPathWithItsQueryAndAnswersOnTheMainThread() throws Exception {
        // Enqueued before the call, so the answer is ready when the request lands.
        server.enqueue(new MockResponse().setBody("{\"name\":\"Beijing\",\"id\":1}"));
        HashMap<String, Object> query = new HashMap<>();
        query.put("lang", "zh CN");
        final AtomicReference<City> got = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        service.getCity(query, new RpcService.Callback<City>() {
            @Override
            public void onSuccess(City response) {
                got.set(response);
                thread.set(Thread.currentThread());
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        // The space in "zh CN" is sent encoded as "+".
        assertEquals("/api/geo/cities?lang=zh+CN", request.getPath());
        long end = System.currentTimeMillis() + 10000;
        // The callback is posted to the main looper, which under Robolectric runs only when idled.
        // The loop idles it every 10 ms until the callback fires or 10 seconds pass.
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Beijing", got.get().name);
        // Confirms @TargetThread(MAIN): the callback ran on the main looper's thread, not the
        // thread that did the I/O.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void aCallWithoutCallbackPostsItsBodyAndFailsOnAnErrorStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"Shanghai\",\"id\":2}"));
        // Blocks the test thread until the answer is parsed into a City.
        City city = service.addCity("Shanghai", 2);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/geo/cities", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // Each @BodyParameter becomes a JSON key in parameter order, giving exactly this body.
        assertEquals("{\"name\":\"Shanghai\",\"id\":2}", request.getBody().readUtf8());
        assertEquals(2, city.id);

        // A 500 with an empty body. Rather than returning a value, addCity throws an IOException
        // whose message starts with "HTTP 500".
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            service.addCity("Nowhere", 0);
            fail("a 500 answer is a failure");
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("HTTP 500"));
        }
    }
}
