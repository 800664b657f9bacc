package com.didi.comlab.horcrux.chat.conversation;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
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
 * The older conversation list (CustomizeConversationFragment over ConversationFragment) lists the
 * signed-in member's conversations from the IM server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ConversationFragmentTest {
    private ImServer server;
    private TeamContext alice;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) host.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void listsTheMembersConversations() throws Exception {
        TeamTestSupport.storeConversation(alice, "10001", 0);
        host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CustomizeConversationFragment.Companion.create("", "", 0, 48))
                .commitNow();
        RecyclerView list = host.get().findViewById(R.id.recycler);
        HorcruxClassicConversationAdapter adapter = (HorcruxClassicConversationAdapter) list.getAdapter();
        Conversation general = await(() -> {
            for (Conversation c : adapter.getData()) if ("10001".equals(c.getVchannelId())) return c;
            return null;
        });
        assertEquals("10001", general.getVchannelId());
    }
}
