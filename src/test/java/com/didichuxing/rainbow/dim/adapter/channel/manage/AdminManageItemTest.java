/*
 * Follows the group admin path from the settings item to the permission list. A group is created
 * with one other user, its channel is awaited in the personal Realm and detached, and user 1002 is
 * given the admin role through the channel API. AdminManageItem then binds a settings row to that
 * channel, and its click must start RainbowChannelManagerActivity with editing enabled. That
 * screen must show the admin count, and the clickable span in its permission tip must start
 * RainbowChannelManagerPermissionActivity, whose list for the owner has six rows.
 */
package com.didichuxing.rainbow.dim.adapter.channel.manage;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Channel;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.network.model.request.ChannelAssignRoleRequestBody;
import com.didi.comlab.horcrux.core.service.DIMConversationService;
import com.didichuxing.rainbow.dim.adapter.R;
import com.didichuxing.rainbow.dim.adapter.channel.manager.RainbowChannelManagerActivity;
import com.didichuxing.rainbow.dim.adapter.channel.manager.RainbowChannelManagerPermissionActivity;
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

/**
 * The group management's admin item opens the group's admin screen, which lists the admins and
 * links to what admins may do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class AdminManageItemTest {
    /**
     * Null-checked in tearDown because the test may fail before the server is started.
     */
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        // The session is signed out before the server it uses is stopped.
        if (alice != null) TeamTestSupport.signOut(alice);
        if (server != null) server.stop();
    }

    @Test
    public void theOwnerOpensTheAdminScreenWithTheGroupsAdminsAndWhatTheyMayDo() throws Exception {
        server = ImServer.start(0, 0, null);
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
        // onNext and onError share one reference, so the await ends on either. A failure then
        // shows up in the instanceof assertion message.
        AtomicReference<Object> created = new AtomicReference<>();
        DIMConversationService.INSTANCE.createGroupObservable(Collections.singletonList("bob"), Collections.emptyList())
                .subscribe(created::set, created::set);
        Object group = await(created::get);
        assertTrue(String.valueOf(group), group instanceof Conversation);
        String vid = ((Conversation) group).getVchannelId();
        // The channel and its member count reach Realm after creation, so the test polls until
        // there are two or more members. The copy is detached so it stays valid after the Realm is
        // closed.
        Channel channel = await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                Conversation c = ConversationHelper.INSTANCE.fetchByVid(realm, vid);
                return c == null || c.getChannel() == null || c.getChannel().getMemberCount() < 2 ? null : realm.copyFromRealm(c.getChannel());
            }
        });
        assertNotNull(channel);
        // Makes 1002, the other member, an admin. blockingFirst waits for the reply so the role is
        // set before the admin screen loads.
        alice.channelApi().assignChannelRole(vid, new ChannelAssignRoleRequestBody(vid, Collections.singletonList("1002"), "admin"))
                .blockingFirst();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DIMSettingsItemView view = new DIMSettingsItemView(host, null);
        // The item is bound to the detached channel, so it works from that snapshot and not from a
        // live Realm object.
        new AdminManageItem().onBindData(host, view, channel);
        view.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RainbowChannelManagerActivity.class.getName(), started.getComponent().getClassName());
        // Editing is switched on for the group's creator, who is the signed-in member here.
        assertTrue(started.getBooleanExtra("key_enable_edit", false));

        // The screen is built from the exact Intent the item started, so it gets the group it was
        // sent.
        RainbowChannelManagerActivity screen = Robolectric.buildActivity(RainbowChannelManagerActivity.class, started).setup().get();
        TextView count = screen.findViewById(R.id.tv_admin_count);
        // The count text loads after setup, so it is polled until it contains "1/5", where 1 is
        // the single admin assigned above.
        assertNotNull(await(() -> count.getText().toString().contains("1/5") ? Boolean.TRUE : null));

        TextView tip = screen.findViewById(R.id.tv_view_permission);
        Spanned text = (Spanned) tip.getText();
        // The first ClickableSpan in the tip is clicked directly, because the link is a span
        // inside the text and not the whole TextView.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        Intent permissions = shadowOf(screen).getNextStartedActivity();
        assertEquals(RainbowChannelManagerPermissionActivity.class.getName(), permissions.getComponent().getClassName());
        // The permission list is built from the Intent the span started, so it gets what the admin
        // screen passed on.
        RainbowChannelManagerPermissionActivity list = Robolectric.buildActivity(RainbowChannelManagerPermissionActivity.class, permissions).setup().get();
        // The owner's list: the five an admin has, and recalling members' messages.
        RecyclerView rows = list.findViewById(R.id.rv_permission);
        assertEquals(6, rows.getAdapter().getItemCount());
    }
}
