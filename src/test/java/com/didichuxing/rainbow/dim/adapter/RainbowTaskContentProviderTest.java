package com.didichuxing.rainbow.dim.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.component.task.DIMTaskComponentManager;
import com.didi.comlab.dim.component.task.api.DIMTodo;
import com.didi.comlab.dim.component.task.model.Todo;
import com.didi.comlab.dim.component.task.ui.TodoTaskListActivity;
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator;
import com.didi.comlab.horcrux.chat.message.MessageActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A todo made from chat messages leads back to them: its origin row opens the chat at the message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowTaskContentProviderTest {
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        DIMTodo.INSTANCE.cacheClear();
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aTodosOriginOpensTheChatAtItsMessage() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        DIMTodo.INSTANCE.init(alice::getSnitchApi);
        // as DimAdapterInitializer hands the component the app's side
        DIMTaskComponentManager.INSTANCE.registerContentProvider(new RainbowTaskContentProvider());
        DIMTodo.INSTANCE.create(1001L, "Book the room",
                "{\"jump_url\":\"diditribe://im/jump_msg?message_key=m1&vchannel_id=10001\",\"message\":[\"Bob Chen : lunch at noon?\"]}",
                Todo.ORIGIN_TYPE_VCHANNEL, "general").blockingFirst();

        TodoTaskListActivity list = Robolectric.buildActivity(TodoTaskListActivity.class,
                new Intent().putExtra(TodoTaskListActivity.KEY_OWNER_ID, 1001L)).setup().get();
        RecyclerView rows = list.findViewById(com.didi.comlab.dim.component.task.R.id.rv_todo_task_list);
        // Rows only get views after the RecyclerView is measured and laid out, so each poll lays
        // it out at a fixed 1080 by 4000 size and then looks for the origin view.
        View origin = TeamTestSupport.await(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            return rows.findViewById(com.didi.comlab.dim.component.task.R.id.cl_todo_from);
        });
        assertNotNull(origin);
        // The click on the origin area is what hands the stored jump URL to the registered
        // provider.
        origin.performClick();

        // The chat may start after the click has returned, so the started Intent is polled.
        Intent chat = TeamTestSupport.await(() -> shadowOf(list).getNextStartedActivity());
        assertNotNull(chat);
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // Both extras are taken from the jump URL's query: vchannel_id=10001 and message_key=m1.
        assertEquals("10001", chat.getStringExtra(HorcruxChatActivityNavigator.KEY_VCHANNEL_ID));
        assertEquals("m1", chat.getStringExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY));
    }
}
