/*
 * Drives SearchDataSourceImpl.getGlobalSearchData, blocking on its first emission. The first test
 * runs it against an in-process IM server, where bob has posted two messages to vchannel 10001,
 * and reads the returned records. The second test puts a MockWebServer in the team server's place;
 * its dispatcher keeps the search body so the filter's times can be checked. Both tests set the
 * static RainbowAppDelegate.sApplication and call HttpHelper.init before searching. tearDown
 * undoes that state, and each field is null-checked because each test fills only some of them.
 */
package com.didichuxing.rainbow.dim.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx;
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterTime;
import com.didi.comlab.horcrux.search.viewbean.ChatRecord;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.dim.net.HttpHelper;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The global search's data source, as the app configures it, against the signed-in team's IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class SearchDataSourceImplTest {
    /**
     * Set only by the first test; the second signs in to the MockWebServer instead.
     */
    private ImServer server;
    private TeamContext alice;
    private HaloMessengerClient bob;
    private MockWebServer dichat;

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        // The delegate's application is static, so it is cleared here to keep it from reaching the
        // next test.
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", null);
        if (alice != null) TeamTestSupport.signOut(alice);
        if (server != null) server.stop();
        if (dichat != null) dichat.shutdown();
    }

    /** The chat-record tab's query (type vchannel) finds the conversation that holds the word, with its matching message. */
    @Test
    public void theChatRecordTabFindsTheConversationsHoldingTheWord() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // bob is a second member, connected through the current DIMGlobalApi with a callback that
        // does nothing.
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", d -> { });
        // Only this message holds "plan", so the search below should return one record with one
        // match.
        TeamTestSupport.sendFromDevice(bob, "10001", "the release plan");
        TeamTestSupport.sendFromDevice(bob, "10001", "lunch?");
        // What App's start hands the delegate (the requests' common parameters read the app's version) and the client it makes.
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", app);
        HttpHelper.init(true);

        // A null filter leaves the request without a time range; blockingFirst waits for the
        // observable's first emission.
        List<ChatRecord> records = new SearchDataSourceImpl().getGlobalSearchData("vchannel", "plan", "", "", false,
                "", "", 0, 10, "", "", null).blockingFirst().getVchannels().getItems();
        assertEquals(1, records.size());
        assertEquals("10001", records.get(0).getVchannelId());
        assertEquals("general", records.get(0).getName());
        // Of bob's two messages, only "the release plan" matches, so the count is 1.
        assertEquals(1, records.get(0).getMatchCount());
        assertEquals("the release plan", records.get(0).getMatchMessages().get(0).getText());
    }

    /** A time range set in the chat-record filter goes out with the search request as its start and end. */
    @Test
    public void theChatRecordFiltersTimeRangeIsSentWithTheSearch() throws Exception {
        dichat = new MockWebServer();
        // The search's server (the signed-in team's): it answers the search with no results and keeps its body.
        AtomicReference<String> sent = new AtomicReference<>();
        dichat.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path other than the search gets 404, so only the search's body is recorded;
                // startsWith also admits a query string.
                if (!request.getPath().startsWith("/api/search.all")) return new MockResponse().setResponseCode(404);
                // The body is read here, inside the dispatcher, and kept for the asserts that run
                // after the call returns.
                sent.set(request.getBody().readUtf8());
                // Code 0 with an empty result lets the call complete, so blockingFirst returns
                // instead of throwing.
                return new MockResponse().setBody("{\"code\":0,\"result\":{}}");
            }
        });
        // Port 0 picks a free port on the loopback address; dichat.url("/") then reports the
        // address that was chosen.
        dichat.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Signing in to the mock server's URL makes it the team server, which the search then goes
        // to.
        TeamContext team = TeamTestSupport.signIn(RuntimeEnvironment.getApplication(), dichat.url("/").toString());
        ReflectionHelpers.setStaticField(RainbowAppDelegate.class, "sApplication", RuntimeEnvironment.getApplication());
        HttpHelper.init(true);
        ChatRecordFilterEx filter = new ChatRecordFilterEx();
        // Millisecond times: 1700086400000 − 1700000000000 = 86,400,000 ms, one day apart.
        filter.setFilterTime(new ChatRecordFilterTime(1700000000000L, 1700086400000L));

        try {
            new SearchDataSourceImpl().getGlobalSearchData("vchannel", "plan", "", "", false,
                    "", "", 0, 10, "", "", filter).blockingFirst();
            String body = sent.get();
            // The body is the failure message, so a failed check shows the JSON that was sent.
            assertTrue(body, body.contains("\"start_time\":1700000000000"));
            assertTrue(body, body.contains("\"end_time\":1700086400000"));
        } finally {
            // The team is destroyed in finally, so it is torn down even when an assert fails.
            team.destroy(false);
        }
    }
}
