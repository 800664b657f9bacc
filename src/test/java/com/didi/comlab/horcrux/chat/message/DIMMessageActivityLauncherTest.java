/*
 * Robolectric test of opening the file assistant: before each test an ImServer is started and a
 * member is signed in through DIMCore, and after each test the member is signed out and the server
 * stopped. The test launches from a bare activity and reads back the started intent. It then
 * checks the intent against the file assistant conversation stored in the member's personal Realm.
 */
package com.didi.comlab.horcrux.chat.message;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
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
import org.robolectric.annotation.Config;

/** Opening a conversation through DIMMessageActivityLauncher against the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DIMMessageActivityLauncherTest {
    private ImServer server;
    /**
     * Set by the sign-in setup and read by both the test and teardown.
     */
    private TeamContext alice;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
    }

    @After
    public void tearDown() throws Exception {
        // If sign-in failed, alice is still null, so sign-out is skipped while the server is still
        // stopped.
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /**
     * The desktop bar's "send files" opens the member's file assistant, which the server holds
     * among the member's reserved conversations: the member's own conversation.
     */
    @Test
    public void theFileAssistantOpensFromTheReservedConversations() throws Exception {
        // setup() moves the activity through its lifecycle so it can start another activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DIMMessageActivityLauncher.INSTANCE.launchFileAssistant(activity, false);
        // Read through await rather than once, so the check does not rely on the launch finishing
        // before launchFileAssistant returns.
        Intent started = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // try-with-resources closes this Realm instance when the checks end.
        try (Realm realm = alice.personalRealm(false)) {
            Conversation assistant = ConversationHelper.INSTANCE.fetchFileAssistant(realm);
            // Ties the launched screen to the stored conversation by its vchannel id.
            assertEquals(assistant.getVchannelId(), started.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID));
            assertEquals("1001", assistant.getUser().getId());
        }
    }
}
