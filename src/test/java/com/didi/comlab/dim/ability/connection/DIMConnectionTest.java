/*
 * Runs a nimbus long connection against a socket peer on loopback that serves one client. The peer
 * thread reads the client's first frame and records its key. It then answers with a reply that
 * carries the same call_id, followed by a pushed message. The test thread collects state changes
 * through a listener and pushed data through a custom dispatcher, each in a blocking queue shared
 * with the thread that fills it. The checks follow a fixed order: authentication, state 200, the
 * client becoming available, and the release of cached events before the push is read.
 */
package com.didi.comlab.dim.ability.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.dim.ability.connection.listener.DIMConnectionChangeListener;
import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventDispatcher;
import com.ralrevo.pack.DefaultDataPacker;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The long connection of type nimbus fetches its address through the token callback, connects,
 * authenticates, and hands on what the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class DIMConnectionTest {
    private final DefaultDataPacker packer = new DefaultDataPacker();
    private ServerSocket server;
    private DIMConnection connection;

    @After
    public void tearDown() throws Exception {
        // The check is needed because a failure before build leaves connection null; server is set
        // on the test's first line.
        if (connection != null) {
            connection.close();
        }
        server.close();
    }

    /**
     * Builds a map from alternating key and value arguments; an odd count throws on the missing
     * value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void nimbusConnectionAuthenticatesAndDispatchesPushes() throws Exception {
        // Port 0 takes any free port, and a backlog of 1 suits the single client; the bound port
        // is read back for the address.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final BlockingQueue<Object> keys = new LinkedBlockingQueue<>();
        Thread peer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream input = new DataInputStream(socket.getInputStream());
                // The first frame is a four-byte length followed by that many bytes of packed
                // body.
                byte[] body = new byte[input.readInt()];
                input.readFully(body);
                Map<String, Object> auth = packer.unpack(body);
                keys.add(auth.get("key"));
                OutputStream out = socket.getOutputStream();
                // Echoing the client's call_id is what pairs this reply with the authentication
                // request.
                out.write(packer.pack(map("type", "reply", "call_id", auth.get("call_id"))));
                out.write(packer.pack(map("type", "message", "text", "hello")));
                out.flush();
                // Keeps the socket open so the client does not see the peer close before the push
                // is handled; exceptions after the test ends are ignored.
                Thread.sleep(30000);
            } catch (Exception ignored) {
            }
        });
        // Marked as a daemon so the sleeping peer cannot keep the JVM alive.
        peer.setDaemon(true);
        peer.start();

        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        final BlockingQueue<Map<String, Object>> events = new LinkedBlockingQueue<>();
        DIMConnectionEventDispatcher dispatcher = new DIMConnectionEventDispatcher(DIMConnection.getLogger()) {
            @Override
            public void dispatch(String namespace, Map<String, ?> data) {
                // A copy is queued so the test inspects the data as it was at dispatch time.
                events.add(new HashMap<>(data));
            }
        };
        // The token callback supplies the host, port and token, and the token reaches the peer as
        // the auth key.
        connection = new DIMConnection.Builder(RuntimeEnvironment.getApplication())
                .longLinkType(DIMConnection.TYPE_NIMBUS)
                .nimbusTokenCallback(() -> new DIMConnectionAddress("127.0.0.1", server.getLocalPort(), "token-1", false))
                .eventDispatcher(dispatcher)
                .build();
        connection.registerConnectionChangeListener(new DIMConnectionChangeListener() {
            @Override
            public void onConnectionChanged(String namespace, int oldState, int newState) {
                states.add(newState);
            }
        });
        connection.open();

        assertEquals("token-1", keys.poll(30, TimeUnit.SECONDS));
        Integer state = -1;
        // Starting at -1 enters the loop; it stops at state 200 or when a 30 s poll times out and
        // returns null, which the next assertion reports.
        while (state != null && state != 200) {
            state = states.poll(30, TimeUnit.SECONDS);
        }
        assertEquals(Integer.valueOf(200), state);
        // The socket takes the new state only after the listeners have been told of it.
        for (int i = 0; i < 600 && !connection.getClient().isAvailable(); i++) {
            // Waits up to 600 × 50 ms = 30 s.
            Thread.sleep(50);
        }
        assertTrue(connection.getClient().isAvailable());
        // Events that arrive before the program has caught up are held until it releases them.
        connection.getClient().releaseCachedEvents();
        Map<String, Object> event = events.poll(30, TimeUnit.SECONDS);
        // The null check turns a timed-out poll into an assertion failure instead of a
        // NullPointerException.
        assertEquals("hello", event == null ? null : event.get("text"));
    }
}
