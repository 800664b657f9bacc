package com.didi.comlab.dim.component.task.ui;

import static com.didi.comlab.horcrux.core.TeamTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.component.task.DIMTaskComponentManager;
import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.api.DIMTodo;
import com.didi.comlab.dim.component.task.model.Todo;
import com.didi.comlab.dim.component.task.model.TodoQueryResult;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.didichuxing.rainbow.dim.adapter.RainbowTaskContentProvider;
import com.ralrevo.halo.ShadowHaloClient;

import imserver.ImServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The todo screens against the IM server stand-in's todo service (/ext/todo, alice 1001): the
 * list shows the owner's todos in their sections, and the create screen's editor sends a new todo
 * made of its title and the picked messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class TodoTaskScreensTest {
    private ImServer server;
    private TeamContext alice;

    @Before
    public void signIn() throws Exception {
        server = ImServer.start(0, 0, null);
        // Sign-in must happen before DIMTodo.init, because the method reference uses this alice.
        alice = TeamTestSupport.signInThroughDIMCore(RuntimeEnvironment.getApplication(), server, "ticket-alice");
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
    public void theListShowsTheOwnersTodosInTheirSections() throws Exception {
        Todo agenda = DIMTodo.INSTANCE.create(1001L, "Write the agenda", null, "VCHANNEL", "General").blockingFirst();
        DIMTodo.INSTANCE.create(1001L, "Book the room", null, "VCHANNEL", "General").blockingFirst();
        DIMTodo.INSTANCE.create(1001L, "Send the minutes", null, "VCHANNEL", "General").blockingFirst();
        DIMTodo.INSTANCE.update(1001L, agenda.getId(), null, null, Todo.STATUS_DONE).blockingFirst();

        TodoTaskListActivity activity = Robolectric.buildActivity(TodoTaskListActivity.class,
                new Intent().putExtra(TodoTaskListActivity.KEY_OWNER_ID, 1001L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_todo_task_list);
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5 ? Boolean.TRUE : null));
        // The list is measured and laid out at a fixed size large enough for all rows to be bound
        // and attached as child views; before that there are no row views to walk.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // undone section (newest first), then done section
        assertEquals(List.of("To do", "2", "Send the minutes", "Book the room", "Done", "Write the agenda"),
                texts(list, R.id.tv_todo_section_name, R.id.tv_todo_category_count, R.id.tv_todo_task_title));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aTodoMadeElsewhereShowsInTheListThatWasEmpty() throws Exception {
        // as DimAdapterInitializer hands the component the app's side
        DIMTaskComponentManager.INSTANCE.registerContentProvider(new RainbowTaskContentProvider());
        TodoTaskListActivity activity = Robolectric.buildActivity(TodoTaskListActivity.class,
                new Intent().putExtra(TodoTaskListActivity.KEY_OWNER_ID, 1001L)).setup().get();
        View empty = activity.findViewById(R.id.cl_empty);
        assertNotNull(await(() -> empty.getVisibility() == View.VISIBLE ? Boolean.TRUE : null));

        DIMTodo.INSTANCE.create(1001L, "Book the room", null, "VCHANNEL", "General").blockingFirst();
        // the connection's word that a todo changed somewhere else
        DIMTodo.INSTANCE.recvConnectionEvent("todo_update", "made-elsewhere", 1L);

        RecyclerView list = activity.findViewById(R.id.rv_todo_task_list);
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getVisibility() == View.VISIBLE ? Boolean.TRUE : null));
        // Once the list has rows, the empty view is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theEditorSendsTheNewTodoWithThePickedMessages() throws Exception {
        // A mutable ArrayList is needed because putStringArrayListExtra takes an ArrayList.
        ArrayList<String> messages = new ArrayList<>(List.of("alice: lunch at noon?", "bob: yes"));
        Intent intent = new Intent()
                .putExtra(TodoTaskCreateActivity.KEY_OWNER_ID, 1001L)
                .putExtra(TodoTaskCreateActivity.KEY_OWNER_NAME, "Alice")
                .putStringArrayListExtra(TodoTaskCreateActivity.KEY_MSG_LIST, messages)
                .putExtra(TodoTaskCreateActivity.KEY_MSG_JUMP_URL, "dchat://vchannel/10001/message/5")
                .putExtra(TodoTaskCreateActivity.KEY_MSG_ORIGIN_TYPE, "VCHANNEL")
                .putExtra(TodoTaskCreateActivity.KEY_MSG_ORIGIN_NAME, "General");
        TodoTaskCreateActivity activity = Robolectric.buildActivity(TodoTaskCreateActivity.class, intent).setup().get();

        // The create activity opens its editor dialog during setup, so the latest dialog is that
        // editor.
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.et_todo_title)).setText("Book the room");
        editor.findViewById(R.id.tv_todo_create).performClick();
        // The activity finishes after the create is sent; the query below runs only after that.
        assertNotNull(await(() -> activity.isFinishing() ? Boolean.TRUE : null));

        TodoQueryResult undone = DIMTodo.INSTANCE.query(1001L, 1, 15, Todo.STATUS_UNDONE).blockingFirst();
        assertEquals(1, undone.getTotalCount());
        Todo sent = undone.getItems().get(0);
        assertEquals("Book the room", sent.getTitle());
        assertEquals("VCHANNEL", sent.getOriginType());
        assertEquals("General", sent.getOriginName());
        // The content field is a JSON string that holds the jump URL and the picked messages, in
        // the order they were given.
        JsonObject content = JsonParser.parseString(sent.getContent()).getAsJsonObject();
        assertEquals("dchat://vchannel/10001/message/5", content.get("jump_url").getAsString());
        assertEquals("bob: yes", content.getAsJsonArray("message").get(1).getAsString());
    }

    /**
     * Returns, in tree order, the text of every visible view under root whose id is one of ids.
     */
    private static List<String> texts(ViewGroup root, int... ids) {
        List<String> found = new ArrayList<>();
        collect(root, ids, found);
        return found;
    }

    /**
     * Walks the tree depth-first, checking a view before its children. Every matching view is cast
     * to TextView, so each id must name a TextView.
     */
    private static void collect(View view, int[] ids, List<String> found) {
        for (int id : ids) {
            if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
                found.add(((TextView) view).getText().toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), ids, found);
            }
        }
    }
}
