package com.didichuxing.rainbow.dim.chat;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.data.model.Member;
import com.didi.comlab.dim.common.contact.ui.ContactPickerActivity;
import com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewActivity;
import com.didi.comlab.horcrux.chat.file.FileDetailsHostActivity;
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementActivity;
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementActivity;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMediaListActivity;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsActivity;
import com.didi.comlab.horcrux.chat.profile.channel.GroupFilesListActivity;
import com.didi.comlab.horcrux.chat.settings.ConversationSettingsHostActivity;
import com.didi.comlab.horcrux.chat.settings.GroupManagementHostActivity;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.channel.RainbowOperationModel;
import com.didichuxing.rainbow.dim.helper.DimCallHelper;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import appserver.AppServer;
import imserver.ImServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * A user's path through the chat screen from the signed-in start: the conversation tab's
 * "general" row opens the chat, bob's message shows in its list, a long-press opens the message
 * menu with its actions and reactions, the "+" button its panel, whose name card entry opens the
 * member picker, where a tap picks bob; the group's operation banner closed from the chat; from
 * its settings, the group's management, notification settings, files, images and announcement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatScreenPathTest {
    /** The web launcher's server: App's start asks it for its config before a test's body runs. */
    private static ImServer webServer;
    private ImServer server;
    private HaloMessengerClient bob;
    private AppServer appServer;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
    }

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        if (TeamContext.Companion.current() != null) TeamTestSupport.signOut(TeamContext.Companion.current());
        LoginScreenSignIn.stop(appServer);
        server.stop();
    }

    /** The signed-in start, on the main screen's conversation tab. */
    private MainActivity signInToTheConversationTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ImServer.start(0, 0, null);
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        // Signed in on the login screen as the login stand-in's member, alice: the company
        // server's stand-in trades the ticket for the app's token and hands out her profile.
        appServer = LoginScreenSignIn.signIn(app, server);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        assertNotNull(await(TeamContext.Companion::current));
        return main;
    }

    /** The conversation tab's "general" row opens the chat. */
    private static MessageActivity openGeneral(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.recycler);
        View general = await(() -> { layout(main.getWindow().getDecorView()); return withText(list, "general"); });
        assertNotNull(general);
        tap(general);
        Intent open = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, open).setup().get();
    }

    @Test
    public void openTheChatLongPressAMessageThePlusPanelAndPickMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = signInToTheConversationTab();
        // bob says hello in general from his own device.
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", push -> { });
        TeamTestSupport.sendFromDevice(bob, "10001", "hello alice");

        // The chat opened from the list shows bob's message above the input bar.
        MessageActivity chat = openGeneral(main);
        View window = chat.getWindow().getDecorView();
        RecyclerView messages = chat.findViewById(R.id.message_recycler);
        assertNotNull(await(() -> { layout(window); return withText(messages, "hello alice"); }));
        assertTrue("message list height " + messages.getHeight(), messages.getHeight() > 1000);

        // A finger held on the message (once the chat has settled: its read mark, the list's
        // rebinds) opens its menu: the actions and the configured reactions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        layout(window);
        longPress(window, withText(messages, "hello alice"));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        layout(menu.getContentView());
        assertNotNull(withText(menu.getContentView(), app.getString(R.string.horcrux_chat_action_copy)));
        assertNotNull(withText(menu.getContentView(), app.getString(R.string.horcrux_chat_action_like)));
        menu.dismiss();

        // The "+" button opens the function panel, whose name card entry opens the member picker.
        chat.findViewById(R.id.btn_function).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        layout(panel.getWindow().getDecorView());
        View nameCard = withText(panel.getWindow().getDecorView(), app.getString(R.string.horcrux_chat_function_name_card));
        assertNotNull(nameCard);
        ((View) nameCard.getParent()).findViewById(R.id.icon).performClick();
        Intent pick = await(() -> shadowOf(chat).getNextStartedActivity());
        assertEquals(ContactPickerActivity.class.getName(), pick.getComponent().getClassName());

        // The picker lists the team's departments; in Engineering, a tap on bob picks him.
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick).setup().get();
        View pickerWindow = picker.getWindow().getDecorView();
        View engineering = await(() -> { layout(pickerWindow); return withText(pickerWindow, "Engineering"); });
        assertNotNull(engineering);
        tap(engineering);
        View bobRow = await(() -> { layout(pickerWindow); return withTextStarting(pickerWindow, "Bob Chen"); });
        assertNotNull(bobRow);
        tap(bobRow);
        shadowOf(Looper.getMainLooper()).idle();
        List<Member> picked = picker.getContactPickerViewModel().getChooseMemberData().getValue();
        assertEquals(1, picked.size());
        assertEquals("1002", picked.get(0).getUid());
    }

    /**
     * A private chat's prompt under its messages: alice has blocked bob, and under her message his
     * chat tells her so; dave's tells that he has left, before a block and after it.
     */
    @Test
    public void aPrivateChatsPromptTellsOfTheBlockAndOnlyALeaversOfTheLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = signInToTheConversationTab();
        String blocked = app.getString(R.string.horcrux_chat_block_user_prompt);
        String left = app.getString(R.string.horcrux_chat_user_leave_emp);
        for (String[] peer : new String[][] {{"dave", left, blocked, null}, {"bob", blocked, left, "BLOCK"}, {"dave", left, blocked, "BLOCK"}}) {
            AtomicReference<Object> made = new AtomicReference<>();
            DIMConversationService.INSTANCE.createPrivateObservable(peer[0]).subscribe(made::set, made::set);
            String vid = ((Conversation) await(made::get)).getVchannelId();
            if (peer[3] != null) {
                AtomicReference<Object> done = new AtomicReference<>();
                DIMConversationService.INSTANCE.updateBlockStatusObservable(vid, peer[3]).subscribe(() -> done.set(vid), done::set);
                assertEquals(vid, await(done::get));
            }
            DIMMessageActivityLauncher.INSTANCE.launch(main, vid, false, null);
            MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, await(() -> started(main, MessageActivity.class))).setup().get();
            EditText input = chat.findViewById(R.id.et_messages_input);
            input.getText().insert(input.getSelectionStart(), "hello");
            chat.findViewById(R.id.btn_send).performClick();
            Intent send;
            while ((send = shadowOf(app).getNextStartedService()) != null) {
                if (DIMMessageSendService.class.getName().equals(send.getComponent().getClassName())) {
                    Robolectric.buildService(DIMMessageSendService.class, send).create().startCommand(0, 1);
                }
            }
            // The prompt is drawn on the list, below its last row: the texts drawn.
            RecyclerView messages = chat.findViewById(R.id.message_recycler);
            List<String> drawn = new ArrayList<>();
            assertNotNull(peer[0], await(() -> {
                layout(chat.getWindow().getDecorView());
                drawn.clear();
                messages.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        drawn.add(text);
                    }
                });
                return drawn.contains(peer[1]) ? Boolean.TRUE : null;
            }));
            assertFalse(peer[0], drawn.contains(peer[2]));
        }
    }

    /**
     * The group chat shows the company's operation banner for the group; "never show" and its
     * confirmation hide it and report it closed (ReportProxy, to the report sink that the program
     * registers), so the company server no longer offers it.
     */
    @Test
    public void aGroupsBannerClosedInTheChatIsNoLongerOffered() throws Exception {
        MessageActivity chat = openGeneral(signInToTheConversationTab());
        View window = chat.getWindow().getDecorView();
        View neverShow = await(() -> {
            layout(window);
            View v = chat.findViewById(R.id.tv_never_show_operation);
            return v != null && v.isShown() ? v : null;
        });
        assertNotNull(neverShow);
        neverShow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        View hide = withText(confirm.getWindow().getDecorView(), chat.getString(R.string.social_card_gone_confirm_determine));
        assertNotNull(hide);
        tap(hide);
        layout(window);
        assertFalse(neverShow.isShown());

        for (int i = 0; i < 100 && banner("10001").isShow(); i++) Thread.sleep(50);
        assertFalse(banner("10001").isShow());
    }

    /**
     * The chat's settings open the group's management (alice owns general), where each option shows
     * once.
     */
    @Test
    public void theGroupsManagementListsEachOptionOnce() throws Exception {
        GroupManagementHostActivity manage = open(openSettings(openGeneral(signInToTheConversationTab())),
                R.string.horcrux_chat_channel_management, GroupManagementHostActivity.class);

        RecyclerView options = manage.findViewById(R.id.recycler);
        List<String> titles = await(() -> {
            layout(manage.getWindow().getDecorView());
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < options.getChildCount(); i++) {
                shown.add(((TextView) options.getChildAt(i).findViewById(R.id.item_settings_title)).getText().toString());
            }
            return shown.isEmpty() ? null : shown;
        });
        // The app's admins row, and none of the chat's own rows for the options that the app's rows stand for.
        assertTrue(titles.toString(), titles.contains(manage.getString(R.string.rainbow_horcrux_chat_channel_manager)));
        for (int chatsOwn : new int[]{R.string.horcrux_chat_group_manager, R.string.horcrux_chat_channel_management_at_all,
                R.string.horcrux_chat_channel_management_admin_recall}) {
            assertFalse(titles.toString(), titles.contains(manage.getString(chatsOwn)));
        }
        assertEquals(titles.toString(), titles.size(), new HashSet<>(titles).size());
    }

    /** The group's notification settings show their three choices; "only @mentions" tapped moves the check mark there. */
    @Test
    public void theGroupsNotificationSettingsTakeOnlyMentions() throws Exception {
        ChannelNotificationSettingsActivity settings = open(openSettings(openGeneral(signInToTheConversationTab())),
                R.string.horcrux_chat_channel_notification_settings, ChannelNotificationSettingsActivity.class);
        View window = settings.getWindow().getDecorView();
        ImageView all = settings.findViewById(R.id.iv_item_check_notify_all);
        ImageView mention = settings.findViewById(R.id.iv_item_check_notify_mention);
        assertNotNull(await(() -> { layout(window); return all.getDrawable(); }));
        assertNotNull(withText(window, settings.getString(R.string.horcrux_chat2_channel_subtitle_notify_never)));
        tap(withText(window, settings.getString(R.string.horcrux_chat_channel_title_notify_mention)));
        assertNotNull(await(() -> { layout(window); return mention.getDrawable(); }));
        assertNull(all.getDrawable());
    }

    /** The group files (the settings header's entry) list a document posted to the group; a row's tap opens the file. */
    @Test
    public void theGroupsFilesListItsDocumentsAndARowOpensOne() throws Exception {
        MainActivity main = signInToTheConversationTab();
        postToGeneral("notes.pdf", "application/pdf", Map.of());
        GroupFilesListActivity files = open(openSettings(openGeneral(main)), R.string.horcrux_chat_channel_file, GroupFilesListActivity.class);
        View window = files.getWindow().getDecorView();
        View title = await(() -> { layout(window); return withText(window, "notes.pdf"); });
        assertNotNull(title);
        touch(window, title);
        assertNotNull(await(() -> started(files, FileDetailsHostActivity.class)));
    }

    /** The group's images (the settings header's entry) show a picture posted to the group in the grid; its tap previews it. */
    @Test
    public void theGroupsImagesShowAPostedPictureAndATapPreviewsIt() throws Exception {
        MainActivity main = signInToTheConversationTab();
        postToGeneral("board.png", "image/png", Map.of("width", "640", "height", "480"));
        ChannelMediaListActivity images = open(openSettings(openGeneral(main)), R.string.horcrux_chat_channel_image, ChannelMediaListActivity.class);
        View window = images.getWindow().getDecorView();
        RecyclerView grid = images.findViewById(R.id.recycler_view);
        View picture = await(() -> {
            layout(window);
            View cell = grid.getChildCount() > 1 ? grid.getChildAt(1).findViewById(R.id.image) : null;
            return cell != null && cell.getHeight() > 0 ? cell : null;
        });
        assertNotNull(picture);
        touch(window, picture);
        assertNotNull(await(() -> started(images, MediaPreviewActivity.class)));
    }

    /** The group's announcement (the settings header's entry): its owner's Edit, a text and Done (confirmed) publish it. */
    @Test
    public void theGroupsOwnerPublishesAnAnnouncement() throws Exception {
        GroupAnnouncementActivity announcement = open(openSettings(openGeneral(signInToTheConversationTab())),
                R.string.horcrux_chat_channel_announcement, GroupAnnouncementActivity.class);
        View window = announcement.getWindow().getDecorView();
        View edit = await(() -> { layout(window); return withText(window, announcement.getString(R.string.horcrux_chat_edit)); });
        assertNotNull(edit);
        tap(edit);
        EditAnnouncementActivity editor = Robolectric.buildActivity(EditAnnouncementActivity.class,
                await(() -> started(announcement, EditAnnouncementActivity.class))).setup().get();
        View editorWindow = editor.getWindow().getDecorView();
        layout(editorWindow);
        ((TextView) editor.findViewById(R.id.input_edit)).setText("Standup moves to 10:00");
        tap(withText(editorWindow, editor.getString(R.string.horcrux_chat_done)));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(confirm);
        tap(withText(confirm, editor.getString(R.string.horcrux_chat_yes)));
        assertNotNull(await(() -> editor.isFinishing() ? editor : null));
        assertNotNull(await(() -> { layout(window); return withText(window, "Standup moves to 10:00"); }));
    }

    /** A file that alice posts to general, as the chat's file picker uploads it; [more]: a picture's size. */
    private void postToGeneral(String name, String mime, Map<String, Object> more) {
        Map<String, Object> form = new HashMap<>(more);
        form.put("vchannel_id", "10001");
        form.put("name", name);
        form.put("mime", mime);
        form.put("url", server.getBaseUrl() + "/files/" + name);
        TeamContext.Companion.current().filesApi().uploadFile(form, null, null).blockingFirst();
    }

    /** A finger's tap on a view, through its window: the view under it that takes taps gets it. */
    private static void touch(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat's settings, from the chat toolbar's settings item. */
    private static ConversationSettingsHostActivity openSettings(MessageActivity chat) throws Exception {
        String settings = chat.getString(R.string.horcrux_chat_chat_settings);
        View item = await(() -> { layout(chat.getWindow().getDecorView()); return withDescription(chat.getWindow().getDecorView(), settings); });
        assertNotNull(item);
        tap(item);
        return Robolectric.buildActivity(ConversationSettingsHostActivity.class,
                await(() -> started(chat, ConversationSettingsHostActivity.class))).setup().get();
    }

    /** The screen that the settings' row or header entry labelled [label] opens, the list scrolled down to it as a user does. */
    private static <T extends android.app.Activity> T open(ConversationSettingsHostActivity group, int label, Class<T> screen) throws Exception {
        // A user spends a moment on the settings before tapping: the test's clock stands still
        // unless moved, and the header entries' fast-click guard drops a tap that comes within
        // half a second of the last one it let through (the chat toolbar's settings tap).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String text = group.getString(label);
        View window = group.getWindow().getDecorView();
        RecyclerView list = group.findViewById(R.id.recycler);
        View row = await(() -> {
            layout(window);
            View found = withText(list, text);
            if (found == null) list.scrollBy(0, 600);
            return found;
        });
        assertNotNull(text, row);
        tap(row);
        Intent opened = await(() -> started(group, screen));
        assertNotNull(text + " opened no " + screen.getSimpleName(), opened);
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static Intent started(android.app.Activity from, Class<?> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    private static View withDescription(View view, String description) {
        if (view.getVisibility() == View.VISIBLE && description.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The group's banner as the chat's toolbar asks the company server for it. */
    private static RainbowOperationModel banner(String vchannelId) throws InterruptedException {
        AtomicReference<RainbowOperationModel> got = new AtomicReference<>();
        DimCallHelper.INSTANCE.fetchOperationInfo(vchannelId, model -> {
            got.set(model);
            return Unit.INSTANCE;
        });
        return await(got::get);
    }

    /** A finger held on a view: down, past the long-press time, then up, through its window. */
    private static void longPress(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A tap on a view goes to the innermost view under it that listens for clicks. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The first text under [view] that starts with [start] (a member's row adds the nickname). */
    private static View withTextStarting(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTextStarting(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
