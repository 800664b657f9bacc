/*
 * Creates a group as the signed-in member with one other user and waits until the local Realm copy
 * of its conversation has a channel with at least two members. It then builds a
 * GroupDissolveFooter for that conversation. The footer must agree to show, and a click on its
 * dissolve button must start GroupManagementHostActivity with the group's vchannel id in the
 * VCHANNEL_ID extra.
 */
package com.didichuxing.rainbow.dim.adapter.channel;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.comlab.horcrux.chat.settings.GroupManagementHostActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.didichuxing.rainbow.dim.adapter.R;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The owner of a group with other members reaches its management from the settings footer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class GroupDissolveFooterTest {
    /**
     * Null-checked in tearDown because the test may fail before the server is started.
     */
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        // The sign-out runs before the server stops, while the session can still reach it.
        if (alice != null) TeamTestSupport.signOut(alice);
        if (server != null) server.stop();
    }

    @Test
    public void theOwnersFooterOpensTheGroupsManagement() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
        AtomicReference<Object> created = new AtomicReference<>();
        // onNext and onError both write into the same reference, so the await ends either way. On
        // failure, String.valueOf then shows the error as the assertion message.
        DIMConversationService.INSTANCE.createGroupObservable(Collections.singletonList("bob"), Collections.emptyList())
                .subscribe(created::set, created::set);
        Object group = await(created::get);
        assertTrue(String.valueOf(group), group instanceof Conversation);
        String vid = ((Conversation) group).getVchannelId();
        // The channel and its member count arrive in Realm after the create call, so the test
        // polls until there are two or more members. copyFromRealm detaches the result so it stays
        // usable after the Realm closes.
        Conversation conversation = await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                Conversation c = ConversationHelper.INSTANCE.fetchByVid(realm, vid);
                return c == null || c.getChannel() == null || c.getChannel().getMemberCount() < 2 ? null : realm.copyFromRealm(c);
            }
        });
        assertNotNull(conversation);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDissolveFooter footer = new GroupDissolveFooter();
        // The footer has to be shown for a two-member group viewed by its creator before its view
        // is worth clicking.
        assertTrue(footer.shouldShow(activity, conversation));
        // getView builds the footer's view, and the click goes to the dissolve button inside it.
        footer.getView(activity, conversation).findViewById(R.id.tv_btn_dissolve_channel).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupManagementHostActivity.class.getName(), started.getComponent().getClassName());
        // The vchannel id reaches the management screen under the literal key "VCHANNEL_ID".
        assertEquals(vid, started.getStringExtra("VCHANNEL_ID"));
    }
}
