/*
 * Three end-to-end tests against a local IM server that each test starts for itself. One member is
 * signed in through the core; the other is a bare HaloMessengerClient connected with its own
 * session. In the first two tests the DIMCore-signed-in member receives and a bare client sends.
 * In the third, a member logged in through HorcruxCore sends over its connection manager and a
 * bare client takes the push. Every wait goes through TeamTestSupport.await, which idles the main
 * looper and polls for up to 20 s.
 */
package com.didi.comlab.horcrux.core;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.api.ConversationApi;
import com.didi.comlab.horcrux.core.data.extension.MessageBuilder;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.helper.MessageTranslationHelper;
import com.didi.comlab.horcrux.core.data.json.MessageContentModel;
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.comet.MessagePacker;
import com.didi.comlab.horcrux.core.network.model.request.MessageTranslationBody;
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody;
import com.didi.comlab.horcrux.core.network.model.response.MessageTranslationResponse;
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResultAILab;
import com.didi.comlab.horcrux.core.network.snitch.SnitchConfig;
import com.didi.comlab.horcrux.core.network.snitch.SnitchException;
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Messaging between members over the IM server stand-in. One process holds one signed-in team
 * (TeamContext, the connection services and Comet are process-wide), so the other member of each
 * test is a bare long-connection client, as another device would be: a member signed in through
 * DIMCore receives into its store what another sends, and a member signed in through HorcruxCore
 * sends over its own halo connection to another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class TeamMessagingTest {
    /**
     * Assigned by each test, so tearDown can stop the server that test started.
     */
    private ImServer server;
    private HaloMessengerClient alice;
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        if (alice != null) alice.destroy();
        if (bob != null) bob.destroy();
        // The team is found through TeamContext.current, because the tests keep it in locals or,
        // in the third, get it from HorcruxCore's login. It is signed out before the server stops,
        // as signOut needs.
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        server.stop();
    }

    @Test
    public void aSignedInMemberReceivesAChannelMessageAndFindsItInHistory() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        // This local bob is the signed-in TeamContext and hides the field bob, which stays null in
        // this test.
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        assertEquals("1002", bob.getSelfUid());

        // alice only sends here, so its pushes are dropped.
        alice = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-alice", data -> { });

        Message message = new Message();
        message.setVchannelId("10001");
        message.setText("hello team");
        AtomicReference<Map<?, ?>> reply = new AtomicReference<>();
        // An error is not recorded: reply then stays empty, await gives null after 20 s, and
        // reading the key fails the test.
        alice.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(message, null)), (error, r) -> {
            reply.set(r);
            return Unit.INSTANCE;
        });
        // The key the server assigned links what alice sent to what bob stores and to the history
        // below.
        String key = (String) await(reply::get).get("key");

        // copyFromRealm detaches the message so it stays readable after try-with-resources closes
        // the Realm. Returning null keeps await polling until the push has been stored.
        Message received = await(() -> {
            try (Realm realm = bob.personalRealm(false)) {
                Message m = MessageHelper.INSTANCE.fetchByKey(realm, key);
                return m == null ? null : realm.copyFromRealm(m);
            }
        });
        assertNotNull(received);
        assertEquals("hello team", received.getText());
        assertEquals("1001", received.getUid());

        // History is asked of the server through the conversation API, not read from the store.
        // Asking for the latest 20 and getting exactly one shows that the channel holds only this
        // message.
        List<Message> history = bob.conversationApi()
                .queryMessages("10001", QueryMessagesRequestBody.Companion.createLatestQuery(20), null, null)
                .blockingFirst().getResult().getMessages();
        assertEquals(1, history.size());
        assertEquals(key, history.get(0).getKey());
    }

    /**
     * A received message in Chinese translated for its reader as the message list does it: its
     * English pair is marked started, the asynchronous translation is asked for, and the server's
     * result event fills the pair in the reader's store; a language the service lacks is refused
     * with the code that the translation action tells apart.
     */
    @Test
    public void aReceivedMessageIsTranslatedIntoTheReadersLanguage() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        alice = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-alice", data -> { });
        // sendFromDevice returns the server's key, or fails the test with the server's refusal.
        String key = TeamTestSupport.sendFromDevice(alice, "10001", "你好团队");
        // pairInState gives the English pair only when it is in the given state. Passing it to
        // await therefore waits for a state change, not just for the pair to exist.
        Function<Integer, MessageTranslationModel.MessageTextTranslationPairModel> pairInState = state -> {
            try (Realm realm = bob.personalRealm(false)) {
                MessageContentModel content = MessageContentModel.Companion.parse(MessageHelper.INSTANCE.fetchByKey(realm, key));
                MessageTranslationModel.MessageTextTranslationPairModel pair = content == null || content.getTranslation() == null
                        ? null : content.getTranslation().getTextTranslatePair("en");
                return pair != null && pair.getState() == state ? pair : null;
            }
        };
        // The pushed message must be stored first, because the start-state update below finds it
        // by key.
        assertNotNull(await(() -> {
            try (Realm realm = bob.personalRealm(false)) {
                return MessageHelper.INSTANCE.fetchByKey(realm, key) != null ? Boolean.TRUE : null;
            }
        }));

        // The pair checks read the en pair, so the target language from MessageTranslationManager
        // has to be en for them to pass.
        MessageTranslationHelper.INSTANCE.updateTranslationStartState(null, key, MessageTranslationManager.INSTANCE.getTargetLanguage(), null);
        assertNotNull(pairInState.apply(1));
        // The asynchronous call only has its request accepted with HTTP 200; the translated text
        // arrives later, by the server's event.
        assertEquals(200, bob.getSnitchApi(ConversationApi.class)
                .textTranslationAsync(new MessageTranslationBody("你好团队", "auto", "en", key)).execute().code());
        // Waiting for the next state rather than for content makes the test wait until the event
        // has been written to the store.
        assertEquals("hello team", await(() -> pairInState.apply(2)).getContent());

        // The target xx has no translation, so ResponseToResultAILab turns the refusal into a
        // SnitchException that blockingFirst wraps.
        try {
            bob.getSnitchApi(ConversationApi.class).textTranslationSync(new MessageTranslationBody("你好团队", "auto", "xx", key))
                    .map(new ResponseToResultAILab<MessageTranslationResponse>()).blockingFirst();
            // AssertionError is an Error, not a RuntimeException, so the catch below cannot
            // swallow this failure.
            throw new AssertionError("translated into a language the service lacks");
        } catch (RuntimeException refused) {
            // blockingFirst hands the checked SnitchException on as the cause.
            assertEquals(10003, ((SnitchException) refused.getCause()).getCode());
        }
    }

    /**
     * A member signed in through HorcruxCore: the program connects its halo messenger with the
     * session's tcp address and key, and a message built and stored as the chat's sender does is
     * sent over it and pushed to another member's connection.
     */
    @Test
    public void aMemberSignedInThroughHorcruxCoreSendsOverItsHaloConnection() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        // The host puts loopback.com@ before the server's host and port. The URL's user part then
        // carries the team's domain (im) while the calls still go to this machine, as in
        // signInThroughDIMCore.
        SnitchConfig snitch = new SnitchConfig.Builder().protocol("http").subdomain("im")
                .host("loopback.com@" + server.getBaseUrl().substring("http://".length())).build();
        HorcruxServerEnv.Companion.initialize(app);
        // Both are initialised before login, which uses the snitch config built above to reach the
        // local server.
        HorcruxCore.Companion.initialize(app, new HorcruxConfig.Builder().snitchConfig(snitch).build());
        AtomicReference<Object> signedIn = new AtomicReference<>();
        // Success and error both land in signedIn, so the assert message below shows whichever
        // came.
        HorcruxCore.Companion.getInstance().login(app, "im", "ticket-alice", "didi-dmgt")
                .subscribe(signedIn::set, signedIn::set);
        assertTrue(String.valueOf(await(signedIn::get)), signedIn.get() instanceof Session);
        TeamContext aliceTeam = TeamContext.Companion.current();
        // Login returns before the halo connection is up; sending needs that connection, so the
        // test waits for it.
        assertNotNull(await(() -> aliceTeam.getConnectionManager().isAvailable() ? Boolean.TRUE : null));

        AtomicReference<Map<?, ?>> pushed = new AtomicReference<>();
        // Each push bob receives is put into pushed; only the latest one is kept.
        bob = TeamTestSupport.connectMember(app, GlobalApiClient.Companion.get(), "ticket-bob", pushed::set);

        Message message;
        try (Realm realm = aliceTeam.personalRealm(false)) {
            Message built = new MessageBuilder().necessary(aliceTeam, realm, "10001", "normal", 1)
                    .text("hello bob").build();
            // The message is built and stored as the chat's sender does. copyFromRealm then gives
            // send a detached copy that stays readable after the Realm closes.
            message = realm.copyFromRealm(MessageHelper.INSTANCE.createOrUpdateByUniqueId(realm, built));
        }
        AtomicReference<Map<?, ?>> reply = new AtomicReference<>();
        aliceTeam.getConnectionManager().send(message, (error, r) -> {
            reply.set(r);
            return Unit.INSTANCE;
        }, null);
        // The reply is awaited first, so the key compared below is already there.
        assertNotNull(await(reply::get));
        Map<?, ?> atBob = await(pushed::get);
        assertNotNull(atBob);
        assertEquals("hello bob", atBob.get("text"));
        assertEquals("1001", atBob.get("uid"));
        // The push at bob must carry the key from alice's reply, which ties it to this send and
        // not to another message.
        assertEquals(reply.get().get("key"), atBob.get("key"));
    }
}
