package com.didi.dynamic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.downloader.HotPatchDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void hotPatchIsDownloadedAndInstalledForTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            String patchUrl = server.url("/files/patch-7.jar").toString();
            server.enqueue(new MockResponse().setBody(
                    "{\"modules\":[{\"type\":2,\"version\":\"1\",\"url\":\"" + patchUrl + "\"},"
                            + "{\"type\":1,\"version\":\"7\",\"url\":\"" + patchUrl + "\"}]}"));
            server.enqueue(new MockResponse().setBody("PATCH"));

            DownloadManager.setModuleUrlHost(server.url("/").toString());
            DownloadManager manager = DownloadManager.getInstance(app);
            manager.setExtraParameter(PatchManager.getAppKey(app), "13800000000", -1, -1.0, -1.0, "");
            manager.addDownloadListener(1, new HotPatchDownloadListener(app));
            manager.checkModuleAndDownload();

            RecordedRequest check = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/module/check", check.getRequestUrl().encodedPath());
            assertEquals(app.getPackageName(), check.getRequestUrl().queryParameter("appKey"));
            assertEquals("/files/patch-7.jar", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            long end = System.currentTimeMillis() + 5000;
            while (PatchManager.getInstalledPatch(app) == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            File patch = PatchManager.getInstalledPatch(app);
            assertTrue(patch != null);
            assertEquals("PATCH", new String(Files.readAllBytes(patch.toPath()), "UTF-8"));
            assertEquals(2, server.getRequestCount());
        }
    }
}
