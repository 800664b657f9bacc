package com.didichuxing.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.unifylogin.view.SignInActivity;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.api.RetrofitWrapper;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.ui.activity.LoginActivity;
import com.didichuxing.rainbow.ui.activity.LoginEmptyActivity;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.garmetro.hyperlanesdk.HyperlaneSDK;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;
import didi.com.dicommon.util.DeviceInfo;
import imserver.ImServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;

/**
 * The program's start: the Application the manifest names runs the delegate, and the launcher
 * screen opens over it; signed out it goes on to login, signed in to the main screen, whose
 * conversation tab signs the member in to the IM server with the sign-in's ticket. The sign-in
 * runs on the login screen; the company server's stand-in trades its ticket for the app's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class AppStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImServer server;
    private AppServer appServer;
    /** The web launcher's server: App's start asks it for its config before a test's body runs. */
    private static ImServer webServer;
    /** The company server that the start's toggles and install event reach, before a test's body runs. */
    private static AppServer atTheStart;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
        atTheStart = AppServer.start(0, null, null);
        String host = atTheStart.getBaseUrl().substring(0, atTheStart.getBaseUrl().length() - 1);
        System.setProperty(ApolloManager.HOST_PROPERTY, host);
        System.setProperty(HyperlaneSDK.BASE_URL_PROPERTY, host);
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
        System.clearProperty(ApolloManager.HOST_PROPERTY);
        System.clearProperty(HyperlaneSDK.BASE_URL_PROPERTY);
        atTheStart.stop();
    }

    @After
    public void tearDown() throws Exception {
        // The toggles are kept for the process: the next app starts without these.
        ReflectionHelpers.setStaticField(ApolloManager.class, "sToggles", new HashMap<>());
        System.clearProperty("rainbow.imserver.data");
        System.clearProperty(RetrofitWrapper.BASE_URL_PROPERTY);
        if (appServer != null) {
            appServer.stop();
        }
        if (server != null) {
            if (TeamContext.Companion.current() != null) {
                TeamTestSupport.signOut(TeamContext.Companion.current());
            }
            server.stop();
        }
    }

    @Test
    public void appStartsThenItsLauncherScreenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, RainbowAppDelegate.getApp());
        // The start hands the device helpers the app: they read the device's Android id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        ReflectionHelpers.setStaticField(DeviceInfo.class, "androidId", null);
        assertEquals("a1b2c3d4e5f60708", DeviceInfo.getAndroidId());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        connectWifi(app);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInStartOpensTheMainScreenWhoseConversationTabSignsInToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ImServer.start(0, 0, null);
        // The login stand-in signs in a member of the server's data file: its first, alice.
        File data = folder.newFile("data.json");
        try (InputStream in = ImServer.class.getResourceAsStream("/imserver/data.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("rainbow.imserver.data", data.getPath());
        appServer = LoginScreenSignIn.startTheCompanyServer(server);
        // The settings that point the chat SDK at this server.
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");

        connectWifi(app);
        // Signed in on the login screen: the company server trades the sign-in's ticket for the
        // app's token; the next start restores the session.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFacade.login(LoginFacade.LoginSource.PASSPORT, login);
        LoginEmptyActivity waiting = Robolectric.buildActivity(LoginEmptyActivity.class,
                signInOnTheLoginSdk(app)).setup().get();
        TeamTestSupport.await(() -> shadowOf(waiting).getNextStartedActivity());
        LoginFacade.init();
        assertTrue(LoginFacade.isLoggedIn());
        LoginScreenSignIn.emptyTheMembersImData();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        // The conversation tab signs alice in to the IM server with the sign-in's ticket.
        TeamContext team = TeamTestSupport.await(TeamContext.Companion::current);
        assertNotNull(team);
        assertEquals("1001", team.getSelfUid());
        // Once connected, the tab lists the team's conversations: the data file's channel general.
        assertEquals("general", listedConversation(main, "10001").getName());
        // Where the start ends: the main screen's view tree, printed for the README's start command.
        printViewTree(main.getWindow().getDecorView(), "");
    }

    /** The conversation of [vchannelId] once the main screen's conversation tab lists it. */
    public static Conversation listedConversation(MainActivity main, String vchannelId) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recycler);
        Conversation listed = TeamTestSupport.await(() -> {
            if (!(list.getAdapter() instanceof HorcruxClassicConversationAdapter)) return null;
            for (Conversation c : ((HorcruxClassicConversationAdapter) list.getAdapter()).getData()) {
                if (vchannelId.equals(c.getVchannelId())) return c;
            }
            return null;
        });
        assertNotNull("connection state " + DIMConnectionService.INSTANCE.getState(), listed);
        return listed;
    }

    private static void printViewTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViewTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * The login SDK's screen, which LoginFacade.login opened, signs in the member of the phone it
     * is given (the last account's; none: the data file's first); the screen it goes on to, which
     * waits for the app's token.
     */
    public static Intent signInOnTheLoginSdk(Application app) {
        SignInActivity sdk = Robolectric.buildActivity(SignInActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        sdk.findViewById(com.didi.one.unifylogin.login.R.id.login_sdk_sign_in).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A connected Wi-Fi network as a device reports it, with its type name (the start's request
     * parameters name the network type).
     */
    public static void connectWifi(Application app) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // The system keeps the last connectivity change as a sticky broadcast: a receiver of it
        // hears it as soon as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
