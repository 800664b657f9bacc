/*
 * Checks that launching the patch facade on an application with no patch reports a NO_NEED status
 * and leaves no patch class loader in place.
 */
package com.didi.sdk.onehotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.sdk.onehotpatch.commonstatic.bean.LoadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ONEPatchFacadeTest {

    @Test
    public void launchWithoutPatchLeavesTheAppUnpatched() {
        Application app = RuntimeEnvironment.getApplication();
        LoadResult result = ONEPatchFacade.launch(app);
        assertEquals(LoadResult.NO_NEED, result.status);
        // NO_NEED alone would not show that nothing was installed, so the null loader is checked
        // as well.
        assertNull(ONEPatchFacade.getPatchClassLoader());
    }
}
