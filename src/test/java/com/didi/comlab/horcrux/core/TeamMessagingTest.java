package com.didi.comlab.horcrux.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.comlab.horcrux.core.callback.DIMCallback;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.exception.DIMException;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.comet.MessagePacker;
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody;
import com.ralrevo.halo.HaloClientProxy;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A member signs in through DIMCore against the IM server stand-in, the program opens its long
 * connection, and a message that another member sends to their channel is stored in the first
 * member's personal store and found again in the channel's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class TeamMessagingTest {
    private ImServer server;
    private HaloMessengerClient alice;

    @After
    public void tearDown() throws Exception {
        if (alice != null) alice.destroy();
        TeamContext team = TeamContext.Companion.current();
        if (team != null) team.destroy(false);
        server.stop();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T t = null;
        for (int i = 0; i < 300 && t == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            t = value.get();
            if (t == null) Thread.sleep(50);
        }
        return t;
    }

    @Test
    public void aSignedInMemberReceivesAChannelMessageAndFindsItInHistory() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        // The settings: the server URL, whose user part gives DIMCore's domain check the team's
        // domain (im) while the calls go to this machine, and the halo address.
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");

        AtomicReference<Object> signedIn = new AtomicReference<>();
        DIMCore.INSTANCE.login(app, "ticket-bob", "didi-dmgt", new DIMCallback<Session>() {
            @Override
            protected void done(Session session, DIMException e) {
                signedIn.set(session != null ? session : e);
            }
        });
        Object result = await(signedIn::get);
        if (result instanceof Throwable) ((Throwable) result).printStackTrace();
        assertTrue(String.valueOf(result), result instanceof Session);
        TeamContext bob = TeamContext.Companion.current();
        assertEquals("1002", bob.getSelfUid());
        assertNotNull(await(() -> DIMConnectionService.INSTANCE.isAvailable() ? Boolean.TRUE : null));
        // Pushes wait until the first sync has been applied; the sync's end hands them on.
        DIMConnectionService.INSTANCE.releaseCachedEvents();

        Session aliceSession = DIMGlobalApi.INSTANCE.get()
                .ssoLogin("client", "android", "android", "ticket-alice", "didi-dmgt", null, null)
                .blockingFirst().getResult();
        String[] hostPort = aliceSession.getTcp().getUrl().split(":");
        alice = new HaloMessengerClient(new HaloClientProxy(app, false), () -> aliceSession.getTcp().getKey());
        alice.register("messenger", "", null);
        alice.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        assertNotNull(await(() -> alice.isAvailable() ? Boolean.TRUE : null));

        Message message = new Message();
        message.setVchannelId("vc-general");
        message.setText("hello team");
        AtomicReference<Map<?, ?>> reply = new AtomicReference<>();
        alice.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(message, null)), (error, r) -> {
            reply.set(r);
            return Unit.INSTANCE;
        });
        String key = (String) await(reply::get).get("key");

        Message received = await(() -> {
            try (Realm realm = bob.personalRealm(false)) {
                Message m = MessageHelper.INSTANCE.fetchByKey(realm, key);
                return m == null ? null : realm.copyFromRealm(m);
            }
        });
        assertNotNull(received);
        assertEquals("hello team", received.getText());
        assertEquals("1001", received.getUid());

        List<Message> history = bob.conversationApi()
                .queryMessages("vc-general", QueryMessagesRequestBody.Companion.createLatestQuery(20), null, null)
                .blockingFirst().getResult().getMessages();
        assertEquals(1, history.size());
        assertEquals(key, history.get(0).getKey());
    }
}
