package com.didi.comlab.horcrux.chat.settings.item.robot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.comlab.horcrux.core.data.personal.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The robot notification row of the conversation settings shows for a robot conversation only,
 * and not for the file assistant, which is a robot conversation too.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemMessageNotificationTest {

    private static Conversation conversation(String type, String preference) {
        Conversation c = new Conversation();
        c.setVchannelId("v-" + type);
        c.setType(type);
        c.setPreference(preference);
        return c;
    }

    @Test
    public void showsForRobotConversationsButNotTheFileAssistant() {
        Context context = RuntimeEnvironment.getApplication();
        ItemMessageNotification item = new ItemMessageNotification();
        assertTrue(item.shouldShow(context, conversation("p2bot", "{}")));
        assertFalse(item.shouldShow(context, conversation("p2bot", "{\"uniq_name\":\"file_assistant\"}")));
        assertFalse(item.shouldShow(context, conversation("p2p", "{}")));
    }
}
