/*
 * Robolectric tests of ForwardApiHelper and the chat's file send path, with alice signed in
 * through DIMCore and bob connected as a HaloMessengerClient that appends every push to atBob. The
 * first test forwards a message, a channel card, a user card and a combined message into alice's
 * p2p with bob, reading each result out of bob's pushes. The second uploads a file through
 * DIMMessageSender and DIMMessageSendService, downloads it back, then forwards it. The atBob(vid,
 * test) helper searches collected pushes, and finish turns a forward's completion callback into a
 * blocking wait that fails on error.
 */
package com.didi.comlab.horcrux.chat.message.forward;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.comlab.dim.ability.uploader.DIMFileUploader;
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadConfig;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender;
import com.didi.comlab.horcrux.core.DIMCore;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.json.MessageContentModel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.didi.comlab.horcrux.core.util.GsonSingleton;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Forwarding through the chat's ForwardApiHelper against the IM server stand-in: alice is signed in
 * through DIMCore, bob is a bare long-connection client; what alice forwards is written by the
 * server into the target conversation and reaches both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ForwardApiHelperTest {
    private ImServer server;
    private TeamContext alice;
    private HaloMessengerClient bob;
    /**
     * A CopyOnWriteArrayList lets the stream in atBob iterate while pushes keep being added by the
     * client's handler.
     */
    private final List<Map<String, Object>> atBob = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
    }

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /** The content of the message bob's device got in [vid] whose content passes [test]. */
    private Map<?, ?> atBob(String vid, Predicate<Map<?, ?>> test) throws InterruptedException {
        // A push matches when its type is "message", its vchannel_id equals vid, and its content
        // is a map passing test. The result stays null until one arrives. Example: atBob(p2p, c ->
        // c.get("repost") != null) skips bob's own first message in 10001 and both card pushes.
        return await(() -> atBob.stream().filter(p -> "message".equals(p.get("type")) && vid.equals(p.get("vchannel_id"))
                && p.get("content") instanceof Map && test.test((Map<?, ?>) p.get("content")))
                .map(p -> (Map<?, ?>) p.get("content")).findFirst().orElse(null));
    }

    /** Runs a forward and waits for its end; fails on its error. */
    private static void finish(java.util.function.Consumer<kotlin.jvm.functions.Function1<Throwable, Unit>> forward) throws InterruptedException {
        // Holds either the Throwable given to the callback or TRUE when it is null. A finished
        // forward therefore always leaves a non-null value for await, while a running one leaves
        // null.
        AtomicReference<Object> done = new AtomicReference<>();
        forward.accept(e -> {
            done.set(e != null ? e : Boolean.TRUE);
            return Unit.INSTANCE;
        });
        Object o = await(done::get);
        // This is an identity check against Boolean.TRUE: anything else is the error, whose text
        // becomes the failure message.
        if (o != Boolean.TRUE) throw new AssertionError(String.valueOf(o));
    }

    @Test
    public void aForwardedMessageAndCardsReachTheTargetConversationTellingWhereTheyCameFrom() throws Exception {
        // Bob's message lands in the general channel first, so there is a key to forward.
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "ship it");
        AtomicReference<Object> created = new AtomicReference<>();
        // Success and error both go into created. A failure is then caught by the Conversation
        // cast as a ClassCastException instead of the wait hanging.
        DIMConversationService.INSTANCE.createPrivateObservable("bob").subscribe(created::set, created::set);
        String p2p = ((Conversation) await(created::get)).getVchannelId();

        finish(done -> ForwardApiHelper.forwardMessages("10001", p2p, Collections.singletonList(key), false, null, done));
        // The repost block records where the copy came from: the original message key and the
        // source channel's name.
        Map<?, ?> repost = (Map<?, ?>) atBob(p2p, c -> c.get("repost") != null).get("repost");
        assertEquals(key, repost.get("message_key"));
        assertEquals("general", repost.get("channel_name"));
        // Alice's own store gets the copy too, with its origin for the jump back.
        Message copy = await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                // The copy is found by channel and text, since the forward call hands back no key
                // for it.
                Message m = realm.where(Message.class).equalTo("vchannelId", p2p).equalTo("text", "ship it").findFirst();
                return m == null ? null : realm.copyFromRealm(m);
            }
        });
        assertNotNull(copy);
        // Parsing the stored content checks that the origin key survived into alice's local copy,
        // not only into bob's push.
        assertEquals(key, MessageContentModel.Companion.parse(copy).getRepost().getMessageKey());

        finish(done -> ForwardApiHelper.forwardChannelCard(p2p, "10001", done));
        // The channel card is told apart from the later user card by which key its card map holds.
        assertNotNull(atBob(p2p, c -> c.get("card") instanceof Map && ((Map<?, ?>) c.get("card")).get("channel") != null));
        finish(done -> ForwardApiHelper.forwardUserCard(p2p, "carol", done));
        Map<?, ?> card = (Map<?, ?>) atBob(p2p, c -> c.get("card") instanceof Map && ((Map<?, ?>) c.get("card")).get("user") != null).get("card");
        assertEquals("carol", ((Map<?, ?>) card.get("user")).get("name"));

        // Forwarded together: one combined message, whose messages the server gives back by its id.
        com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
        // The stored copy is serialised with GsonSingleton and reparsed into a JsonElement, the
        // form forwardCombineMessage takes in its array.
        messages.add(com.google.gson.JsonParser.parseString(GsonSingleton.INSTANCE.toJson(copy)));
        finish(done -> ForwardApiHelper.forwardCombineMessage(p2p, "10001", messages, done));
        // The combined push is awaited in 10001, and its combine_id is then used to ask the server
        // for the messages it groups.
        Map<?, ?> combined = (Map<?, ?>) atBob("10001", c -> c.get("combined") != null).get("combined");
        com.google.gson.JsonObject ask = new com.google.gson.JsonObject();
        ask.addProperty("vchannel_id", "10001");
        ask.addProperty("combine_id", (String) combined.get("combine_id"));
        // Exactly one message went into the combination, so the server's content for that
        // combine_id has size 1.
        assertEquals(1, alice.conversationApi().fetchCombinedMessage(ask).blockingFirst().getResult().getContent().size());
    }

    /**
     * A file sent through the chat's send path goes up, is posted to the conversation as a file
     * message that reaches bob, and alice forwards it to her p2p with bob as a shared file.
     */
    @Test
    public void aSentFileReachesTheOtherMemberAndIsForwardedAsASharedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What DIM.initialize sets up for uploads: this team's server and token.
        DIMFileUploader.INSTANCE.initialize(app, new DIMUploadConfig() {
            @Override
            public boolean isSingleThreadTransfer() {
                return true;
            }

            @Override
            public boolean enableMultipart() {
                return false;
            }

            @Override
            public String serverUrl() {
                return DIMCore.INSTANCE.getServerUrl();
            }

            @Override
            public String teamId() {
                return "1";
            }

            @Override
            public String serverToken() {
                return alice.getSession().getOauth().getAccessToken();
            }
        }, (eventId, params) -> { });
        File file = new File(app.getCacheDir(), "report.txt");
        // The name and text written here are checked again after the round trip, against the
        // pushed name and the downloaded body.
        Files.write(file.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));

        // The chat sends files only once the sync after sign-in is done.
        assertNotNull(await(() -> DIMSyncManager.INSTANCE.getSyncStatus() == DIMSyncManager.Status.SYNC_DONE ? Boolean.TRUE : null));
        // sendFiles only starts a service; nothing is uploaded until that service is built and run
        // below.
        DIMMessageSender.INSTANCE.sendFiles(app, "10001", false, new ArrayList<>(Collections.singletonList(file.getPath())));
        // Robolectric records started services instead of running them, so the recorded intent is
        // handed to a service built here, and startCommand delivers it.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DIMMessageSendService.class, started).create().startCommand(0, 1);

        Map<?, ?> sent = (Map<?, ?>) atBob("10001", c -> c.get("file") instanceof Map).get("file");
        assertEquals("report.txt", sent.get("name"));
        String fileId = (String) sent.get("id");
        // Fetching the pushed URL checks that the upload stored the file's bytes, not only its
        // metadata.
        okhttp3.Response download = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url((String) sent.get("url")).build()).execute();
        assertEquals("quarterly numbers", download.body().string());

        AtomicReference<Object> created = new AtomicReference<>();
        DIMConversationService.INSTANCE.createPrivateObservable("bob").subscribe(created::set, created::set);
        String p2p = ((Conversation) await(created::get)).getVchannelId();
        // The file is forwarded by the id taken from bob's push rather than uploaded again, so
        // bob's p2p push must carry that same id.
        finish(done -> ForwardApiHelper.forwardFiles(p2p, Collections.singletonList(fileId), false, done));
        assertNotNull(atBob(p2p, c -> c.get("file") instanceof Map && fileId.equals(((Map<?, ?>) c.get("file")).get("id"))));
    }
}
