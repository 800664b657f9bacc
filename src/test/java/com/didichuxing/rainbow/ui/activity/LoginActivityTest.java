package com.didichuxing.rainbow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSendService;
import com.didi.comlab.horcrux.core.DIMCore;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.connection.DIMConnectionService;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler;
import com.didi.unifylogin.view.SignInActivity;
import com.didichuxing.ldapsdk.ui.SDKLoginActivity;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.AppStartTest;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.api.RetrofitWrapper;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.DialogManager;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;
import imserver.ImServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signing in from the login screen and out again, from the signed-out start as a user does: the
 * IM server stand-in and the company server's stand-in on free ports, the login stand-ins signing
 * in the members of the IM server's data file, whose tickets the company server trades for the
 * app's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class LoginActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private ImServer server;
    private AppServer appServer;
    private HaloMessengerClient bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A device starts the app in a new process; this JVM keeps the login's singletons from
        // test to test: no dialog or SSO ticket of an earlier test's session stays.
        DialogManager.getInstance().dismissKickoffDialog();
        ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(
                Class.forName("com.didichuxing.rainbow.login.SsoLoginProvider"), "getInstance"), "cache", null);
        server = ImServer.start(0, 0, null);
        File data = folder.newFile("data.json");
        try (InputStream in = ImServer.class.getResourceAsStream("/imserver/data.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("rainbow.imserver.data", data.getPath());
        appServer = LoginScreenSignIn.startTheCompanyServer(server);
        DIMConnectionService.INSTANCE.setHaloUrl(server.getLongConnectionAddress());
        DIMCore.INSTANCE.initialize(app, "rainbow", server.getBaseUrl().replace("://", "://im.loopback.com@") + "/");
        AppStartTest.connectWifi(app);
    }

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        System.clearProperty("rainbow.imserver.data");
        System.clearProperty(RetrofitWrapper.BASE_URL_PROPERTY);
        appServer.stop();
        if (TeamContext.Companion.current() != null) {
            TeamTestSupport.signOut(TeamContext.Companion.current());
        }
        server.stop();
    }

    @Test
    public void aMemberSignsInFromTheLoginScreenAndARefusedSignInStaysThere() throws Exception {
        LoginActivity login = start();

        // SSO: a redirect with a ticket that no one handed out ends on the login screen again.
        login = (LoginActivity) ssoSignIn(login, "no-such-ticket", "10000009999");
        assertFalse(LoginFacade.isLoggedIn());

        // Passport: the SDK's screen refuses an unknown phone and stays.
        login.findViewById(R.id.passport_login).performClick();
        SignInActivity passport = open(SignInActivity.class);
        ((EditText) passport.findViewById(com.didi.one.unifylogin.login.R.id.login_sdk_phone)).setText("10000009999");
        passport.findViewById(com.didi.one.unifylogin.login.R.id.login_sdk_sign_in).performClick();
        assertFalse(passport.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        MainActivity main = (MainActivity) passportSignIn(passport, "10000001001");
        assertTrue(LoginFacade.isLoggedIn());
        assertFalse(LoginFacade.getToken().isEmpty());
        assertEquals("1001", LoginFacade.getUid());
        // The conversation tab signs alice in to the IM server with the sign-in's ticket.
        main.findViewById(R.id.main_tab_message).performClick();
        TeamContext team = TeamTestSupport.await(TeamContext.Companion::current);
        assertNotNull(team);
        assertEquals("1001", team.getSelfUid());
    }

    @Test
    public void thePersonalTabsLogoutRowAndAKickOffEndOnTheLoginScreenAndTheNextSignInListsGeneral() throws Exception {
        LoginActivity login = start();
        MainActivity main = (MainActivity) ssoSignIn(login, "ticket-carol", "10000001003");
        assertTrue(LoginFacade.isLoggedIn());
        main.findViewById(R.id.main_tab_message).performClick();
        TeamContext team = TeamTestSupport.await(TeamContext.Companion::current);
        assertEquals("1003", team.getSelfUid());
        // Her conversations are listed: the long connection is up as she signs out.
        AppStartTest.listedConversation(main, "10001");
        // bob, on his own device, says something in general: her list has it.
        List<Map<?, ?>> atBob = new CopyOnWriteArrayList<>();
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", atBob::add);
        TeamTestSupport.sendFromDevice(bob, "10001", "lunch?");
        RecyclerView list = main.findViewById(R.id.recycler);
        assertNotNull(TeamTestSupport.await(() -> ((HorcruxClassicConversationAdapter) list.getAdapter()).getData().stream()
                .filter(c -> "10001".equals(c.getVchannelId()) && c.getUnreadCount() > 0).findFirst().orElse(null)));

        // The personal tab's logout row asks first; its confirm signs out.
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertTrue(main.isFinishing());
        login = open(LoginActivity.class);
        assertSignedOut();

        // Signed in again, a kick-off (the IM server revoked this device) shows its notice over
        // the screen she is on, whose button signs out to the login screen.
        login.findViewById(R.id.passport_login).performClick();
        main = (MainActivity) passportSignIn(open(SignInActivity.class), "10000001003");
        main.findViewById(R.id.main_tab_message).performClick();
        assertNotNull(TeamTestSupport.await(TeamContext.Companion::current));
        // The sign-in after a sign-out lists her conversations again.
        assertEquals("general", AppStartTest.listedConversation(main, "10001").getName());
        // Its sync has taken the events since bob's message: in "general" she sends, and bob gets it.
        MessageActivity chat = openGeneral(main);
        ((EditText) chat.findViewById(R.id.et_messages_input)).setText("back after sign-in");
        chat.findViewById(R.id.btn_send).performClick();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (DIMMessageSendService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(DIMMessageSendService.class, started).create().startCommand(0, 1);
            }
        }
        assertNotNull(TeamTestSupport.await(() -> atBob.stream().filter(m -> "back after sign-in".equals(m.get("text"))).findFirst().orElse(null)));
        CometEventHandler.INSTANCE.handleSessionRevoked(Collections.singletonMap("ts", System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        // The notice among the dialogs shown (the main screen's start may show its own after it).
        Dialog notice = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.tv_relogin) != null) notice = shown;
        }
        assertNotNull(notice);
        notice.findViewById(R.id.tv_relogin).performClick();
        assertTrue(chat.isFinishing());
        open(LoginActivity.class);
        assertSignedOut();
    }

    /** An SSO ticket that ends in base64's '=' padding signs its member in. */
    @Test
    public void anSsoTicketWithPaddingSignsIn() throws Exception {
        appServer.stop();
        Path data = folder.getRoot().toPath().resolve("data.json");
        Files.writeString(data, Files.readString(data).replace("ticket-carol", "dGlja2V0LWNhcm9s=="));
        appServer = LoginScreenSignIn.startTheCompanyServer(server);
        assertTrue(ssoSignIn(start(), "dGlja2V0LWNhcm9s==", "10000001003") instanceof MainActivity);
        assertTrue(LoginFacade.isLoggedIn());
    }

    /** The conversation tab's "general" row opens the chat. */
    private MessageActivity openGeneral(MainActivity main) throws Exception {
        View general = TeamTestSupport.await(() -> withText(main.findViewById(R.id.recycler), "general"));
        assertNotNull(general);
        while (!general.hasOnClickListeners()) general = (View) general.getParent();
        general.performClick();
        Intent open = TeamTestSupport.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, open).setup().get();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The signed-out start: the launcher goes on to the login screen. */
    private LoginActivity start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return open(LoginActivity.class);
    }

    /**
     * The SSO button opens the sign-in SDK's page; its redirect (the page's redirect_uri, with the
     * ticket and phone that the SSO service adds) reaches the screen that the manifest names.
     */
    private Activity ssoSignIn(LoginActivity login, String ticket, String phone) throws Exception {
        login.findViewById(R.id.sso_login).performClick();
        SDKLoginActivity page = open(SDKLoginActivity.class);
        String loaded = shadowOf((WebView) page.findViewById(com.didichuxing.ldapsdk.R.id.webview)).getLastLoadedUrl();
        String redirectUri = Uri.parse(loaded).getQueryParameter("redirect_uri");
        assertTrue(redirectUri, redirectUri.contains("client=rainbow"));
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUri + "&ticket=" + ticket + "&mobile=" + phone));
        ResolveInfo target = app.getPackageManager().resolveActivity(redirect, 0);
        assertEquals(FakeLoginActivity.class.getName(), target.activityInfo.name);
        // It hands on to the blank screen as it is made (as on a device, the next screen comes before the answer).
        Robolectric.buildActivity(FakeLoginActivity.class, redirect.setClassName(app, target.activityInfo.name)).create();
        return awaitSession();
    }

    /** The passport SDK's screen signs in the member of this phone. */
    private Activity passportSignIn(SignInActivity passport, String phone) throws Exception {
        ((EditText) passport.findViewById(com.didi.one.unifylogin.login.R.id.login_sdk_phone)).setText(phone);
        passport.findViewById(com.didi.one.unifylogin.login.R.id.login_sdk_sign_in).performClick();
        assertTrue(passport.isFinishing());
        return awaitSession();
    }

    /** The blank screen waits for the app's token: then the main screen, or the login screen again. */
    private Activity awaitSession() throws Exception {
        open(LoginEmptyActivity.class);
        Intent next = TeamTestSupport.await(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("no screen after the sign-in", next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " did not open", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void assertSignedOut() throws Exception {
        assertFalse(LoginFacade.isLoggedIn());
        assertTrue(LoginFacade.getToken().isEmpty());
        // the IM team is signed out too
        assertNotNull(TeamTestSupport.await(() -> TeamContext.Companion.current() == null ? Boolean.TRUE : null));
    }
}
