package com.didi.comlab.horcrux.chat.message.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.callback.DIMCallback;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.exception.DIMException;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.ralrevo.ICometCallback;
import com.ralrevo.halo.HaloClientProxy;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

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
        if (alice != null) alice.destroy();
        TeamContext team = TeamContext.Companion.current();
        if (team != null) team.destroy(true);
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
    public void aTypedTextReachesTheOtherMember() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        AtomicReference<Object> signedIn = new AtomicReference<>();
        DIMCore.INSTANCE.login(app, "ticket-bob", "didi-dmgt", new DIMCallback<Session>() {
            @Override
            protected void done(Session session, DIMException e) {
                signedIn.set(session != null ? session : e);
            }
        });
        assertTrue(String.valueOf(await(signedIn::get)), signedIn.get() instanceof Session);
        TeamContext bob = TeamContext.Companion.current();
        assertNotNull(await(() -> DIMConnectionService.INSTANCE.isAvailable() ? Boolean.TRUE : null));
        TeamTestSupport.storeConversation(bob, "vc-general", 0);

        Session aliceSession = DIMGlobalApi.INSTANCE.get()
                .ssoLogin("client", "android", "android", "ticket-alice", "didi-dmgt", null, null)
                .blockingFirst().getResult();
        String[] hostPort = aliceSession.getTcp().getUrl().split(":");
        AtomicReference<Map<?, ?>> pushed = new AtomicReference<>();
        alice = new HaloMessengerClient(new HaloClientProxy(app, false), () -> aliceSession.getTcp().getKey());
        alice.register("messenger", "", new ICometCallback<HashMap<String, Object>>() {
            @Override
            public void onReceived(Map<String, String> meta, HashMap<String, Object> data) {
                pushed.set(data);
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
            }
        });
        alice.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        assertNotNull(await(() -> alice.isAvailable() ? Boolean.TRUE : null));

        DIMMessageSender.INSTANCE.sendText(app, "vc-general", "hello alice", null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DIMMessageSendService.class.getName(), started.getComponent().getClassName());
        DIMMessageSendService service = Robolectric.buildService(DIMMessageSendService.class, started).create().get();
        service.onHandleIntent(started);

        Map<?, ?> atAlice = await(pushed::get);
        assertNotNull(atAlice);
        assertEquals("hello alice", atAlice.get("text"));
        assertEquals("1002", atAlice.get("uid"));
    }
}
