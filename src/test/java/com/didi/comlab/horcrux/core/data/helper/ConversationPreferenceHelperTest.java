package com.didi.comlab.horcrux.core.data.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.util.GsonSingleton;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A conversation as the server sends it: its preference object is kept as JSON text in the model
 * (RawJsonAdapter) and read back through ConversationPreferenceHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationPreferenceHelperTest {

    private final ConversationPreferenceHelper helper = ConversationPreferenceHelper.INSTANCE;

    private static Conversation parse(String json) {
        return GsonSingleton.INSTANCE.get().fromJson(json, Conversation.class);
    }

    @Test
    public void preferenceFromTheServerIsReadThroughTheHelper() {
        Conversation c = parse("{\"vchannel_id\":\"v1\",\"unread_count\":3,"
                + "\"preference\":{\"uniq_name\":\"file_assistant\",\"interactable\":false,\"notification\":\"mention\"}}");

        assertEquals("v1", c.getVchannelId());
        assertEquals(3, c.getUnreadCount());
        assertEquals("file_assistant", helper.getUniqName(c, ""));
        assertFalse(helper.getInteractable(c, true));
        assertEquals("mention", helper.getNotification(c, "all"));
        assertFalse(helper.getAutoTranslation(c, false));

        // Written out again, the preference is a JSON object, not a quoted string.
        JsonObject out = JsonParser.parseString(GsonSingleton.INSTANCE.toJson(c)).getAsJsonObject();
        assertTrue(out.get("preference").isJsonObject());
        assertEquals("file_assistant", out.getAsJsonObject("preference").get("uniq_name").getAsString());
    }

    @Test
    public void aMissingOrNullPreferenceGivesTheDefaults() {
        Conversation none = parse("{\"vchannel_id\":\"v2\"}");
        assertNull(none.getPreference());
        assertEquals("", helper.getUniqName(none, ""));
        assertTrue(helper.getInteractable(none, true));

        Conversation nulled = parse("{\"vchannel_id\":\"v3\",\"preference\":null}");
        assertNull(nulled.getPreference());
        assertEquals("all", helper.getNotification(nulled, "all"));
    }

    @Test
    public void messageTextLosesCharactersThatCannotBeShown() {
        Message m = GsonSingleton.INSTANCE.get().fromJson(
                "{\"key\":\"k\",\"vchannel_id\":\"v\",\"text\":\"hi\\u0000 there\\u0007\\nbye \\ud83d\\ude00\\ud83d\"}", Message.class);
        assertEquals("hi there\nbye \ud83d\ude00", m.getText());
    }
}
