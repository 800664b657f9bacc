package com.didi.comlab.horcrux.chat.message;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didichuxing.apollo.sdk.ApolloManager;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Each kind of message sent from the chat screen's own views, the message menu's actions (mention,
 * reply, copy, recall, reactions, who read, forward, combine, a voice's text, a message's appeal: its
 * report page named by the toggles that the start fetches), the multi-select bar's delete, and the
 * group's robots from its settings: alice signed in on the login screen,
 * the program started (launcher, main screen, its conversation tab), the chat opened from the
 * list's "general" row; bob on a second device hears what the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = {ShadowHaloClient.class, ChatScreenSendTest.ThreadSleep.class}, qualifiers = "w411dp-h891dp")
public class ChatScreenSendTest {
    /**
     * Robolectric's paused clock moves for the whole app when any thread calls SystemClock.sleep: the
     * voice recorder's level thread (a 100 ms sleep a turn) ran it hours ahead while a voice was held.
     * Here a thread other than the main one sleeps, as on a device; the main thread keeps the test's clock.
     */
    @org.robolectric.annotation.Implements(SystemClock.class)
    public static class ThreadSleep extends org.robolectric.shadows.ShadowPausedSystemClock {
        @org.robolectric.annotation.Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                org.robolectric.shadows.ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static ImServer webServer;
    private static appserver.AppServer toggles;
    private ImServer server;
    private appserver.AppServer appServer;
    private poiserver.PoiServer poiServer;
    private Application app;
    private TeamContext alice;
    private HaloMessengerClient bob;
    private final List<Map<?, ?>> atBob = new CopyOnWriteArrayList<>();
    private ActivityController<MessageActivity> screen;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
        // The feature toggles that each start fetches (the report page's URL among them).
        toggles = appserver.AppServer.start(0, null, null);
        System.setProperty(ApolloManager.HOST_PROPERTY, toggles.getBaseUrl().substring(0, toggles.getBaseUrl().length() - 1));
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
        System.clearProperty(ApolloManager.HOST_PROPERTY);
        toggles.stop();
        ReflectionHelpers.setStaticField(ApolloManager.class, "sToggles", new java.util.HashMap<>());
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ImServer.start(0, 0, null);
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        appServer = com.didichuxing.rainbow.LoginScreenSignIn.signIn(app, server);
        TeamTestSupport.forgetTheLastClick();
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
    }

    @After
    public void tearDown() throws Exception {
        com.didichuxing.rainbow.LoginScreenSignIn.stop(appServer);
        if (screen != null) screen.pause().stop().destroy();
        if (bob != null) bob.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
        if (alice != null) {
            // The in-memory store outlives the test and its server: the next test's server knows
            // none of these messages. Dropped once alice is signed out, with the change listeners
            // that this test's screens left on it (they would write into the next test's data).
            String name;
            try (Realm realm = alice.personalRealm(false)) {
                realm.executeTransaction(Realm::deleteAll);
                name = realm.getConfiguration().getRealmFileName();
            }
            ReflectionHelpers.callStaticMethod(Class.forName("io.realm.RealmStore"), "drop", ReflectionHelpers.ClassParameter.from(String.class, name));
        }
        System.clearProperty(com.didi.comlab.horcrux.core.api.ConversationApi.SPEECH_URL_PROPERTY);
        if (poiServer != null) {
            poiServer.stop();
            System.clearProperty(com.sdk.poibase.ServiceFactory.BASE_URL_PROPERTY);
        }
    }

    // ---- the screen ----

    /** The launcher, the main screen's conversation tab (which signs alice in), its "general" row. */
    private MessageActivity openChat() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        android.app.Activity splash = Robolectric.buildActivity(com.didichuxing.rainbow.ui.activity.SplashActivity.class, launch).setup().get();
        idle(2000);
        android.app.Activity main = Robolectric.buildActivity(com.didichuxing.rainbow.ui.activity.MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        main.findViewById(com.didichuxing.rainbow.R.id.main_tab_message).performClick();
        alice = await(TeamContext.Companion::current);
        assertNotNull(alice);
        View general = await(() -> { idle(50); return withText(main.findViewById(com.didichuxing.rainbow.R.id.recycler), "general"); });
        assertNotNull(general);
        clickable(general).performClick();
        Intent open = await(() -> started(main, MessageActivity.class));
        assertNotNull(open);
        screen = Robolectric.buildActivity(MessageActivity.class, open).setup().visible();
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
        return await(() -> {
            // Scrolled to, as a finger would, when the list holds it out of sight.
            RecyclerView list = chat.findViewById(R.id.message_recycler);
            DIMMessageRecyclerAdapter adapter = (DIMMessageRecyclerAdapter) list.getAdapter();
            for (int i = 0; shownRow(chat, which) == null && i < adapter.getItemCount(); i++) {
                Message m = adapter.getItem(i);
                if (m != null && m.isValid() && which.test(m)) {
                    list.scrollToPosition(i);
                    idle(50);
                }
            }
            return shownRow(chat, which);
        });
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

    /** Types [text] and taps send; bob's copy of it. */
    private Map<?, ?> send(MessageActivity chat, String text) throws Exception {
        type(chat, text);
        chat.findViewById(R.id.btn_send).performClick();
        runServices();
        Map<?, ?> got = pushedToBob(m -> String.valueOf(m.get("text")).endsWith(text));
        assertNotNull(text, got);
        return got;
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
    public void textMentionReplyCopyAndRecall() throws Exception {
        String lunch = TeamTestSupport.sendFromDevice(bob, "10001", "lunch at noon?");
        MessageActivity chat = openChat();
        // A text: bob gets it, alice's list shows it.
        send(chat, "hello bob");
        assertNotNull(row(chat, m -> "hello bob".equals(m.getText())));
        // "@" opens the member picker; bob picked is mentioned.
        type(chat, "@");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity picker = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberActivity.class, pick.intent).setup().get();
        View bobRow = await(() -> { idle(50); return withText(picker.findViewById(R.id.rv_at), "Bob Chen (Bobby)"); });
        assertNotNull(bobRow);
        clickable(bobRow).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(500);
        Map<?, ?> mention = send(chat, " see this");
        assertEquals("1002", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) mention.get("content")).get("mentions")).get(0)).get("uid"));
        // A reply from the menu quotes bob's message and mentions him.
        menu(chat, lunch, R.string.horcrux_chat_action_reply);
        idle(500);
        Map<?, ?> content = (Map<?, ?>) send(chat, "yes").get("content");
        assertEquals(lunch, ((Map<?, ?>) content.get("reply")).get("message_key"));
        assertEquals("1002", ((Map<?, ?>) ((List<?>) content.get("mentions")).get(0)).get("uid"));
        // Copy puts the text on the clipboard; a recall leaves a recalled notice on both devices.
        String oops = (String) send(chat, "oops").get("key");
        menu(chat, oops, R.string.horcrux_chat_action_copy);
        assertEquals("oops", app.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, oops, R.string.horcrux_chat_action_recall);
        Map<?, ?> recalled = pushedToBob(m -> "update_message".equals(m.get("type")));
        assertNotNull(recalled);
        assertEquals("message_deleted", ((Map<?, ?>) recalled.get("data")).get("subtype"));
        assertNotNull(row(chat, m -> oops.equals(m.getKey()) && com.didi.comlab.horcrux.core.data.extension.MessageExtensionKt.isDeletedMessage(m)));
    }

    /** In the forward picker that the screen opened, picks the conversation named [name] and confirms. */
    private void pickAndConfirm(MessageActivity chat, String name) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity picker = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity.class, pick.intent).setup().visible().get();
        View general = await(() -> { idle(50); return withText(picker.findViewById(R.id.recyclerView), name); });
        assertNotNull(general);
        clickable(general).performClick();
        idle(500);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.item_confirm).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void reactionsWhoReadForwardAndCombine() throws Exception {
        String ship = TeamTestSupport.sendFromDevice(bob, "10001", "ship it");
        MessageActivity chat = openChat();
        // A like reaches bob, naming alice, and shows under bob's message, one member's.
        menu(chat, ship, R.string.horcrux_chat_action_like);
        Map<?, ?> like = pushedToBob(m -> "add_message_reaction".equals(m.get("type")));
        assertNotNull(like);
        assertEquals("1001", ((Map<?, ?>) ((Map<?, ?>) like.get("data")).get("user")).get("id"));
        assertNotNull(await(() -> {
            idle(50);
            View shown = shownRow(chat, m -> ship.equals(m.getKey()));
            return shown == null ? null : withText(shown.findViewById(R.id.rv_reaction), "1");
        }));
        // Forward: the copy reaches bob, telling where it came from.
        menu(chat, ship, R.string.horcrux_chat_action_repost);
        pickAndConfirm(chat, "general");
        Map<?, ?> copy = pushedToBob(m -> "ship it".equals(m.get("text")) && "1001".equals(m.get("uid")));
        assertNotNull(copy);
        assertEquals(ship, ((Map<?, ?>) ((Map<?, ?>) copy.get("content")).get("repost")).get("message_key"));
        // Who read alice's message: the members who have not read it yet.
        String readMe = (String) send(chat, "read me").get("key");
        menu(chat, readMe, R.string.horcrux_chat_action_read);
        Intent next = started(chat, com.didi.comlab.horcrux.chat.message.received.MessageReceivedActivity.class);
        assertNotNull(next);
        android.app.Activity read = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.received.MessageReceivedActivity.class, next).setup().visible().get();
        assertNotNull(await(() -> { idle(50); return withText(read.getWindow().getDecorView(), "Bob Chen (Bobby)"); }));
        assertNotNull(withText(read.getWindow().getDecorView(), "Carol Wu (Caz)"));
        // Multi-select from one message, a second ticked on its row; the bar forwards both as one,
        // whose row opens the record of both.
        String first = TeamTestSupport.sendFromDevice(bob, "10001", "one");
        String second = TeamTestSupport.sendFromDevice(bob, "10001", "two");
        menu(chat, first, R.string.horcrux_chat_action_multi_select);
        clickable(row(chat, m -> second.equals(m.getKey())).findViewById(R.id.item_root)).performClick();
        View combine = withText(chat.findViewById(R.id.bottom_menu), chat.getString(R.string.horcrux_chat_message_menu_item_repost));
        assertNotNull(combine);
        clickable(combine).performClick();
        idle(500);
        pickAndConfirm(chat, "general");
        assertNotNull(pushedToBob(m -> "combined".equals(m.get("subtype"))));
        View shown = row(chat, m -> "combined".equals(m.getSubtype()));
        assertNotNull(shown);
        // Its heading, and the record's title, name the conversation that the messages come from.
        assertEquals("[Chat history] general", ((TextView) shown.findViewById(R.id.item_title)).getText().toString());
        ((View) shown.findViewById(R.id.item_title).getParent()).performClick();
        Intent open = started(chat, com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListActivity.class);
        assertNotNull(open);
        android.app.Activity record = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListActivity.class, open).setup().visible().get();
        RecyclerView messages = record.findViewById(R.id.rv_message);
        assertNotNull(await(() -> { idle(50); return withText(messages, "one"); }));
        assertEquals(2, messages.getAdapter().getItemCount());
        assertNotNull(withText(record.getWindow().getDecorView(), "[Chat history] general"));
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
        if (!chat.findViewById(R.id.pager_emoticon).isShown()) chat.findViewById(R.id.btn_emoticon).performClick();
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

    /** A message of [subtype] that bob sends from his device to general; its key. */
    private String fromBob(String subtype, String text, String content) throws InterruptedException {
        Message message = new Message();
        message.setVchannelId("10001");
        message.setSubtype(subtype);
        message.setText(text);
        message.setContent(content);
        java.util.concurrent.atomic.AtomicReference<Object> reply = new java.util.concurrent.atomic.AtomicReference<>();
        bob.send(new java.util.HashMap<>(), new java.util.HashMap<>(
                com.didi.comlab.horcrux.core.network.comet.MessagePacker.INSTANCE.packMessage(message, null)), (error, r) -> {
            reply.set(error != null ? error : r);
            return kotlin.Unit.INSTANCE;
        });
        return (String) ((Map<?, ?>) await(reply::get)).get("key");
    }

    /**
     * The device's microphone and media decoder (a recording reads as two seconds long), its
     * storage with room, and the download library's provider, which the system starts with the app.
     */
    private void deviceMediaAndDownloads() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // The download library's singleton outlives a test with the context of the test that made it.
        ReflectionHelpers.setStaticField(com.liulishuo.okdownload.OkDownload.class, "singleton", null);
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.didichuxing.rainbow.com.liulishuo.okdownload");
    }

    /** Whether alice's copy of the voice [key] has been fetched to the device. */
    private Boolean voiceFetched(String key) {
        try (Realm realm = alice.personalRealm(false)) {
            Message m = realm.where(Message.class).equalTo("key", key).findFirst();
            com.didi.comlab.horcrux.core.data.json.MessageContentModel content = com.didi.comlab.horcrux.core.data.json.MessageContentModel.Companion.parse(m);
            return content != null && content.getFile() != null && content.getFile().getDownloadState() == 2 ? Boolean.TRUE : null;
        }
    }

    @Test
    public void voiceToText() throws Exception {
        // The speech service's stand-in (in the IM server's process) answers the voice-to-text call.
        System.setProperty(com.didi.comlab.horcrux.core.api.ConversationApi.SPEECH_URL_PROPERTY, server.getBaseUrl() + "/v2/restapi");
        // Bob sends the voice that the server keeps for him (the data file's voice-standup, 29 bytes).
        String key = fromBob("voice", "[voice]", "{\"file\":{\"id\":\"voice-standup\",\"category\":\"voice\",\"name\":\"standup.amr\","
                + "\"mime\":\"audio/amr\",\"size\":29,\"duration\":2,\"url\":\"" + server.getBaseUrl() + "/files/voice-standup\"}}");
        deviceMediaAndDownloads();
        MessageActivity chat = openChat();
        // The row fetches the voice as it shows; its menu's voice to text shows what it says under it.
        assertNotNull(row(chat, m -> key.equals(m.getKey())));
        assertNotNull(await(() -> { idle(50); return voiceFetched(key); }));
        menu(chat, key, R.string.horcrux_chat_action_voice_to_text);
        assertNotNull(await(() -> {
            idle(50);
            View shown = shownRow(chat, m -> key.equals(m.getKey()));
            View text = shown == null ? null : withText(shown, "The stand-up moves to ten");
            return text != null && text.isShown() ? text : null;
        }));
    }

    @Test
    public void theBarsDeleteTakesTheSelectedMessagesOutOfTheChat() throws Exception {
        String first = TeamTestSupport.sendFromDevice(bob, "10001", "one");
        String second = TeamTestSupport.sendFromDevice(bob, "10001", "two");
        MessageActivity chat = openChat();
        menu(chat, first, R.string.horcrux_chat_action_multi_select);
        clickable(row(chat, m -> second.equals(m.getKey())).findViewById(R.id.item_root)).performClick();
        View bar = chat.findViewById(R.id.bottom_menu);
        clickable(withText(bar, chat.getString(R.string.horcrux_chat_message_menu_item_delete))).performClick();
        assertNotNull(await(() -> { idle(50); return bar.isShown() ? null : Boolean.TRUE; }));
        // Neither is in the list nor in alice's store any more.
        DIMMessageRecyclerAdapter adapter = (DIMMessageRecyclerAdapter) ((RecyclerView) chat.findViewById(R.id.message_recycler)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Message m = adapter.getItem(i);
            assertTrue(m == null || !m.isValid() || !List.of(first, second).contains(m.getKey()));
        }
        try (Realm realm = alice.personalRealm(false)) {
            assertEquals(0, realm.where(Message.class).in("key", new String[]{first, second}).count());
        }
    }

    @Test
    public void theMenusAppealOpensTheReportPageThatTheToggleNames() throws Exception {
        String rude = TeamTestSupport.sendFromDevice(bob, "10001", "you fool");
        MessageActivity chat = openChat();
        assertNotNull(await(() -> ApolloManager.getToggle("rainbow_report_url_toggle").allow() ? Boolean.TRUE : null));
        menu(chat, rude, R.string.horcrux_chat_action_to_appeal);
        Intent page = started(chat, com.didichuxing.rainbow.hybird.hybird.HybridActivity.class);
        assertTrue(page.getStringExtra("webview_url").startsWith("https://h5.team.example/handbook/report?entry=complain&from=message&messageKey=" + rude));
    }

    @Test
    public void theGroupsRobotsFromItsSettings() throws Exception {
        MessageActivity chat = openChat();
        // The toolbar's chat settings open the group's settings, whose robot row counts bob's build-bot.
        String settings = chat.getString(R.string.horcrux_chat_chat_settings);
        View item = await(() -> { idle(50); return find(chat.getWindow().getDecorView(), v -> settings.contentEquals(String.valueOf(v.getContentDescription()))); });
        assertNotNull(item);
        clickable(item).performClick();
        Intent open = await(() -> started(chat, com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostActivity.class));
        assertNotNull(open);
        android.app.Activity group = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostActivity.class, open).setup().visible().get();
        View robots = await(() -> { idle(50); return withText(group.getWindow().getDecorView(), group.getString(R.string.horcrux_chat_robot_num, 1)); });
        assertNotNull(robots);
        // The row opens the group's robot list; alice owns the group, so she may set build-bot up.
        clickable(robots).performClick();
        Intent list = await(() -> started(group, com.didi.comlab.horcrux.chat.profile.robot.RobotListActivity.class));
        assertNotNull(list);
        android.app.Activity listed = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.profile.robot.RobotListActivity.class, list).setup().visible().get();
        View setUp = await(() -> {
            idle(50);
            View row = withText(listed.getWindow().getDecorView(), "build-bot");
            return row == null ? null : find(listed.getWindow().getDecorView(), v -> v.getId() == R.id.tv_setting && v.isShown());
        });
        assertNotNull(setUp);
        setUp.performClick();
        Intent profile = started(listed, com.didi.comlab.horcrux.chat.profile.robot.RobotProfileActivity.class);
        assertNotNull(profile);
        android.app.Activity card = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.profile.robot.RobotProfileActivity.class, profile).setup().visible().get();
        // Its name row opens the name's editor with the name.
        View name = await(() -> { idle(50); return withText(card.findViewById(R.id.item_robot), "build-bot"); });
        assertNotNull(name);
        clickable(name).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(card).getNextStartedActivityForResult();
        assertNotNull(edit);
        android.app.Activity editor = Robolectric.buildActivity(
                com.didi.comlab.horcrux.chat.profile.robot.RobotEditTextActivity.class, edit.intent).setup().visible().get();
        assertNotNull(find(editor.getWindow().getDecorView(), v -> v instanceof EditText && "build-bot".equals(((EditText) v).getText().toString())));
    }

    @Test
    public void stickersAndVoice() throws Exception {
        // Bob sends a sticker of the server's pack from his device.
        String key = fromBob("sticker", "[wave]", "{\"image\":{\"url\":\"" + server.getBaseUrl()
                + "/files/sticker-wave\",\"width\":64,\"height\":64,\"type\":\"system_sticker\"}}");
        deviceMediaAndDownloads();
        MessageActivity chat = openChat();

        // Bob's sticker kept from the menu; a sticker of the pack's tab goes to bob.
        menu(chat, key, R.string.horcrux_chat_action_add_sticker);
        assertNotNull(await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                return com.didi.comlab.horcrux.core.data.helper.StickerHelper.INSTANCE.findCustomStickers(realm).isEmpty() ? null : Boolean.TRUE;
            }
        }));
        View pages = openEmoticonTab(chat, 2);
        View wave = await(() -> { idle(50); return find(pages, v -> v instanceof TextView && "wave".equals(((TextView) v).getText().toString()) && onScreen(v)); });
        assertNotNull(wave);
        tap(wave);
        runServices();
        assertNotNull(pushedToBob(m -> "sticker".equals(m.get("subtype")) && "1001".equals(m.get("uid"))));
        atBob.clear();
        // The kept one shows on her own tab; sent from there, it reaches bob.
        openEmoticonTab(chat, 1);
        View kept = await(() -> { idle(50); return find(pages, v -> v.getId() == R.id.sticker_item && onScreen(v)); });
        assertNotNull(kept);
        tap(kept);
        runServices();
        Map<?, ?> got = pushedToBob(m -> "sticker".equals(m.get("subtype")) && "1001".equals(m.get("uid")));
        assertNotNull(got);
        assertEquals("[Sticker]", got.get("text"));
        assertEquals(server.getBaseUrl() + "/files/sticker-wave", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("image")).get("url"));
        // The tab's add button opens her sticker manager, which lists it and offers Manage.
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

        // A voice: held, recorded and released, it goes to bob; a tap on alice's row plays it, and
        // her own sent voice is offered voice to text (the speech service's stand-in hears it).
        System.setProperty(com.didi.comlab.horcrux.core.api.ConversationApi.SPEECH_URL_PROPERTY, server.getBaseUrl() + "/v2/restapi");
        chat.findViewById(R.id.ib_input_switch).performClick();
        View hold = chat.findViewById(R.id.btn_voice_recording);
        assertEquals(View.VISIBLE, hold.getVisibility());
        long down = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        java.io.File dir = new java.io.File(com.didi.comlab.horcrux.chat.transport.HorcruxDownloader.INSTANCE.getDirPathByType(chat, "voice"));
        java.nio.file.Files.write(dir.listFiles()[0].toPath(), "#!AMR\n< stand-up moves to ten".getBytes());
        idle(1500);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        runServices();
        Map<?, ?> voice = pushedToBob(m -> "voice".equals(m.get("subtype")));
        assertNotNull(voice);
        assertEquals("voice", ((Map<?, ?>) ((Map<?, ?>) voice.get("content")).get("file")).get("category"));
        // The row fetches the voice as it shows; a tap plays a fetched one.
        assertNotNull(await(() -> { idle(50); return voiceFetched((String) voice.get("key")); }));
        row(chat, m -> voice.get("key").equals(m.getKey())).findViewById(R.id.cl_voice_container).performClick();
        // The row may be bound anew as the voice plays: the one that shows it now.
        assertNotNull(await(() -> {
            idle(50);
            View now = shownRow(chat, m -> voice.get("key").equals(m.getKey()));
            android.widget.ImageView playing = now == null ? null : now.findViewById(R.id.iv_voice);
            return playing != null && playing.getDrawable() instanceof android.graphics.drawable.AnimationDrawable
                    && ((android.graphics.drawable.AnimationDrawable) playing.getDrawable()).isRunning() ? Boolean.TRUE : null;
        }));
        menu(chat, (String) voice.get("key"), R.string.horcrux_chat_action_voice_to_text);
        assertNotNull(await(() -> {
            idle(50);
            View shown = shownRow(chat, m -> voice.get("key").equals(m.getKey()));
            View text = shown == null ? null : withText(shown, "The stand-up moves to ten");
            return text != null && text.isShown() ? text : null;
        }));
    }

    @Test
    public void theEmojiPanelsDeleteTakesBackTheLastCharacter() throws Exception {
        MessageActivity chat = openChat();
        type(chat, "hi");
        // The dmoji tab's delete key, in the cell after its emojis: the grid scrolled to it.
        View pages = openEmoticonTab(chat, 0);
        RecyclerView grid = (RecyclerView) await(() -> { idle(50); return find(pages, v -> v instanceof RecyclerView && onScreen(v)
                && ((RecyclerView) v).getAdapter() instanceof com.didi.comlab.horcrux.chat.message.input.emoticon.emoji.EmojiAdapter); });
        assertNotNull(grid);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        View delete = await(() -> { idle(50); return find(grid, v -> v.getId() == R.id.delete_btn && onScreen(v)); });
        assertNotNull(delete);
        tap(delete);
        assertEquals("h", ((EditText) chat.findViewById(R.id.et_messages_input)).getText().toString());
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
    public void albumCameraAndFile() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // A photo on the device, taken twenty days ago, and a text file in its downloads.
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        java.io.File photo = new java.io.File(camera, "IMG_0001.png");
        java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        photo.setLastModified(System.currentTimeMillis() - 20L * 24 * 3600 * 1000);
        DeviceMediaStore.PHOTOS.clear();
        DeviceMediaStore.PHOTOS.add(photo);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        java.io.File notes = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "notes.txt");
        notes.getParentFile().mkdirs();
        java.nio.file.Files.write(notes.toPath(), "release notes".getBytes());
        MessageActivity chat = openChat();

        // Album: the gallery shows the photo with its date (this year's: month, day and time); picked and sent, it goes to bob.
        plusPanel(chat, R.string.horcrux_chat_function_photos);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity gallery = Robolectric.buildActivity(
                com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaGalleryActivity.class, pick.intent).setup().visible().get();
        RecyclerView media = gallery.findViewById(R.id.rvMediaList);
        View box = await(() -> { idle(50); return find(media, v -> v.getId() == R.id.checkbox && v.isShown()); });
        assertNotNull(box);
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
        // Alice's copy is sent once the server has it.
        assertNotNull(row(chat, m -> "file".equals(m.getSubtype()) && m.getState() == 3));
        atBob.clear();

        // Camera: the device's camera app answers the relay screen with the picture it took.
        plusPanel(chat, R.string.horcrux_chat_function_camera);
        Intent relay = started(chat, com.didi.comlab.horcrux.framework.extension.DIMAvoidOnResultActivity.class);
        assertNotNull(relay);
        android.app.Activity asking = Robolectric.buildActivity(
                com.didi.comlab.horcrux.framework.extension.DIMAvoidOnResultActivity.class, relay).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(asking).getNextStartedActivityForResult();
        assertNotNull(capture);
        Intent shot = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(asking).receiveResult(capture.intent, android.app.Activity.RESULT_OK, shot);
        idle(500);
        runServices();
        got = pushedToBob(m -> "file".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("image", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("file")).get("category"));
        atBob.clear();

        // File: the device's document picker answers with the file; confirmed, it goes to bob.
        plusPanel(chat, R.string.horcrux_chat_function_files);
        pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(notes)));
        android.app.Dialog confirm = await(() -> {
            idle(50);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_confirm) != null ? d : null;
        });
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_confirm).performClick();
        runServices();
        got = pushedToBob(m -> "file".equals(m.get("subtype")));
        assertNotNull(got);
        assertEquals("notes.txt", ((Map<?, ?>) ((Map<?, ?>) got.get("content")).get("file")).get("name"));
    }

    @Test
    public void locationAndNameCardFromThePlusPanel() throws Exception {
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
        atBob.clear();

        // A name card: bob picked in the contact picker and confirmed goes to the conversation.
        plusPanel(chat, R.string.horcrux_chat_function_name_card);
        pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(pick);
        android.app.Activity contacts = Robolectric.buildActivity(
                com.didi.comlab.dim.common.contact.ui.ContactPickerActivity.class, pick.intent).setup().visible().get();
        View engineering = await(() -> { idle(50); return withText(contacts.getWindow().getDecorView(), "Engineering"); });
        assertNotNull(engineering);
        clickable(engineering).performClick();
        View bobRow = await(() -> { idle(50); return find(contacts.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Bob Chen")); });
        assertNotNull(bobRow);
        clickable(bobRow).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        android.app.Dialog confirm = await(() -> {
            idle(50);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.item_confirm) != null ? d : null;
        });
        assertNotNull(confirm);
        // The confirm names the picked member by his nickname.
        assertNotNull(withText(confirm.getWindow().getDecorView(), chat.getString(R.string.horcrux_chat_person_card, "Bobby")));
        confirm.findViewById(R.id.item_confirm).performClick();
        Map<?, ?> sent = pushedToBob(m -> "user_card".equals(m.get("subtype")));
        assertNotNull(sent);
        assertNotNull(row(chat, m -> "user_card".equals(m.getSubtype())));
    }
}
