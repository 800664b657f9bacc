/*
 * Exercises conversation and channel administration end to end against an in-process IM server.
 * Alice is signed in through the full client, while bob is a bare connection whose pushes are
 * collected into a list. Each test starts an action through DIMConversationService or one of
 * alice's APIs, then polls with await until the effect shows in alice's personal store, in bob's
 * pushes, or on the event bus. Await keeps polling while its supplier returns null, so every
 * condition is written to give Boolean.TRUE or an object when met and null otherwise. The helpers
 * below wait for an Rx result, copy records out of the store, find a push, or make a raw HTTP call
 * as a given member.
 */
package com.didi.comlab.horcrux.core.service;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper;
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel;
import com.didi.comlab.horcrux.core.data.json.ChannelAnnouncementModel;
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel;
import com.didi.comlab.horcrux.core.data.json.ChannelPermissionModel;
import com.didi.comlab.horcrux.core.data.personal.model.Category;
import com.didi.comlab.horcrux.core.data.personal.model.Channel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.event.Event;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody;
import com.didi.comlab.horcrux.core.network.model.request.ChannelAssignRoleRequestBody;
import com.didi.comlab.horcrux.core.network.model.request.ChannelMuteApiRequestBody;
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.realm.Realm;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Conversation administration through DIMConversationService against the IM server stand-in:
 * alice is signed in through DIMCore (her store takes the server's pushes), bob is a bare
 * long-connection client, as his device would be.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DIMConversationServiceTest {
    /**
     * Started in signIn and stopped last in tearDown, so each test runs against a server with
     * fresh state.
     */
    private ImServer server;
    private TeamContext alice;
    private HaloMessengerClient bob;
    /**
     * Every push bob's device receives is appended here. A copy-on-write list lets pushAtBob
     * stream over it without a ConcurrentModificationException while new pushes are being added.
     */
    private final List<Map<String, Object>> atBob = new CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The arguments passed to start are taken as they stand.
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // The sync after sign-in stores the team's channel.
        assertNotNull(await(() -> inStore(r -> ChannelHelper.INSTANCE.fetchByVid(r, "10001"))));

        // Bob connects only after alice's first sync has stored channel 10001, and each push he
        // gets is passed to atBob.add.
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
    }

    @After
    public void tearDown() throws Exception {
        // The null checks let teardown run even when signIn failed before these were set; the
        // server is stopped only after both clients are gone.
        if (bob != null) bob.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /** What the observable gives, the main looper running meanwhile; fails on its error. */
    private static <T> T result(Observable<T> observable) throws InterruptedException {
        // One reference serves as both the onNext and onError sink, so whichever comes first ends
        // the wait, and an error then turns into an AssertionError.
        AtomicReference<Object> got = new AtomicReference<>();
        // Only an emitted item or an error sets the reference; an observable that only completes
        // leaves it null, so await keeps waiting.
        observable.subscribe(got::set, got::set);
        Object o = await(got::get);
        if (o instanceof Throwable) throw new AssertionError(o);
        assertNotNull(o);
        @SuppressWarnings("unchecked") T t = (T) o;
        return t;
    }

    private static void complete(Completable completable) throws InterruptedException {
        // A Completable emits no item, so toSingleDefault turns its completion into TRUE, giving
        // result a non-null value to wait for; an error still comes through as an AssertionError.
        result(completable.toSingleDefault(Boolean.TRUE).toObservable());
    }

    /** A detached copy of what [query] finds in alice's store, or null. */
    private <T extends io.realm.RealmModel> T inStore(Function<Realm, T> query) {
        // Realm objects cannot be read after their instance closes, so copyFromRealm detaches the
        // match before the try block closes the realm.
        try (Realm realm = alice.personalRealm(false)) {
            T t = query.apply(realm);
            return t == null ? null : realm.copyFromRealm(t);
        }
    }

    /** The push of that type that bob's device got whose data passes [test]. */
    private Map<String, Object> pushAtBob(String type, Predicate<Map<?, ?>> test) throws InterruptedException {
        // Returns the first push whose "type" equals the given type and whose "data" is a map that
        // passes the test, or null so that await polls again. For example, ("kicked_from_channel",
        // d -> vid.equals(d.get("id"))) waits for a push of that type whose data has "id" equal to
        // vid.
        return await(() -> atBob.stream().filter(p -> type.equals(p.get("type"))
                && p.get("data") instanceof Map && test.test((Map<?, ?>) p.get("data"))).findFirst().orElse(null));
    }

    @Test
    public void aGroupsOwnerCreatesRenamesTakesAMemberOutAndDissolvesIt() throws Exception {
        // Creating a group with bob alone gives a channel of two members: the creator and bob.
        Conversation group = result(DIMConversationService.INSTANCE.createGroupObservable(
                Collections.singletonList("bob"), Collections.emptyList()));
        String vid = group.getVchannelId();
        // The channel_visible push nests the channel under "channel", so its vchannel_id is read
        // one map deeper.
        assertNotNull(pushAtBob("channel_visible", d -> vid.equals(((Map<?, ?>) d.get("channel")).get("vchannel_id"))));
        Channel channel = inStore(r -> ChannelHelper.INSTANCE.fetchByVid(r, vid));
        assertEquals(2, channel.getMemberCount());

        complete(DIMConversationService.INSTANCE.updateNameObservable(vid, "Project X"));
        assertNotNull(pushAtBob("update_channel", d -> "Project X".equals(d.get("name"))));
        // The store's rename arrives through the server's push after the API call returns, so it
        // is polled rather than read once.
        assertNotNull(await(() -> "Project X".equals(inStore(r -> ChannelHelper.INSTANCE.fetchByVid(r, vid)).getName()) ? Boolean.TRUE : null));

        // The owner-manage-only switch of the group's settings.
        result(alice.channelApi().setChannelMode(new ChannelApiRequestBody.ModeSetting(vid, true, null, null, null, null)));
        // ChannelModeModel is parsed from the stored channel on each poll, until the
        // owner-manage-only flag reads true.
        assertNotNull(await(() -> ChannelModeModel.Companion.parse(inStore(r -> ChannelHelper.INSTANCE.fetchByVid(r, vid))).getOwnerManageOnly() ? Boolean.TRUE : null));

        // Taking out member 1002 leaves one member, which the store should reach once the push is
        // applied.
        complete(DIMConversationService.INSTANCE.removeMembersObservable(vid, "1002"));
        assertNotNull(pushAtBob("kicked_from_channel", d -> vid.equals(d.get("id"))));
        assertNotNull(await(() -> inStore(r -> ChannelHelper.INSTANCE.fetchByVid(r, vid)).getMemberCount() == 1 ? Boolean.TRUE : null));

        result(alice.channelApi().deleteChannel(vid));
        // After deletion the conversation is still in the store, marked with the to-be-deleted
        // flag rather than removed.
        assertNotNull(await(() -> inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, vid)).getToBeDelete() ? Boolean.TRUE : null));
    }

    @Test
    public void aMembersOwnSettingsReachItsStoreAndABlockReachesTheOtherSide() throws Exception {
        // The category returned by the service supplies the id that the move, the check and the
        // delete all use.
        Category work = result(DIMConversationService.INSTANCE.createCategoryObservable("Work"));
        complete(DIMConversationService.INSTANCE.moveCategoryObservable("10001", work.getId()));
        complete(DIMConversationService.INSTANCE.updatePinnedObservable("10001", true));
        // Both the category move and the pin are checked in one poll, because each reaches the
        // store on its own.
        assertNotNull(await(() -> {
            Conversation c = inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, "10001"));
            return work.getId().equals(c.getCategory()) && c.getPinned() ? Boolean.TRUE : null;
        }));
        assertNotNull(inStore(r -> CategoryHelper.INSTANCE.fetchById(r, work.getId())));
        complete(DIMConversationService.INSTANCE.deleteCategoryObservable(work.getId()));
        assertNotNull(await(() -> inStore(r -> CategoryHelper.INSTANCE.fetchById(r, work.getId())) == null ? Boolean.TRUE : null));
        // This reads once with no polling, because the await above has already seen the category
        // removed.
        assertFalse(work.getId().equals(inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, "10001")).getCategory()));

        // A star of a message bob sent, and its removal, as the message actions make them.
        String key = sendAsBob("note this");
        assertNotNull(await(() -> inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key))));
        Map<String, Object> starQuery = new HashMap<>();
        starQuery.put("target_type", "message");
        starQuery.put("vchannel_id", "10001");
        starQuery.put("key", key);
        // The server's reply carries the new star's id; it is kept as an Object and cast to String
        // for the removal.
        Object starId = result(alice.generalApi().addStar(starQuery)).getResult().get("id");
        assertNotNull(await(() -> starId.equals(inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key)).getStarId()) ? Boolean.TRUE : null));
        result(alice.generalApi().removeCollection((String) starId));
        assertNotNull(await(() -> inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key)).getStarId() == null ? Boolean.TRUE : null));

        // Blocking is done on a new p2p conversation with bob, so that the shared general channel
        // is left as it was.
        Conversation p2p = result(DIMConversationService.INSTANCE.createPrivateObservable("bob"));
        complete(DIMConversationService.INSTANCE.updateBlockStatusObservable(p2p.getVchannelId(), "BLOCK"));
        // The block reads differently on each side: bob's push says BE_BLOCKED, while alice's
        // store says BLOCK.
        assertNotNull(pushAtBob("update_vchannel", d -> "BE_BLOCKED".equals(d.get("block_status"))));
        assertNotNull(await(() -> "BLOCK".equals(inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, p2p.getVchannelId())).getBlockStatus()) ? Boolean.TRUE : null));
        // Blocked, bob's message to her is refused.
        assertThrows(AssertionError.class, () -> TeamTestSupport.sendFromDevice(bob, p2p.getVchannelId(), "still there?"));
        // Unblocked, her store clears the status, and her next message, through the chat's send path, reaches bob.
        complete(DIMConversationService.INSTANCE.updateBlockStatusObservable(p2p.getVchannelId(), "UNBLOCK"));
        // Unblocking clears the stored status to null rather than to another value.
        assertNotNull(await(() -> inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, p2p.getVchannelId())).getBlockStatus() == null ? Boolean.TRUE : null));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the list is cleared first
        // to make the next started service the one sendText starts.
        shadowOf(app).clearStartedServices();
        DIMMessageSender.INSTANCE.sendText(app, p2p.getVchannelId(), "back again", null);
        Intent send = shadowOf(app).getNextStartedService();
        // The recorded intent is run by hand through create and startCommand so the send actually
        // goes out.
        Robolectric.buildService(DIMMessageSendService.class, send).create().startCommand(0, 1);
        // The match is on the push's "text" field at the top level, unlike the data-based pushes
        // found by pushAtBob.
        assertNotNull(await(() -> atBob.stream().filter(p -> "back again".equals(p.get("text"))).findFirst().orElse(null)));
    }

    /**
     * The owner's channel announcement reaches the members' devices and the owner's store, and so
     * does the list of the members she mutes.
     */
    @Test
    public void anOwnersAnnouncementAndMutedMembersReachTheStore() throws Exception {
        // The announcement request is built with the channel id and the content; the third
        // argument is passed as it stands.
        result(alice.conversationApi().createAnnouncement(new ChannelApiRequestBody.Announcement("10001", "release on friday", true)));
        assertNotNull(pushAtBob("create_channel_announcement", d -> "release on friday".equals(d.get("content"))));
        // ChannelAnnouncementModel.parse can give null until the push has filled the stored
        // channel, so null is treated as not yet.
        assertNotNull(await(() -> {
            Channel general = inStore(r -> ChannelHelper.INSTANCE.fetchById(r, "10001"));
            ChannelAnnouncementModel a = ChannelAnnouncementModel.Companion.parse(general);
            return a != null && "release on friday".equals(a.getContent()) ? Boolean.TRUE : null;
        }));

        // Member 1002 is put on the mute black list of channel 10001.
        result(alice.channelApi().setChannelMuteBlackList(new ChannelMuteApiRequestBody("10001", Collections.singletonList("1002"))));
        assertNotNull(await(() -> {
            // The permission model may be null before the update lands, so it is checked before
            // reading the mute list.
            ChannelPermissionModel p = ChannelPermissionModel.Companion.parse(inStore(r -> ChannelHelper.INSTANCE.fetchById(r, "10001")));
            return p != null && p.getMute().getBlackList().contains("1002") ? Boolean.TRUE : null;
        }));
    }

    /**
     * The owner makes bob an admin, hands the channel on to him and leaves it: the admins and the
     * new owner reach alice's store, her store drops the channel, bob's device hears the count.
     */
    @Test
    public void anOwnersAdminAndNewOwnerReachTheStoreAndTheOldOwnerLeaves() throws Exception {
        // The channel id appears both in the path argument and in the request body.
        result(alice.channelApi().assignChannelRole("10001", new ChannelAssignRoleRequestBody("10001", Collections.singletonList("1002"), "admin")));
        assertNotNull(await(() -> ChannelAdminModel.Companion.parseAdminList(inStore(r -> ChannelHelper.INSTANCE.fetchById(r, "10001")))
                .stream().anyMatch(a -> "1002".equals(a.getId())) ? Boolean.TRUE : null));
        // The server's own admin list is checked as well, and its first entry must be member 1002.
        assertEquals("1002", result(alice.channelApi().fetchChannelAdminsMembers("10001")).getResult().get(0).getId());

        result(alice.channelApi().transOwnerTo("10001", new ChannelApiRequestBody.TransOwner("1002")));
        assertNotNull(await(() -> "1002".equals(ChannelAdminModel.Companion.parse(inStore(r -> ChannelHelper.INSTANCE.fetchById(r, "10001"))).getId()) ? Boolean.TRUE : null));
        // Once ownership passes to 1002, the admin list is expected to be empty, so the new owner
        // no longer counts as an admin.
        assertNotNull(await(() -> ChannelAdminModel.Companion.parseAdminList(inStore(r -> ChannelHelper.INSTANCE.fetchById(r, "10001"))).isEmpty() ? Boolean.TRUE : null));

        result(alice.channelApi().leaveChannel("10001"));
        // Bob's push carries the member count left after alice leaves, which is 2 in this setup.
        assertNotNull(pushAtBob("update_channel", d -> d.get("member_count") != null && ((Number) d.get("member_count")).intValue() == 2));
        // After leaving, the channel record is gone from her store, not merely flagged.
        assertNotNull(await(() -> inStore(r -> ChannelHelper.INSTANCE.fetchById(r, "10001")) == null ? Boolean.TRUE : null));
    }

    /** Takes the program's event bus posts (what the robot screens subscribe to). */
    public static final class BusEvents {
        /**
         * A copy-on-write list, so the test thread can stream over it while posts are being added.
         */
        final List<Event<?>> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Event<?> event) {
            got.add(event);
        }
    }

    /**
     * The channel's owner sees the robot that bob added, pauses it (the robot screens hear of it
     * on the event bus, the robot reads paused) and removes it from the channel.
     */
    @Test
    public void aChannelsOwnerPausesAndRemovesARobotThatBobAdded() throws Exception {
        BusEvents bus = new BusEvents();
        // The subscriber is registered before any robot call so that no post is missed.
        EventBus.getDefault().register(bus);
        try {
            // The server's setup already holds one robot in channel 10001 that bob added, and this
            // takes the first entry.
            RobotViewResponse robot = result(alice.channelApi().robotList("10001")).getResult().get(0);
            assertEquals("bob", robot.getAdmin().getName());
            assertEquals("general", robot.getVchannel().getName());

            result(alice.channelApi().robotPause(robot.getId()));
            // The pause is seen on the bus as a ROBOT_STATE_UPDATE event; the server-side status
            // is then read back as "paused".
            assertNotNull(await(() -> bus.got.stream().filter(e -> e.getType().equals("ROBOT_STATE_UPDATE")).findFirst().orElse(null)));
            assertEquals("paused", result(alice.channelApi().robotGet(robot.getId())).getResult().getStatus());

            result(alice.channelApi().robotDelete(robot.getId()));
            assertNotNull(pushAtBob("delete_robot", d -> robot.getId().equals(d.get("id"))));
            // Removing the robot posts ROBOT_COUNT_CHANGE on the bus, and the channel's robot list
            // comes back empty afterwards.
            assertNotNull(await(() -> bus.got.stream().filter(e -> e.getType().equals("ROBOT_COUNT_CHANGE")).findFirst().orElse(null)));
            assertTrue(result(alice.channelApi().robotList("10001")).getResult().isEmpty());
        } finally {
            // The default bus is shared across the process, so this subscriber is removed even
            // when an assertion fails.
            EventBus.getDefault().unregister(bus);
        }
    }

    /** The HTTP status of a call that the member of [ticket] makes. */
    private int as(String ticket, String method, String path, RequestBody form) throws Exception {
        // A new SSO login with the member's ticket gets a fresh access token for each call,
        // independent of alice's session.
        String token = DIMGlobalApi.INSTANCE.get().ssoLogin("client", "android", "android", ticket, "didi-dmgt", null, null)
                .blockingFirst().getResult().getOauth().getAccessToken();
        Request request = new Request.Builder().url(server.getBaseUrl() + path).header("Authorization", "bearer " + token)
                .method(method, form).build();
        // A plain OkHttpClient sends the request outside the app's API layer, and
        // try-with-resources closes the response once its code is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    /**
     * The owner recalls bob's message as the recall action does: it stays in her store as a
     * recalled one and bob's device hears of it.
     */
    @Test
    public void theOwnerRecallsAMembersMessage() throws Exception {
        String key = sendAsBob("a message to recall");
        assertNotNull(await(() -> inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key))));

        // The recall goes through deleteMessage, but the message stays in the store with its
        // subtype changed instead of being removed.
        result(alice.conversationApi().deleteMessage("10001", key));
        assertNotNull(pushAtBob("update_message", d -> key.equals(d.get("key")) && "message_deleted".equals(d.get("subtype"))));
        assertNotNull(await(() -> {
            com.didi.comlab.horcrux.core.data.personal.model.Message m = inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key));
            return m != null && "message_deleted".equals(m.getSubtype()) ? Boolean.TRUE : null;
        }));
    }

    /** Bob reads up to a message of the p2p conversation: alice's store takes his read mark. */
    @Test
    public void theOtherMembersReadMarkReachesAP2pConversation() throws Exception {
        String vid = result(DIMConversationService.INSTANCE.createPrivateObservable("bob")).getVchannelId();
        String key = TeamTestSupport.sendFromDevice(bob, vid, "read me");
        // The message's timestamp is taken from alice's stored copy once it arrives, so it is the
        // same value her store later holds as the read mark.
        long ts = await(() -> inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key))).getCreatedTs();
        // Bob marks the message read through a raw call made with his own token, and the server
        // must answer 200.
        assertEquals(200, as("ticket-bob", "POST", "/api/vchannels/" + vid + "/mark_read",
                RequestBody.create(MediaType.get("application/json"), "{\"key\": \"" + key + "\"}")));
        // The opposite read timestamp must equal exactly that message's created timestamp.
        assertNotNull(await(() -> inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, vid)).getOppositeReadTs() == ts ? Boolean.TRUE : null));
    }

    /**
     * Alice turns do-not-disturb on as her settings page does: the server takes it, and a p2p
     * toolbar that asks for her do-not-disturb finds it on.
     */
    @Test
    public void aMembersDoNotDisturbReachesTheServer() throws Exception {
        // Do-not-disturb for user 1001 reads off before the change, so the later check proves that
        // the update turned it on.
        assertFalse(result(alice.conversationApi().fetchUserDND("1001")).getResult().getEnabled());
        alice.updateDndSettings(true, false, null, null, true);
        // The server is polled with blockingFirst on each pass until it reports do-not-disturb as
        // enabled.
        assertNotNull(await(() -> alice.conversationApi().fetchUserDND("1001").blockingFirst().getResult().getEnabled() ? Boolean.TRUE : null));
    }

    /** Two messages that bob sends to general count as two unread in alice's store, as the server counts them. */
    @Test
    public void anotherMembersMessagesCountAsUnread() throws Exception {
        sendAsBob("one");
        String key = sendAsBob("two");
        // Waiting for the later message ensures both have reached the store before the count is
        // read.
        assertNotNull(await(() -> inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key))));
        assertEquals(2, inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, "10001")).getUnreadCount());
        // The server's own conversation info must give the same count of 2 as the store.
        assertEquals(2, result(alice.conversationApi().fetchVChannelInfo("10001", true)).getResult().getConversation().getUnreadCount());
    }

    /** Alice clears a p2p conversation's local data with its messages: her store keeps neither. */
    @Test
    public void aConversationsLocalDataIsClearedWithItsMessages() throws Exception {
        String vid = result(DIMConversationService.INSTANCE.createPrivateObservable("bob")).getVchannelId();
        String key = TeamTestSupport.sendFromDevice(bob, vid, "clear me");
        assertNotNull(await(() -> inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key))));

        // The second argument is true, so the conversation's messages are cleared along with it.
        complete(DIMConversationService.INSTANCE.deleteLocalObservable(vid, true));
        // These are read once with no polling, so the store must already be changed when the
        // completable completes.
        assertNull(inStore(r -> ConversationHelper.INSTANCE.fetchByVid(r, vid)));
        assertNull(inStore(r -> MessageHelper.INSTANCE.fetchByKey(r, key)));
    }

    /** Sends a message to the general channel from bob's device; its key, or the refusal as an AssertionError. */
    private String sendAsBob(String text) throws InterruptedException {
        // Always sends to channel 10001 through the device helper; a refused send surfaces as the
        // AssertionError that the block test expects.
        return TeamTestSupport.sendFromDevice(bob, "10001", text);
    }
}
