package com.didichuxing.rainbow.dim.adapter;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.component.task.api.DIMTodo;
import com.didi.comlab.horcrux.chat.DIM;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.google.gson.JsonObject;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;
import imserver.LongConnection;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The conversation toolbar, shown on a screen while the member is signed in to the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowConversationToolbarViewTest {
    private ImServer server;
    private TeamContext alice;

    @After
    public void tearDown() throws Exception {
        // The listener lives on the DIMTodo singleton, so it is cleared so that this test's lambda
        // does not outlive the test.
        DIMTodo.INSTANCE.setOnTodoDataUpdateListener(null);
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    /** A todo update that the server pushes while the toolbar is shown reaches the todo component. */
    @Test
    public void aPushedTodoUpdateReachesTheTodoComponent() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // The asset config is loaded before the view is built, because the toolbar is made while
        // the SDK is already set up.
        DIM.INSTANCE.setAssetsConfig(app, "config/dim-default-config.json");
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        main.setContentView(new RainbowConversationToolbarView(main, null));
        AtomicReference<String> updated = new AtomicReference<>();
        // Only resId is kept, since the assertion compares it with the pushed "resource_id".
        DIMTodo.INSTANCE.setOnTodoDataUpdateListener((resId, todoId) -> updated.set(resId));

        // The server's push on alice's long connection: a todo of hers changed elsewhere.
        JsonObject content = new JsonObject();
        content.addProperty("resource_id", "todo-req-7");
        JsonObject event = new JsonObject();
        event.addProperty("type", "todo_update");
        event.addProperty("ts", 1700000000000L);
        event.add("content", content);
        // The connection is a private field of ImServer read by reflection, so the field name must
        // stay "longConnection".
        LongConnection connection = ReflectionHelpers.getField(server, "longConnection");
        // The push names its recipients by uid, and "1001" is the uid of the member signed in with
        // this ticket.
        connection.push(Collections.singletonList("1001"), event);

        // Delivery happens off the calling thread, so the reference is read through await instead
        // of right after the push.
        assertEquals("todo-req-7", await(updated::get));
    }
}
