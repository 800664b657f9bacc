package com.didi.comlab.horcrux.chat.profile.channel;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelProfileBinding;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper;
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
 * The channel profile of the general channel that the IM server stand-in holds: its name, and the
 * management views that only the channel's owner (alice) or an admin sees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ChannelProfileActivityTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<ChannelProfileActivity> screen;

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
    public void showsTheChannelFromTheServer() throws Exception {
        assertNotNull(await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                return ChannelHelper.INSTANCE.fetchByVid(realm, "10001") == null ? null : Boolean.TRUE;
            }
        }));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelProfileActivity.class)
                .putExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID, "10001");
        screen = Robolectric.buildActivity(ChannelProfileActivity.class, intent).setup();
        ChannelProfileActivity activity = screen.get();
        assertNotNull(activity.getViewModel());
        ViewGroup content = activity.findViewById(android.R.id.content);
        HorcruxChatActivityChannelProfileBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        binding.executePendingBindings();
        assertEquals("general", binding.tvChannelName.getText().toString());
        // alice owns the channel: she sees its management.
        assertEquals(View.VISIBLE, binding.itemManagement.getVisibility());
    }
}
