package com.didi.sdk.onehotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.commonstatic.bean.LoadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ONEPatchFacadeTest {

    @Test
    public void launchWithoutPatchLeavesTheAppUnpatched() {
        Application app = RuntimeEnvironment.getApplication();
        LoadResult result = ONEPatchFacade.launch(app);
        assertEquals(LoadResult.NO_NEED, result.status);
        assertNull(ONEPatchFacade.getPatchClassLoader());
    }

    @Test
    public void patchOfAnotherVersionIsNotLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File other = new File(new File(PatchManager.getPatchDir(app), "999999"), "patch.jar");
        other.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write(1);
        }
        assertEquals(LoadResult.NO_NEED, ONEPatchFacade.launch(app).status);
    }
}
