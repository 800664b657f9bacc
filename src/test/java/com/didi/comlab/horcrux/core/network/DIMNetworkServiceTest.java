/*
 * Checks that starting DIMCore twice in one process does not stack the HTTP interceptors set on
 * DIMNetworkService. A counting interceptor is registered, and initialize runs twice against an
 * okhttp MockWebServer. One call through DIMOkHttpClientHelper's public client must then increment
 * the counter exactly once.
 */
package com.didi.comlab.horcrux.core.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.comlab.dim.ability.network.DIMOkHttpClientHelper;
import com.didi.comlab.horcrux.core.DIMCore;
import com.ralrevo.halo.ShadowHaloClient;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat SDK's HTTP set-up, as each start of the core makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DIMNetworkServiceTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The interceptor list is a setting on a process-wide singleton, so it is cleared so that
        // later tests don't inherit the counting interceptor.
        DIMNetworkService.INSTANCE.setHttpInterceptors(null);
        server.shutdown();
    }

    /** Started again (a later sign-in in the same process), the core's clients still run each interceptor once a call. */
    @Test
    public void aSecondStartRunsEachInterceptorOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger calls = new AtomicInteger();
        // The interceptor counts each pass and forwards the request unchanged.
        DIMNetworkService.INSTANCE.setHttpInterceptors(Collections.singletonList(chain -> {
            calls.incrementAndGet();
            return chain.proceed(chain.request());
        }));
        // Only one response is queued because one request is expected; a doubled interceptor would
        // still send a single request but count it twice.
        server.enqueue(new MockResponse().setBody("{}"));
        DIMCore.INSTANCE.initialize(app, "rainbow", server.url("/").toString());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.url("/").toString());

        try (Response response = DIMOkHttpClientHelper.INSTANCE.getPublicHttpClient()
                .newCall(new Request.Builder().url(server.url("/api/ping")).build()).execute()) {
            assertEquals(200, response.code());
        }
        // A count of 2 here would mean the second initialize had added the interceptor list again.
        assertEquals(1, calls.get());
    }
}
