package com.didichuxing.rainbow;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.util.MD5;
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
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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

    /**
     * A signed Thanos (Weex) link opens the Thanos screen (the host's, else the SDK's), which
     * fetches the page's bundle from the link's address and hands it to the engine; the page's
     * loading shows until it has rendered, and no error.
     */
    @Test
    public void aSignedWeexLinkOpensItsPageWithItsBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        try (MockWebServer bundles = new MockWebServer()) {
            bundles.start(InetAddress.getByName("127.0.0.1"), 0);
            // The bundle is answered only after the page has been seen loading.
            CountDownLatch loadingSeen = new CountDownLatch(1);
            bundles.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    loadingSeen.await(30, TimeUnit.SECONDS);
                    return new MockResponse().setBody("// tribe home");
                }
            });
            String js = bundles.url("/tribe/home.js").toString();
            // Signed as the bundle service signs its links: module, bundle address, version and signature.
            String key = MD5.toMD5("tribe" + js + "3" + "sig-3" + "<THANOS_SECURE_SALT>");
            String url = "thanos://tribe/home?_thanos=1&isLoading=1&module_code=tribe&bundle_version=3&signature=sig-3&thanos_js="
                    + Uri.encode(js) + "&secure_key=" + key;
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(ThanosBridge.routeToThanosPageWithUrl(host, url, null));
            Intent page = shadowOf(app).getNextStartedActivity();
            Class<? extends AbsThanosActivity> screenClass = Class.forName(page.getComponent().getClassName()).asSubclass(AbsThanosActivity.class);
            AbsThanosActivity screen = Robolectric.buildActivity(screenClass, page).setup().get();
            ThanosView view = screen.findViewById(com.didi.thanos.core_sdk.R.id.container);
            assertEquals(View.VISIBLE, screen.findViewById(com.didi.thanos.core_sdk.R.id.progress).getVisibility());
            loadingSeen.countDown();
            assertEquals("// tribe home", await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return view.getWeexInstance().getTemplate();
            }));
            assertEquals("/tribe/home.js", bundles.takeRequest().getPath());
            assertEquals(View.GONE, screen.findViewById(com.didi.thanos.core_sdk.R.id.progress).getVisibility());
            assertEquals(View.GONE, screen.findViewById(com.didi.thanos.core_sdk.R.id.error_view).getVisibility());
        }
    }

    /** The hybrid bridge is the app's own pages' alone: a page of another site is refused it. */
    @Test
    public void onlyTheAppsOwnPagesGetTheHybridBridge() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(FusionEngine.getBusinessAgent().isWhiteUrl(app, "https://h5.team.example/handbook"));
        assertFalse(FusionEngine.getBusinessAgent().isWhiteUrl(app, "https://www.baidu.com/s?wd=rainbow"));
    }
}
