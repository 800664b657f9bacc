package com.didi.comlab.horcrux.chat.message;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.didichuxing.rainbow.App;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Each kind of message, sent from the chat screen's own views: alice (signed in, the program
 * started) in channel general, bob on a second device that hears what the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class, qualifiers = "w411dp-h891dp")
public class ChatScreenSendTest {
    private static ImServer webServer;
    private ImServer server;
    private Application app;
    private TeamContext alice;
    private HaloMessengerClient bob;
    private final List<Map<?, ?>> atBob = new CopyOnWriteArrayList<>();
    private ActivityController<MessageActivity> screen;
    private poiserver.PoiServer poiServer;
    private appserver.AppServer appServer;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = ImServer.start(0, 0, null);
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, webServer.getBaseUrl());
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        webServer.stop();
    }

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        app = RuntimeEnvironment.getApplication();
        if (System.getenv("SEND_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        appServer = com.didichuxing.rainbow.LoginScreenSignIn.signIn(app, server);
        // The fast-click guard's last click is the process's, while each test's clock starts anew.
        java.lang.reflect.Field lastClick = Class.forName("com.didi.comlab.horcrux.chat.util.FastClickKt").getDeclaredField("lastAcceptedClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
    }

    @After
    public void tearDown() throws Exception {
        com.didichuxing.rainbow.LoginScreenSignIn.stop(appServer);
        if (screen != null) screen.pause().stop().destroy();
        if (bob != null) bob.destroy();
        if (alice != null) {
            // The in-memory store outlives the test and its server: the next test's server knows
            // none of these messages.
            try (Realm realm = alice.personalRealm(false)) {
                realm.executeTransaction(Realm::deleteAll);
            }
            TeamTestSupport.signOut(alice);
        }
        server.stop();
        if (poiServer != null) {
            poiServer.stop();
            System.clearProperty(com.sdk.poibase.ServiceFactory.BASE_URL_PROPERTY);
        }
    }

    // ---- the screen ----

    private MessageActivity openChat() throws Exception {
        assertNotNull(await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                return ConversationHelper.INSTANCE.fetchByVid(realm, "10001") != null ? Boolean.TRUE : null;
            }
        }));
        Intent intent = new Intent(app, MessageActivity.class)
                .putExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID, "10001");
        screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().visible();
        idle(500);
        return screen.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The services that the screen started (the send service) run as the system runs them. */
    private void runServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DIMMessageSendService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DIMMessageSendService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private Map<?, ?> pushedToBob(Predicate<Map<?, ?>> which) throws InterruptedException {
        return await(() -> atBob.stream().filter(which).findFirst().orElse(null));
    }

    /** The row that the message list shows for a message of alice's store that [which] picks. */
    private View row(MessageActivity chat, Predicate<Message> which) throws InterruptedException {
        return await(() -> shownRow(chat, which));
    }

    private static View shownRow(MessageActivity chat, Predicate<Message> which) {
        RecyclerView list = chat.findViewById(R.id.message_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            Message m = position < 0 ? null : ((DIMMessageRecyclerAdapter) list.getAdapter()).getItem(position);
            if (m != null && m.isValid() && which.test(m)) return child;
        }
        return null;
    }

    /** A long press on the message's bubble, as a finger holds it. */
    private static void longPress(View row) {
        View bubble = row.findViewById(R.id.item_container);
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        float x = bubble.getWidth() / 2f, y = bubble.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        bubble.dispatchTouchEvent(press);
        idle(1000);
        bubble.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    /** A finger's tap on [view], through its window as the screen gets it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** The entry of the shown popup whose text is [name]. */
    private static View popupEntry(String name) throws InterruptedException {
        return await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup == null || !popup.isShowing() ? null : withText(popup.getContentView(), name);
        });
    }

    private static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view under [view] that [which] picks. */
    private static View find(View view, Predicate<View> which) {
        if (which.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether [view] shows on the screen (not on a page scrolled away). */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[0] >= 0 && at[0] < view.getRootView().getWidth();
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The next screen of [type] that [from] started. */
    private static Intent started(android.app.Activity from, Class<?> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private void type(MessageActivity chat, String text) {
        EditText input = chat.findViewById(R.id.et_messages_input);
        input.getText().insert(input.getSelectionStart(), text);
        idle(100);
    }

    // ---- the kinds ----

    @Test
    public void aTypedTextGoesToBobAndShowsOnBoth() throws Exception {
        MessageActivity chat = openChat();
        type(chat, "hello bob");
        chat.findViewById(R.id.btn_send).performClick();
        runServices();
        Map<?, ?> got = pushedToBob(m -> "hello bob".equals(m.get("text")));
        assertNotNull(got);
        View shown = row(chat, m -> "hello bob".equals(m.getText()));
        assertNotNull(shown);
    }

    @Test
    public void aReplyFromTheMenuQuotesTheMessage() throws Exception {
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "lunch at noon?");
        MessageActivity chat = openChat();
        menu(chat, key, R.string.horcrux_chat_action_reply);
        idle(500);
        type(chat, "yes");
        chat.findViewById(R.id.btn_send).performClick();
        runServices();
        Map<?, ?> got = pushedToBob(m -> String.valueOf(m.get("text")).endsWith("yes"));
        assertNotNull(got);
        Map<?, ?> content = (Map<?, ?>) got.get("content");
        assertEquals(key, ((Map<?, ?>) content.get("reply")).get("message_key"));
        assertEquals("1002", ((Map<?, ?>) ((List<?>) content.get("mentions")).get(0)).get("uid"));
    }

    /** Sends a text from the screen and waits for its row; its key. */
    private String sendText(MessageActivity chat, String text) throws Exception {
        type(chat, text);
        chat.findViewById(R.id.btn_send).performClick();
        runServices();
        Map<?, ?> got = pushedToBob(m -> text.equals(m.get("text")));
        assertNotNull(got);
        return (String) got.get("key");
    }

    private void menu(MessageActivity chat, String key, int action) throws Exception {
        View shown = row(chat, m -> key.equals(m.getKey()));
        assertNotNull(shown);
        longPress(shown);
        View entry = popupEntry(chat.getString(action));
        assertNotNull(chat.getString(action), entry);
        clickable(entry).performClick();
        idle(300);
    }

    @Test
    public void aMentionPickedAfterAtReachesBob() throws Exception {
        MessageActivity chat = openChat();
        type(chat, "@");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberActivity picker =
                Robolectric.buildActivity(com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberActivity.class, pick.intent).setup().get();
        RecyclerView members = picker.findViewById(R.id.rv_at);
        View bobRow = await(() -> { idle(50); return withText(members, "Bob Chen"); });
        assertNotNull(bobRow);
        clickable(bobRow).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(500);
        type(chat, " see this");
        chat.findViewById(R.id.btn_send).performClick();
        runServices();
        Map<?, ?> got = pushedToBob(m -> String.valueOf(m.get("text")).contains("see this"));
        assertNotNull(got);
        List<?> mentions = (List<?>) ((Map<?, ?>) got.get("content")).get("mentions");
        assertEquals("1002", ((Map<?, ?>) mentions.get(0)).get("uid"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        MessageActivity chat = openChat();
        String key = sendText(chat, "copy me");
        menu(chat, key, R.string.horcrux_chat_action_copy);
        android.content.ClipboardManager clip = app.getSystemService(android.content.ClipboardManager.class);
        assertEquals("copy me", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recallLeavesARecalledNoticeOnBothDevices() throws Exception {
        MessageActivity chat = openChat();
        String key = sendText(chat, "oops");
        menu(chat, key, R.string.horcrux_chat_action_recall);
        Map<?, ?> atBobNow = pushedToBob(m -> "update_message".equals(m.get("type")));
        assertNotNull(atBobNow);
        assertEquals("message_deleted", ((Map<?, ?>) atBobNow.get("data")).get("subtype"));
        View shown = row(chat, m -> key.equals(m.getKey())
                && com.didi.comlab.horcrux.core.data.extension.MessageExtensionKt.isDeletedMessage(m));
        assertNotNull(shown);
    }

    @Test
    public void aLikeReachesBobAndShowsUnderTheMessage() throws Exception {
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "ship it");
        MessageActivity chat = openChat();
        menu(chat, key, R.string.horcrux_chat_action_like);
        Map<?, ?> like = pushedToBob(m -> "add_message_reaction".equals(m.get("type")));
        assertNotNull(like);
        assertEquals("1001", ((Map<?, ?>) ((Map<?, ?>) like.get("data")).get("user")).get("id"));
        // Alice's screen shows the reaction under bob's message, one member's.
        View count = await(() -> {
            idle(50);
            View shown = shownRow(chat, m -> key.equals(m.getKey()));
            return shown == null ? null : withText(shown.findViewById(R.id.rv_reaction), "1");
        });
        assertNotNull(count);
    }

    @Test
    public void whoReadListsTheMembersWhoHaveNotReadYet() throws Exception {
        MessageActivity chat = openChat();
        String key = sendText(chat, "read me");
        menu(chat, key, R.string.horcrux_chat_action_read);
        Intent next = started(chat, com.didi.comlab.horcrux.chat.message.received.MessageReceivedActivity.class);
        assertNotNull(next);
        android.app.Activity read = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.received.MessageReceivedActivity.class, next).setup().visible().get();
        assertNotNull(await(() -> { idle(50); return withText(read.getWindow().getDecorView(), "Bob Chen"); }));
        assertNotNull(withText(read.getWindow().getDecorView(), "Carol Wu"));
    }

    /** In the forward picker that the screen opened, picks the conversation named [name] and confirms. */
    private void pickAndConfirm(MessageActivity chat, String name) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity picker = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity.class, pick.intent).setup().visible().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        View general = await(() -> { idle(50); return withText(list, name); });
        assertNotNull(general);
        clickable(general).performClick();
        idle(500);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.item_confirm).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void forwardSendsACopyToTheChosenConversation() throws Exception {
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "pass it on");
        MessageActivity chat = openChat();
        menu(chat, key, R.string.horcrux_chat_action_repost);
        pickAndConfirm(chat, "general");
        // The copy reaches bob, telling where it came from.
        Map<?, ?> copy = pushedToBob(m -> "pass it on".equals(m.get("text")) && "1001".equals(m.get("uid")));
        assertNotNull(copy);
        assertEquals(key, ((Map<?, ?>) ((Map<?, ?>) copy.get("content")).get("repost")).get("message_key"));
        assertNotNull(row(chat, m -> "pass it on".equals(m.getText()) && "1001".equals(m.getUid())));
    }

    @Test
    public void combineForwardsTheChosenMessagesAsOneThatOpensToThem() throws Exception {
        String first = TeamTestSupport.sendFromDevice(bob, "10001", "one");
        String second = TeamTestSupport.sendFromDevice(bob, "10001", "two");
        MessageActivity chat = openChat();
        // Multi-select from the first; the second is ticked on its row; the bar forwards both as one.
        menu(chat, first, R.string.horcrux_chat_action_multi_select);
        clickable(row(chat, m -> second.equals(m.getKey())).findViewById(R.id.item_root)).performClick();
        View combine = withText(chat.findViewById(R.id.bottom_menu), chat.getString(R.string.horcrux_chat_message_menu_item_repost));
        assertNotNull(combine);
        clickable(combine).performClick();
        idle(500);
        pickAndConfirm(chat, "general");
        Map<?, ?> combined = pushedToBob(m -> "combined".equals(m.get("subtype")));
        assertNotNull(combined);
        // Alice's combined row opens the record of both.
        View shown = row(chat, m -> "combined".equals(m.getSubtype()));
        assertNotNull(shown);
        ((View) shown.findViewById(R.id.item_title).getParent()).performClick();
        Intent open = started(chat, com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListActivity.class);
        assertNotNull(open);
        android.app.Activity record = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListActivity.class, open).setup().visible().get();
        RecyclerView messages = record.findViewById(R.id.rv_message);
        assertNotNull(await(() -> { idle(50); return withText(messages, "one"); }));
        assertEquals(2, messages.getAdapter().getItemCount());
    }
    @Test
    public void aStickerOfAPackGoesToBob() throws Exception {
        MessageActivity chat = openChat();
        openEmoticonTab(chat, 2);
        View wave = await(() -> { idle(50); return find(chat.findViewById(R.id.pager_emoticon),
                v -> v instanceof TextView && "wave".equals(((TextView) v).getText().toString()) && onScreen(v)); });
        assertNotNull(wave);
        tap(wave);
        runServices();
        Map<?, ?> got = pushedToBob(m -> "sticker".equals(m.get("subtype")));
        assertNotNull(got);
        System.out.println("STICKER " + got);
    }
    /**
     * Opens the emoticon panel, once the sync has stored the sticker packs, at its tab [tab]
     * (dmoji, her own stickers, then the packs).
     */
    private View openEmoticonTab(MessageActivity chat, int tab) throws Exception {
        assertNotNull(await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                return com.didi.comlab.horcrux.core.data.helper.StickerHelper.INSTANCE.findSystemStickerPacks(realm).isEmpty() ? null : Boolean.TRUE;
            }
        }));
        chat.findViewById(R.id.btn_emoticon).performClick();
        idle(500);
        com.google.android.material.tabs.TabLayout tabs = chat.findViewById(R.id.tab_emoticon);
        assertNotNull(await(() -> { idle(50); return tabs.getTabCount() == 3 ? Boolean.TRUE : null; }));
        tabs.getTabAt(tab).select();
        // The pager scrolls to the tab's page frame by frame as it is drawn; the host draws none.
        View pages = chat.findViewById(R.id.pager_emoticon);
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            pages.computeScroll();
        }
        return pages;
    }

    /** Bob sends a sticker from his device: one of the server's pack. */
    private String bobSendsASticker() throws Exception {
        Message sticker = new Message();
        sticker.setVchannelId("10001");
        sticker.setSubtype("sticker");
        sticker.setText("[wave]");
        sticker.setContent("{\"image\":{\"url\":\"" + server.getBaseUrl() + "/files/sticker-wave\",\"width\":64,\"height\":64,\"type\":\"system_sticker\"}}");
        java.util.concurrent.atomic.AtomicReference<Object> reply = new java.util.concurrent.atomic.AtomicReference<>();
        bob.send(new java.util.HashMap<>(), new java.util.HashMap<>(
                com.didi.comlab.horcrux.core.network.comet.MessagePacker.INSTANCE.packMessage(sticker, null)), (error, r) -> {
            reply.set(error != null ? error : r);
            return kotlin.Unit.INSTANCE;
        });
        return (String) ((Map<?, ?>) await(reply::get)).get("key");
    }

    @Test
    public void aStickerKeptFromBobsMessageShowsInAlicesPanelAndManager() throws Exception {
        String key = bobSendsASticker();
        MessageActivity chat = openChat();
        menu(chat, key, R.string.horcrux_chat_action_add_sticker);
        assertNotNull(await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                return com.didi.comlab.horcrux.core.data.helper.StickerHelper.INSTANCE.findCustomStickers(realm).isEmpty() ? null : Boolean.TRUE;
            }
        }));
        View pages = openEmoticonTab(chat, 1);
        // Her kept sticker, sent from the panel, reaches bob.
        View kept = find(pages, v -> v.getId() == R.id.sticker_item && onScreen(v));
        assertNotNull(kept);
        tap(kept);
        runServices();
        Map<?, ?> got = pushedToBob(m -> "sticker".equals(m.get("subtype")) && "1001".equals(m.get("uid")));
        assertNotNull(got);
        assertEquals(server.getBaseUrl() + "/files/sticker-wave", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("image")).get("url"));
        // The panel's add button opens her sticker manager, which lists it and offers Manage.
        tap(find(pages, v -> v.getId() == R.id.add_btn && onScreen(v)));
        Intent manage = started(chat, com.didi.comlab.horcrux.chat.message.input.sticker.CustomStickerManagerActivity.class);
        assertNotNull(manage);
        android.app.Activity manager = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.input.sticker.CustomStickerManagerActivity.class, manage).setup().visible().get();
        RecyclerView stickers = manager.findViewById(R.id.recyclerview);
        assertNotNull(await(() -> { idle(50); return stickers.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null; }));
        View manageText = withText(manager.findViewById(R.id.toolbar), manager.getString(R.string.horcrux_chat_manage_sticker));
        assertNotNull(manageText);
        manageText.performClick();
        assertNotNull(withText(manager.findViewById(R.id.toolbar), manager.getString(R.string.horcrux_chat_done)));
    }
    @Test
    public void aVoiceHeldAndReleasedGoesToBobAndPlaysOnAlicesRow() throws Exception {
        // The device's microphone and media decoder: the recorder's file gets the encoder's bytes,
        // and a recording reads as two seconds long.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        // The device's storage has room (a 4 KiB block size, a gigabyte free).
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // The download library's provider, which the system starts with the app to hand it its context.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.didichuxing.rainbow.com.liulishuo.okdownload");
        MessageActivity chat = openChat();
        chat.findViewById(R.id.ib_input_switch).performClick();
        View hold = chat.findViewById(R.id.btn_voice_recording);
        assertEquals(View.VISIBLE, hold.getVisibility());
        long down = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        java.io.File dir = new java.io.File(com.didi.comlab.horcrux.chat.transport.HorcruxDownloader.INSTANCE.getDirPathByType(chat, "voice"));
        java.io.File recording = dir.listFiles()[0];
        java.nio.file.Files.write(recording.toPath(), "#!AMR\n voice".getBytes());
        idle(1500);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        runServices();
        Map<?, ?> got = pushedToBob(m -> "voice".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("voice", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("file")).get("category"));
        // Alice's row (the server's copy once it has come) plays it: a tap starts the voice and its
        // playing animation.
        View shown = row(chat, m -> got.get("key").equals(m.getKey()));
        assertNotNull(shown);
        shown.findViewById(R.id.cl_voice_container).performClick();
        android.widget.ImageView playing = shown.findViewById(R.id.iv_voice);
        assertNotNull(await(() -> {
            idle(50);
            return playing.getDrawable() instanceof android.graphics.drawable.AnimationDrawable
                    && ((android.graphics.drawable.AnimationDrawable) playing.getDrawable()).isRunning() ? Boolean.TRUE : null;
        }));
    }
    /** Opens the input's "+" panel and taps its entry titled [title]. */
    private void plusPanel(MessageActivity chat, int title) throws Exception {
        chat.findViewById(R.id.btn_function).performClick();
        idle(500);
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(panel);
        String name = chat.getString(title);
        View entry = await(() -> {
            idle(50);
            return find(panel.getWindow().getDecorView(), v -> name.contentEquals(String.valueOf(v.getContentDescription())) && onScreen(v));
        });
        assertNotNull(name, entry);
        entry.performClick();
        idle(300);
    }

    /** The device's media store, as the gallery queries it: the photos of [PHOTOS]. */
    public static class DeviceMediaStore extends android.content.ContentProvider {
        static final List<java.io.File> PHOTOS = new CopyOnWriteArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"_id", "_data", "title", "mime_type",
                    "media_type", "duration", "date_modified", "_size", "bucket_display_name"});
            for (java.io.File photo : PHOTOS) {
                cursor.addRow(new Object[] {PHOTOS.indexOf(photo), photo.getPath(), photo.getName(), "image/png", 1, 0,
                        photo.lastModified() / 1000, photo.length(), photo.getParentFile().getName()});
            }
            return cursor;
        }

        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPhotoTakenWeeksAgoPickedFromTheAlbumGoesToBob() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // A photo on the device, taken twenty days ago.
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        java.io.File photo = new java.io.File(camera, "IMG_0001.png");
        java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        photo.setLastModified(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);
        DeviceMediaStore.PHOTOS.clear();
        DeviceMediaStore.PHOTOS.add(photo);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");

        MessageActivity chat = openChat();
        plusPanel(chat, R.string.horcrux_chat_function_photos);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity gallery = Robolectric.buildActivity(
                com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaGalleryActivity.class, pick.intent).setup().visible().get();
        RecyclerView media = gallery.findViewById(R.id.rvMediaList);
        View box = await(() -> { idle(50); return find(media, v -> v.getId() == R.id.checkbox && v.isShown()); });
        assertNotNull(box);
        // The photo tells its date (this year's: month, day and time).
        String taken = new java.text.SimpleDateFormat("MM/dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(photo.lastModified()));
        assertTrue(String.valueOf(media.findViewById(R.id.image).getContentDescription()).contains(taken));
        box.performClick();
        clickable(find(gallery.getWindow().getDecorView(), v -> v instanceof android.widget.Button
                && ((TextView) v).getText().toString().startsWith(gallery.getString(R.string.di_pick_send)))).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        runServices();
        Map<?, ?> got = pushedToBob(m -> "file".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("image", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("file")).get("category"));
        assertNotNull(row(chat, m -> "file".equals(m.getSubtype())));
    }
    @Test
    public void aPhotoTakenWithTheCameraGoesToBob() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        MessageActivity chat = openChat();
        plusPanel(chat, R.string.horcrux_chat_function_camera);
        Intent relay = started(chat, com.didi.comlab.horcrux.framework.extension.DIMAvoidOnResultActivity.class);
        assertNotNull(relay);
        android.app.Activity asking = Robolectric.buildActivity(
                com.didi.comlab.horcrux.framework.extension.DIMAvoidOnResultActivity.class, relay).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(asking).getNextStartedActivityForResult();
        assertNotNull(capture);
        // The device's camera app answers with the picture it took.
        Intent taken = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(asking).receiveResult(capture.intent, android.app.Activity.RESULT_OK, taken);
        idle(500);
        runServices();
        Map<?, ?> got = pushedToBob(m -> "file".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("image", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("file")).get("category"));
    }
    @Test
    public void aFilePickedAndConfirmedGoesToBob() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        java.io.File notes = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "notes.txt");
        notes.getParentFile().mkdirs();
        java.nio.file.Files.write(notes.toPath(), "release notes".getBytes());
        MessageActivity chat = openChat();
        plusPanel(chat, R.string.horcrux_chat_function_files);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        // The device's document picker answers with the file chosen.
        shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(notes)));
        android.app.Dialog confirm = await(() -> {
            idle(50);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_confirm) != null ? d : null;
        });
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_confirm).performClick();
        runServices();
        Map<?, ?> got = pushedToBob(m -> "file".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("notes.txt", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("file")).get("name"));
    }
    @Test
    public void aNameCardPickedGoesToBob() throws Exception {
        // SCRATCH: the app's profile as the company server would give it
        com.didichuxing.rainbow.login.LoginManager.getInstance().saveUserInfo(new com.google.gson.Gson().fromJson("{\"user_name\":\"alice\"}", com.didichuxing.rainbow.model.UserInfo.class));
        MessageActivity chat = openChat();
        plusPanel(chat, R.string.horcrux_chat_function_name_card);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity picker = Robolectric.buildActivity(
                com.didi.comlab.dim.common.contact.ui.ContactPickerActivity.class, pick.intent).setup().visible().get();
        View engineering = await(() -> { idle(50); return withText(picker.getWindow().getDecorView(), "Engineering"); });
        assertNotNull(engineering);
        clickable(engineering).performClick();
        View bobRow = await(() -> { idle(50); return find(picker.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Bob Chen")); });
        assertNotNull(bobRow);
        clickable(bobRow).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        android.app.Dialog confirm = await(() -> {
            idle(50);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.item_confirm) != null ? d : null;
        });
        assertNotNull(confirm);
        confirm.findViewById(R.id.item_confirm).performClick();
        Map<?, ?> card = pushedToBob(m -> "user_card".equals(m.get("subtype")));
        assertNotNull(card);
        System.out.println("CARD " + card);
        assertNotNull(row(chat, m -> "user_card".equals(m.getSubtype())));
    }
    @Test
    public void aPlaceFoundByNameGoesToBobAsALocationThatOpensOnTheMap() throws Exception {
        // The address service's stand-in with its places; the device knows where it is.
        java.io.File places = java.io.File.createTempFile("places", ".json");
        places.deleteOnExit();
        java.nio.file.Files.write(places.toPath(), ("{\"places\": ["
                + "{\"poi_id\": \"p1\", \"displayname\": \"West Station\", \"address\": \"Lianhuachi East Road\", \"lat\": 39.8946, \"lng\": 116.3213, \"city_id\": 1},"
                + "{\"poi_id\": \"p2\", \"displayname\": \"Capital Museum\", \"address\": \"Fuxingmen Outer Street\", \"lat\": 39.9059, \"lng\": 116.3420, \"city_id\": 1}]}").getBytes());
        poiServer = poiserver.PoiServer.start(0, places.getPath());
        System.setProperty(com.sdk.poibase.ServiceFactory.BASE_URL_PROPERTY, poiServer.getBaseUrl());
        java.lang.reflect.Field made = com.didichuxing.bigdata.dp.locsdk.LocationManager2.class.getDeclaredField("instance");
        made.setAccessible(true);
        made.set(null, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.shadows.ShadowLocationManager device = shadowOf(app.getSystemService(android.location.LocationManager.class));
        device.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The device's Wi-Fi scan: no networks around.
        shadowOf(app.getSystemService(android.net.wifi.WifiManager.class)).setScanResults(new java.util.ArrayList<>());

        MessageActivity chat = openChat();
        plusPanel(chat, R.string.horcrux_chat_function_location);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity picker = Robolectric.buildActivity(
                com.didichuxing.rainbow.dim.adapter.map.MapSelectAddressActivity.class, pick.intent).setup().visible().get();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.8946);
        fix.setLongitude(116.3213);
        fix.setTime(System.currentTimeMillis());
        device.simulateLocation(fix);
        // The map's center is named by the nearest place.
        TextView name = picker.findViewById(com.didichuxing.rainbow.R.id.address_name);
        assertNotNull(await(() -> name.getVisibility() == View.VISIBLE ? name.getText() : null));
        assertEquals("West Station", name.getText().toString());
        // The search bar finds a place by name.
        picker.findViewById(com.didichuxing.rainbow.R.id.search_bar).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(search);
        android.app.Activity addresses = Robolectric.buildActivity(
                com.sdk.address.address.view.AddressActivity.class, search.intent).setup().visible().get();
        EditText query = addresses.findViewById(com.didichuxing.rainbow.R.id.edit_search_address);
        query.setText("museum");
        View museum = await(() -> {
            idle(100);
            View list = addresses.findViewById(com.didichuxing.rainbow.R.id.list_content);
            return withText(list, "West Station") == null ? withText(list, "Capital Museum") : null;
        });
        assertNotNull(museum);
        tap(museum);
        assertNotNull(await(() -> addresses.isFinishing() ? Boolean.TRUE : null));
        shadowOf(picker).receiveResult(search.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("Capital Museum", name.getText().toString());
        // Send posts it; bob hears of the location, alice's row shows it and opens it on the map.
        picker.findViewById(com.didichuxing.rainbow.R.id.txt_send).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runServices();
        Map<?, ?> got = pushedToBob(m -> "location".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("Capital Museum", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("location")).get("address_name"));
        View shown = row(chat, m -> "location".equals(m.getSubtype()));
        assertNotNull(shown);
        View card = withText(shown, "Capital Museum");
        assertNotNull(card);
        clickable(card).performClick();
        assertNotNull(started(chat, com.didichuxing.rainbow.dim.adapter.map.MapDisplayAddressActivity.class));
    }
}
