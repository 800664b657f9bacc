package com.didi.comlab.horcrux.chat.message.sender;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.Map;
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
        TeamTestSupport.storeConversation(bob, "10001", 0);

        AtomicReference<Map<?, ?>> pushed = new AtomicReference<>();
        alice = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-alice", pushed::set);

        DIMMessageSender.INSTANCE.sendText(app, "10001", "hello alice", null);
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
