/*
 * Opens ChannelMsgSearchActivity for channel 10001 after bob has sent a message there. It checks
 * the header that the result list's first item decoration builds for position 0. The test starts
 * the server itself, signs alice in and connects bob as a second member. Teardown destroys the
 * activity, then bob's client, then signs out the current team and stops the server.
 */
package com.didi.comlab.horcrux.chat.profile.channel;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A conversation's message search, opened as the member profile opens it: the results that are messages sit under the messages header. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ChannelMsgSearchActivityTest {
    private ImServer server;
    private HaloMessengerClient bob;
    private ActivityController<ChannelMsgSearchActivity> screen;

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (bob != null) bob.destroy();
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        server.stop();
    }

    @Test
    public void messageResultsSitUnderTheMessagesHeader() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", d -> { });
        // The message gives the search a result. The test types no query, so results must appear
        // as soon as the screen opens.
        TeamTestSupport.sendFromDevice(bob, "10001", "hello team");

        screen = Robolectric.buildActivity(ChannelMsgSearchActivity.class,
                new Intent(app, ChannelMsgSearchActivity.class).putExtra(ChannelMsgSearchActivity.VCHANNEL_ID, "10001")).setup();
        RecyclerView list = screen.get().findViewById(R.id.searchResultView);
        // The supplier answers null until the adapter has at least one item.
        assertNotNull(await(() -> list.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null));
        // Decoration index 0 must be a ChannelMsgSearchResultDecoration. getHeaderView builds the
        // header for position 0, and its resultTipsView must carry the message-count string.
        ChannelMsgSearchResultDecoration decoration = (ChannelMsgSearchResultDecoration) list.getItemDecorationAt(0);
        TextView header = decoration.getHeaderView(list, 0).findViewById(R.id.resultTipsView);
        assertEquals(app.getString(R.string.horcrux_chat_message_count), header.getText().toString());
    }
}
