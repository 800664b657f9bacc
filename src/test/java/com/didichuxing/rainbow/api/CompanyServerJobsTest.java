/*
 * Drives the app's screens under Robolectric against a local IM server and company server, both
 * started afresh for each test from a new copy of the bundled data file, and checks what the
 * signed-in member sees. Each test signs in through the login screen with signIn, which returns
 * the intent of the screen the sign-in hands off to; the test builds that screen and waits with
 * await, which idles the main looper and polls until a value appears. Per-test set-up and
 * tear-down also clear the system properties and the process-wide flags that would carry one
 * test's state into the next. The remaining helpers find what is on screen: the dialog on top, the
 * guide overlay on the window's decor, a list row scrolled into view, and every text under a view.
 */
package com.didichuxing.rainbow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.driver.ollie.BaseGuideView;
import com.didi.driver.ollie.Ollie;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.AppStartTest;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.guide.GuideManager;
import com.didichuxing.rainbow.hybird.hybird.HybridActivity;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.ui.activity.FavouriteActivity;
import com.didichuxing.rainbow.ui.activity.FileDetailActivity;
import com.didichuxing.rainbow.ui.activity.LoginActivity;
import com.didichuxing.rainbow.ui.activity.LoginEmptyActivity;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SettingActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.didichuxing.rainbow.ui.dialog.HonorDialog;
import com.didichuxing.rainbow.ui.dialog.ImageDialog;
import com.didichuxing.rainbow.ui.dialog.WordDialog;
import com.didichuxing.rainbow.ui.view.BannerCard;
import com.didichuxing.rainbow.ui.view.IMGuideLayout;
import com.didichuxing.rainbow.ui.view.MainAppCardView;
import com.didichuxing.rainbow.ui.view.MainPageDataCardV3;
import com.didichuxing.rainbow.ui.view.MainTodoCardView;
import com.didichuxing.rainbow.ui.view.NewsCard;
import com.didichuxing.rainbow.utils.MediaFileUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;
import imserver.ImServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The jobs that rest on the company server (its stand-in, stubs/appserver, beside the IM server's):
 * the sign-in's ticket traded for the app's token, then the main screen's start (pop-ups, red dots,
 * the chat's guide), its home and personal tabs (with the member's own pages), the favourites and the
 * launcher's picture, for the data file's alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class CompanyServerJobsTest {

    /**
     * A new folder for each test, removed after it, so each test's IM server is given its own copy
     * of the data file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Static because the web launcher's server lives for the whole class: it is started once
     * before the first test and stopped after the last.
     */
    private static ImServer webServer;
    /**
     * Started in startTheServers and stopped in stopTheServers; the favourites tests also post and
     * star messages in its store directly.
     */
    private ImServer im;
    /**
     * Built on the IM server, so it must start after it; the token-expired test replaces it
     * mid-test with a new one, which is why the field is not final.
     */
    private AppServer server;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
    }

    @Before
    public void startTheServers() throws Exception {
        // newFile creates an empty file, so the copy below needs REPLACE_EXISTING, or Files.copy
        // would throw FileAlreadyExistsException.
        File data = folder.newFile("data.json");
        try (InputStream in = ImServer.class.getResourceAsStream("/imserver/data.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Set before the IM server starts and cleared in stopTheServers, so this test's path never
        // reaches the next test.
        System.setProperty("rainbow.imserver.data", data.getPath());
        im = ImServer.start(0, 0, null);
        // The company server is given the IM server, so the order of these two starts matters.
        server = LoginScreenSignIn.startTheCompanyServer(im);
        // The chat's guide shows once a process: an earlier app in this JVM may have shown it.
        ReflectionHelpers.setField(GuideManager.getInstance(), "guideShown", false);
        // Forgotten both here and after the test, so neither an earlier nor a later test sees this
        // one's video review.
        LoginScreenSignIn.forgetTheVideoReview();
    }

    @After
    public void stopTheServers() throws Exception {
        // A sign-in that is refused (dave's) leaves no team context, so the sign-out runs only
        // when one exists.
        if (TeamContext.Companion.current() != null) {
            TeamTestSupport.signOut(TeamContext.Companion.current());
        }
        // Cleared with the data property so no base URL outlives this test's servers.
        System.clearProperty(RetrofitWrapper.BASE_URL_PROPERTY);
        System.clearProperty("rainbow.imserver.data");
        // Stopped in the reverse of their start order: the company server first, as it was built
        // on the IM server.
        server.stop();
        im.stop();
        LoginScreenSignIn.forgetTheVideoReview();
    }

    /** Signs in on the login screen as the login SDK's member; the screen the sign-in ends on. */
    private Intent signIn() throws Exception {
        // The login screen is built and set up first so LoginFacade.login has a live activity to
        // start from.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFacade.login(LoginFacade.LoginSource.PASSPORT, login);
        // The login SDK's sign-in ends on the waiting screen, checked here before it is built.
        Intent waiting = AppStartTest.signInOnTheLoginSdk(RuntimeEnvironment.getApplication());
        assertEquals(LoginEmptyActivity.class.getName(), waiting.getComponent().getClassName());
        LoginEmptyActivity empty = Robolectric.buildActivity(LoginEmptyActivity.class, waiting).setup().get();
        // The waiting screen moves on only once the ticket has been traded, so await polls until
        // it starts its next screen: the main screen on success, the login screen again on
        // refusal.
        return await(() -> shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void signInTradesTheTicketForTheAppsTokenAndOpensTheMainScreen() throws Exception {
        Intent next = signIn();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginFacade.isLoggedIn());
        // The token is checked against the company server itself, which answers errno 0 for a
        // token it took.
        assertEquals(0, RetrofitWrapperNode.getInstance().getAppService().checkToken(LoginFacade.getToken()).execute().body().errno);
        // "1001" is alice's uid, the same uid the other tests post and star for.
        assertEquals("1001", LoginManager.getInstance().getUserInfo().getDichatUid());
    }

    @Test
    public void aMemberWhoHasLeftGetsNoTokenAndIsBackAtTheLoginScreen() throws Exception {
        // The last account's phone is dave's: he has left, so he has no ticket of the data file.
        LoginStore.getInstance().saveLoginInfo("", 0, "10000001004");

        Intent next = signIn();

        // A refused ticket sends the waiting screen back to the login screen instead of the main
        // one.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginFacade.isLoggedIn());
        assertEquals("ticket invalid, sign in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabShowsTheCardsOfTheMembersRole() throws Exception {
        // The intent that signIn returns starts the main screen, as a real sign-in would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        ViewGroup cards = main.findViewById(R.id.main_page_content);

        // The cards are added only after the server answers, so the test waits for the first one
        // before reading them.
        await(() -> cards.getChildCount() > 0 ? cards : null);

        // alice is a captain: her role's cards in the data file's order, the banner of her city.
        List<Class<?>> kinds = new ArrayList<>();
        // Only the cards' classes are compared, in their order under the content view.
        for (int i = 0; i < cards.getChildCount(); i++) kinds.add(cards.getChildAt(i).getClass());
        assertEquals(List.of(MainTodoCardView.class, MainPageDataCardV3.class, BannerCard.class, NewsCard.class,
                MainAppCardView.class), kinds);
        // Her team's figures: two members in Engineering, one group.
        List<String> figures = texts(cards.getChildAt(1));
        // The figures' texts are passed as the message, so a failure shows what the card held.
        assertTrue(figures.toString(), figures.contains("Members") && figures.contains("2") && figures.contains("Groups"));
        // Two unread system messages at the message centre.
        assertEquals("2", ((TextView) main.findViewById(R.id.red_dot)).getText().toString());
        // alice has no work status: the header shows no status pill.
        assertEquals(View.GONE, main.findViewById(R.id.main_status_items_layout).getVisibility());
    }

    @Test
    public void personalTabShowsTheMembersName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // "main_page_2" is the personal tab's fragment tag; its view exists once the tab's click
        // has shown it.
        View page = main.getSupportFragmentManager().findFragmentByTag("main_page_2").getView();
        TextView name = page.findViewById(R.id.avatar_name);

        // The name is filled only after the profile arrives, so its first non-empty text is
        // awaited.
        await(() -> name.getText().length() > 0 ? name : null);

        assertEquals("Alice...", name.getText().toString());
        assertEquals("LB-1001", ((TextView) page.findViewById(R.id.avatar_license)).getText().toString());
        assertEquals("Captain", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void personalTabsAvatarAndNameAndTheSettingsContactsRowOpenTheMembersPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("main_page_2").getView();
        TextView name = page.findViewById(R.id.avatar_name);
        await(() -> name.getText().length() > 0 ? name : null);
        // Clears the activities started while the screen came up, so the next read returns only
        // those the clicks start.
        shadowOf(main).clearNextStartedActivities();

        // The avatar and the name's container both open the same profile page; each click is
        // checked in turn.
        for (int view : new int[]{R.id.avatar, R.id.name_container}) {
            page.findViewById(view).performClick();
            Intent profile = shadowOf(main).getNextStartedActivity();
            assertEquals(HybridActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("https://h5.team.example/handbook/profile", profile.getStringExtra("webview_url"));
        }
        page.findViewById(R.id.rl_setting).performClick();
        // The settings screen is built from the intent the settings row started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The settings have no toolbar of their own: the action bar stays.
        assertNotNull(settings.getSupportActionBar());
        View contacts = settings.findViewById(R.id.rl_contacts_setting);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        contacts.performClick();
        assertEquals("https://h5.team.example/handbook/contacts", shadowOf(settings).getNextStartedActivity().getStringExtra("webview_url"));
    }

    @Test
    public void theLaunchersSplashShowsTheResourceHostsPicture() throws Exception {
        AppStartTest.connectWifi(RuntimeEnvironment.getApplication());
        signIn();
        // The launcher's intent for the app's own package, as a tap on its icon would send, opens
        // the splash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ImageView picture = Robolectric.buildActivity(SplashActivity.class, launch).setup().get().findViewById(R.id.splash_image);

        // The picture that the data file names comes from the server itself.
        await(() -> picture.getDrawable());
    }

    @Test
    public void favouritesListTheStarsThenOneIsDeletedAndTheStarredFileOpens() throws Exception {
        // A document posted to channel general, and two messages there: alice starred the three.
        JsonObject document = JsonParser.parseString("{\"vchannel_id\": \"10001\", \"subtype\": \"file\", \"text\": \"\", \"content\": {\"file\": "
                + "{\"name\": \"notes.pdf\", \"category\": \"document\", \"size\": 16, \"url\": \"" + im.getBaseUrl() + "/files/notes\"}}}").getAsJsonObject();
        // An ArrayList, because List.of is unmodifiable and the two messages' keys are added
        // below; the document's key comes first.
        List<String> keys = new ArrayList<>(List.of(im.getStore().postMessage("1001", document).get("key").getAsString()));
        // Each pair is the sender's uid and the text; "1002" is bob, whose name shows on that
        // message's card.
        for (String[] sent : new String[][]{{"1002", "Deploy at noon"}, {"1001", "Lunch at one"}}) {
            JsonObject message = new JsonObject();
            message.addProperty("vchannel_id", "10001");
            message.addProperty("text", sent[1]);
            keys.add(im.getStore().postMessage(sent[0], message).get("key").getAsString());
        }
        // All three are starred by alice in one call.
        im.getStore().star("1001", keys);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.rl_favourite).performClick();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = favourites.findViewById(R.id.fav_container);

        // The search bar, the type cards, the three stars (the latest first) and the footer.
        await(() -> list.getAdapter().getItemCount() == 6 ? list : null);
        // With six rows the positions are: the search bar at 0, the type cards at 1, the three
        // stars at 2 to 4 with the latest first (alice's lunch, bob's deploy, the document), and
        // the footer at 5.
        assertTrue(texts(row(list, 2)).toString(), texts(row(list, 2)).contains("Lunch at one"));
        assertTrue(texts(row(list, 3)).toString(), texts(row(list, 3)).containsAll(List.of("Bob Chen", "Deploy at noon")));
        // Scrolled to its end, the list's footer says there are no more.
        list.smoothScrollToPosition(5);
        // The smooth scroll animates, so two seconds of main-looper time let it settle before the
        // footer is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("没有更多了"), texts(row(list, 5)));

        // A long press on a card offers to take the star away.
        row(list, 2).findViewById(R.id.card_item).performLongClick();
        // The long press shows the bottom dialog through the fragment manager; idling runs that
        // transaction so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) favourites.getSupportFragmentManager().findFragmentByTag("FavBottomDialog");
        dialog.getDialog().findViewById(R.id.unstar).performClick();

        // One star gone: six rows become five, and the server keeps the other two.
        await(() -> list.getAdapter().getItemCount() == 5 ? list : null);
        assertEquals(2, im.getStore().stars("1001").size());
        assertEquals("Deploy at noon", im.getStore().stars("1001").get(1).getAsJsonObject("message").get("text").getAsString());

        // The document's card opens its page, whose action opens it in the device's PDF viewer.
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewerActivity");
        // A viewer for application/pdf is registered, so the VIEW intent below has an activity to
        // resolve to.
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(favourites.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(favourites.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        // The document was downloaded before: its page offers to open it.
        Files.write(new File(MediaFileUtils.getStorageDirPath(), "notes.pdf").toPath(), "%PDF-1.4 minutes".getBytes("UTF-8"));
        // After the deletion the rows are the search bar, the type cards, bob's message at 2, the
        // document at 3 and the footer at 4.
        row(list, 3).findViewById(R.id.card_item).performClick();
        FileDetailActivity file = Robolectric.buildActivity(FileDetailActivity.class, shadowOf(favourites).getNextStartedActivity()).setup().get();
        TextView action = file.findViewById(R.id.file_detail_action);
        // The file is already in the storage directory, so the page's action shows the downloaded
        // text instead of starting a download.
        assertEquals(file.getString(R.string.tips_file_download_success), action.getText().toString());
        action.performClick();
        Intent open = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Resolving the intent shows it reaches the viewer registered above.
        assertEquals(viewer.getClassName(), file.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void aStarredFileTheServerNoLongerHasFailsToDownload() throws Exception {
        JsonObject document = JsonParser.parseString("{\"vchannel_id\": \"10001\", \"subtype\": \"file\", \"text\": \"\", \"content\": {\"file\": "
                + "{\"name\": \"gone.pdf\", \"category\": \"document\", \"size\": 16, \"url\": \"" + im.getBaseUrl() + "/files/gone\"}}}").getAsJsonObject();
        // A single star: four rows, the search bar, the type cards, the document at 2 and the
        // footer.
        im.getStore().star("1001", List.of(im.getStore().postMessage("1001", document).get("key").getAsString()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.rl_favourite).performClick();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = favourites.findViewById(R.id.fav_container);
        await(() -> list.getAdapter().getItemCount() == 4 ? list : null);
        row(list, 2).findViewById(R.id.card_item).performClick();
        FileDetailActivity file = Robolectric.buildActivity(FileDetailActivity.class, shadowOf(favourites).getNextStartedActivity()).setup().get();
        TextView action = file.findViewById(R.id.file_detail_action);
        action.performClick();

        // The server answers 404: the page says the download failed and no file is kept.
        String failed = file.getString(R.string.tips_file_download_failed);
        // The download runs in the background, so the failed text is awaited rather than read at
        // once.
        await(() -> failed.equals(action.getText().toString()) ? action : null);
        assertFalse(new File(MediaFileUtils.getStorageDirPath(), "gone.pdf").exists());
    }

    @Test
    public void mainScreensStartShowsThePopupsInTurnAndTheHomeTabsRedDot() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();

        // alice's honour card, then the notice and the poster of the resource host, one at a time.
        Dialog honour = await(() -> showing(HonorDialog.class));
        assertEquals("Captain of the month", text(honour, R.id.honor_dialog_title));
        honour.findViewById(R.id.honor_dialog_close_btn).performClick();
        Dialog notice = await(() -> showing(WordDialog.class));
        assertEquals("Maintenance tonight", text(notice, R.id.word_dialog_title));
        notice.findViewById(R.id.word_dialog_close_img).performClick();
        Dialog poster = await(() -> showing(ImageDialog.class));
        poster.findViewById(R.id.img_dialog_pic).performClick();
        // Each one's tracks reach the server (one request each, in any order).
        List<String> tracked = List.of("click r3", "close r2", "show r2", "show r3");
        // The events reach the server independently, so the test waits until all four are in, then
        // sorts them before comparing.
        await(() -> server.resourceEvents("1001").size() == tracked.size() ? true : null);
        assertEquals(tracked, server.resourceEvents("1001").stream().sorted().collect(Collectors.toList()));

        // The home tab's red dot: her two unread system messages.
        TextView badge = main.findViewById(R.id.main_tab_home_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void afterTheStartsPopupsTheHomePagesGuidesShowInTurn() throws Exception {
        // The guides that an earlier app in this JVM registered or showed are forgotten.
        Ollie.clean();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        ViewGroup cards = main.findViewById(R.id.main_page_content);
        await(() -> cards.getChildCount() > 0 ? cards : null);
        // The three pop-ups are closed in turn, so nothing is showing over the home page when the
        // guides come.
        await(() -> showing(HonorDialog.class)).findViewById(R.id.honor_dialog_close_btn).performClick();
        await(() -> showing(WordDialog.class)).findViewById(R.id.word_dialog_close_img).performClick();
        await(() -> showing(ImageDialog.class)).findViewById(R.id.img_dialog_close_img).performClick();

        // The data card's guide, then the app card's; each one's button goes on to the next.
        for (Class<?> card : List.of(MainPageDataCardV3.class, MainAppCardView.class)) {
            // Each poll moves the main looper on by 100 ms, since the guides are shown after a
            // delay, not at once.
            BaseGuideView guide = await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return homeGuideOf(main);
            });
            // The guide's target tells which card it points at: the data card first, then the app
            // card.
            assertTrue(card.isInstance(guide.targetView));
            // alice's data card is her team's: its guide shows the team guide's picture.
            if (card == MainPageDataCardV3.class) assertEquals(R.drawable.data_guide_content, shadowOf(guide.mTextGuideView.getDrawable()).getCreatedFromResId());
            assertTrue(guide.mRogerGuideView.isShown());
            // The guide's button moves on to the next guide, or ends them after the last.
            guide.mRogerGuideView.performClick();
        }
        // Two seconds more give any further guide the time to show; none should.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(homeGuideOf(main));
        assertTrue(LoginFacade.isAgreementAccepted());
    }

    /**
     * The first guide overlay among the decor's children, or null while none is showing, which
     * keeps await polling.
     */
    private static BaseGuideView homeGuideOf(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof BaseGuideView) return (BaseGuideView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aTokenTheServerNoLongerTakesShowsTheTokenExpiredDialog() throws Exception {
        Intent next = signIn();
        // The server starts again and knows no token: the saved session's token is refused.
        server.stop();
        // The new company server shares the same IM server, and the session saved at the sign-in
        // still holds the old token.
        server = LoginScreenSignIn.startTheCompanyServer(im);

        // Building the main screen again sends the saved token to a server that does not know it.
        Robolectric.buildActivity(MainActivity.class, next).setup();

        // The dialog is recognised by its relogin button, since another dialog could be the latest
        // one shown.
        Dialog expired = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_relogin) != null ? ShadowDialog.getLatestDialog() : null);
        expired.findViewById(R.id.tv_relogin).performClick();
        // Tapping relogin ends the session.
        assertFalse(LoginFacade.isLoggedIn());
    }

    @Test
    public void theConversationTabShowsADriverTheChatsGuide() throws Exception {
        // bob, a driver of alice's team; the conversation tab signs him in to the IM server.
        LoginStore.getInstance().saveLoginInfo("", 0, "10000001002");
        DIMConnectionService.INSTANCE.setHaloUrl(im.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "rainbow",
                im.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection as well, beside the type constant given above.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // The app then finds this Wi-Fi network as the active one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();

        main.findViewById(R.id.main_tab_message).performClick();

        // The chat's guide is laid over the window once the conversation tab has loaded, so it is
        // awaited.
        IMGuideLayout guide = await(() -> guideOf(main));
        assertEquals("general", text(guide, R.id.tv_im_content_title));
        // The guide's button moves it to its next step, which names the team's captain.
        guide.findViewById(R.id.iv_im_guide_roger).performClick();
        assertEquals("Alice Lin", text(guide, R.id.tv_guide_item_name));
        assertTrue(LoginFacade.isPrivacyAccepted());
    }

    private static IMGuideLayout guideOf(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof IMGuideLayout) return (IMGuideLayout) decor.getChildAt(i);
        }
        return null;
    }

    /**
     * The latest dialog only if it is of the given class and still showing; otherwise null, so
     * await keeps polling.
     */
    private static Dialog showing(Class<? extends Dialog> kind) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return kind.isInstance(latest) && latest.isShowing() ? latest : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup for a view's tree instead of a dialog's window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Tries up to 200 times: each idles the main looper, reads the value and sleeps 50 ms if it is
     * still null, so about ten seconds before assertNotNull fails the test.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T t = null;
        for (int i = 0; i < 200 && t == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            t = value.get();
            if (t == null) Thread.sleep(50);
        }
        assertNotNull(t);
        return t;
    }

    /** The row at [position], scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first and idling let the list lay the row out; a row off screen has no view
        // holder, and this lookup would be null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects every text in the tree, depth first in child order, including a TextView's own text
     * before any children of a group.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
