/*
 * Robolectric test that signs alice in through DIMCore against a newly started ImServer, opens
 * MessageActivity for channel 10001, and waits for that channel's stored app count to become 1.
 * signIn starts the server before signing in, and tearDown unwinds in reverse order: first the
 * activity, then the session, then the server. The general() helper reads the channel from alice's
 * personal Realm and returns a detached copy, or null while the channel is not yet stored.
 */
package com.didi.comlab.horcrux.chat.message;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Channel;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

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
 * The message screen of a channel against the IM server stand-in: opening it fetches the
 * channel's applications (its robots; the general channel has build-bot) and keeps their count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class MessageActivityTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<MessageActivity> screen;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // The chat's settings, as DIM.initialize reads them.
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
    }

    @After
    public void tearDown() throws Exception {
        // screen stays null when a test fails before setup, so only a built activity is driven
        // through pause, stop and destroy, and that happens before the session and server go away.
        if (screen != null) screen.pause().stop().destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    private Channel general() {
        try (Realm realm = alice.personalRealm(false)) {
            Channel c = ChannelHelper.INSTANCE.fetchByVid(realm, "10001");
            // copyFromRealm detaches the Channel, because a managed object can't be read once
            // try-with-resources has closed the Realm.
            return c == null ? null : realm.copyFromRealm(c);
        }
    }

    @Test
    public void openingAChannelCountsItsApplications() throws Exception {
        // The channel must already be in alice's store before the screen opens, since the app
        // count is later read back from that same record.
        assertNotNull(await(this::general));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID, "10001");
        screen = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        // Each poll re-reads the channel, and the lambda yields null until getAppsCount() is 1.
        // The assertion therefore passes only once the opened activity has written the count.
        assertNotNull(await(() -> general().getAppsCount() == 1 ? Boolean.TRUE : null));
    }
}
