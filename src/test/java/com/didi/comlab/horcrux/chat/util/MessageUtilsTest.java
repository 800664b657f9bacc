/*
 * Stores three messages of one channel in the signed-in team's personal Realm and passes message
 * keys to MessageUtils.checkMessageToIssue, which takes an Activity. The JSON it returns is read
 * back. The selected messages come out in time order, each with its key, type, text and the
 * author's full name. A selection that includes a sticker gives null. tearDown destroys the team
 * that signIn made, when there is one.
 */
package com.didi.comlab.horcrux.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrevo.halo.ShadowHaloClient;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Selected messages of the signed-in team become the issue body that the rainbow "to issue" menu sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class MessageUtilsTest {
    private TeamContext team;

    @After
    public void tearDown() {
        if (team != null) team.destroy(true);
    }

    @Test
    public void selectedMessagesBecomeAnIssueInTimeOrderAndAStickerRefusesIt() {
        Application app = RuntimeEnvironment.getApplication();
        team = TeamTestSupport.signIn(app, "http://127.0.0.1:9/");
        // signIn empties the store, so these three messages are the only ones the lookup can find.
        try (Realm realm = team.personalRealm(false)) {
            realm.executeTransaction(r -> {
                // Both the keys passed and the insertion put m2 first, so m1 being expected first
                // rests on its smaller createdTs (100 against 200).
                r.copyToRealmOrUpdate(message("m2", 200, "normal", "second"));
                r.copyToRealmOrUpdate(message("m1", 100, "normal", "first"));
                r.copyToRealmOrUpdate(message("m3", 300, "sticker", "[sticker]"));
            });
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String issue = MessageUtils.INSTANCE.checkMessageToIssue(activity, Arrays.asList("m2", "m1"));
        JsonArray messages = JsonParser.parseString(issue).getAsJsonObject().getAsJsonArray("messages");
        assertEquals(2, messages.size());
        JsonObject first = messages.get(0).getAsJsonObject();
        assertEquals("m1", first.get("key").getAsString());
        assertEquals("normal", first.get("type").getAsString());
        // trim() lets the text come back with surrounding whitespace.
        assertEquals("first", first.get("text").getAsString().trim());
        // The expected name is the author's fullname from the content JSON, not its name field
        // (alice).
        assertEquals("Alice A", first.getAsJsonObject("user").get("name").getAsString());
        assertEquals("m2", messages.get(1).getAsJsonObject().get("key").getAsString());

        // The sticker m3 added to the valid m1 makes the whole selection refused, not filtered
        // down to m1.
        assertNull(MessageUtils.INSTANCE.checkMessageToIssue(activity, Arrays.asList("m1", "m3")));
    }

    private static Message message(String key, long createdTs, String subtype, String text) {
        Message m = new Message();
        m.setUniqueId(key);
        m.setKey(key);
        m.setVchannelId("10001");
        m.setUid("u-alice");
        m.setCreatedTs(createdTs);
        m.setSubtype(subtype);
        m.setText(text);
        // Every message carries the same author content, so the expected user name holds for any
        // of them.
        m.setContent("{\"author\":{\"id\":\"u-alice\",\"name\":\"alice\",\"fullname\":\"Alice A\"}}");
        return m;
    }
}
