package com.didichuxing.rainbow.dim.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature interceptor that the app hands the chat SDK's clients and its own. */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    /** A call that fails on its way out is sent once and its failure reaches the caller. */
    @Test
    public void aFailedCallIsSentOnce() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .addInterceptor(chain -> {
                    sent.incrementAndGet();
                    throw new IOException("server down");
                })
                .build();
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1:9/api/messages/must_reply.not_reply").build()).execute();
            fail("the call's failure was lost");
        } catch (IOException expected) {
            assertEquals("server down", expected.getMessage());
        }
        assertEquals(1, sent.get());
    }
}
