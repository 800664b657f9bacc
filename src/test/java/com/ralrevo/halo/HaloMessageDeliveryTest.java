package com.ralrevo.halo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.dim.ability.connection.DIMConnection;
import com.didi.comlab.dim.ability.connection.DIMConnectionAddress;
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher;
import com.didi.comlab.horcrux.core.api.GlobalApi;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.comet.MessagePacker;
import com.didi.comlab.horcrux.core.network.snitch.OkHttpClientHelper;

import imserver.ImServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A message that one member sends over the halo long connection (HaloMessengerClient on the
 * Comet proxy, as core's connection manager sends) reaches another member's halo connection
 * (DIMConnection), through the IM server stand-in, both signed in over core's GlobalApi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class HaloMessageDeliveryTest {
    private ImServer server;
    private DIMConnection bobConnection;
    private HaloMessengerClient alice;

    @Before
    public void setUp() throws Exception {
        server = ImServer.start(0, 0, null);
    }

    @After
    public void tearDown() throws Exception {
        if (alice != null) alice.destroy();
        if (bobConnection != null) bobConnection.close();
        server.stop();
    }

    private Session signIn(GlobalApi api, String ticket) {
        return api.ssoLogin("client", "android", "android", ticket, "didi-dmgt", null, null).blockingFirst().getResult();
    }

    @Test
    public void messageFromOneMemberReachesAnother() throws Exception {
        GlobalApi api = new Retrofit.Builder()
                .baseUrl(server.getBaseUrl() + "/")
                .client(OkHttpClientHelper.INSTANCE.getGlobalHttpClient(0, "zh", null))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(GlobalApi.class);
        Session aliceSession = signIn(api, "ticket-alice");
        Session bobSession = signIn(api, "ticket-bob");
        assertEquals("alice", aliceSession.getAccount().getName());
        String[] hostPort = bobSession.getTcp().getUrl().split(":");

        BlockingQueue<Map<String, Object>> bobEvents = new LinkedBlockingQueue<>();
        BlockingQueue<Integer> bobStates = new LinkedBlockingQueue<>();
        bobConnection = new DIMConnection.Builder(RuntimeEnvironment.getApplication())
                .longLinkType(DIMConnection.TYPE_HALO)
                .haloUrl(bobSession.getTcp().getUrl())
                .haloTokenCallback(() -> new DIMConnectionAddress(hostPort[0], Integer.parseInt(hostPort[1]),
                        bobSession.getTcp().getKey(), false))
                .eventDispatcher(new DIMConnectionEventDispatcher(DIMConnection.getLogger()) {
                    @Override
                    public void dispatch(String namespace, Map<String, ?> data) {
                        bobEvents.add(new HashMap<>(data));
                    }
                })
                .build();
        bobConnection.registerConnectionChangeListener((namespace, oldState, newState) -> bobStates.add(newState));
        bobConnection.open();
        Integer state = -1;
        while (state != null && state != 200) state = bobStates.poll(10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(200), state);
        bobConnection.getClient().releaseCachedEvents();

        alice = new HaloMessengerClient(new HaloClientProxy(RuntimeEnvironment.getApplication(), false),
                () -> aliceSession.getTcp().getKey());
        alice.register("messenger", "", null);
        alice.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        for (int i = 0; i < 200 && !alice.isAvailable(); i++) Thread.sleep(50);
        assertTrue(alice.isAvailable());

        Message message = new Message();
        message.setVchannelId("vc-general");
        message.setText("hello bob");
        BlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
        alice.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(message, null)), (error, reply) -> {
            replies.add(new Object[]{error, reply});
            return Unit.INSTANCE;
        });
        Object[] answer = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertNull(answer[0]);
        Map<?, ?> reply = (Map<?, ?>) answer[1];
        assertTrue(reply.get("ts") instanceof Long);

        Map<String, Object> pushed = bobEvents.poll(10, TimeUnit.SECONDS);
        assertNotNull(pushed);
        assertEquals("message", pushed.get("type"));
        assertEquals("hello bob", pushed.get("text"));
        assertEquals("u1", pushed.get("uid"));
        assertEquals(reply.get("key"), pushed.get("key"));
        assertEquals(reply.get("ts"), pushed.get("created_ts"));
    }
}
