/*
 * Runs delivery end to end inside one JVM. An in-process ImServer serves the HTTP sign-in API and
 * the long-connection port. Three members sign in through Retrofit, and two receivers open
 * DIMConnection long links, one of each type. The sender then sends a packed message over
 * HaloMessengerClient. The reply from the send callback and the events the receivers' dispatchers
 * collect are compared field by field. ShadowHaloClient takes the place of the native client, so
 * the halo link runs over a plain socket.
 */
package com.ralrevo.halo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.dim.ability.connection.DIMConnection;
import com.didi.comlab.dim.ability.connection.DIMConnectionAddress;
import com.didi.comlab.dim.ability.connection.DIMConnectionTokenCallback;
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
 * Comet proxy, as core's connection manager sends) reaches the other members of the channel
 * through the IM server stand-in, at a halo and at a nimbus connection (DIMConnection), all
 * signed in over core's GlobalApi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class HaloMessageDeliveryTest {
    /**
     * The connections are fields, not locals, so tearDown can close them even when an assertion
     * fails midway. Null means never opened.
     */
    private ImServer server;
    private DIMConnection bobConnection;
    private DIMConnection carolConnection;
    private HaloMessengerClient alice;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = ImServer.start(0, 0, null);
    }

    @After
    public void tearDown() throws Exception {
        // Each close is guarded, because a failure early in the test leaves later fields null.
        if (alice != null) alice.destroy();
        if (bobConnection != null) bobConnection.close();
        if (carolConnection != null) carolConnection.close();
        server.stop();
    }

    private Session signIn(GlobalApi api, String ticket) {
        // blockingFirst waits for the first result of the sign-in call. The ticket decides which
        // account the server signs in, as the name check below shows.
        return api.ssoLogin("client", "android", "android", ticket, "didi-dmgt", null, null).blockingFirst().getResult();
    }

    /** Opens a member's long connection of the given type and waits until it is authenticated. */
    private DIMConnection open(String type, Session session, BlockingQueue<Map<String, Object>> events) throws Exception {
        // The session's TCP url has the form host:port, and split gives [host, port]. A url
        // without a colon would make hostPort[1] throw.
        String[] hostPort = session.getTcp().getUrl().split(":");
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        // One token callback serves both link types, so the builder can open either kind with the
        // session's key.
        DIMConnectionTokenCallback token = () -> new DIMConnectionAddress(hostPort[0], Integer.parseInt(hostPort[1]),
                session.getTcp().getKey(), false);
        DIMConnection connection = new DIMConnection.Builder(RuntimeEnvironment.getApplication())
                .longLinkType(type)
                .haloUrl(session.getTcp().getUrl())
                .haloTokenCallback(token)
                .nimbusTokenCallback(token)
                .eventDispatcher(new DIMConnectionEventDispatcher(DIMConnection.getLogger()) {
                    @Override
                    public void dispatch(String namespace, Map<String, ?> data) {
                        // Each event map is copied into the test's own HashMap before it is
                        // queued.
                        events.add(new HashMap<>(data));
                    }
                })
                .build();
        // The listener is registered before open, so no state change caused by open is missed.
        connection.registerConnectionChangeListener((namespace, oldState, newState) -> states.add(newState));
        connection.open();
        // The loop polls states until 200, the authenticated state, arrives or a 30 s poll returns
        // null. -1 only starts the loop. Other states are skipped, and a timeout fails the
        // assertion below.
        Integer state = -1;
        while (state != null && state != 200) state = states.poll(30, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(200), state);
        // Waits up to 600 × 50 ms = 30 s for the client to report available, then releases its
        // cached events to the dispatcher.
        for (int i = 0; i < 600 && !connection.getClient().isAvailable(); i++) Thread.sleep(50);
        connection.getClient().releaseCachedEvents();
        return connection;
    }

    @Test
    public void messageFromOneMemberReachesTheOthers() throws Exception {
        // Retrofit needs the base url to end with a slash so relative endpoint paths resolve. Gson
        // converts bodies, and the RxJava 2 adapter gives ssoLogin the reactive return type that
        // signIn blocks on.
        GlobalApi api = new Retrofit.Builder()
                .baseUrl(server.getBaseUrl() + "/")
                .client(OkHttpClientHelper.INSTANCE.getGlobalHttpClient(0, "zh", null))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(GlobalApi.class);
        Session aliceSession = signIn(api, "ticket-alice");
        Session bobSession = signIn(api, "ticket-bob");
        // Confirms the ticket-to-account mapping before the sender's account id is used in the
        // push checks.
        assertEquals("alice", aliceSession.getAccount().getName());
        Session carolSession = signIn(api, "ticket-carol");
        BlockingQueue<Map<String, Object>> bobEvents = new LinkedBlockingQueue<>();
        BlockingQueue<Map<String, Object>> carolEvents = new LinkedBlockingQueue<>();
        // One receiver per link type, so a single send covers both delivery paths.
        bobConnection = open(DIMConnection.TYPE_HALO, bobSession, bobEvents);
        carolConnection = open(DIMConnection.TYPE_NIMBUS, carolSession, carolEvents);

        String[] hostPort = aliceSession.getTcp().getUrl().split(":");
        // The token supplier returns the sender's session key each time the client asks.
        alice = new HaloMessengerClient(new HaloClientProxy(RuntimeEnvironment.getApplication(), false),
                () -> aliceSession.getTcp().getKey());
        // The sender registers before connecting. connectIfNeed then uses the host and port from
        // the sender's own session.
        alice.register("messenger", "", null);
        alice.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        // Waits at most 600 × 50 ms = 30 s. A connection that never comes up fails at this
        // assertion rather than at the send.
        for (int i = 0; i < 600 && !alice.isAvailable(); i++) Thread.sleep(50);
        assertTrue(alice.isAvailable());

        // Only the channel id and text are set. Every other field checked below comes from the
        // packer or the server.
        Message message = new Message();
        message.setVchannelId("10001");
        message.setText("hello bob");
        BlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
        // packMessage's result is copied into a mutable HashMap. The callback returns Unit because
        // it is a Kotlin function type.
        alice.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(message, null)), (error, reply) -> {
            replies.add(new Object[]{error, reply});
            return Unit.INSTANCE;
        });
        // A null from poll means no reply within 30 s. The first element is the error, which must
        // be null.
        Object[] answer = replies.poll(30, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertNull(answer[0]);
        Map<?, ?> reply = (Map<?, ?>) answer[1];
        // The reply carries the key the server assigned and a Long timestamp, and the pushes must
        // repeat both.
        assertTrue(reply.get("ts") instanceof Long);

        // The halo receiver gets the message as a flat map with type, text and sender uid, plus a
        // key and created_ts that match the reply.
        Map<String, Object> pushed = bobEvents.poll(30, TimeUnit.SECONDS);
        assertNotNull(pushed);
        assertEquals("message", pushed.get("type"));
        assertEquals("hello bob", pushed.get("text"));
        assertEquals(aliceSession.getAccount().getId(), pushed.get("uid"));
        assertEquals(reply.get("key"), pushed.get("key"));
        assertEquals(reply.get("ts"), pushed.get("created_ts"));
        // The nimbus receiver is checked only for the same key, which is enough to show that the
        // one send reached both link types.
        Map<String, Object> atCarol = carolEvents.poll(30, TimeUnit.SECONDS);
        assertNotNull(atCarol);
        assertEquals(reply.get("key"), atCarol.get("key"));
    }
}
