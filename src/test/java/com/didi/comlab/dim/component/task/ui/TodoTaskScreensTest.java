package com.didi.comlab.dim.component.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.api.DIMTodo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The todo screens over a loopback todo server (/ext/todo, owner 7): the list shows the owner's
 * todos in their sections, and the create screen's editor sends a new todo made of its title and
 * the picked messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoTaskScreensTest {
    private HttpServer server;
    private final List<JsonObject> todos = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ext/todo/api/v1/todo/", this::answer);
        server.start();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        DIMTodo.INSTANCE.init(retrofit::create);
    }

    @After
    public void tearDown() {
        DIMTodo.INSTANCE.cacheClear();
        server.stop(0);
    }

    @Test
    public void theListShowsTheOwnersTodosInTheirSections() {
        todos.add(todo(1, "Book the room", 2, 1000));
        todos.add(todo(2, "Send the minutes", 2, 3000));
        todos.add(todo(3, "Write the agenda", 1, 2000));

        TodoTaskListActivity activity = Robolectric.buildActivity(TodoTaskListActivity.class,
                new Intent().putExtra(TodoTaskListActivity.KEY_OWNER_ID, 7L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_todo_task_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // undone section (newest first), then done section
        assertEquals(List.of("To do", "2", "Send the minutes", "Book the room", "Done", "Write the agenda"),
                texts(list, R.id.tv_todo_section_name, R.id.tv_todo_category_count, R.id.tv_todo_task_title));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theEditorSendsTheNewTodoWithThePickedMessages() {
        ArrayList<String> messages = new ArrayList<>(List.of("alice: lunch at noon?", "bob: yes"));
        Intent intent = new Intent()
                .putExtra(TodoTaskCreateActivity.KEY_OWNER_ID, 7L)
                .putExtra(TodoTaskCreateActivity.KEY_OWNER_NAME, "Alice")
                .putStringArrayListExtra(TodoTaskCreateActivity.KEY_MSG_LIST, messages)
                .putExtra(TodoTaskCreateActivity.KEY_MSG_JUMP_URL, "dchat://vchannel/10001/message/5")
                .putExtra(TodoTaskCreateActivity.KEY_MSG_ORIGIN_TYPE, "VCHANNEL")
                .putExtra(TodoTaskCreateActivity.KEY_MSG_ORIGIN_NAME, "General");
        TodoTaskCreateActivity activity = Robolectric.buildActivity(TodoTaskCreateActivity.class, intent).setup().get();

        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        ((EditText) editor.findViewById(R.id.et_todo_title)).setText("Book the room");
        editor.findViewById(R.id.tv_todo_create).performClick();
        waitFor(activity::isFinishing);

        assertEquals(1, todos.size());
        JsonObject sent = todos.get(0);
        assertEquals("Book the room", sent.get("title").getAsString());
        assertEquals("VCHANNEL", sent.get("origin_type").getAsString());
        assertEquals("General", sent.get("origin_name").getAsString());
        JsonObject content = JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject();
        assertEquals("dchat://vchannel/10001/message/5", content.get("jump_url").getAsString());
        assertEquals("bob: yes", content.getAsJsonArray("message").get(1).getAsString());
    }

    /** Create, page through (status 2 undone, 1 done) and count the todos of owner 7. */
    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Object result;
        if (exchange.getRequestMethod().equals("POST") && path.equals("/ext/todo/api/v1/todo/7")) {
            JsonObject todo = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            todo.addProperty("id", todos.size() + 1);
            todo.addProperty("owner_id", 7);
            todo.addProperty("status", 2);
            todos.add(todo);
            result = todo;
        } else if (path.equals("/ext/todo/api/v1/todo/7/count")) {
            JsonObject count = new JsonObject();
            count.addProperty("done_count", ofStatus(1).size());
            count.addProperty("undone_count", ofStatus(2).size());
            result = count;
        } else if (path.equals("/ext/todo/api/v1/todo/user/7")) {
            JsonArray items = ofStatus(query.contains("status=2") ? 2 : 1);
            JsonObject page = new JsonObject();
            page.add("items", items);
            page.addProperty("total_count", items.size());
            page.addProperty("page_size", 15);
            page.addProperty("current_page", 1);
            result = page;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("result", (JsonObject) result);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonArray ofStatus(int status) {
        JsonArray items = new JsonArray();
        todos.stream().filter(t -> t.get("status").getAsInt() == status).forEach(items::add);
        return items;
    }

    private static JsonObject todo(long id, String title, int status, long updatedAt) {
        JsonObject todo = new JsonObject();
        todo.addProperty("id", id);
        todo.addProperty("owner_id", 7);
        todo.addProperty("title", title);
        todo.addProperty("status", status);
        todo.addProperty("origin_type", "VCHANNEL");
        todo.addProperty("origin_name", "General");
        todo.addProperty("updated_at", updatedAt);
        return todo;
    }

    private static List<String> texts(ViewGroup root, int... ids) {
        List<String> found = new ArrayList<>();
        collect(root, ids, found);
        return found;
    }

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

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
