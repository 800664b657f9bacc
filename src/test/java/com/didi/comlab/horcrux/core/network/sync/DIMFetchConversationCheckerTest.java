/*
 * Checks the initial conversation sync against a local mock HTTP server whose dispatcher serves
 * one conversation for page 0 and fails every other request. A page that loads is written to the
 * personal store as a server conversation. A page that fails is recorded in the team preference as
 * a "page:size" key, and the sync's completable still completes.
 */
package com.didi.comlab.horcrux.core.network.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.ralrevo.halo.ShadowHaloClient;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Collections;

import kotlin.Pair;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A sync page of conversations from the server is applied to the personal store; a page that
 * fails is kept to be fetched again, and the sync still completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DIMFetchConversationCheckerTest {

    /**
     * Started fresh for each test in setUp and shut down in tearDown after the team is destroyed.
     */
    private MockWebServer server;
    private TeamContext team;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The dispatcher answers by request path, so each test decides which pages succeed only by
        // the page list it passes in.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The match uses a prefix and a substring, so the query can be in any order; a
                // request for page 1 carries "page=1" and falls through to the 500 below.
                if (path.startsWith("/api/v2/vchannels.init") && path.contains("page=0")) {
                    return new MockResponse().setBody("{\"code\":0,\"result\":{\"items\":["
                            + "{\"vchannel\":{\"vchannel_id\":\"v7\",\"type\":\"channel\",\"name\":\"Seven\","
                            + "\"unread_count\":3,\"read_ts\":70}}]}}");
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        // Port 0 lets the system pick a free port, and the team is signed in with whatever URL
        // that yields.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        team = TeamTestSupport.signIn(RuntimeEnvironment.getApplication(), server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // The team is torn down before the server it was signed in against.
        team.destroy(false);
        server.shutdown();
    }

    @Test
    public void aSyncPageIsStoredAsServerConversations() {
        // Each pair is a page index and a page size; one page of 50 starting at 0 is the only
        // request the dispatcher answers with data.
        DIMFetchConversationChecker.INSTANCE.createInitConversationObservable(team,
                Collections.singletonList(new Pair<>(0, 50)), null).blockingAwait();

        // The try-with-resources closes the Realm instance even when an assertion fails.
        try (Realm realm = team.personalRealm(false)) {
            Conversation c = ConversationHelper.INSTANCE.fetchByVid(realm, "v7");
            assertNotNull(c);
            assertEquals("Seven", c.getName());
            assertEquals(3, c.getUnreadCount());
            // False here shows the record came from the server page and was not made locally.
            assertFalse(c.isLocal());
        }
        // An empty set shows that a fully successful sync leaves no page to retry.
        assertTrue(team.getPreference().getInitConversationErrorRequest().isEmpty());
    }

    @Test
    public void aFailedPageIsKeptForTheNextCheckAndTheSyncStillCompletes() {
        // Page 0 succeeds and page 1 gets the 500, yet blockingAwait returns normally, because a
        // failed page does not fail the whole completable.
        DIMFetchConversationChecker.INSTANCE.createInitConversationObservable(team,
                Arrays.asList(new Pair<>(0, 50), new Pair<>(1, 50)), null).blockingAwait();

        // The failed page (1, 50) is kept as the key "1:50", which is the page index and the size
        // joined by a colon.
        assertEquals(Collections.singleton("1:50"), team.getPreference().getInitConversationErrorRequest());
        try (Realm realm = team.personalRealm(false)) {
            // The good page is still stored even though the other page failed.
            assertNotNull(ConversationHelper.INSTANCE.fetchByVid(realm, "v7"));
        }
    }
}
