/*
 * Drives the upgrade flow against a local UpdateServer. The manager's check shows an UpgradeDialog
 * with the server's offer. An offer with update_type 2 shows the dialog only once across two fresh
 * managers. The downloader fetches a file and hands it to onPatchSuccess when its MD5 matches.
 * Each test pumps the Robolectric main looper in a polling loop with short sleeps, because the
 * results arrive asynchronously and post back to the main thread. The server's base URL reaches
 * the code through a system property, which tearDown clears before stopping the server.
 */
package com.didichuxing.upgrade.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.download.task.DownloadFileManager;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.model.UpdateInfo;
import com.didichuxing.upgrade.model.UpgradeInfo;
import com.didichuxing.upgrade.ui.UpgradeDialog;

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

import updateserver.UpdateServer;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpgradeManagerTest {
    /**
     * Each test starts its own server; tearDown stops it.
     */
    private UpdateServer server;

    @After
    public void tearDown() {
        // Cleared so a later test does not pick up the URL of a server that is about to stop.
        System.clearProperty(UpgradeConfig.HOST_PROPERTY);
        server.stop();
    }

    /** A due update found by the check (switch server, then update server) reaches the dialog. */
    @Test
    public void updateCheckShowsTheServersOfferInTheDialog() throws Exception {
        // The update server's stand-in offers its data's release 1.1 to this app (version code 1).
        server = UpdateServer.start(0, null);
        // Points the update check at the local server's base URL.
        System.setProperty(UpgradeConfig.HOST_PROPERTY, server.getBaseUrl());
        // The manager is one for the process: a check that another test's main screen began must
        // not hold this one back.
        ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
        // An activity that is already set up gives the dialog a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UpgradeManager.getInstance().initDelayed(activity, 0L);

        Dialog dialog = null;
        // Polls at most 200 times, 50 ms apart, so about 10 seconds in all; each pass idles the
        // main looper so posted UI work runs and the dialog can appear.
        for (int i = 0; i < 200 && !(dialog instanceof UpgradeDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
        // These texts come from the server's data for release 1.1.
        assertEquals("Rainbow 1.1", ((TextView) dialog.findViewById(R.id.upgrade_title)).getText().toString());
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.upgrade_version)).getText().toString());
        assertEquals("Faster chats and a new contacts page", ((TextView) dialog.findViewById(R.id.upgrade_content)).getText().toString());
        assertEquals("Update now", ((TextView) dialog.findViewById(R.id.upgrade_confirm)).getText().toString());
    }

    /** A grey update (update_type 2) is offered once per installed version, also after the app starts again. */
    @Test
    public void aGreyUpdateIsOfferedOnceAcrossStarts() throws Exception {
        // Copies the server's bundled files and data into a temp directory, so the offer's
        // update_type can be changed to 2 without touching the resources.
        Path dir = Files.createTempDirectory("updates");
        Files.createDirectories(dir.resolve("files"));
        for (String file : new String[]{"rainbow-1.1.apk", "rainbow-1.0-p1.jar"}) {
            Files.copy(UpdateServer.class.getResourceAsStream("/updateserver/files/" + file), dir.resolve("files/" + file));
        }
        String data = new String(UpdateServer.class.getResourceAsStream("/updateserver/updates.json").readAllBytes(), StandardCharsets.UTF_8);
        // A plain text replace: it only takes effect while the data spells the field exactly as
        // "update_type": 1.
        Files.write(dir.resolve("updates.json"), data.replace("\"update_type\": 1", "\"update_type\": 2").getBytes(StandardCharsets.UTF_8));
        server = UpdateServer.start(0, dir.resolve("updates.json").toString());
        System.setProperty(UpgradeConfig.HOST_PROPERTY, server.getBaseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Two passes stand for two app starts against the same server and the same activity.
        for (int start = 1; start <= 2; start++) {
            // Each start of the app has a new manager.
            ReflectionHelpers.setStaticField(UpgradeManager.class, "instance", null);
            UpgradeManager manager = UpgradeManager.getInstance();
            manager.initDelayed(activity, 0L);
            // Waits until the server has counted this start's check and the manager's initializing
            // field is false, so the manager has finished with the answer and not just sent the
            // request; the wait is capped at 200 passes of 50 ms.
            for (int i = 0; i < 200 && (server.checks().size() < start || ReflectionHelpers.<Boolean>getField(manager, "initializing")); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // One more idle runs anything the finished check posted, such as showing the dialog,
            // before the next start.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both starts reached the server, yet only one dialog was shown: the grey offer is not
        // repeated for the same installed version.
        assertEquals(2, server.checks().size());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).count());
    }

    /** A package downloaded for a patch name, whose MD5 matches, is handed on to be installed. */
    @Test
    public void aDownloadForAPatchNameReachesTheInstaller() throws Exception {
        server = UpdateServer.start(0, null);
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = UpdateServer.class.getResourceAsStream("/updateserver/files/rainbow-1.1.apk").readAllBytes();
        // The MD5 is written as hex padded to 32 digits, since BigInteger drops leading zeros; for
        // a digest whose first byte is 0x0a, the string still starts with "0a".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // Registers 100000 blocks with 50000 free and 50000 available for external storage and the
        // cache dir, so any free-space check the downloader makes sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 50000, 50000);
        // Sets up the download manager's directories from the app before the download starts.
        DownloadFileManager.getInstance().initDirectory(app);
        // The name carries the file's URL; the version and the download URL both carry the MD5;
        // expire time and file size both hold the file's length.
        UpgradeInfo info = new UpgradeInfo.Builder().setName(server.getBaseUrl() + "/files/rainbow-1.1.apk")
                .setVersion(md5).setDownloadUrl(md5).setExpireTime(apk.length).setFileSize(apk.length).build();

        AtomicReference<Object> result = new AtomicReference<>();
        // Only the three outcome callbacks record anything: a failure is stored as a string with
        // its code, and success as the File.
        UpgradeDownloader.getInstance().startDownload(app, info, new UpgradeCallback() {
            public void onRequestSuccess(boolean manual, UpdateInfo info) { }
            public void onRequestFailed(int errorCode) { }
            public void onDownloadStart() { }
            public void onProgress(int percentage) { }
            public void onDownloadSuccess() { }
            public void onDownloadFailed(int errorCode, String errorReason) { result.set("download failed " + errorCode); }
            public void onPatchStart() { }
            public void onPatchFailed(int errorCode) { result.set("patch failed " + errorCode); }
            public void onPatchSuccess(File file) { result.set(file); }
        });
        // Same polling as above, at most 200 passes of 50 ms, stopping at the first outcome.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The message is the stored outcome, so a failure prints its code.
        assertTrue(String.valueOf(result.get()), result.get() instanceof File);
        // The file handed on must hold exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(((File) result.get()).toPath()));
    }
}
