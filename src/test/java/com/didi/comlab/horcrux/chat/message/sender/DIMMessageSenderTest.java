/*
 * Robolectric tests of DIMMessageSender's outgoing path. Bob signs in through DIMCore with a
 * stored conversation, alice connects as a HaloMessengerClient, and each send is carried out by
 * building DIMMessageSendService from the intent the sender started. The first test checks that
 * alice receives the text. The second checks that the stored message takes the server's key, a
 * must-reply on that key is accepted, and a history merge leaves one copy. The third sends a file
 * to 10099 and waits for its stored message to reach state 2. inStore runs a query on bob's
 * personal Realm.
 */
package com.didi.comlab.horcrux.chat.message.sender;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.comlab.dim.ability.uploader.DIMFileUploader;
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadConfig;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody;
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody;
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse;
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A typed message goes out through the chat's own send path: sender, send service, task handler, connection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DIMMessageSenderTest {
    private ImServer server;
    private HaloMessengerClient alice;

    @After
    public void tearDown() throws Exception {
        // Here alice is the bare client and bob the signed-in team, so the client is destroyed and
        // the current team signed out.
        if (alice != null) alice.destroy();
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        server.stop();
    }

    @Test
    public void aTypedTextReachesTheOtherMember() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        // Conversation 10001 is put in bob's store before any send, giving the sender its target.
        TeamTestSupport.storeConversation(bob, "10001", 0);

        AtomicReference<Map<?, ?>> pushed = new AtomicReference<>();
        // pushed keeps only the latest push, which is enough since one text is sent.
        alice = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-alice", pushed::set);

        DIMMessageSender.INSTANCE.sendText(app, "10001", "hello alice", null);
        // sendText only starts the service; the intent is taken from Robolectric's record and
        // checked to name DIMMessageSendService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DIMMessageSendService.class.getName(), started.getComponent().getClassName());
        DIMMessageSendService service = Robolectric.buildService(DIMMessageSendService.class, started).create().get();
        // The built service is not started by the system, so onHandleIntent is called directly
        // with the recorded intent.
        service.onHandleIntent(started);

        Map<?, ?> atAlice = await(pushed::get);
        assertNotNull(atAlice);
        assertEquals("hello alice", atAlice.get("text"));
        assertEquals("1002", atAlice.get("uid"));
    }

    /**
     * A sent text takes the server's key from the send's answer: a must-reply made of it is
     * accepted at once, and the server's copy that the chat's history brings replaces it.
     */
    @Test
    public void aSentTextTakesTheServersKey() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        TeamTestSupport.storeConversation(bob, "10001", 0);
        AtomicReference<Map<?, ?>> pushed = new AtomicReference<>();
        alice = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-alice", pushed::set);

        DIMMessageSender.INSTANCE.sendText(app, "10001", "reply to me", null);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DIMMessageSendService.class, started).create().get().onHandleIntent(started);
        // The key is read from alice's push, which carries what the server assigned.
        String key = (String) await(pushed::get).get("key");
        Function<Realm, List<Message>> sent = r -> r.copyFromRealm(r.where(Message.class).equalTo("text", "reply to me").findAll());
        // Polls until a stored message with this text carries that key, which shows the local
        // message took the key from the send's answer.
        assertNotNull(await(() -> inStore(bob, sent).stream().anyMatch(m -> key.equals(m.getKey())) ? Boolean.TRUE : null));

        AtomicReference<Object> created = new AtomicReference<>();
        // A must-reply on the new key, addressed to alice. Both callbacks store into created, so
        // the assertion prints the error if the result is not a BaseResponse.
        bob.getDiMessageApi().createDiMessage(DiMessageApiRequestBody.INSTANCE.createDiMessageBody("10001", key, 1,
                Collections.singletonList("alice"), "")).subscribe(created::set, created::set);
        assertTrue(String.valueOf(await(created::get)), created.get() instanceof BaseResponse);

        // The latest 20 messages of 10001, with blockingFirst waiting for the answer.
        List<Message> history = bob.conversationApi()
                .queryMessages("10001", QueryMessagesRequestBody.Companion.createLatestQuery(20), null, null)
                .blockingFirst().getResult().getMessages();
        try (Realm realm = bob.personalRealm(false)) {
            // The server's history is merged into bob's store. A local message still under another
            // key would stay beside the server's copy.
            MessageHelper.INSTANCE.createOrUpdateMessagesFromServer(realm, history);
        }
        // One copy means the history entry replaced the sent message by its key.
        assertEquals(1, inStore(bob, sent).size());
    }

    /**
     * A file sent to a group that the server no longer has (disbanded while bob's copy still lists
     * it) goes up, but the server refuses its message: bob's message turns failed, to be resent,
     * rather than staying in sending.
     */
    @Test
    public void aFileThatTheServerRefusesTurnsFailed() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        // 10099 is stored only in bob's copy, so the upload goes ahead but the server refuses the
        // message.
        TeamTestSupport.storeConversation(bob, "10099", 0);
        DIMFileUploader.INSTANCE.initialize(app, new DIMUploadConfig() {
            @Override public boolean isSingleThreadTransfer() { return true; }
            @Override public boolean enableMultipart() { return false; }
            @Override public String serverUrl() { return DIMCore.INSTANCE.getServerUrl(); }
            @Override public String teamId() { return "1"; }
            @Override public String serverToken() { return bob.getSession().getOauth().getAccessToken(); }
        }, (eventId, params) -> { });
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "release notes".getBytes(StandardCharsets.UTF_8));
        // File sends start only after the sign-in sync reports SYNC_DONE.
        assertNotNull(await(() -> DIMSyncManager.INSTANCE.getSyncStatus() == DIMSyncManager.Status.SYNC_DONE ? Boolean.TRUE : null));

        DIMMessageSender.INSTANCE.sendFiles(app, "10099", false, new ArrayList<>(Collections.singletonList(file.getPath())));
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand delivers the recorded intent, and the upload and post run from there.
        Robolectric.buildService(DIMMessageSendService.class, started).create().startCommand(0, 1);
        Function<Realm, List<Message>> sent = r -> r.copyFromRealm(r.where(Message.class).equalTo("vchannelId", "10099").findAll());
        // The poll ends once any message in 10099 reaches state 2; a message held in any other
        // state makes await give nothing back.
        assertNotNull(await(() -> inStore(bob, sent).stream().anyMatch(m -> m.getState() == 2) ? Boolean.TRUE : null));
    }

    private static <T> T inStore(TeamContext team, Function<Realm, T> query) {
        // The Realm closes before returning, so each query has to hand back detached copies, as
        // both lambdas do with copyFromRealm.
        try (Realm realm = team.personalRealm(false)) {
            return query.apply(realm);
        }
    }
}
