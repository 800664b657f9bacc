/*
 * Two tests cover conversation rows. The first binds one row through
 * HorcruxChatItemConversationBinding and ConversationItemViewModel. It checks the name, the hidden
 * unread badge and the pin label, and that a tap starts MessageActivity. The second hosts
 * HorcruxConversationFragment with row actions registered from the default config asset. It
 * long-presses row 10001 to read the bottom-sheet titles, picks mute and then delete, and checks
 * the preference and the list. A message from a second client, bob, brings the deleted row back.
 * tearDown destroys that client, signs out whichever TeamContext is current and stops the server.
 */
package com.didi.comlab.horcrux.chat.conversation;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.classic.HorcruxClassicConversationAdapter;
import com.didi.comlab.horcrux.chat.conversation.menu.DIMConversationActionMenuRegistry;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationBinding;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.network.DIMGlobalApi;
import com.ralrevo.halo.HaloMessengerClient;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * A conversation row binds through chat's data-binding mapper, a tap on it opens that chat and a
 * long press lists the conversation actions registered from the config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ConversationItemViewModelTest {
    private ImServer server;
    /**
     * Only the second test sets this client; in the first test a local TeamContext named bob hides
     * the field, so the field stays null.
     */
    private HaloMessengerClient bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) bob.destroy();
        // Both tests keep their TeamContext in a local variable, so sign-out goes through
        // TeamContext.current.
        TeamContext team = TeamContext.Companion.current();
        if (team != null) TeamTestSupport.signOut(team);
        server.stop();
    }

    @Test
    public void aRowShowsItsConversationAndATapOpensTheChat() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext bob = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-bob");
        TeamTestSupport.storeConversation(bob, "10001", 0);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the row is inflated from this activity's LayoutInflater further
        // down.
        activity.setTheme(R.style.Theme_AppCompat_Light);

        try (Realm realm = bob.personalRealm(false)) {
            // The Realm stays open for the whole block because the view model is given this Realm
            // and the conversation object it holds.
            realm.executeTransaction(r -> r.where(Conversation.class).equalTo("vchannelId", "10001").findFirst().setName("general"));
            Conversation conversation = realm.where(Conversation.class).equalTo("vchannelId", "10001").findFirst();
            HorcruxChatItemConversationBinding binding = HorcruxChatItemConversationBinding.inflate(LayoutInflater.from(activity));
            assertNotNull(binding);
            binding.setVm(new ConversationItemViewModel(activity, binding, bob, realm, conversation));
            // executePendingBindings pushes the view model's values into the views now, so the
            // text and visibility asserts see them.
            binding.executePendingBindings();

            assertEquals("general", binding.itemMain.itemName.getText().toString());
            assertEquals(View.GONE, binding.itemMain.itemUnread.getVisibility());
            // The pin control is a LinearLayout whose first child is the TextView carrying the
            // label.
            TextView pin = (TextView) ((LinearLayout) binding.itemRight.itemPin).getChildAt(0);
            assertEquals(activity.getString(R.string.horcrux_chat_pin), pin.getText().toString());

            binding.itemLeft.performClick();
            // The tap starts the activity asynchronously, so the next started Intent is polled
            // for.
            Intent started = await(() -> shadowOf(activity).getNextStartedActivity());
            assertNotNull(started);
            assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Alice's conversation page lists general; a long press on its row offers the config's
     * actions: mute leaves her notified of mentions only, delete takes the row off the list until
     * bob writes again.
     */
    @Test
    public void aLongPressOnARowOffersTheConfiguredActions() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        TeamContext alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // The conversation actions of the config, as DIM.initialize registers them.
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
        // Mirrors what DIM.initialize does: the config's conversation operations become the
        // long-press menu entries.
        DIMConversationActionMenuRegistry.INSTANCE.registerByConfigJson(DIM.getConfig().getConversation().getOperation());
        // A connected Wi-Fi network as a device reports it, with its type name (the status row names it).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because newInstance takes no type-name argument.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.Theme_AppCompat_Light);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                HorcruxConversationFragment.Companion.create(new ConversationConfig.Builder().build())).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler);
        // Returns null while the adapter is missing or row vid is absent, which keeps await
        // polling. Otherwise it long-presses the row's item_left and returns the bottom sheet's
        // titles.
        Function<String, List<String>> longPress = vid -> {
            HorcruxClassicConversationAdapter adapter = (HorcruxClassicConversationAdapter) list.getAdapter();
            if (adapter == null) {
                return null;
            }
            // An explicit 1080 by 1920 measure and layout make the RecyclerView create view
            // holders, so findViewHolderForAdapterPosition can find the row.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (vid.equals(adapter.getData().get(i).getVchannelId())) {
                    // Adapter positions count the header views, so data index i sits at adapter
                    // position i plus the header count.
                    list.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView
                            .findViewById(R.id.item_left).performLongClick();
                    return sheetItems();
                }
            }
            return null;
        };
        Function<Realm, Conversation> general = r -> ConversationHelper.INSTANCE.fetchByVid(r, "10001");

        List<String> actions = await(() -> longPress.apply("10001"));
        // The four config actions appear in this order; the test picks index 1, mute, and later
        // index 3, delete.
        assertEquals(Arrays.asList(app.getString(R.string.stick_on_top), app.getString(R.string.horcrux_chat_mute),
                app.getString(R.string.horcrux_chat_handle_later), app.getString(R.string.horcrux_chat_delete_conversation)), actions);
        pick(1);
        // Mute must leave the conversation's notification preference at "mention"; the store is
        // polled until it reads that.
        assertNotNull(await(() -> "mention".equals(inStore(alice, r -> ConversationPreferenceHelper.INSTANCE.getNotification(general.apply(r), "all"))) ? Boolean.TRUE : null));

        // Reopens the sheet on the row; the titles it returns are not needed here.
        longPress.apply("10001");
        pick(3);
        // After delete, the long press finds no row 10001, which shows the row has left the list.
        assertNotNull(await(() -> longPress.apply("10001") == null ? Boolean.TRUE : null));

        // Bob connects as a separate client through DIMGlobalApi; the callback passed in does
        // nothing.
        bob = TeamTestSupport.connectMember(app, DIMGlobalApi.INSTANCE.get(), "ticket-bob", d -> { });
        TeamTestSupport.sendFromDevice(bob, "10001", "still there?");
        // A new message from bob must bring row 10001 back, so the long press finds it again.
        assertNotNull(await(() -> longPress.apply("10001")));
    }

    /** The rows of the bottom sheet shown last. */
    private static List<String> sheetItems() {
        // The latest dialog is the bottom sheet just opened. measure(0, 0) passes UNSPECIFIED
        // specs, and the layout that follows creates the row children read below.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom_sheet);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    private static void pick(int position) {
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_bottom_sheet);
        // Clicks a child laid out by the sheetItems call made on that same sheet; without it the
        // children would not exist.
        items.getChildAt(position).performClick();
    }

    /**
     * Opens a Realm, runs the query and closes it, so the query must return a plain value such as
     * a String that is still usable after the Realm is closed.
     */
    private static <T> T inStore(TeamContext team, Function<Realm, T> query) {
        try (Realm realm = team.personalRealm(false)) {
            return query.apply(realm);
        }
    }
}
