/*
 * Applies read marks from another device through CometEventHandler.handleMarkRead to a
 * conversation built in setUp, then checks its read timestamp and its unread and mention counts.
 * setUp gives v1 read mark 100, two unread messages and one mention, with m1 at 150 and m2 at 200,
 * m2 being the latest. markRead wraps the push data and runs the handler inside a Realm
 * transaction.
 */
package com.didi.comlab.horcrux.core.data.helper;

import static org.junit.Assert.assertEquals;

import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler;
import com.ralrevo.halo.ShadowHaloClient;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules under a read mark pushed from another device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class ConversationMarkReadTest {

    private TeamContext team;
    /**
     * One Realm stays open across setUp, the marks and the assertions so managed objects remain
     * readable; tearDown closes it before destroying the team.
     */
    private Realm realm;

    @Before
    public void setUp() {
        team = TeamTestSupport.signIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/");
        realm = team.personalRealm(false);
        realm.executeTransaction(r -> {
            Conversation c = new Conversation();
            c.setVchannelId("v1");
            c.setLocal(false);
            c.setReadTs(100L);
            c.setUnreadCount(2);
            c.setMentionMeCount(1);
            // copyToRealmOrUpdate returns the managed conversation so the messages can be linked
            // to it; setting the latest message twice stores m1 as well but leaves m2 as latest.
            c = r.copyToRealmOrUpdate(c);
            c.setLatestMessage(message(r, "m1", 150L));
            c.setLatestMessage(message(r, "m2", 200L));
            c.setLatestTs(200L);
        });
    }

    private static Message message(Realm r, String key, long ts) {
        Message m = new Message();
        m.setUniqueId(key);
        m.setKey(key);
        m.setVchannelId("v1");
        m.setUid("u-other");
        m.setCreatedTs(ts);
        return r.copyToRealmOrUpdate(m);
    }

    @After
    public void tearDown() {
        realm.close();
        team.destroy(false);
    }

    private void markRead(String key, long ts) {
        Map<String, Object> data = new HashMap<>();
        data.put("vchannel_id", "v1");
        data.put("message_key", key);
        data.put("read_ts", ts);
        // handleMarkRead writes to the Realm, so it has to run inside executeTransaction.
        realm.executeTransaction(r -> CometEventHandler.INSTANCE.handleMarkRead(r, data, true));
    }

    private Conversation conversation() {
        return ConversationHelper.INSTANCE.fetchByVid(realm, "v1");
    }

    @Test
    public void aReadMarkLeavesOnlyTheLaterMessagesUnreadAndClearsMentionsAtTheEnd() {
        // A mark up to m1 at 150 leaves only m2 unread, so unread goes from 2 to 1 while the
        // mention stays; only the mark at m2, the latest message at 200, clears both counts to 0.
        markRead("m1", 150L);
        assertEquals(150L, conversation().getReadTs());
        assertEquals(1, conversation().getUnreadCount());
        assertEquals(1, conversation().getMentionMeCount());

        markRead("m2", 200L);
        assertEquals(0, conversation().getUnreadCount());
        assertEquals(0, conversation().getMentionMeCount());
    }

    @Test
    public void anOlderReadMarkChangesNothing() {
        // A mark at 50 is older than the stored read mark of 100, so read timestamp and unread
        // count stay as setUp left them.
        markRead("m0", 50L);
        assertEquals(100L, conversation().getReadTs());
        assertEquals(2, conversation().getUnreadCount());
    }
}
