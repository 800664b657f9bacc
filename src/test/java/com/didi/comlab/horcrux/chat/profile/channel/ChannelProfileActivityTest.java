/*
 * Opens ChannelProfileActivity for channel 10001 with alice signed in to an ImServer. The first
 * test waits for the channel to reach alice's personal Realm and then reads the data-bound name
 * and management views. The second starts a member add, stops the server, and hands back a picked
 * member as the picker's result. It then checks that the failure only raises the no-internet toast
 * and leaves the screen open. Teardown destroys the activity, signs out, stops the server and
 * clears ContactPicker's static config.
 */
package com.didi.comlab.horcrux.chat.profile.channel;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.didi.comlab.dim.common.contact.ContactPicker;
import com.didi.comlab.dim.common.contact.core.PickerConfig;
import com.didi.comlab.dim.common.contact.data.model.Member;
import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelProfileBinding;
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
        // The picker's first config sticks for the JVM: the next app's start sets its own.
        ReflectionHelpers.setStaticField(ContactPicker.class, "pickerConfig", null);
    }

    @Test
    public void showsTheChannelFromTheServer() throws Exception {
        assertNotNull(await(() -> {
            // Each call of the supplier opens its own Realm and closes it through
            // try-with-resources. Null means the channel is not stored yet.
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
        // The binding is taken from the content view's first child, the activity's root view.
        // executePendingBindings applies queued updates before any text is read.
        HorcruxChatActivityChannelProfileBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        binding.executePendingBindings();
        assertEquals("general", binding.tvChannelName.getText().toString());
        // alice owns the channel: she sees its management.
        assertEquals(View.VISIBLE, binding.itemManagement.getVisibility());
    }

    @Test
    public void aMemberAddThatFailsOnTheNetworkOnlyShowsTheError() throws Exception {
        DIM.INSTANCE.setAssetsConfig(RuntimeEnvironment.getApplication(), "config/dim-default-config.json");
        // ContactPicker is initialized here with a default-built config. Teardown nulls its static
        // pickerConfig, so the next test starts without one.
        ContactPicker.Companion.init(new PickerConfig.Builder().build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelProfileActivity.class)
                .putExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID, "10001");
        screen = Robolectric.buildActivity(ChannelProfileActivity.class, intent).setup();
        ChannelProfileActivity activity = screen.get();
        try (Realm realm = alice.personalRealm(false)) {
            // The channel is fetched through await inside the open Realm. The completion callback
            // does nothing and returns Unit.
            InviteMemberHelper.INSTANCE.addChannelMember(activity,
                    await(() -> ChannelHelper.INSTANCE.fetchByVid(realm, "10001")), () -> Unit.INSTANCE);
            // addChannelMember must have started an activity for result. pick holds that
            // activity's intent, which is reused below to send the result back.
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            // Stopping the server before the result arrives makes the add request fail on the
            // network.
            server.stop();
            Member dave = new Member("dave", "", "dave", "", "", "", "", "", false, false, "1004", false, false, false);
            // Delivers RESULT_OK with a one-member list under params_pick_dept_member as the
            // picker's answer.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putExtra("params_pick_dept_member", new ArrayList<>(Collections.singletonList(dave))));
        }
        String noInternet = activity.getString(com.didi.comlab.horcrux.core.R.string.hc_no_internet_access);
        // The wait ends on whichever comes first: the screen finishing or the no-internet toast.
        // The assertion after it then rules out the finishing case.
        assertNotNull(await(() -> activity.isFinishing() || noInternet.equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null));
        assertFalse("the screen closed on a network error", activity.isFinishing());
    }
}
