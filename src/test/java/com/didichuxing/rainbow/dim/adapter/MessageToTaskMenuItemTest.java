/*
 * Exercises MessageToTaskMenuItem against a signed-in session whose personal Realm holds one
 * conversation and two messages, then inspects the Intent it starts. The test seeds the store in
 * one transaction, calls onItemClick with a bare Activity, the vchannel id and the picked keys,
 * and reads the next started activity from that Activity's Robolectric shadow. Every extra is
 * checked against values traced back to the seeded rows.
 */
package com.didichuxing.rainbow.dim.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.comlab.dim.component.task.ui.TodoTaskCreateActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Conversation;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picked messages of a chat become a new todo: the create screen opens with their summary and a link back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class MessageToTaskMenuItemTest {
    /**
     * Started inside the test and stopped in tearDown, so each run gets its own server.
     */
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        // Signing out first ends the session while the server it talks to is still running.
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void pickedMessagesOpenTheTodoEditorWithTheirSummary() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // The Realm handle is closed by try-with-resources before the menu item runs, so the item
        // reads the data through its own handle.
        try (Realm realm = alice.personalRealm(false)) {
            realm.executeTransaction(r -> {
                Conversation c = new Conversation();
                c.setVchannelId("10001");
                c.setName("general");
                r.copyToRealmOrUpdate(c);
                // The rows are written m2 then m1 and picked as m2, m1, yet the expected summary
                // puts m1 (createdTs 100) before m2 (createdTs 200), so the lines are expected in
                // creation-time order.
                r.copyToRealmOrUpdate(message("m2", 200, "1001", "alice", "yes"));
                r.copyToRealmOrUpdate(message("m1", 100, "1002", "Bob Chen", "lunch at noon?"));
            });
        }
        // A plain Activity is enough as the chat, because only the Intent it is asked to start is
        // inspected.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        new MessageToTaskMenuItem().onItemClick(chat, "10001", Arrays.asList("m2", "m1"));

        Intent editor = shadowOf(chat).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(TodoTaskCreateActivity.class.getName(), editor.getComponent().getClassName());
        // The owner id 1001 matches the uid of the message whose line reads "Me" below, so 1001 is
        // the signed-in member's uid.
        assertEquals(1001L, editor.getLongExtra(TodoTaskCreateActivity.KEY_OWNER_ID, 0));
        // Each line is "<name> : <text>". The author's own message gets "Me", and the other
        // message takes the fullname from its content JSON rather than from the uid.
        assertEquals(List.of("Bob Chen : lunch at noon?", "Me : yes"),
                editor.getStringArrayListExtra(TodoTaskCreateActivity.KEY_MSG_LIST));
        // The jump link carries message_key=m2, which is both the first key passed and the latest
        // by createdTs, together with the vchannel id 10001.
        assertEquals("diditribe://im/jump_msg?message_key=m2&vchannel_id=10001",
                editor.getStringExtra(TodoTaskCreateActivity.KEY_MSG_JUMP_URL));
        // The origin is marked as a vchannel, and its name "general" comes from the stored
        // Conversation.
        assertEquals("VCHANNEL", editor.getStringExtra(TodoTaskCreateActivity.KEY_MSG_ORIGIN_TYPE));
        assertEquals("general", editor.getStringExtra(TodoTaskCreateActivity.KEY_MSG_ORIGIN_NAME));
    }

    /**
     * Builds a message in vchannel 10001 whose unique id and key are the same string, so that
     * copyToRealmOrUpdate and the picked keys refer to the same row.
     */
    private static Message message(String key, long createdTs, String uid, String fullname, String text) {
        Message m = new Message();
        m.setUniqueId(key);
        m.setKey(key);
        m.setVchannelId("10001");
        m.setUid(uid);
        m.setCreatedTs(createdTs);
        m.setSubtype("normal");
        m.setText(text);
        // The author JSON is built by concatenation, so uid and fullname must not contain quotes
        // or backslashes.
        m.setContent("{\"author\":{\"id\":\"" + uid + "\",\"fullname\":\"" + fullname + "\"}}");
        return m;
    }
}
