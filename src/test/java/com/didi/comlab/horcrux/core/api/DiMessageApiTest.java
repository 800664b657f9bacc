/*
 * Drives a must-reply exchange end to end against an ImServer. Alice's TeamContext comes from
 * TeamTestSupport, while bob gets only a Session from ssoLogin and a HaloMessengerClient whose
 * pushes are collected in a list. Alice creates the must-reply through her DiMessageApi, and bob's
 * pushed copy yields its id. Bob answers by posting straight to the server with his access token.
 * The test then polls alice's personal Realm until her stored message reports the reply, and
 * finally checks the detail query. Server, alice and bob are fields so tearDown can release them
 * even when an assertion fails midway.
 */
package com.didi.comlab.horcrux.core.api;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.json.MessageMustReplyModel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody;
import com.didi.comlab.horcrux.core.network.model.response.DiMessageDetailResponse;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A must-reply message through core's DiMessageApi and its comet handlers against the IM server
 * stand-in: alice (signed in through DIMCore) asks bob (a bare device, replying with his own
 * token) to reply; his reply reaches her store and the detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DiMessageApiTest {
    private ImServer server;
    private TeamContext alice;
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        // The null checks let tearDown still stop the server when the test failed before alice or
        // bob was set up.
        if (bob != null) bob.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aMustReplyMessageReachesItsRecipientAndTheReplyReachesTheSender() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // Bob signs in with his own ticket through the global API rather than through DIMCore, so
        // he has a Session and its OAuth token but no TeamContext; blockingFirst waits for the one
        // response.
        Session bobSession = DIMGlobalApi.INSTANCE.get()
                .ssoLogin("client", "android", "android", "ticket-bob", "didi-dmgt", null, null)
                .blockingFirst().getResult();
        // A CopyOnWriteArrayList lets the push callback add entries while await iterates the list,
        // without a ConcurrentModificationException.
        List<Map<String, Object>> atBob = new CopyOnWriteArrayList<>();
        bob = TeamTestSupport.connectDevice(app, bobSession, atBob::add);
        AtomicReference<Object> created = new AtomicReference<>();
        // Success and error consumers write into the same reference, so await returns on either
        // outcome, and an error object fails at the Conversation cast below.
        DIMConversationService.INSTANCE.createPrivateObservable("bob").subscribe(created::set, created::set);
        // This vchannel id is used later to find alice's stored copy of the must-reply message.
        String p2p = ((Conversation) await(created::get)).getVchannelId();

        // Typed text with no message behind it: the server writes it to the recipient.
        alice.getDiMessageApi().createDiMessage(DiMessageApiRequestBody.INSTANCE.createDiMessageBody(
                "", "", 1, Collections.singletonList("bob"), "review the plan")).blockingFirst();
        // Scans bob's pushes for the first new_message_must_reply event and takes its data map,
        // returning null until one has arrived so await keeps polling.
        Map<?, ?> asked = await(() -> atBob.stream().filter(p -> "new_message_must_reply".equals(p.get("type")))
                .map(p -> (Map<?, ?>) p.get("data")).findFirst().orElse(null));
        assertNotNull(asked);
        assertEquals("1002", asked.get("to_uids"));
        // This id ties together the push, bob's reply request, alice's stored state and the detail
        // query.
        String id = (String) asked.get("must_reply_message_id");
        assertEquals(9, (int) alice.getDiMessageApi().getTodayNum().blockingFirst().getResult());

        // Bob replies with a plain OkHttp call to the must_reply.reply endpoint under his bearer
        // token, since he has no DiMessageApi of his own; the JSON body is built by string
        // concatenation around the id.
        okhttp3.Response replied = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.getBaseUrl() + "/api/messages/must_reply.reply")
                .header("Authorization", "bearer " + bobSession.getOauth().getAccessToken())
                .post(okhttp3.RequestBody.create("{\"must_reply_id\":\"" + id + "\",\"state\":\"\"}", okhttp3.MediaType.get("application/json")))
                .build()).execute();
        assertEquals(200, replied.code());

        // The sender's copy of the message learns that no one is left to reply.
        assertNotNull(await(() -> {
            // Each poll opens its own Realm in try-with-resources, so none stays open between
            // attempts.
            try (Realm realm = alice.personalRealm(false)) {
                Message m = realm.where(Message.class).equalTo("vchannelId", p2p).equalTo("text", "review the plan").findFirst();
                // A message that is not stored yet gives a null state instead of a parse attempt.
                MessageMustReplyModel state = m == null ? null : MessageMustReplyModel.Companion.parse(m);
                // The poll succeeds only when the parsed state carries this id and an unconfirmed
                // count of zero; anything else returns null and await tries again.
                return state != null && id.equals(state.getId()) && state.getUnconfirmedCount() == 0 ? Boolean.TRUE : null;
            }
        }));
        // Fetched after the store has caught up, the detail should already list bob first among
        // the replies and nobody as unreplied.
        DiMessageDetailResponse detail = alice.getDiMessageApi().getDiMessageDetail(id).blockingFirst().getResult();
        assertEquals("bob", detail.getReplyList().get(0).getUser().getName());
        assertEquals(0, detail.getUnReplyList().size());
    }
}
