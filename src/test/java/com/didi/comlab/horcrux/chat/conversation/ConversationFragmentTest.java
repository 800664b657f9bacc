/*
 * Signs alice in to a local ImServer before each test and checks two conversation list screens.
 * CustomizeConversationFragment, hosted in a bare AppCompatActivity, must end up listing channel
 * 10001. The efficiency adapter must hold CategoryItem("empty"), and the category page opened for
 * it must list 10001. tearDown destroys the hosting activity first, then signs out, then stops the
 * server.
 */
package com.didi.comlab.horcrux.chat.conversation;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter;
import com.didi.comlab.horcrux.chat.conversation.efficiency.HorcruxEfficiencyConversationAdapter;
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryDetailActivity;
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryItem;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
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
 * The older conversation list (CustomizeConversationFragment over ConversationFragment) lists the
 * signed-in member's conversations from the IM server; so do the folder view's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ConversationFragmentTest {
    private ImServer server;
    private TeamContext alice;
    /**
     * Kept in a field so tearDown can destroy the activity; it stays null when a test fails before
     * building one.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
    }

    @After
    public void tearDown() throws Exception {
        // The activity and its fragment are torn down while the account is still signed in;
        // sign-out and server stop come after.
        if (host != null) host.destroy();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void listsTheMembersConversations() throws Exception {
        TeamTestSupport.storeConversation(alice, "10001", 0);
        host = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before setup creates the activity's views, since AppCompat
        // widgets need an AppCompat theme when they are made.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        host.setup();
        // commitNow attaches the fragment synchronously, so its recycler can be looked up on the
        // next line.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CustomizeConversationFragment.Companion.create("", "", 0, 48))
                .commitNow();
        RecyclerView list = host.get().findViewById(R.id.recycler);
        HorcruxClassicConversationAdapter adapter = (HorcruxClassicConversationAdapter) list.getAdapter();
        // The adapter fills asynchronously, so its data is polled until a conversation with
        // vchannel 10001 shows up.
        Conversation general = await(() -> {
            for (Conversation c : adapter.getData()) if ("10001".equals(c.getVchannelId())) return c;
            return null;
        });
        assertEquals("10001", general.getVchannelId());
    }

    /**
     * The folder (efficiency) view lists the conversations in no category (general, which the
     * data file files nowhere) under Ungrouped, whose page lists them.
     */
    @Test
    public void theFolderViewListsConversationsInNoCategoryUnderUngrouped() throws Exception {
        // The adapter is built only after 10001 has reached alice's store. The returned object is
        // used only as a not-null signal.
        await(() -> {
            try (Realm realm = alice.personalRealm(false)) {
                return ConversationHelper.INSTANCE.fetchByVid(realm, "10001");
            }
        });
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        RecyclerView list = new RecyclerView(host.get());
        list.setLayoutManager(new LinearLayoutManager(host.get()));
        host.get().setContentView(list);
        HorcruxEfficiencyConversationAdapter folders = new HorcruxEfficiencyConversationAdapter(host.get(), alice, true);
        folders.bindToRecyclerView(list);
        // contains depends on CategoryItem's equals, which must match an item built from the same
        // "empty" key.
        assertTrue(folders.getData().contains(new CategoryItem("empty")));

        CategoryDetailActivity.Companion.start(host.get(), "empty");
        // start only records the Intent; the category page is then built from that same Intent so
        // it gets the extras.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        RecyclerView page = Robolectric.buildActivity(CategoryDetailActivity.class, opened).setup().get().findViewById(R.id.rv_conversation);
        HorcruxClassicConversationAdapter ungrouped = (HorcruxClassicConversationAdapter) page.getAdapter();
        // The Ungrouped page's first row must be general, 10001.
        assertEquals("10001", ungrouped.getData().get(0).getVchannelId());
    }
}
