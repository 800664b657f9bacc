/*
 * Opens RobotListActivity while the local IM server is down and checks that the error view's retry
 * appears. The setup starts the server and signs alice in through DIMCore. The test then stops the
 * server itself and records that in serverStopped. tearDown uses that flag to skip a second stop,
 * and it closes the screen and signs out first.
 */
package com.didi.comlab.horcrux.chat.profile.robot;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

/** A channel's robot list when the server cannot be reached: the error view with its retry, not an endless loading view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RobotListActivityTest {
    private ImServer server;
    private boolean serverStopped;
    private TeamContext alice;
    private ActivityController<RobotListActivity> screen;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
    }

    @After
    public void tearDown() throws Exception {
        // The screen is closed first, then the team is signed out, then the server is stopped,
        // since TeamTestSupport.signOut is meant to run before its server stops.
        if (screen != null) screen.pause().stop().destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        if (!serverStopped) server.stop();
    }

    @Test
    public void aFailedFirstLoadShowsTheRetry() throws Exception {
        // The server is stopped before the activity is built, so the robot list's first load can
        // only fail.
        server.stop();
        serverStopped = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobotListActivity.class)
                .putExtra("vchannel_id", "10001")
                .putExtra("admin_ldap_name", "alice");
        // setup() drives the activity through create, start, resume and visible, so the first load
        // starts here.
        screen = Robolectric.buildActivity(RobotListActivity.class, intent).setup();
        RobotListActivity activity = screen.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child of the content frame is the screen's data-binding root; it is found once, then
        // flushed in every poll.
        ViewDataBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        // Each poll idles the main looper, applies the pending bindings, then looks for the retry
        // view. await repeats this for up to 20 s and returns null if the view never shows, which
        // fails the assert.
        View retry = await(() -> {
            binding.executePendingBindings();
            return activity.findViewById(R.id.tv_error_retry);
        });
        assertNotNull(retry);
    }
}
