/*
 * Robolectric tests that begin every case on a signed-in main screen and then drive screens,
 * intents, notifications and the IM server's data from there. The @Before method starts a new IM
 * server, points DIMCore and the long connection at it, signs alice in through LoginScreenSignIn,
 * which also starts the company server, and opens the main screen once its conversation list has
 * rows and the long connection is up. The @After method takes these down again. Tests share the
 * application, the main activity and alice's team context through fields. Private helpers at the
 * end lay view trees out at phone size, find views by their text and take started intents from
 * both the application's queue and the main screen's queue.
 */
package com.didichuxing.rainbow;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.ui.ContactPickerActivity;
import com.didi.comlab.dim.common.contact.ui.department.DepartmentFragment;
import com.didi.comlab.dim.common.contact.ui.follow.FollowFragment;
import com.didi.comlab.dim.common.contact.ui.search.SearchFragment;
import com.didi.comlab.horcrux.chat.conversation.HorcruxConversationActivity;
import com.didi.comlab.horcrux.chat.conversation.HorcruxConversationFragment;
import com.didi.comlab.horcrux.chat.conversation.QrCodeScannerActivity;
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter;
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryManagerActivity;
import com.didi.comlab.horcrux.chat.conversation.section.HorcruxSectionConversationAdapter;
import com.didi.comlab.horcrux.chat.debug.DIMDebugPanelActivity;
import com.didi.comlab.horcrux.chat.di.view.DiMessageDetailActivity;
import com.didi.comlab.horcrux.chat.di.view.DiMessageManageActivity;
import com.didi.comlab.horcrux.chat.di.view.DiMessageSendListFragment;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerActivity;
import com.didi.comlab.horcrux.chat.parser.DIMTextLinkClickHandler;
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.global.model.Session;
import com.didi.comlab.horcrux.core.data.personal.model.Category;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.model.request.DiMessageApiRequestBody;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.cynolio.droid.component.ImController;
import com.didi.sdk.messagecenter.dispatcher.DispatchMsgActivity;
import com.didichuxing.rainbow.ui.activity.DispatcherActivity;
import com.didichuxing.rainbow.ui.activity.ExternalShareActivity;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SettingActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didichuxing.rainbow.api.AppService;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.hybird.hybird.HybridActivity;
import com.didichuxing.rainbow.login.LoginFacade;
import com.google.gson.JsonObject;

import appserver.AppServer;
import imserver.ImServer;
import io.realm.Realm;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * What a signed-in member reaches from the main screen, the start as AppStartTest runs it (signed
 * in on the login screen): a
 * tapped push, a new message's notification, links in a chat and shared from other apps, the IM
 * token of the chat's component, the DI centre's Sent page, the debug panel and the QR scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class MainScreenJobsTest {

    private static ImServer webServer;
    /**
     * A new IM server for each test. Its store is also written to directly, for example to change
     * a member's preferences under the app.
     */
    private ImServer server;
    private Application app;
    private MainActivity main;
    private TeamContext alice;
    /**
     * Set only by the tests that connect bob. JUnit makes a new instance for each test, so in
     * every other test it is still null when tearDown checks it.
     */
    private HaloMessengerClient bob;
    /**
     * Returned by the sign-in. tearDown hands it to LoginScreenSignIn.stop, which also clears the
     * system properties that point the app at it.
     */
    private AppServer appServer;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        // Kept in a static field so that the @AfterClass method can stop the same server.
        webServer = TeamTestSupport.startWebLauncherServer();
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
    }

    /** Signed in (alice), the launcher opens the main screen, whose conversation tab lists "general". */
    @Before
    public void signedInStart() throws Exception {
        // The App instance named in @Config, created by Robolectric for this test.
        app = RuntimeEnvironment.getApplication();
        // A fresh server for each test, so that messages and members from earlier tests are not on
        // it. Its addresses are read back in the next lines.
        server = ImServer.start(0, 0, null);
        // The long connection's address is set before DIMCore is initialized and before the member
        // signs in.
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        // The sign-in copies the IM server's data file, turns Wi-Fi on and starts the company
        // server, and it must come before the launcher intent is sent. The returned company server
        // has to be stopped in tearDown.
        appServer = LoginScreenSignIn.signIn(app, server);

        // The same intent a home screen sends when the app's icon is tapped, so the launcher
        // activity is found through the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper's clock forward 2 s, so that work the splash screen posted with a
        // delay of up to 2 s runs before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Built from the intent the splash screen started, so the main screen gets any extras the
        // splash screen put on it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        // await is given a supplier that returns null until its condition holds. Every wait in
        // this class uses that pattern.
        alice = await(TeamContext.Companion::current);
        RecyclerView list = main.findViewById(R.id.recycler);
        // The list counts as loaded once its adapter exists and has at least one item.
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null));
        // The list comes over HTTP, the pushes over the long connection: the server pushes only to
        // a signed-in device, so a message sent before alice's connection is signed in is never pushed.
        assertNotNull(await(() -> DIMConnectionService.INSTANCE.isAvailable() ? Boolean.TRUE : null));
        // Called once setup is done, before the first tap a test makes.
        TeamTestSupport.forgetTheLastClick();
        // Drops the intents that the splash and main screens started during setup, so that next()
        // only sees what the test itself starts.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // Runs first, so the company server and its system properties are gone even if a later
        // step throws.
        LoginScreenSignIn.stop(appServer);
        // Only tests that connected bob have a client to destroy.
        if (bob != null) bob.destroy();
        // Signs out whichever team context is current, which is normally alice's.
        if (TeamContext.Companion.current() != null) TeamTestSupport.signOut(TeamContext.Companion.current());
        // Stopped last, after its clients have been shut down.
        server.stop();
    }

    /** A push's chat opens; a push of a page opens the page and the company server marks its message read. */
    @Test
    public void aTappedPushOpensItsChatOrItsPageMarkedRead() throws Exception {
        // A tapped offline push carries its payload as a JSON string in "offline_message"; jumpTo
        // names the chat channel.
        Intent tapped = new Intent(app, DispatcherActivity.class).putExtra("offline_message",
                "{\"id\":1,\"data\":{\"jumpTo\":\"rainbow://im\",\"from_vchannel_id\":\"10001\"}}");
        Activity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, tapped).setup().get();
        // The dispatcher only hands the push on, so it has already finished by the end of setup.
        assertTrue(dispatcher.isFinishing());
        // The chat screen may be started after setup returns, so next() is polled until it returns
        // an intent.
        Intent chat = await(() -> next(MessageActivity.class));
        assertEquals("10001", chat.getStringExtra("vchannel_id"));

        AppService api = RetrofitWrapperNode.getInstance().getAppService();
        // The company server's home count is read before the page push is dispatched, to compare
        // with the count after it.
        assertEquals(2, api.getRedPointInfo(LoginFacade.getToken()).execute().body().data.homeCount);
        Intent page = new Intent(app, DispatcherActivity.class).putExtra("offline_message",
                "{\"id\":2,\"data\":{\"jumpTo\":\"https://h5.team.example/notice\",\"msg_key\":\"sys-1\"}}");
        Robolectric.buildActivity(DispatcherActivity.class, page).setup();
        // The page screen gets the push's URL in its "webview_url" extra.
        assertEquals("https://h5.team.example/notice", next(HybridActivity.class).getStringExtra("webview_url"));
        // Marking the message read happens after setup, so the count is polled until it drops from
        // 2 to 1.
        assertNotNull(await(() -> homeCount(api) == 1 ? Boolean.TRUE : null));
    }

    @Test
    public void aNewMessageNotificationNamesItsAuthorAndItsTapOpensTheChat() throws Exception {
        // The app in the background: no process of it in the foreground.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        // bob signs in with his ticket and connects as a second member. The callback ignores what
        // his client receives.
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", data -> { });
        // Channel 10001 is the one listed as "general".
        TeamTestSupport.sendFromDevice(bob, "10001", "lunch?");

        // Polled until the manager holds a notification, because the message arrives over the long
        // connection.
        Notification shown = firstNotification();
        assertNotNull(shown);
        assertEquals("general", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The text joins the author's display name and the message body with ": ".
        assertEquals("Bob Chen: lunch?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The shadow gives back the intent inside the notification's PendingIntent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Resolving the intent through the package manager checks that the tap reaches an activity
        // declared in the manifest.
        ResolveInfo opens = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(MessageActivity.class.getName(), opens.activityInfo.name);
        Activity chat = Robolectric.buildActivity(MessageActivity.class, tap).setup().get();
        // The chat stays open, so the tap's intent carries what the chat screen needs.
        assertFalse(chat.isFinishing());
    }

    /** The first notification posted, once there is one (null if none comes). */
    private Notification firstNotification() throws Exception {
        // The manager is read again on every poll; it returns null while no notification has been
        // posted.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // getAllNotifications is called twice. The first call decides between waiting and
        // returning, and the second picks the first notification.
        return await(() -> shadowOf(manager).getAllNotifications().isEmpty()
                ? null : shadowOf(manager).getAllNotifications().get(0));
    }

    /** Bob asks alice to reply to his message: the notification names him and the text, its tap opens the DI's detail. */
    @Test
    public void aDiMessagesNotificationNamesItsAuthorAndItsTapOpensItsDetail() throws Exception {
        // bob's session is used twice: to connect his device and to put his token on the
        // must-reply request.
        Session bobs = bobsSession();
        bob = TeamTestSupport.connectDevice(app, bobs, data -> { });
        // The returned key names the sent message, and the DI body below points at it.
        String key = TeamTestSupport.sendFromDevice(bob, "10001", "lunch?");
        assertNotNull(await(() -> {
            // A Realm is opened and closed on every poll, so no instance stays open between
            // checks.
            try (Realm realm = alice.personalRealm(false)) {
                return realm.where(Message.class).equalTo("key", key).findFirst() == null ? null : Boolean.TRUE;
            }
        }));
        // The app goes to the background only after the message is in alice's store. The previous
        // test shows that a message arriving in the background posts its own notification, so this
        // order makes the first notification the DI's.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        // The JSON names channel 10001, the message just stored, type 1 and alice as the one who
        // must reply.
        bobAsksAliceToReply(bobs, "{\"vchannel_id\":\"10001\",\"message_key\":\"" + key + "\",\"type\":1,\"names\":\"alice\"}");

        Notification shown = firstNotification();
        assertNotNull(shown);
        assertEquals("Bob Chen", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The notification's text is the message body with a "[Di] " prefix.
        assertEquals("[Di] lunch?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DiMessageDetailActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        Activity detail = Robolectric.buildActivity(DiMessageDetailActivity.class, tap).setup().get();
        // The detail loads its content after setup, so the text is polled.
        assertNotNull(await(() -> withText(detail.getWindow().getDecorView(), "lunch?")));
        assertNotNull(withText(detail.getWindow().getDecorView(), "Bob Chen"));
    }

    /** A vendor push's tap opens its dispatch screen; a DI for alice then shows its reminder over it. */
    @Test
    public void aDiReminderShowsOverATappedVendorPush() throws Exception {
        // A vendor push's tap opens the dispatch screen with the vendor's type and the message as
        // a JSON string.
        Intent tapped = new Intent(app, DispatchMsgActivity.class).putExtra("push_type", "huawei")
                .putExtra("message", "{\"p_id\":\"m-1\",\"title\":\"Hi\",\"content\":\"there\"}");
        Robolectric.buildActivity(DispatchMsgActivity.class, tapped).setup();
        // This DI points at no channel or message and carries its own message_text.
        bobAsksAliceToReply(bobsSession(), "{\"vchannel_id\":\"\",\"message_key\":\"\",\"type\":1,\"names\":\"alice\",\"message_text\":\"review the plan\"}");
        // The reminder is taken to be the latest dialog once it is showing and contains the
        // message pager.
        Dialog reminder = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.didi.comlab.horcrux.chat.R.id.pager_message_list) != null
                ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(reminder);
        // The dialog's rows are filled by layout, so the tree is laid out before it is searched.
        layOut(reminder.getWindow().getDecorView());
        assertNotNull(withText(reminder.getWindow().getDecorView(), "Bob Chen"));
        assertNotNull(withText(reminder.getWindow().getDecorView(), "review the plan"));
    }

    /** alice asks bob to reply; the DI centre's Sent page, opened from the conversation toolbar, lists her DI. */
    @Test
    public void theDiCentresSentPageListsTheDiAliceSent() throws Exception {
        // Empty channel and message key, type 1, addressed to bob. blockingFirst waits for the
        // server's answer, so the DI exists before the centre opens.
        alice.getDiMessageApi().createDiMessage(DiMessageApiRequestBody.INSTANCE.createDiMessageBody(
                "", "", 1, Collections.singletonList("bob"), "review the plan")).blockingFirst();
        // The DI button on the main screen's conversation toolbar.
        main.findViewById(com.didichuxing.rainbow.dim.adapter.R.id.menu_di).performClick();
        // visible() attaches the window, so tapping the tab and laying out the tree work.
        DiMessageManageActivity centre = Robolectric.buildActivity(DiMessageManageActivity.class, next(DiMessageManageActivity.class)).setup().visible().get();
        View window = centre.getWindow().getDecorView();
        withText(window, "Sent").performClick();
        // The Sent tab's fragment is found by its class among the centre's fragments.
        View page = centre.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiMessageSendListFragment).findFirst().get().getView();
        // The window is laid out again on each poll, because the list fills asynchronously.
        assertNotNull(await(() -> { layOut(window); return withText(page, "review the plan"); }));
        // The page must not show the network error text.
        assertNull(withText(page, main.getString(R.string.network_error_tip_new)));
    }

    @Test
    public void linksInAChatRunTheirWorkItems() throws Exception {
        View text = new TextView(main);
        DIMTextLinkClickHandler links = new DIMTextLinkClickHandler();
        // The URL to share is percent-encoded in the link's "url" query parameter.
        links.onClick(text, 3, "dichat://im/share_link?url=https%3A%2F%2Fh5.team.example%2Fhandbook");
        assertNotNull(next(ForwardPickerActivity.class));
        // A group's card: the channel, its inviter and the invitation's token.
        links.onClick(text, 3, "Dichat://groupCard?token=t-1&uid=1002&channel_id=20099");
        // A group card link starts the join dialog's host with the link's token and channel_id as
        // extras.
        Intent join = next(JoinChannelDialogHostActivity.class);
        assertEquals("t-1", join.getStringExtra("token"));
        assertEquals("20099", join.getStringExtra("channel_id"));
    }

    /** Under a Turkish locale a chat link whose scheme is in capitals still runs its work item. */
    @Test
    public void aCapitalisedChatLinkRunsUnderATurkishLocale() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        // Under tr-TR, String.toLowerCase() with no locale turns "I" into a dotless "ı", so
        // "DICHAT" would become "dıchat". A lower-cased comparison that uses the default locale
        // would then not match.
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            new DIMTextLinkClickHandler().onClick(new TextView(main), 3, "DICHAT://groupCard?token=t-1&uid=1002&channel_id=20099");
        } finally {
            java.util.Locale.setDefault(before);
        }
        // The intent was recorded during the click, so reading it after the locale is restored is
        // enough.
        Intent join = next(JoinChannelDialogHostActivity.class);
        assertNotNull(join);
        assertEquals("20099", join.getStringExtra("channel_id"));
    }

    /** A text shared by link opens the picker, whose rows are the member's conversations; the one tapped and confirmed gets the text. */
    @Test
    public void aTextSharedFromAnotherAppReachesTheChosenConversation() throws Exception {
        // Filled by bob's client callback while the await below streams over it. A copy-on-write
        // list lets reads and additions overlap without a ConcurrentModificationException.
        List<Map<?, ?>> atBob = new CopyOnWriteArrayList<>();
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("rainbow://im/share_text?text=hello"));
        // Resolving the share link through the package manager checks that the manifest sends it
        // to ExternalShareActivity.
        ResolveInfo opens = app.getPackageManager().resolveActivity(share, 0);
        assertEquals(ExternalShareActivity.class.getName(), opens.activityInfo.name);
        Robolectric.buildActivity(ExternalShareActivity.class, share).setup();
        // The picker is built from the intent the share screen started, so it gets the shared
        // text.
        ForwardPickerActivity picker = Robolectric.buildActivity(ForwardPickerActivity.class, next(ForwardPickerActivity.class)).setup().visible().get();
        // "hello" comes from the link's "text" query parameter.
        generalGetsTheSharedText(picker, atBob, "hello");
    }

    /** Another app shares a link by its address alone, with no text: the share picker opens. */
    @Test
    public void aLinkSharedWithoutTextOpensThePicker() throws Exception {
        // An ACTION_SEND of plain text whose only payload is a "url" extra, with no EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("url", "https://h5.team.example/handbook");
        Robolectric.buildActivity(ExternalShareActivity.class, share).setup();
        assertNotNull(next(ForwardPickerActivity.class));
    }

    /** A share link that names no text closes its screen rather than leaving it blank on top. */
    @Test
    public void aShareLinkWithoutItsTextClosesTheShareScreen() {
        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("rainbow://im/share_text"));
        // The share link has no "text" query parameter, so the screen has already finished by the
        // end of setup.
        assertTrue(Robolectric.buildActivity(ExternalShareActivity.class, share).setup().get().isFinishing());
    }

    /** The picker of a text shared from another app turns (a configuration change) before the tap; the confirmed conversation still gets the text. */
    @Test
    public void aTextSharedFromAnotherAppReachesTheChosenConversationAfterThePickerTurns() throws Exception {
        List<Map<?, ?>> atBob = new CopyOnWriteArrayList<>();
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
        Robolectric.buildActivity(ExternalShareActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rainbow://im/share_text?text=turned"))).setup();
        ActivityController<ForwardPickerActivity> turning = Robolectric.buildActivity(ForwardPickerActivity.class, next(ForwardPickerActivity.class)).setup().visible();
        // recreate() destroys the picker and builds it again from its saved state. The tap and the
        // confirmation then go to the new instance.
        generalGetsTheSharedText(turning.recreate().get(), atBob, "turned");
    }

    /** In the share picker, general tapped and confirmed: the send service runs and bob gets the text in general. */
    private void generalGetsTheSharedText(ForwardPickerActivity picker, List<Map<?, ?>> atBob, String text) throws Exception {
        // The member's store may hold conversations of earlier tests: the list scrolls to each row in turn.
        RecyclerView rows = picker.findViewById(com.didi.comlab.horcrux.chat.R.id.recyclerView);
        // Each poll walks every adapter position. A position scrolled into view gets its row
        // bound, and the found view is the first one whose text is exactly "general".
        View general = await(() -> {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                rows.scrollToPosition(i);
                // 50 ms of looper time lets the scroll and the binding of the new rows run before
                // the search.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View found = withText(rows, "general");
                if (found != null) return found;
            }
            // Null makes await try the whole walk again, for example while the rows are still
            // arriving.
            return null;
        });
        // The row, not its text view, takes the tap. The tap opens a confirmation dialog.
        row(general).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown only after idling, so it is the latest one.
        ShadowDialog.getLatestDialog().findViewById(com.didi.comlab.horcrux.chat.R.id.item_confirm).performClick();
        Intent send = null;
        // Started services are taken in order until the send service's intent turns up or the
        // queue is empty. Other services' intents are taken and dropped.
        for (Intent i; send == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (DIMMessageSendService.class.getName().equals(i.getComponent().getClassName())) send = i;
        }
        assertNotNull(send);
        // Robolectric does not run started services itself. Here the service is created and given
        // the intent with flags 0 and start id 1.
        Robolectric.buildService(DIMMessageSendService.class, send).create().startCommand(0, 1);
        // Polled until bob's client receives a map whose "text" equals the shared text.
        Map<?, ?> got = await(() -> atBob.stream().filter(m -> text.equals(m.get("text"))).findFirst().orElse(null));
        // The message arrived in channel 10001, which is general.
        assertEquals("10001", got.get("vchannel_id"));
    }

    @Test
    public void theChatComponentHandsOutTheMembersToken() {
        // The chat component's token must equal the OAuth access token of alice's current session.
        assertEquals(alice.getSession().getOauth().getAccessToken(), ImController.PART_TO_IM.actionGetData().fetchToken());
    }

    @Test
    public void fiveTapsOnTheDebugTextOpenThePanelWhoseItemsRun() {
        View debugText = main.findViewById(com.didichuxing.rainbow.dim.adapter.R.id.tv_debug);
        // Five taps in a row on the debug text start the panel.
        for (int i = 0; i < 5; i++) debugText.performClick();
        Intent panelIntent = next(DIMDebugPanelActivity.class);
        assertNotNull(panelIntent);
        DIMDebugPanelActivity panel = Robolectric.buildActivity(DIMDebugPanelActivity.class, panelIntent).setup().get();
        // The panel's rows are filled by layout, so the tree is laid out before they are searched.
        layOut(panel.getWindow().getDecorView());
        View item = withText(panel.getWindow().getDecorView(), panel.getString(com.didi.comlab.horcrux.chat.R.string.start_conversation));
        assertNotNull(item);
        // The row that holds the item's text takes the tap.
        row(item).performClick();
        Intent listIntent = next(HorcruxConversationActivity.class);
        assertNotNull(listIntent);
        HorcruxConversationActivity list = Robolectric.buildActivity(HorcruxConversationActivity.class, listIntent).setup().get();
        // The conversation screen hosts its list under the tag "activity-conversation".
        assertTrue(list.getSupportFragmentManager().findFragmentByTag("activity-conversation") instanceof HorcruxConversationFragment);

        // Each item of the IM panel runs; a screen that one opens is one the manifest declares.
        RecyclerView items = (RecyclerView) row(item).getParent();
        // getChildCount counts only the rows that are attached, that is, those bound by the layout
        // above.
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Every activity started by an item is taken from the queue, and each must resolve
            // through the manifest. The intent's text is the assertion message.
            for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertNotNull(opened.toString(), app.getPackageManager().resolveActivity(opened, 0));
            }
        }
    }

    /** The debug panel's last sync time, its field cleared and confirmed, leaves the panel running. */
    @Test
    public void theDebugPanelsLastSyncTimeClearedAndConfirmedLeavesThePanelRunning() {
        View debugText = main.findViewById(com.didichuxing.rainbow.dim.adapter.R.id.tv_debug);
        for (int i = 0; i < 5; i++) debugText.performClick();
        // The panel is reached the same way as in the previous test.
        DIMDebugPanelActivity panel = Robolectric.buildActivity(DIMDebugPanelActivity.class, next(DIMDebugPanelActivity.class)).setup().get();
        layOut(panel.getWindow().getDecorView());
        // The last-sync-time item opens a dialog with an input field.
        row(withText(panel.getWindow().getDecorView(), panel.getString(com.didi.comlab.horcrux.chat.R.string.change_last_sync_ts))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(change.getWindow().getDecorView(), v -> v instanceof EditText)).setText("");
        // The dialog's OK button is pressed with the field left empty.
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty value the panel must still be running, and its last-sync-time item still
        // shown.
        assertFalse(panel.isFinishing());
        assertNotNull(withText(panel.getWindow().getDecorView(), panel.getString(com.didi.comlab.horcrux.chat.R.string.change_last_sync_ts)));
    }

    @Test
    public void theScanItemOpensTheQrScannerWhoseBackCloses() {
        // The "+" menu opens a popup, read back through the application's shadow.
        main.findViewById(com.didichuxing.rainbow.dim.adapter.R.id.menu_add).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        // The popup's content is laid out before it is searched, because its rows appear after
        // layout.
        layOut(more.getContentView());
        View scan = withText(more.getContentView(), main.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_scan));
        row(scan).performClick();
        Intent scanner = next(QrCodeScannerActivity.class);
        assertNotNull(scanner);
        QrCodeScannerActivity screen = Robolectric.buildActivity(QrCodeScannerActivity.class, scanner).setup().get();
        // The back arrow must finish the scanner.
        screen.findViewById(com.didi.comlab.horcrux.chat.R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }

    /** "+" → create conversation: bob and carol, each found by name in the picker's search, make a group whose chat opens. */
    @Test
    public void aGroupOfMembersFoundInThePickersSearchIsCreatedAndOpens() throws Exception {
        // The contact picker that "+" starts for a result. The result is handed back to the main
        // screen below.
        ShadowActivity.IntentForResult pick = createConversation();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().visible().get();
        View window = picker.getWindow().getDecorView();
        layOut(window);
        // The search entry appears after the picker loads, so it is polled.
        View searchEntry = await(() -> picker.findViewById(com.didi.comlab.dim.common.contact.R.id.searchView));
        searchEntry.performClick();
        // The search fragment counts as open once it has a view.
        SearchFragment search = await(() -> picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment && f.getView() != null).map(f -> (SearchFragment) f).findFirst().orElse(null));
        EditText field = search.getView().findViewById(com.didi.comlab.dim.common.contact.R.id.etContent);
        assertTrue(field.isShown());
        // Each pair is a member's login name, which is typed into the search, and the display name
        // their row starts with.
        for (String[] member : new String[][] {{"bob", "Bob Chen"}, {"carol", "Carol Wu"}}) {
            field.setText(member[0]);
            // withTextStarting matches a row whose text continues after the display name.
            View found = await(() -> { layOut(search.getView()); return withTextStarting(search.getView(), member[1]); });
            assertNotNull(member[0], found);
            // Called before each of the two taps, because they come right after each other.
            TeamTestSupport.forgetTheLastClick();
            row(found).performClick();
        }
        // The picker's view model holds bob and carol as chosen members.
        assertEquals(2, picker.getContactPickerViewModel().getChooseMemberData().getValue().size());
        picker.findViewById(com.didi.comlab.dim.common.contact.R.id.btn_confirm).performClick();
        // Robolectric does not deliver activity results by itself. The picker's result code and
        // intent are handed to the main screen here by hand.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The server's new group (alice, bob and carol) opens in the chat screen, named after them.
        Intent chat = await(() -> next(MessageActivity.class));
        // The main screen opens the new group's chat once the server has created it.
        assertNotNull(chat);
        String group = chat.getStringExtra("vchannel_id");
        // The new group's channel must differ from general's 10001.
        assertFalse("10001".equals(group));
        MessageActivity opened = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        assertFalse(opened.isFinishing());
        View chatWindow = opened.getWindow().getDecorView();
        // The group's name lists its three members in this order.
        assertNotNull(await(() -> { layOut(chatWindow); return withTextStarting(chatWindow, "Alice Lin, Bob Chen, Carol Wu"); }));
    }

    /** "+" → create conversation → the picker's followed members: bob, whom alice follows. */
    @Test
    public void thePickersFollowedListShowsWhomAliceFollows() throws Exception {
        // The contact picker that "+" starts, as in the group test.
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, createConversation().intent).setup().visible().get();
        View window = picker.getWindow().getDecorView();
        // The row that holds the "followed" text takes the tap.
        row(await(() -> { layOut(window); return withText(window, picker.getString(com.didi.comlab.dim.common.contact.R.string.contacts_concern)); })).performClick();
        // The followed list counts as shown once its fragment has a view.
        View followed = await(() -> shown(picker, FollowFragment.class));
        assertNotNull(await(() -> { layOut(followed); return withTextStarting(followed, "Bob Chen"); }));
    }

    /**
     * "+" → create conversation → my department: alice's Engineering, with bob; its part Design,
     * picked whole, makes a group of the members who are still there (carol; dave has left).
     */
    @Test
    public void myDepartmentOpensAlicesWhosePartPickedWholeMakesAGroupOfItsPresentMembers() throws Exception {
        // The picker that "+" starts for a result, which is handed back by hand below.
        ShadowActivity.IntentForResult pick = createConversation();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().visible().get();
        View window = picker.getWindow().getDecorView();
        // The row that holds the "my department" text opens alice's department.
        row(await(() -> { layOut(window); return withText(window, picker.getString(com.didi.comlab.dim.common.contact.R.string.contacts_my_dept)); })).performClick();
        View department = await(() -> shown(picker, DepartmentFragment.class));
        // alice's department is loaded once bob's row shows.
        assertNotNull(await(() -> { layOut(department); return withTextStarting(department, "Bob Chen"); }));
        // The select-all box, tapped where it shows, picks every row; tapped again, none.
        TextView chosen = picker.findViewById(com.didi.comlab.dim.common.contact.R.id.tv_count_tip);
        // The select-all box is tapped through real touch events at its place in the window, so
        // the view under that point gets the tap.
        touch(window, department.findViewById(com.didi.comlab.dim.common.contact.R.id.rbCheckAll));
        // The first tap chooses every row, 2 members and 1 department.
        assertEquals("Chosen: 2 (1 departments)", chosen.getText().toString());
        touch(window, department.findViewById(com.didi.comlab.dim.common.contact.R.id.rbCheckAll));
        // The second tap clears the choice again.
        assertEquals("Chosen: 0", chosen.getText().toString());
        View design = row(withTextStarting(department, "Design"));
        // Its count leaves dave out, and so do its rows; the path leads back up.
        assertEquals(picker.getString(com.didi.comlab.dim.common.contact.R.string.contacts_dept_count, "1"),
                ((TextView) design.findViewById(com.didi.comlab.dim.common.contact.R.id.tvDepartmentCount)).getText().toString());
        // The sub-department button opens Design in place.
        design.findViewById(com.didi.comlab.dim.common.contact.R.id.subDepartmentInfo).performClick();
        assertNotNull(await(() -> { layOut(department); return withTextStarting(department, "Carol Wu"); }));
        // Design lists carol and not dave.
        assertNull(withTextStarting(department, "Dave Li"));
        ((RecyclerView) department.findViewById(com.didi.comlab.dim.common.contact.R.id.rvNavigation)).scrollToPosition(0);
        // The navigation path starts with Engineering. It is scrolled to the start, and the tap
        // leads back up.
        row(await(() -> { layOut(department); return withText(department, "Engineering"); })).performClick();
        // Waits until Engineering's rows, bob among them, are back before Design's row is tapped.
        await(() -> { layOut(department); return withTextStarting(department, "Bob Chen"); });
        // Tapping Design's row chooses the department as a whole.
        row(withTextStarting(department, "Design")).performClick();
        picker.findViewById(com.didi.comlab.dim.common.contact.R.id.btn_confirm).performClick();
        // The result is handed to the main screen by hand, as in the group test.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        MessageActivity opened = Robolectric.buildActivity(MessageActivity.class, await(() -> next(MessageActivity.class))).setup().get();
        View chatWindow = opened.getWindow().getDecorView();
        // An exact match: the group holds alice and carol only.
        assertNotNull(await(() -> { layOut(chatWindow); return withText(chatWindow, "Alice Lin, Carol Wu"); }));
    }

    /** "+" → create conversation: the contact picker that it starts for its result. */
    private ShadowActivity.IntentForResult createConversation() {
        // "+" on the main screen's toolbar opens the popup that holds the create item.
        main.findViewById(com.didichuxing.rainbow.dim.adapter.R.id.menu_add).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        layOut(more.getContentView());
        row(withText(more.getContentView(), main.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_create_conversation))).performClick();
        // The picker is started for a result, so it is found in the main screen's for-result
        // queue, not by next().
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Anything other than the contact picker fails the test here.
        assertEquals(ContactPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    /** The view of the picker's fragment of that class once it shows, null before. */
    private static View shown(ContactPickerActivity picker, Class<?> kind) {
        // Null while no fragment of that class has a view, so the result can be polled.
        return picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> kind.isInstance(f) && f.getView() != null).map(f -> f.getView()).findFirst().orElse(null);
    }

    /** A finger's tap on a view, through its laid-out window: the view under it that takes taps gets it. */
    private static void touch(View window, View view) {
        // Laid out first, so the view's place in the window is up to date.
        layOut(window);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        // The point is 1 px inside the view's top-left corner. For example, a box at (40, 300) is
        // touched at (41, 301).
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        // The up event comes 50 ms after the down event at the same point, so the pair is a tap.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // A view posts its click after the up event, so the looper is idled for the click to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * alice keeps her conversations in folders; the setting screen's category switch turned off
     * gives the plain list and the toolbar's label; turned on, the folders are back.
     */
    @Test
    public void theSettingsCategorySwitchTurnsTheFoldersOffAndOn() throws Exception {
        JsonObject folders = new JsonObject();
        folders.addProperty("mobile_vchannel_category_mode", "efficiency");
        // The server's store changes preferences for member "1001" to folders ("efficiency")
        // without any step inside the app.
        server.getStore().updatePreference("1001", folders);
        RecyclerView list = main.findViewById(R.id.recycler);
        // Waits until the list is no longer the classic adapter, that is, until folders mode has
        // reached the app.
        assertNotNull(await(() -> list.getAdapter() instanceof HorcruxClassicConversationAdapter ? null : list));
        main.findViewById(R.id.main_tab_me).performClick();
        // The "me" tab's fragment is tagged "main_page_2". Its settings row starts the setting
        // screen.
        main.getSupportFragmentManager().findFragmentByTag("main_page_2").getView().findViewById(R.id.rl_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup().get();
        Switch categories = settings.findViewById(R.id.sw_category);
        // The switch starts checked, matching folders mode.
        assertTrue(categories.isChecked());

        TextView mode = main.findViewById(R.id.tv_mode);
        categories.performClick();
        // Turning the switch off gives the classic adapter and the toolbar label "Messages".
        assertNotNull(await(() -> list.getAdapter() instanceof HorcruxClassicConversationAdapter ? list : null));
        assertEquals("Messages", mode.getText().toString());
        categories.performClick();
        // Turning it back on gives folders and the label "Folders".
        assertNotNull(await(() -> list.getAdapter() instanceof HorcruxClassicConversationAdapter ? null : list));
        assertEquals("Folders", mode.getText().toString());
    }

    /**
     * In folders mode the list follows alice's new folders "Projects" and "Vendors" and "general"
     * moved into Projects, which opens and folds at a tap on its arrow; its last row, the folders'
     * management, opens the category manager, which lists her folders; she puts the plain list back.
     */
    @Test
    public void theFolderViewFollowsFoldersAndMovesAndItsManagementListsThem() throws Exception {
        JsonObject folders = new JsonObject();
        folders.addProperty("mobile_vchannel_category_mode", "efficiency");
        // Folders mode is set through the server's store, as in the previous test.
        server.getStore().updatePreference("1001", folders);
        RecyclerView list = main.findViewById(R.id.recycler);
        // The text of the folders' management row, which is searched for further down.
        String manage = main.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_conversation_section_management);
        try {
            assertNotNull(await(() -> list.getAdapter() instanceof HorcruxSectionConversationAdapter ? list : null));
            // blockingFirst and blockingAwait wait for each change, so both folders exist and
            // general has been moved before the list is checked.
            Category projects = DIMConversationService.INSTANCE.createCategoryObservable("Projects").blockingFirst();
            DIMConversationService.INSTANCE.createCategoryObservable("Vendors").blockingFirst();
            DIMConversationService.INSTANCE.moveCategoryObservable("10001", projects.getId()).blockingAwait();
            // Both folders are sections, folded as new ones are: general is not listed.
            assertNotNull(await(() -> {
                layOut(main.getWindow().getDecorView());
                // Both folders show, and general is hidden inside folded Projects.
                return withText(list, "Vendors") != null && withText(list, "Projects") != null && withText(list, "general") == null ? list : null;
            }));
            // A tap on Projects' arrow opens it, general the row right under it; a second tap folds it again.
            clickable(row(withText(list, "Projects")).findViewById(com.didi.comlab.horcrux.chat.R.id.iv_section_arrow)).performClick();
            assertNotNull(await(() -> {
                layOut(main.getWindow().getDecorView());
                // general must be the row right after Projects by adapter position, not just
                // somewhere on screen.
                View section = withText(list, "Projects"), general = withText(list, "general");
                return section != null && general != null
                        && list.getChildAdapterPosition(row(general)) == list.getChildAdapterPosition(row(section)) + 1 ? general : null;
            }));
            // The second tap on the same arrow folds Projects again.
            clickable(row(withText(list, "Projects")).findViewById(com.didi.comlab.horcrux.chat.R.id.iv_section_arrow)).performClick();
            assertNotNull(await(() -> {
                layOut(main.getWindow().getDecorView());
                // Folded again once general is gone from the list.
                return withText(list, "general") == null ? list : null;
            }));
            // bob's message in general, in folded Projects, changes no row; Projects opens to general.
            List<String> folded = names(list);
            // bob connects only now, after the folders are set up.
            bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", data -> { });
            String key = TeamTestSupport.sendFromDevice(bob, "10001", "lunch?");
            // Waits until general's latest message in alice's store is bob's, so the message has
            // arrived before the rows are compared.
            assertNotNull(await(() -> {
                try (Realm realm = alice.personalRealm(false)) {
                    Message last = realm.where(Conversation.class).equalTo("vchannelId", "10001").findFirst().getLatestMessage();
                    return last != null && key.equals(last.getKey()) ? Boolean.TRUE : null;
                }
            }));
            layOut(main.getWindow().getDecorView());
            // The row texts must be exactly the same as before bob's message.
            assertEquals(folded, names(list));
            // Projects opens again, and general shows inside it.
            clickable(row(withText(list, "Projects")).findViewById(com.didi.comlab.horcrux.chat.R.id.iv_section_arrow)).performClick();
            assertNotNull(await(() -> {
                layOut(main.getWindow().getDecorView());
                return withText(list, "general");
            }));
            View entry = await(() -> {
                layOut(main.getWindow().getDecorView());
                View found = withText(list, manage);
                // The list is scrolled 600 px down on each poll until the management row is on
                // screen.
                if (found == null) list.scrollBy(0, 600);
                return found;
            });
            assertNotNull(entry);
            // clickable climbs from the row's text to the view that listens for clicks.
            clickable(entry).performClick();
            CategoryManagerActivity manager = Robolectric.buildActivity(CategoryManagerActivity.class, next(CategoryManagerActivity.class)).setup().get();
            View window = manager.getWindow().getDecorView();
            // The category manager lists "Projects" once its window, laid out on each poll, shows
            // that text.
            assertNotNull(await(() -> { layOut(window); return find(window, v -> v.isShown() && v instanceof TextView && "Projects".contentEquals(((TextView) v).getText())); }));
        } finally {
            // Runs even after a failed assertion: the preference goes back to classic and the test
            // waits until the list uses the classic adapter again.
            folders.addProperty("mobile_vchannel_category_mode", "classic");
            server.getStore().updatePreference("1001", folders);
            assertNotNull(await(() -> list.getAdapter() instanceof HorcruxClassicConversationAdapter ? list : null));
        }
    }

    /** A chat's "move to" folder list: done with no folder picked takes its loading spinner down again. */
    @Test
    public void doneWithNoFolderPickedInMoveToTakesTheSpinnerDown() throws Exception {
        // Starts the category manager for channel 10001, which is its "move to" use.
        CategoryManagerActivity.Companion.start(main, "10001");
        CategoryManagerActivity moveTo = Robolectric.buildActivity(CategoryManagerActivity.class, next(CategoryManagerActivity.class)).setup().get();
        View window = moveTo.getWindow().getDecorView();
        // Waits until the latest dialog is a progress dialog that is no longer showing, that is,
        // until loading has finished.
        assertNotNull(await(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing() ? Boolean.TRUE : null));
        layOut(window);
        // Called before the "done" tap.
        TeamTestSupport.forgetTheLastClick();
        // "done" is tapped with no folder picked.
        withText(window, moveTo.getString(com.didi.comlab.horcrux.chat.R.string.horcrux_chat_done)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner must stay down, and the screen must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(moveTo.isFinishing());
    }

    /** The next started screen of that class (the app's or the main screen's), null if none. */
    private Intent next(Class<? extends Activity> screen) {
        // The application's queue is read first, then the main screen's. Intents of other classes,
        // and implicit ones with no component, are taken and dropped on the way, so a later call
        // cannot see them.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null || (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Null once both queues are empty, so a caller can poll this method.
        return null;
    }

    private static Session bobsSession() {
        // Signs bob in with his ticket through the same SSO call the app uses and waits for the
        // session.
        return DIMGlobalApi.INSTANCE.get().ssoLogin("client", "android", "android", "ticket-bob", "didi-dmgt", null, null)
                .blockingFirst().getResult();
    }

    /** Bob, with his own token, makes a must-reply message of [body] (must_reply.create). */
    private void bobAsksAliceToReply(Session bobs, String body) throws java.io.IOException {
        // A plain OkHttp client, outside alice's app, posts the JSON body with bob's bearer token
        // to the IM server.
        okhttp3.Response made = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.getBaseUrl() + "/api/messages/must_reply.create")
                .header("Authorization", "bearer " + bobs.getOauth().getAccessToken())
                .post(okhttp3.RequestBody.create(body, okhttp3.MediaType.get("application/json"))).build()).execute();
        // The server must accept the request; any code other than 200 fails the test.
        assertEquals(200, made.code());
    }

    private static Integer homeCount(AppService api) {
        try {
            // Asks the company server again each time, so a poll sees the current count.
            return api.getRedPointInfo(LoginFacade.getToken()).execute().body().data.homeCount;
        } catch (java.io.IOException e) {
            // The checked exception is wrapped so that the call can be made from inside a lambda.
            throw new AssertionError(e);
        }
    }

    /** Lays a view tree out at a phone's size (1080 x 1920), twice, as rows come in after the first pass. */
    private static void layOut(View root) {
        for (int pass = 0; pass < 2; pass++) {
            // The width is exactly 1080 and the height at most 1920, so a short tree keeps its own
            // height.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            // Uses the measured height. For example, a tree measured at 700 is laid out from 0 to
            // 700, not to 1920.
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            // Idling after each pass lets posted work, such as new rows, run before the second
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first text of each row of the list, top to bottom. */
    private static List<String> names(RecyclerView list) {
        // Only attached rows are read, in child order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = find(list.getChildAt(i), v -> v instanceof TextView);
            // A row with no text view adds "", so the lists of two calls line up row by row.
            names.add(text == null ? "" : ((TextView) text).getText().toString());
        }
        return names;
    }

    /** The list row that holds a view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The returned view's parent is a RecyclerView. The view given must sit inside one.
        return view;
    }

    private static View withTextStarting(View view, String start) {
        // A TextView whose text starts with the prefix matches. The search is depth-first, and the
        // first match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTextStarting(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        // Null when nothing matches, so the result can be polled.
        return null;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so a styled text matches its
        // plain words, but only as a whole.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first view under [view] that [which] picks. */
    private static View find(View view, Predicate<View> which) {
        // The root is tested before its children, then each child's subtree is searched in order.
        if (which.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        // Null when no view matches.
        return null;
    }

    /** The view that takes a tap on [view]: it or the nearest of its parents that listens for clicks. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The given view or its nearest ancestor with a click listener. The view must have one
        // somewhere above it.
        return view;
    }
}
