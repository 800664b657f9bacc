/*
 * Checks the messenger's frame layout and its exchange with a peer over a loopback socket. The
 * first test packs and unpacks a map directly. The two socket tests start a daemon thread that
 * acts as the peer on a free loopback port. The messenger's callbacks feed blocking queues, which
 * the test thread polls with timeouts so that a silent peer fails the test instead of hanging it.
 * Each socket test stores its messenger and server in fields so that tearDown can destroy and
 * close them.
 */
package com.ralrevo.nimbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrevo.ICometCallback;
import com.ralrevo.pack.DefaultDataPacker;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Test;

public class NimbusMessengerTest {
    /**
     * Shared by the test thread and the peer threads; it packs outgoing frames and unpacks the
     * body that follows each length prefix.
     */
    private final DefaultDataPacker packer = new DefaultDataPacker();
    private ServerSocket server;
    private NimbusMessenger messenger;

    @After
    public void tearDown() throws Exception {
        // Both checks are needed because packedMessageReadsBack sets neither field.
        if (messenger != null) {
            messenger.destroy();
        }
        if (server != null) {
            server.close();
        }
    }

    /**
     * Reads the arguments as alternating key/value pairs, so map("type", "chat", "call_id", 7)
     * gives {type=chat, call_id=7}. A non-String key throws ClassCastException, and an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void packedMessageReadsBack() throws Exception {
        Map<String, Object> message = map("type", "chat", "call_id", 7, "text", "hi");
        byte[] frame = packer.pack(message);
        // A big-endian length of the body, then the body.
        assertEquals(frame.length - 4, ByteBuffer.wrap(frame, 0, 4).getInt());
        // The body is everything after the 4-byte prefix, and unpacking it must give back an equal
        // map, so call_id has to come back equal to the Integer 7.
        assertEquals(message, packer.unpack(Arrays.copyOfRange(frame, 4, frame.length)));
    }

    @Test
    public void authenticatesThenReceivesAPushOverLoopback() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // connection the messenger makes.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final BlockingQueue<Object> keys = new LinkedBlockingQueue<>();
        Thread peer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream input = new DataInputStream(socket.getInputStream());
                // Reads one frame as laid out in the first test (readInt for the length, then
                // exactly that many bytes). The peer expects this first frame to be the
                // authentication call carrying key and call_id.
                byte[] body = new byte[input.readInt()];
                input.readFully(body);
                Map<String, Object> auth = packer.unpack(body);
                keys.add(auth.get("key"));
                OutputStream out = socket.getOutputStream();
                // The reply echoes the call's call_id. The notice that follows has no call_id, so
                // the messenger receives it as a push rather than as an answer.
                out.write(packer.pack(map("type", "reply", "call_id", auth.get("call_id"))));
                out.write(packer.pack(map("type", "notice", "text", "hello")));
                out.flush();
                // Sleeping keeps the socket open while the test asserts. Any exception, including
                // one from accept after tearDown closes the server, ends the thread silently.
                Thread.sleep(30000);
            } catch (Exception ignored) {
            }
        });
        // As a daemon, the peer thread does not keep the JVM alive after the tests finish.
        peer.setDaemon(true);
        peer.start();

        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        final BlockingQueue<Map<String, Object>> received = new LinkedBlockingQueue<>();
        messenger = new NimbusMessenger(new ICometCallback<Map<String, Object>>() {
            @Override
            public void onReceived(Map<String, String> meta, Map<String, Object> data) {
                received.add(data);
            }

            @Override
            public void onStateChanged(int status, int userContext) {
                // Only userContext is queued and status is ignored; the test waits for the value
                // 200.
                states.add(userContext);
            }
        });
        messenger.connect("127.0.0.1", server.getLocalPort(), false, "token-1");

        // The key sent in the authentication frame must be the token given to connect.
        assertEquals("token-1", keys.poll(30, TimeUnit.SECONDS));
        Map<String, Object> push = received.poll(30, TimeUnit.SECONDS);
        // The null check turns a poll timeout into an assertion failure instead of a
        // NullPointerException.
        assertEquals("hello", push == null ? null : push.get("text"));
        Integer state = -1;
        // Starting at -1 makes the loop run at least once. It skips earlier states until 200
        // arrives, and a null from a 30-second timeout stops it so that the assertion below fails.
        while (state != null && state != 200) {
            state = states.poll(30, TimeUnit.SECONDS);
        }
        assertEquals(Integer.valueOf(200), state);
    }

    @Test
    public void heartbeatAnsweredWithPongKeepsTheConnection() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream input = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    byte[] body = new byte[input.readInt()];
                    input.readFully(body);
                    Map<String, Object> call = packer.unpack(body);
                    // Every call the peer reads gets an answer carrying its call_id: a ping gets a
                    // pong, and anything else gets a reply.
                    String type = "ping".equals(call.get("type")) ? "pong" : "reply";
                    out.write(packer.pack(map("type", type, "call_id", call.get("call_id"))));
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        peer.setDaemon(true);
        peer.start();

        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        messenger = new NimbusMessenger(new ICometCallback<Map<String, Object>>() {
            @Override
            public void onReceived(Map<String, String> meta, Map<String, Object> data) {
            }

            @Override
            public void onStateChanged(int status, int userContext) {
                states.add(userContext);
            }
        });
        messenger.connect("127.0.0.1", server.getLocalPort(), false, "token-1");
        Integer state = -1;
        while (state != null && state != 200) {
            state = states.poll(30, TimeUnit.SECONDS);
        }
        assertEquals(Integer.valueOf(200), state);

        // No state change may arrive within the next 12 seconds, which is longer than the
        // ten-second window noted below.
        messenger.checkConnection();
        // A heartbeat left unanswered disconnects after ten seconds; a pong answers it.
        assertNull(states.poll(12, TimeUnit.SECONDS));
    }
}
