/*
 * Starts a local AppServer once for the class, before any test's App is created, and points
 * ApolloManager and HyperlaneSDK at it through system properties so the app's start talks to it.
 * One test waits for the start's "first_open" install event. The other waits for the hot-patch
 * debug toggle, signs in, walks from the splash through the main screen's "me" tab to the about
 * screen, taps the version ten times, picks the hot-patch entry and checks the screen that answers
 * its action. After each test the sign-in server is stopped and ApolloManager's static toggles are
 * emptied.
 */
package com.didichuxing.rainbow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.sdk.onehotpatch.ONEPatchFacade;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.activity.AboutActivity;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.garmetro.hyperlanesdk.HyperlaneSDK;
import com.ralrevo.halo.ShadowHaloClient;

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
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * What the app's start asks of the company server's stand-in (stubs/appserver) besides its calls: the
 * feature toggles (the data file's "toggles") and the install event of the Hyperlane SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class CompanyServerStartTest {

    /** The server that the start reaches: it runs before the app starts. */
    private static AppServer atTheStart;
    /**
     * Server returned by LoginScreenSignIn.signIn for the test that signs in; tearDown passes it
     * to LoginScreenSignIn.stop even when the test never assigned it.
     */
    private AppServer appServer;

    /**
     * JUnit runs this before Robolectric builds App for each test, so the app's start already
     * reads the two properties set here.
     */
    @BeforeClass
    public static void pointTheStartHere() throws Exception {
        atTheStart = AppServer.start(0, null, null);
        String host = atTheStart.getBaseUrl().substring(0, atTheStart.getBaseUrl().length() - 1);
        System.setProperty(ApolloManager.HOST_PROPERTY, host);
        System.setProperty(HyperlaneSDK.BASE_URL_PROPERTY, host);
    }

    /**
     * The properties are cleared as well as the server stopped, so later test classes in the same
     * JVM do not point at a stopped server.
     */
    @AfterClass
    public static void stopTheServer() {
        System.clearProperty(ApolloManager.HOST_PROPERTY);
        System.clearProperty(HyperlaneSDK.BASE_URL_PROPERTY);
        atTheStart.stop();
    }

    @After
    public void tearDown() {
        LoginScreenSignIn.stop(appServer);
        // The toggles are kept for the process: the next app starts without these.
        ReflectionHelpers.setStaticField(ApolloManager.class, "sToggles", new HashMap<>());
    }

    @Test
    public void theStartReportsTheInstall() throws Exception {
        // The lambda yields null while the event is missing and TRUE once it is recorded;
        // assertNotNull fails if await hands back null.
        assertNotNull(TeamTestSupport.await(() -> atTheStart.appEvents().contains("first_open") ? Boolean.TRUE : null));
    }

    @Test
    public void tenTapsOnTheAboutScreensVersionOpenTheDebugEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The toggle is read from atTheStart's data, so the test waits for the start's fetch
        // before it drives any screen.
        assertNotNull(TeamTestSupport.await(() -> ApolloManager.getToggle("rainbow_android_hotpatch_debug").allow() ? Boolean.TRUE : null));
        appServer = LoginScreenSignIn.signIn(app, null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advancing the main looper by 2000 ms lets the splash's delayed work run, so it starts
        // the next activity read on the following line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        // "main_page_2" is the tag of the fragment the "me" tab shows; its about row starts
        // AboutActivity.
        main.getSupportFragmentManager().findFragmentByTag("main_page_2").getView().findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        View version = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.about_version);

        // Ten down/up pairs, each with the current uptime, make ten quick taps on the version
        // view.
        for (int i = 0; i < 10; i++) {
            long now = SystemClock.uptimeMillis();
            version.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            version.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        }

        AlertDialog entries = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("网络调试", "VirtualApk调试", "hotpatch调试"), List.of(shadowOf(entries).getItems()));
        // Emptying the list makes the next read return the activity started by this click, not one
        // started earlier.
        shadowOf(app).clearNextStartedActivities();
        // Index 2 is the third entry, "hotpatch调试", which should start the hot-patch debug action.
        shadowOf(entries).clickOnItem(2);
        Intent debug = shadowOf(app).getNextStartedActivity();
        assertEquals("com.didi.sdk.onehotpatch.debug", debug.getAction());

        // The app's screen for the action shows what the hot patch holds: the start's load found no patch.
        ResolveInfo screen = app.getPackageManager().resolveActivity(debug, 0);
        assertNotNull(screen);
        // The class is whatever activity the manifest resolves for the action, built with the same
        // intent.
        Activity shown = Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), debug).setup().get();
        // The content view's first child is the layout holding two TextViews: the last load result
        // first, then the installed patch.
        ViewGroup texts = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Last load: " + ONEPatchFacade.getLastResult(), ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Installed patch: none", ((TextView) texts.getChildAt(1)).getText().toString());
    }
}
