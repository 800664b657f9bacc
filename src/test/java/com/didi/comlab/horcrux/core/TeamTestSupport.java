package com.didi.comlab.horcrux.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.comlab.horcrux.core.api.GlobalApi;
import com.didi.comlab.horcrux.core.callback.DIMCallback;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.global.model.Account;
import com.didi.comlab.horcrux.core.data.global.model.OAuth;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.exception.DIMException;
import com.didi.comlab.horcrux.core.network.comet.MessagePacker;
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager;
import com.didi.comlab.horcrux.core.network.sync.DIMSyncStatusChangeListener;
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.ralrevo.ICometCallback;
import com.ralrevo.halo.HaloClientProxy;
import com.ralrevo.halo.HaloMessengerClient;

import imserver.ImServer;
import io.realm.Realm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import kotlin.Unit;

import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the core as the program does and signs a test account in: a TeamContext made current for
 * a session as login stores it, or a member of the IM server stand-in signed in through DIMCore;
 * another member's device as a bare long-connection client.
 */
public final class TeamTestSupport {

    public static final String SELF = "u-self";

    private TeamTestSupport() {
    }

    public static TeamContext signIn(Application app, String serverUrl) {
        // The program's own start: preferences, network, Realm, connection service.
        DIMCore.INSTANCE.initialize(app, "rainbow", serverUrl);
        Account account = new Account();
        account.setId(SELF);
        account.setName("self");
        Session session = new Session();
        session.setSubdomain("team");
        session.setAccount(account);
        OAuth oauth = new OAuth();
        oauth.setAccessToken("token-1");
        session.setOauth(oauth);
        TeamContext team = TeamContext.Companion.create(app, "team", session, null, 4);
        // The in-memory store outlives a test; each test starts from an empty one.
        try (Realm realm = team.personalRealm(false)) {
            realm.executeTransaction(Realm::deleteAll);
        }
        return team;
    }

    /** A conversation already known from the server, so new messages need no fetch. */
    public static void storeConversation(TeamContext team, String vchannelId, long readTs) {
        try (Realm realm = team.personalRealm(false)) {
            realm.executeTransaction(r -> {
                Conversation c = new Conversation();
                c.setVchannelId(vchannelId);
                c.setType("channel");
                c.setLocal(false);
                c.setPreference("{}");
                c.setReadTs(readTs);
                r.copyToRealmOrUpdate(c);
            });
        }
    }

    /** Waits up to 20 s for a value, running the main looper between looks; null if none came. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        T t = null;
        for (int i = 0; i < 400 && t == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            t = value.get();
            if (t == null) Thread.sleep(50);
        }
        return t;
    }

    /** A server of its own for a test class's web launcher, its host (AbilityNetworkHelper.HOST_PROPERTY) pointed at it. */
    public static ImServer startWebLauncherServer() throws IOException {
        ImServer web = ImServer.start(0, 0, null);
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, web.getBaseUrl());
        return web;
    }

    public static void stopWebLauncherServer(ImServer web) throws IOException {
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        web.stop();
    }

    /** The chat's fast-click guard keeps the last tap's time for the process, while each test's clock starts anew. */
    public static void forgetTheLastClick() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(Class.forName("com.didi.comlab.horcrux.chat.util.FastClickKt"), "lastAcceptedClick", 0L);
    }

    /** Signs a member of the server's data file in through DIMCore, as the app does, and waits for its connection. */
    public static TeamContext signInThroughDIMCore(Application app, ImServer server, String ticket) throws InterruptedException {
        // The settings: the server URL, whose user part gives DIMCore's domain check the team's
        // domain (im) while the calls go to this machine, and the halo address.
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        // Signed in once the first sync has ended: a store that an earlier test left would show its
        // data before this server's sync writes over it.
        AtomicReference<Boolean> synced = new AtomicReference<>();
        DIMSyncStatusChangeListener ended = (was, now) -> {
            if (now == DIMSyncManager.Status.SYNC_DONE || now == DIMSyncManager.Status.SYNC_ERROR) synced.set(Boolean.TRUE);
        };
        DIMSyncManager.INSTANCE.registerStatusChangedListener(ended);
        AtomicReference<Object> signedIn = new AtomicReference<>();
        DIMCore.INSTANCE.login(app, ticket, "didi-dmgt", new DIMCallback<Session>() {
            @Override
            protected void done(Session session, DIMException e) {
                signedIn.set(session != null ? session : e);
            }
        });
        Object result = await(signedIn::get);
        if (!(result instanceof Session)) throw new AssertionError("not signed in: " + result);
        if (await(() -> DIMConnectionService.INSTANCE.isAvailable() ? Boolean.TRUE : null) == null) {
            signOut(TeamContext.Companion.current());
            throw new AssertionError("no long connection");
        }
        await(synced::get);
        DIMSyncManager.INSTANCE.unregisterStatusChangedListener(ended);
        return TeamContext.Companion.current();
    }

    /**
     * Signs a team out as a test leaves, before its server stops. The sync and the connection
     * service are one for the process: a sync still running would fail on the stopped server and
     * close (DIMSyncManager.handleSyncError) the connection of the next test, and the session left
     * stored would be restored by the next DIMCore start and authenticate with the old key.
     */
    public static void signOut(TeamContext team) throws InterruptedException {
        DIMSyncManager.INSTANCE.destroy();
        // The destroy closes the connection too.
        team.destroy(true);
        if (!DIMCore.INSTANCE.getServerUrl().isEmpty()) {
            // Until the client's own thread has ended, so its last state change is told in this test.
            await(() -> DIMConnectionService.INSTANCE.getState() == 2 || DIMConnectionService.INSTANCE.getState() == 3 ? null : Boolean.TRUE);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another member's device: a halo messenger connection with that member's session, handing each push on. */
    public static HaloMessengerClient connectDevice(Application app, Session session, Consumer<HashMap<String, Object>> onPush)
            throws InterruptedException {
        String[] hostPort = session.getTcp().getUrl().split(":");
        HaloMessengerClient client = new HaloMessengerClient(new HaloClientProxy(app, false), () -> session.getTcp().getKey());
        client.register("messenger", "", new ICometCallback<HashMap<String, Object>>() {
            @Override
            public void onReceived(Map<String, String> meta, HashMap<String, Object> data) {
                onPush.accept(data);
            }

            @Override
            public void onStateChanged(int oldState, int newState) {
            }
        });
        client.connectIfNeed(hostPort[0], Integer.parseInt(hostPort[1]), false);
        if (await(() -> client.isAvailable() ? Boolean.TRUE : null) == null) throw new AssertionError("device not connected");
        return client;
    }

    /** A member of the server's data file signed in with [ticket] through [api], as a bare device handing each push on. */
    public static HaloMessengerClient connectMember(Application app, GlobalApi api, String ticket,
            Consumer<HashMap<String, Object>> onPush) throws InterruptedException {
        Session session = api.ssoLogin("client", "android", "android", ticket, "didi-dmgt", null, null).blockingFirst().getResult();
        return connectDevice(app, session, onPush);
    }

    /** Sends a text from a member's bare device; its key, or the server's refusal as an AssertionError. */
    public static String sendFromDevice(HaloMessengerClient device, String vchannelId, String text) throws InterruptedException {
        Message message = new Message();
        message.setVchannelId(vchannelId);
        message.setText(text);
        AtomicReference<Object> reply = new AtomicReference<>();
        device.send(new HashMap<>(), new HashMap<>(MessagePacker.INSTANCE.packMessage(message, null)), (error, r) -> {
            reply.set(error != null ? error : r);
            return Unit.INSTANCE;
        });
        Object got = await(reply::get);
        if (!(got instanceof Map)) throw new AssertionError(String.valueOf(got));
        return (String) ((Map<?, ?>) got).get("key");
    }
}
