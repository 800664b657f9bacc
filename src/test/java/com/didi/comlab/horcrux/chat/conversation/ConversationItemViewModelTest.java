package com.didi.comlab.horcrux.chat.conversation;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationBinding;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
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

/** A conversation row binds through chat's data-binding mapper, and a tap on it opens that chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ConversationItemViewModelTest {
    private ImServer server;

    @After
    public void tearDown() throws Exception {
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
        activity.setTheme(R.style.Theme_AppCompat_Light);

        try (Realm realm = bob.personalRealm(false)) {
            realm.executeTransaction(r -> r.where(Conversation.class).equalTo("vchannelId", "10001").findFirst().setName("general"));
            Conversation conversation = realm.where(Conversation.class).equalTo("vchannelId", "10001").findFirst();
            HorcruxChatItemConversationBinding binding = HorcruxChatItemConversationBinding.inflate(LayoutInflater.from(activity));
            assertNotNull(binding);
            binding.setVm(new ConversationItemViewModel(activity, binding, bob, realm, conversation));
            binding.executePendingBindings();

            assertEquals("general", binding.itemMain.itemName.getText().toString());
            assertEquals(View.GONE, binding.itemMain.itemUnread.getVisibility());
            TextView pin = (TextView) ((LinearLayout) binding.itemRight.itemPin).getChildAt(0);
            assertEquals(activity.getString(R.string.horcrux_chat_pin), pin.getText().toString());

            binding.itemLeft.performClick();
            Intent started = await(() -> shadowOf(activity).getNextStartedActivity());
            assertNotNull(started);
            assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
