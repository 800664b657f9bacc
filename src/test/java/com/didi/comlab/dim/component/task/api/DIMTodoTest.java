package com.didi.comlab.dim.component.task.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.dim.component.task.model.Todo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A todo created through DIMTodo goes to the todo server; when the long connection then reports
 * a change (the toolbar hands it to recvConnectionEvent), the echo of that own write is dropped and
 * only a change made elsewhere reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DIMTodoTest {
    /**
     * Created inside the test and stopped in tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // DIMTodo is a single shared object, so the listener and cache are reset to keep one
        // test's state out of the next.
        DIMTodo.INSTANCE.setOnTodoDataUpdateListener(null);
        DIMTodo.INSTANCE.cacheClear();
        server.stop(0);
    }

    @Test
    public void ownWritesEchoSilentlyAndOtherChangesAreReported() throws Exception {
        List<String> resourceIds = new ArrayList<>();
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress
        // when building the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ext/todo/api/v1/todo/7", exchange -> {
            // The request body must be a JSON object; if resource_id is missing, getAsString
            // throws inside the handler.
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            resourceIds.add(body.get("resource_id").getAsString());
            JsonObject todo = new JsonObject();
            todo.addProperty("id", 42);
            todo.addProperty("owner_id", 7);
            todo.add("title", body.get("title"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("result", todo);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Each service interface DIMTodo asks for is created by this Retrofit instance.
        DIMTodo.INSTANCE.init(retrofit::create);
        List<String> reported = new ArrayList<>();
        DIMTodo.INSTANCE.setOnTodoDataUpdateListener((resId, data) -> reported.add(resId + ":" + data));

        // blockingFirst waits for the first item, so the request has reached the server before the
        // assertions run.
        Todo created = DIMTodo.INSTANCE.create(7L, "Write the minutes", null, "VCHANNEL", "Weekly").blockingFirst();
        assertEquals(42L, created.getId());
        assertEquals("Write the minutes", created.getTitle());
        assertEquals(1, resourceIds.size());

        // The resource id DIMTodo sent with its own create comes back as an echo and is not
        // reported.
        DIMTodo.INSTANCE.recvConnectionEvent("todo_update", resourceIds.get(0), 1L);
        assertTrue(reported.isEmpty());
        DIMTodo.INSTANCE.recvConnectionEvent("todo_update", "made-elsewhere", 2L);
        // The same id again at sequence 3 is reported, so an own write's id is dropped only once
        // and not for good.
        DIMTodo.INSTANCE.recvConnectionEvent("todo_update", resourceIds.get(0), 3L);
        // Each report is the resource id and the event's third argument, joined by a colon, in the
        // order received.
        assertEquals(List.of("made-elsewhere:2", resourceIds.get(0) + ":3"), reported);
    }
}
