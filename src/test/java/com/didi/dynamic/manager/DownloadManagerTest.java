package com.didi.dynamic.manager;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didichuxing.rainbow.App;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

/** The app's start asks the hot-patch server's stand-in (stubs/updateserver) for its version's patch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class DownloadManagerTest {
    /** The server that the start reaches: it runs before the app starts. */
    private static UpdateServer server;

    @BeforeClass
    public static void pointTheStartHere() throws Exception {
        server = UpdateServer.start(0, null);
        System.setProperty(PatchManager.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopTheServer() {
        System.clearProperty(PatchManager.HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void hotPatchIsDownloadedAndInstalledForTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stand-in's patch for this app's version code (1), installed where the next start loads it.
        File patch = await(() -> PatchManager.getInstalledPatch(app));
        assertNotNull(patch);
        assertArrayEquals(UpdateServer.class.getResourceAsStream("/updateserver/files/rainbow-1.0-p1.jar").readAllBytes(),
                Files.readAllBytes(patch.toPath()));
    }
}
