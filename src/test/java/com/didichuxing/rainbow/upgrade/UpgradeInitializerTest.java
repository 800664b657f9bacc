package com.didichuxing.rainbow.upgrade;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.LoginScreenSignIn;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.activity.SplashActivity;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.core.UpgradeConfig;
import com.didichuxing.upgrade.core.UpgradeManager;
import com.didichuxing.upgrade.ui.UpgradeDialog;
import com.ralrevo.halo.ShadowHaloClient;

import appserver.AppServer;
import imserver.ImServer;
import updateserver.UpdateServer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in start's main screen asks the update server's stand-in (stubs/updateserver, the
 * setting upgrade_host) for an update; the offer's "update" downloads the package, and the installer
 * gets it through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class UpgradeInitializerTest {
    /** The update and hot-patch servers' stand-in: the app's start asks it for its hot patch. */
    private static UpdateServer updateServer;
    private ImServer webServer;
    private AppServer appServer;

    @BeforeClass
    public static void pointTheStartHere() throws Exception {
        updateServer = UpdateServer.start(0, null);
        System.setProperty(UpgradeConfig.HOST_PROPERTY, updateServer.getBaseUrl());
        System.setProperty(PatchManager.HOST_PROPERTY, updateServer.getBaseUrl());
    }

    @AfterClass
    public static void stopTheServer() {
        System.clearProperty(UpgradeConfig.HOST_PROPERTY);
        System.clearProperty(PatchManager.HOST_PROPERTY);
        updateServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        LoginScreenSignIn.stop(appServer);
        webServer.stop();
    }

    @Test
    public void theMainScreenOffersTheUpdateAndHandsTheDownloadToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        webServer = ImServer.start(0, 0, null);
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, webServer.getBaseUrl());
        // The update manager is one for the process: a check that an earlier test's screen began
        // must not hold this one back.
        ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
        // The stand-in's release 1.1 (version code 2) is newer than this app (1): its package is offered.
        byte[] apk = UpdateServer.class.getResourceAsStream("/updateserver/files/rainbow-1.1.apk").readAllBytes();
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));

        // The device's storage, with room for the download, on external storage and in the cache directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 50000, 50000);
        appServer = LoginScreenSignIn.signIn(app, webServer);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();

        // Among the dialogs shown: the main screen's start may show one of its own after it.
        Dialog offer = await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).findFirst().orElse(null));
        assertNotNull(offer);
        // The check names this install by its analytics id.
        String oid = updateServer.checks().get(updateServer.checks().size() - 1).get("oid");
        assertFalse(oid.isEmpty());
        assertEquals(OmegaSDK.getOmegaId(), oid);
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
        // The notification tells of the download under the app's name.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = await(() -> shadowOf(notifications).getNotification(133));
        assertNotNull(done);
        assertEquals("Rainbow update downloaded", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
