/*
 * Feeds hand-built push maps straight into a DefaultConnectionEventListener and inspects the
 * personal Realm of a team signed in by TeamTestSupport. setUp stores conversation v1 so that
 * pushed messages have a conversation to attach to. The push helper builds a message event for v1
 * with a given key and created_ts, and stored reads a message back as a detached copy. The tests
 * cover which message becomes the latest, pushes missing a required field, and event-type matching
 * that must not depend on the default locale.
 */
package com.didi.comlab.horcrux.core.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper;
import com.didi.comlab.horcrux.core.data.helper.MessageHelper;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.ralrevo.halo.ShadowHaloClient;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Comet pushes reach the personal store through the listener that DIMConnectionService puts on the
 * long connection's event dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class DefaultConnectionEventListenerTest {

    private TeamContext team;
    /**
     * One listener serves every push in a test; it is called directly with the "messenger" source
     * instead of through a live connection.
     */
    private final DefaultConnectionEventListener listener = new DefaultConnectionEventListener();

    @Before
    public void setUp() {
        team = TeamTestSupport.signIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/");
        TeamTestSupport.storeConversation(team, "v1", 0L);
    }

    @After
    public void tearDown() {
        team.destroy(false);
    }

    /**
     * The text embeds the key so each stored message can be told apart; created_ts decides which
     * message counts as newest.
     */
    private static Map<String, Object> push(String key, long createdTs) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "message");
        map.put("vchannel_id", "v1");
        map.put("key", key);
        map.put("uid", "u-other");
        map.put("subtype", "normal");
        map.put("text", "hello " + key);
        map.put("created_ts", createdTs);
        return map;
    }

    private Message stored(String key) {
        try (Realm realm = team.personalRealm(false)) {
            Message m = MessageHelper.INSTANCE.fetchByKey(realm, key);
            // copyFromRealm detaches the result so it stays readable after the try block closes
            // the Realm; a key with no message gives null.
            return m == null ? null : realm.copyFromRealm(m);
        }
    }

    @Test
    public void aPushedMessageIsStoredAndTopsItsConversation() {
        // m1 at 1000 arrives before m0 at 500, so the second push is older than the conversation's
        // latest message when it lands.
        listener.onReceive("messenger", push("m1", 1000L));
        listener.onReceive("messenger", push("m0", 500L));

        assertEquals("hello m1", stored("m1").getText());
        assertNotNull(stored("m0"));
        try (Realm realm = team.personalRealm(false)) {
            Conversation c = ConversationHelper.INSTANCE.fetchByVid(realm, "v1");
            // An older message arriving later does not replace the newest one.
            assertEquals("m1", c.getLatestMessage().getKey());
            assertEquals(1000L, c.getLatestTs());
        }
    }

    @Test
    public void aPushWithoutTypeOrKeyStoresNothing() {
        // Each map is a complete message push minus one field: first without type, then without
        // key.
        Map<String, Object> noType = push("m4", 4000L);
        noType.remove("type");
        listener.onReceive("messenger", noType);
        Map<String, Object> noKey = push("m5", 5000L);
        noKey.remove("key");
        listener.onReceive("messenger", noKey);

        try (Realm realm = team.personalRealm(false)) {
            assertEquals(0L, realm.where(Message.class).count());
            // Zero stored messages and no latest message on v1 show that neither push was applied
            // in any form.
            assertNull(ConversationHelper.INSTANCE.fetchByVid(realm, "v1").getLatestMessage());
        }
    }

    /** Under a Turkish locale a lower-case event type with an "i" still reaches its handler. */
    @Test
    public void aLowerCasePinEventIsHandledUnderATurkishLocale() {
        // m1 is stored first so the pin event's message_key points at a message that can take the
        // pin id.
        listener.onReceive("messenger", push("m1", 1000L));
        Map<String, Object> pin = new HashMap<>();
        pin.put("type", "new_message_pin");
        Map<String, Object> data = new HashMap<>();
        data.put("message_key", "m1");
        data.put("id", "p1");
        pin.put("data", data);
        Locale before = Locale.getDefault();
        // Under the Turkish locale, lower-case i upper-cases to a dotted capital İ, so a
        // locale-sensitive case conversion of new_message_pin would no longer match its handler;
        // the finally block restores the default locale for the rest of the run.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            listener.onReceive("messenger", pin);
        } finally {
            Locale.setDefault(before);
        }

        assertEquals("p1", stored("m1").getPinId());
    }
}
