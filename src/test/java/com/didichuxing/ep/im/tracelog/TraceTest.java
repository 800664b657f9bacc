/*
 * Tests that trace events reach the sender callback given at initialization. Each test initializes
 * a manager with a lambda that copies every posted parameter map into the shared queue `sent`.
 * `take` then drains that queue, keeping only bodies of one trace id, so posts from other traces
 * are skipped. Before every test, NTP is pointed at the loopback address. The last test drives an
 * OkHttp client through TraceInterceptor, with a terminal interceptor that answers every call
 * itself.
 */
package com.didichuxing.ep.im.tracelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didichuxing.ep.im.tracelog.profile.SecurityProfile;
import com.didichuxing.ep.im.tracelog.trace.Trace;
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild;
import com.didichuxing.ep.im.tracelog.utils.NTPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {
    /**
     * Filled by the sender lambdas, possibly from other threads, and read by `take`; a blocking
     * queue lets the test wait for posts. Each entry is a HashMap copy, so later changes to the
     * posted map do not reach it.
     */
    private final BlockingQueue<Map<String, Object>> sent = new LinkedBlockingQueue<>();

    @Before
    public void pointNtpAtThisMachine() {
        // Runs before each test's initialize call, so any NTP lookup made during the test goes to
        // the loopback address.
        NTPUtil.setHost("127.0.0.1");
    }

    /** The next bodies of the trace given, in the order sent; other code may post meanwhile. */
    private List<Map<String, Object>> take(String traceId, int count) throws InterruptedException {
        List<Map<String, Object>> bodies = new ArrayList<>();
        while (bodies.size() < count) {
            // Each poll waits up to 10 seconds. A null means nothing arrived in time, and the
            // assert fails naming how many matching bodies had come, e.g. "body 2" after two.
            Map<String, Object> body = sent.poll(10, TimeUnit.SECONDS);
            assertNotNull("body " + bodies.size(), body);
            // Bodies of other traces are dropped without counting, so the loop may poll more than
            // `count` times.
            if (traceId.equals(body.get("traceid"))) {
                bodies.add(body);
            }
        }
        return bodies;
    }

    @Test
    public void httpRequestOfATraceIsPostedUnderItsTraceId() throws Exception {
        // Every test re-initializes the manager, so each one installs its own sender lambda over
        // whatever an earlier test left.
        TraceManager.initialize(RuntimeEnvironment.getApplication(), params -> sent.add(new HashMap<>(params)), false,
                new SecurityProfile(false, "1.0", null, null, null, null));

        Trace trace = Trace.in("chat/send");
        TraceHTTPChild child = trace.deriveHTTP("http://127.0.0.1/api/messages", null);
        child.success("ok").out();

        // Three bodies are expected for this trace. The asserts below pin their order: request in,
        // HTTP success, request out.
        List<Map<String, Object>> bodies = take(trace.traceId(), 3);
        assertEquals("_com_request_in", bodies.get(0).get("dltag"));
        assertEquals("_com_http_success", bodies.get(1).get("dltag"));
        assertEquals("_com_request_out", bodies.get(2).get("dltag"));
        for (Map<String, Object> body : bodies) {
            assertEquals(trace.traceId(), body.get("traceid"));
        }
        // The HTTP success body carries the child's span id and the URL given to deriveHTTP.
        assertEquals(child.cspanId(), bodies.get(1).get("cspanid"));
        assertEquals("http://127.0.0.1/api/messages", bodies.get(1).get("requestURL"));
    }

    @Test
    public void traceLogEventsArePostedToTheSender() throws Exception {
        TraceLogManager.initialize(RuntimeEnvironment.getApplication(), attrs -> sent.add(new HashMap<>(attrs)),
                false, false, "2.0");
        TraceLogManager.setApolloProfile("", null, "1.0", "[]");

        TraceLog log = new TraceLog("im/login", "INFO");
        log.postInEvent();
        log.createCustomEvent().postCustomEvent("_login_done");

        // Two bodies in send order: the in event, then the custom event tagged with the name
        // passed to postCustomEvent.
        List<Map<String, Object>> bodies = take(log.getTraceId(), 2);
        assertEquals("_com_request_in", bodies.get(0).get("dltag"));
        assertEquals("_login_done", bodies.get(1).get("dltag"));
        assertEquals(log.getTraceId(), bodies.get(1).get("traceid"));
    }

    /** A GET whose query holds a parameter without a value still gets its answer. */
    @Test
    public void aGetWithAParameterWithoutAValueGetsItsAnswer() throws Exception {
        TraceManager.initialize(RuntimeEnvironment.getApplication(), params -> sent.add(new HashMap<>(params)), false,
                new SecurityProfile(false, "1.0", null, null, null, null));
        // The second interceptor never calls proceed, so it answers every request with 200 and
        // "{}" and no connection is opened. TraceInterceptor, added first, sees both the request
        // and this answer.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TraceInterceptor(RuntimeEnvironment.getApplication()))
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create("{}", MediaType.get("application/json"))).build())
                .build();
        // "refresh" has no "=", so OkHttp parses it as a query parameter with a null value. The
        // test only asserts that the call still completes with 200.
        Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/api/messages?refresh&limit=20").build()).execute();
        assertEquals(200, response.code());
    }
}
