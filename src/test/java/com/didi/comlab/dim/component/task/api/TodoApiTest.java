package com.didi.comlab.dim.component.task.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.comlab.dim.component.task.model.Todo;
import com.didi.comlab.dim.component.task.model.TodoCount;
import com.didi.comlab.dim.component.task.model.TodoQueryResult;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A member's todo list through DIMTodo against the IM server stand-in's todo service, over the
 * signed-in team's API: a todo is created undone, marked done, counted and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class TodoApiTest {
    private ImServer server;
    private TeamContext alice;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        Application app = RuntimeEnvironment.getApplication();
        alice = TeamTestSupport.signInThroughDIMCore(app, server, "ticket-alice");
        // DIMTodo gets alice's API as its service factory, so its requests go out over her
        // signed-in session.
        DIMTodo.INSTANCE.init(alice::getSnitchApi);
    }

    @After
    public void tearDown() throws Exception {
        DIMTodo.INSTANCE.cacheClear();
        // alice stays null if sign-in threw, and the check keeps tearDown from adding a second
        // error on top of that failure.
        if (alice != null) TeamTestSupport.signOut(alice);
        server.stop();
    }

    @Test
    public void aTodoIsCreatedUndoneThenDoneCountedAndDeleted() {
        Todo todo = DIMTodo.INSTANCE.create(1001L, "Write the minutes", null, Todo.ORIGIN_TYPE_VCHANNEL, "general").blockingFirst();
        assertEquals(Todo.STATUS_UNDONE, todo.getStatus());
        TodoQueryResult undone = DIMTodo.INSTANCE.query(1001L, 1, 15, Todo.STATUS_UNDONE).blockingFirst();
        assertEquals(1, undone.getTotalCount());
        assertEquals("Write the minutes", undone.getItems().get(0).getTitle());

        // Only the status is passed, as done; the title and content arguments are null.
        assertEquals(Todo.STATUS_DONE, DIMTodo.INSTANCE.update(1001L, todo.getId(), null, null, Todo.STATUS_DONE).blockingFirst().getStatus());
        TodoCount count = DIMTodo.INSTANCE.queryCount(1001L).blockingFirst();
        assertEquals(1, count.getDoneCount());
        assertEquals(0, count.getUndoneCount());

        assertTrue(DIMTodo.INSTANCE.delete(1001L, todo.getId()).blockingFirst());
        assertEquals(0, DIMTodo.INSTANCE.query(1001L, 1, 15, Todo.STATUS_DONE).blockingFirst().getTotalCount());
    }
}
