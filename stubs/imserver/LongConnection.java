/*
 * Stands in for the IM servers' long connection (the halo and nimbus endpoints that com.ralrevo's
 * messengers and horcrux core's comet handlers talk to), both on one port. A nimbus frame is
 * NimbusDataPacker's: a 4-byte big-endian length, then a MessagePack map. A halo frame is a 4-byte big-endian length, then the
 * namespace, path and meta pairs as Java modified-UTF strings (DataOutputStream.writeUTF, the
 * meta preceded by its count) and the payload behind its own 4-byte length: the frame that the
 * test host's stand-in for the native halo library writes and reads. A payload is a MessagePack
 * map; the client sends it behind NimbusDataPacker's length header, the server answers with the
 * bare body, as HaloMessengerClient and HaloMessenger read it.
 * Calls: auth {key} -> reply; message {vchannel_id, text, subtype, content} -> stored,
 * replied with its key and ts, pushed to the other members; ping -> pong. Another namespace's
 * frames (the calls' signalling, JSON): LOGIN with the member's VoIP token -> a session key;
 * the rest relayed.
 */
package imserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralrevo.nimbus.NimbusDataPacker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongConnection implements ImStore.Pusher {

    /** Writes and reads the frames of this connection; the test host's halo stand-in uses it too. */
    public static final class Frame {
        public String namespace = "";
        public String path = "";
        public Map<String, String> meta = new HashMap<>();
        public byte[] payload = new byte[0];

        public static Frame read(DataInputStream in) throws IOException {
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return parse(body);
        }

        static Frame parse(byte[] body) throws IOException {
            DataInputStream d = new DataInputStream(new ByteArrayInputStream(body));
            Frame f = new Frame();
            f.namespace = d.readUTF();
            f.path = d.readUTF();
            int n = d.readInt();
            for (int i = 0; i < n; i++) f.meta.put(d.readUTF(), d.readUTF());
            f.payload = new byte[d.readInt()];
            d.readFully(f.payload);
            return f;
        }

        public void write(DataOutputStream out) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeUTF(namespace);
            d.writeUTF(path);
            d.writeInt(meta.size());
            for (Map.Entry<String, String> e : meta.entrySet()) {
                d.writeUTF(e.getKey());
                d.writeUTF(e.getValue());
            }
            d.writeInt(payload.length);
            d.write(payload);
            synchronized (out) {
                out.writeInt(b.size());
                b.writeTo(out);
                out.flush();
            }
        }
    }

    private final class Client {
        final Socket socket;
        final DataOutputStream out;
        volatile String uid;
        volatile String namespace = "";
        volatile String path = "";
        volatile boolean nimbus;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void send(Map<String, Object> data) {
            byte[] packed = packer.pack(new HashMap<>(data));
            if (nimbus) {
                // Nimbus reads the packer's own frame: the length header, then the body.
                try {
                    synchronized (out) {
                        out.write(packed);
                        out.flush();
                    }
                } catch (IOException e) {
                    close();
                }
                return;
            }
            Frame f = new Frame();
            f.namespace = namespace;
            f.path = path;
            f.payload = Arrays.copyOfRange(packed, 4, packed.length);
            try {
                synchronized (out) {
                    f.write(out);
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final ImStore store;
    private final ServerSocket server;
    private final NimbusDataPacker packer = new NimbusDataPacker();
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    public LongConnection(ImStore store, int port) throws IOException {
        this.store = store;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "imserver-long-connection");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "imserver-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Client c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                // A halo frame starts with its namespace's UTF length (high byte 0), a nimbus
                // frame with a MessagePack map: one port serves both clients.
                if (body.length > 0 && body[0] != 0) {
                    c.nimbus = true;
                    handle(c, new Frame(), new HashMap<>(packer.unpack(body)));
                } else {
                    Frame f = Frame.parse(body);
                    if (c.uid != null && !f.namespace.equals(c.namespace)) {
                        relay(c, f);
                        continue;
                    }
                    byte[] p = f.payload;
                    Map<String, Object> call;
                    try {
                        // The halo payload carries NimbusDataPacker's length header before the body.
                        call = new HashMap<>(packer.unpack(Arrays.copyOfRange(p, 4, p.length)));
                    } catch (Exception e) {
                        // (Jackson's IOException, which Kotlin's unpack does not declare.) No call:
                        // another namespace's frame (a call's signalling) sent before its sender's
                        // auth, which names no one to relay it from. The connection stays.
                        continue;
                    }
                    handle(c, f, call);
                }
            }
        } catch (IOException e) {
            c.close();
        }
    }

    /**
     * A frame of another namespace than the messenger's (the calls' signalling, JSON text) goes
     * to the connections of the member that its to_uri names; an answer (a code, no method) keeps
     * its request's from and to, so it goes back to the from_uri, the caller.
     */
    private void relay(Client from, Frame f) {
        JsonElement to = null;
        try {
            JsonObject m = JsonParser.parseString(new String(f.payload, StandardCharsets.UTF_8)).getAsJsonObject();
            if (new JsonPrimitive("LOGIN").equals(m.get("method"))) {
                login(from, f, m);
                return;
            }
            boolean answer = m.has("code") && !m.get("code").isJsonNull() && (!m.has("method") || m.get("method").isJsonNull());
            to = m.get(answer ? "from_uri" : "to_uri");
        } catch (RuntimeException ignored) {
        }
        if (to == null || to.isJsonNull()) return;
        for (Client c : clients) {
            if (c != from && !c.nimbus && to.getAsString().equals(c.uid)) {
                try {
                    synchronized (c.out) {
                        f.write(c.out);
                    }
                } catch (IOException e) {
                    c.close();
                }
            }
        }
    }

    /**
     * The calls' LOGIN: the member's VoIP token (/api/token.voip) buys a session key; the answer
     * keeps the request's transaction (call_id, from, cseq, via) and goes back to the sender.
     */
    private void login(Client from, Frame f, JsonObject request) {
        JsonObject answer = request.deepCopy();
        answer.remove("method");
        answer.remove("authentication");
        JsonObject auth = request.has("authentication") ? request.getAsJsonObject("authentication") : new JsonObject();
        boolean valid = new JsonPrimitive(from.uid).equals(auth.get("uid"))
                && new JsonPrimitive(store.voipToken(from.uid)).equals(auth.get("token"));
        answer.addProperty("code", valid ? 200 : 401);
        if (valid) {
            JsonObject session = new JsonObject();
            session.addProperty("uid", from.uid);
            session.addProperty("new_session_key", UUID.randomUUID().toString());
            session.addProperty("session_key_expire_in_seconds", 24 * 60 * 60);
            answer.add("authentication", session);
        }
        Frame reply = new Frame();
        reply.namespace = f.namespace;
        reply.path = f.path;
        reply.payload = answer.toString().getBytes(StandardCharsets.UTF_8);
        try {
            reply.write(from.out);
        } catch (IOException e) {
            from.close();
        }
    }

    private void handle(Client c, Frame f, Map<String, Object> data) {
        String type = String.valueOf(data.get("type"));
        Object callId = data.get("call_id");
        Map<String, Object> answer = new HashMap<>();
        if (callId != null) answer.put("call_id", callId);
        if ("ping".equals(type)) {
            answer.put("type", "pong");
        } else if ("auth".equals(type)) {
            String uid = store.uidForTcpKey(String.valueOf(data.get("key")));
            if (uid == null) {
                answer.put("type", "err");
                answer.put("msg", "invalid key");
            } else {
                c.uid = uid;
                c.namespace = f.namespace;
                c.path = f.path;
                answer.put("type", "reply");
                answer.put("uid", uid);
            }
        } else if (c.uid == null) {
            answer.put("type", "err");
            answer.put("msg", "not authenticated");
        } else if ("message".equals(type)) {
            JsonObject sent = store.gson.toJsonTree(data).getAsJsonObject();
            JsonObject stored;
            try {
                stored = store.postMessage(c.uid, sent);
            } catch (SecurityException e) {
                stored = null;
                answer.put("msg", e.getMessage());
            }
            if (stored == null && answer.containsKey("msg")) {
                answer.put("type", "err");
            } else if (stored == null) {
                answer.put("type", "err");
                answer.put("msg", "not a member of " + data.get("vchannel_id"));
            } else {
                answer.put("type", "reply");
                answer.put("key", stored.get("key").getAsString());
                answer.put("ts", stored.get("created_ts").getAsLong());
                answer.put("vchannel_seq", stored.get("vchannel_seq").getAsLong());
            }
        } else {
            answer.put("type", "err");
            answer.put("msg", "unknown type " + type);
        }
        c.send(answer);
    }

    @Override
    public void push(Collection<String> uids, JsonObject event) {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) toJava(event);
        for (Client c : clients) {
            if (c.uid != null && uids.contains(c.uid)) c.send(data);
        }
    }

    /** JSON as plain maps, lists and values; whole numbers as longs, as the clients read times; a null field stays, as a cleared one. */
    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                Object v = toJava(en.getValue());
                map.put(en.getKey(), v);
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) list.add(toJava(x));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) ? (Object) p.getAsLong() : (Object) d;
        }
        return p.getAsString();
    }

    public void close() throws IOException {
        server.close();
        for (Client c : clients) c.close();
    }
}
