package com.didichuxing.rainbow.upgrade;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.core.UpgradeManager;
import com.didichuxing.upgrade.ui.UpgradeDialog;
import com.ralrevo.halo.ShadowHaloClient;

import appserver.AppServer;
import imserver.ImServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in start's main screen asks the update server (the setting upgrade_host) for an
 * update; the offer's "update" downloads the package, and the installer gets it through the
 * app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class UpgradeInitializerTest {
    private final MockWebServer updateServer = new MockWebServer();
    private ImServer webServer;
    private AppServer appServer;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        LoginScreenSignIn.stop(appServer);
        webServer.stop();
        updateServer.shutdown();
    }

    @Test
    public void theMainScreenOffersTheUpdateAndHandsTheDownloadToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        webServer = ImServer.start(0, 0, null);
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, webServer.getBaseUrl());
        // The update manager is one for the process: a check that an earlier test's screen began
        // must not hold this one back.
        ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
        AtomicReference<String> oid = new AtomicReference<>();
        byte[] apk = "a new build".getBytes("UTF-8");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        updateServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cube?")) {
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"update\":true,\"interval\":0}}");
                }
                if (request.getPath().startsWith("/update?")) {
                    oid.set(request.getRequestUrl().queryParameter("oid"));
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"need_update\":true,"
                            + "\"update_url\":\"http://127.0.0.1:8082/app.apk\",\"package_md5\":\"" + md5 + "\","
                            + "\"version\":\"9.9.9\",\"abn_title\":\"New version\",\"abn_content\":\"Faster chats\","
                            + "\"abn_update\":\"Get it\",\"is_force\":false,\"task_id\":3,\"version_id\":4}}");
                }
                if (request.getPath().equals("/app.apk")) {
                    // The downloader asks for the length first (HEAD), then for the bytes.
                    return "HEAD".equals(request.getMethod()) ? new MockResponse().setHeader("Content-Length", apk.length)
                            : new MockResponse().setBody(new Buffer().write(apk));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        updateServer.start(InetAddress.getByName("127.0.0.1"), 8082);

        // The device's storage, with room for the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        appServer = LoginScreenSignIn.signIn(app, webServer);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        // Among the dialogs shown: the main screen's start may show one of its own after it.
        Dialog offer = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).findFirst().orElse(null));
        assertNotNull(offer);
        // The check names this install by its analytics id.
        assertFalse(oid.get().isEmpty());
        assertEquals(OmegaSDK.getOmegaId(), oid.get());
        offer.findViewById(R.id.upgrade_confirm).performClick();
        Intent install = await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        });
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.didichuxing.rainbow.fileProvider", install.getData().getAuthority());
        assertEquals(md5 + ".apk", install.getData().getLastPathSegment());
    }
}
