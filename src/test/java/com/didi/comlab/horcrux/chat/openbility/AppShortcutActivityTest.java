/*
 * Drives AppShortcutActivity for channel 10001 against an ImServer with alice signed in. Setup
 * starts the server, signs alice in and loads the default asset config. Teardown destroys the
 * activity first, then signs alice out, then stops the server. The test waits for the shortcut
 * list to fill and checks the entry at position 1. It then fires the adapter's click listener for
 * that position directly, instead of tapping a view, and waits for the activity to finish.
 */
package com.didi.comlab.horcrux.chat.openbility;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.DIM;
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
 * A channel's app shortcuts against the IM server stand-in: the page lists the menus of the
 * channel's applications (build-bot's "Run build"), and a tap on one triggers it and, with no
 * commands in the answer, closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class AppShortcutActivityTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<AppShortcutActivity> screen;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void theChannelsMenusAreListedAndATapTriggersOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppShortcutActivity.class)
                .putExtra("vchannel_id", "10001");
        screen = Robolectric.buildActivity(AppShortcutActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_shortcuts);
        AppShortcutAdapter adapter = (AppShortcutAdapter) list.getAdapter();
        // The supplier answers null until the adapter holds exactly two entries, and the wait's
        // result must be non-null. The entry at position 1 must be a MenuItem, or the cast below
        // fails.
        assertNotNull(await(() -> adapter.getData().size() == 2 ? Boolean.TRUE : null));
        assertEquals("Run build", ((AppShortcutAdapter.MenuItem) adapter.getData().get(1)).getMenu().getName());

        // The list and position 1 fill the listener's parameters; no row is laid out or clicked.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 1);
        // Finishing is the outcome this test requires after the trigger.
        assertNotNull(await(() -> screen.get().isFinishing() ? Boolean.TRUE : null));
    }
}
