package com.didichuxing.rainbow;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.onekeyshare.wrapper.WechatPlatform;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.ThanosBridge;
import com.didi.thanos.weex.ThanosView;
import com.ralrevo.halo.ShadowHaloClient;

import didi.com.dicommon.storage.KeyValueStore;

import appserver.AppServer;
import imserver.ImServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the start (App, RainbowAppDelegate) readies beside the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class RainbowAppDelegateTest {
    private static ImServer webServer;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = TeamTestSupport.startWebLauncherServer();
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        TeamTestSupport.stopWebLauncherServer(webServer);
    }

    /**
     * The start's worker takes the WeChat key from the manifest, then starts the IM engine and the
     * SDKs' file log, which waits for the sign-in.
     */
    @Test
    public void theStartsWorkerReadsTheManifestAndItsFileLogStartsWithTheSignIn() throws Exception {
        assertNotNull(await(() -> "wx0000000000000000".equals(WechatPlatform.APP_KEY) ? Boolean.TRUE : null));

        // Signed in on the login screen, which tells the app once it has its token.
        AppServer appServer = LoginScreenSignIn.signIn(RuntimeEnvironment.getApplication(), webServer);
        File written = await(() -> {
            LoggerFactory.getLogger("RainbowAppDelegateTest").info("signed in");
            File[] logs = KeyValueStore.getTlogDir().listFiles();
            return logs != null && logs.length > 0 ? logs[0] : null;
        });
        assertNotNull(written);
        assertTrue(new String(Files.readAllBytes(written.toPath()), "UTF-8").contains("RainbowAppDelegateTest: signed in"));
        LoginScreenSignIn.stop(appServer);
    }

    /** A Thanos (Weex) link opens the Thanos screen (the host's, else the SDK's), whose page container is a Thanos view. */
    @Test
    public void aWeexLinkOpensTheThanosScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "thanos://tribe/home?defaultJs=" + Uri.encode("https://h5.team.example/tribe/home.js");
        assertTrue(ThanosBridge.routeToThanosPageWithUrl(host, url, null));
        Intent page = shadowOf(app).getNextStartedActivity();
        Class<? extends AbsThanosActivity> screenClass = Class.forName(page.getComponent().getClassName()).asSubclass(AbsThanosActivity.class);
        AbsThanosActivity screen = Robolectric.buildActivity(screenClass, page).setup().get();
        assertTrue(screen.findViewById(com.didi.thanos.core_sdk.R.id.container) instanceof ThanosView);
    }
}
