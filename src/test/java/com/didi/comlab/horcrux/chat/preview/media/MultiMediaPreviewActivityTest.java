/*
 * Opens MultiMediaPreviewActivity with one SimplePreviewImageData whose path names no existing
 * file, with alice signed in to an ImServer. One test reads the pager adapter's page count and
 * current page. The other lets the main looper run and then reads the progress bar's visibility.
 * Teardown destroys the activity before signing out and stopping the server.
 */
package com.didi.comlab.horcrux.chat.preview.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The media preview of one image (the simple preview's data): the pager holds that image as its
 * only page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class MultiMediaPreviewActivityTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<MultiMediaPreviewActivity> screen;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void showsTheImageAsItsOnlyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaPreviewActivity.class)
                .putExtra("key_preview_data", new MediaPreviewData.SimplePreviewImageData("/no/such/image.png"));
        screen = Robolectric.buildActivity(MultiMediaPreviewActivity.class, intent).setup();
        ViewPager pager = screen.get().findViewById(R.id.view_pager);
        // One page for the one image, and the pager starts on it at index 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** The image's file is gone: its page stops the spinner instead of loading for ever. */
    @Test
    public void aMissingImageFileStopsTheSpinner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaPreviewActivity.class)
                .putExtra("key_preview_data", new MediaPreviewData.SimplePreviewImageData("/no/such/image.png"));
        screen = Robolectric.buildActivity(MultiMediaPreviewActivity.class, intent).setup();
        // Runs the work posted to the main looper so the page's reaction to the missing file has
        // happened. Without idling, the visibility check would run before any posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.get().findViewById(R.id.progress_bar).getVisibility());
    }
}
