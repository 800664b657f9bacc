/*
 * Stands in for the IM servers' data (teams, members, departments, channels, conversations,
 * messages with their reactions, pins and stars, read marks, uploaded files, each member's
 * devices, preference, do-not-disturb and categories, and the event log), kept in memory
 * for ImServer. It starts from the data file (data.json beside this file) and changes only
 * through what the program sends.
 */
package imserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class ImStore {

    /** Where the store hands an event for the members' long connections. */
    public interface Pusher {
        void push(Collection<String> uids, JsonObject event);
    }

    static final class VChannel {
        final String id;
        final String type;
        final JsonObject channel;
        final List<String> members = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> pins = new ArrayList<>();

        VChannel(String id, String type, JsonObject channel) {
            this.id = id;
            this.type = type;
            this.channel = channel;
        }
    }

    private static final class Event {
        final long ts;
        final Set<String> to;
        final JsonObject body;

        Event(long ts, Set<String> to, JsonObject body) {
            this.ts = ts;
            this.to = to;
            this.body = body;
        }
    }

    final Gson gson = new Gson();
    final JsonObject team;
    final Map<String, JsonObject> departments = new LinkedHashMap<>();
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String> tickets = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> tcpKeys = new LinkedHashMap<>();
    final Map<String, VChannel> vchannels = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> reads = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    private final Map<String, JsonObject> stars = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, List<JsonObject>> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> preferences = new LinkedHashMap<>();
    private final Map<String, JsonObject> dnds = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> categories = new LinkedHashMap<>();
    final JsonObject serviceInfo;
    final JsonArray stickers;
    final List<JsonObject> officialAccounts = new ArrayList<>();
    private long lastTs;
    private Pusher pusher = (uids, event) -> { };

    public ImStore(JsonObject data) {
        team = data.getAsJsonObject("team");
        serviceInfo = data.has("service_info") ? data.getAsJsonObject("service_info") : new JsonObject();
        stickers = data.has("stickers") ? data.getAsJsonArray("stickers") : new JsonArray();
        if (data.has("official_accounts")) {
            for (JsonElement e : data.getAsJsonArray("official_accounts")) officialAccounts.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("departments")) {
            departments.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            String id = str(m, "id");
            tickets.put(str(m, "ticket"), id);
            JsonObject user = m.deepCopy();
            user.remove("ticket");
            user.addProperty("team_id", 1);
            JsonObject dept = departments.get(str(m, "department"));
            JsonArray info = new JsonArray();
            if (dept != null) {
                JsonObject d = new JsonObject();
                d.addProperty("deptId", str(dept, "id"));
                d.addProperty("id", str(dept, "id"));
                d.addProperty("name", str(dept, "name"));
                info.add(d);
            }
            user.add("departmentInfo", info);
            members.put(id, user);
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            VChannel v = new VChannel(str(c, "vchannel_id"), "channel", c);
            for (JsonElement uid : c.getAsJsonArray("members")) {
                v.members.add(uid.getAsString());
            }
            c.remove("members");
            c.addProperty("member_count", v.members.size());
            vchannels.put(v.id, v);
        }
    }

    public synchronized void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A time after every time handed out before, so messages keep their order. */
    private long nextTs() {
        lastTs = Math.max(System.currentTimeMillis(), lastTs + 1);
        return lastTs;
    }

    // ---- sign-in ----

    /** The session for a sign-in ticket (from the login stand-in), or null for an unknown one. */
    public synchronized JsonObject signIn(String ticket, String platform, String tcpAddress) {
        String uid = tickets.get(ticket);
        if (uid == null) return null;
        String token = UUID.randomUUID().toString();
        String key = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JsonObject device = new JsonObject();
        device.addProperty("id", UUID.randomUUID().toString());
        device.addProperty("uid", uid);
        device.addProperty("access_token_id", token);
        device.addProperty("platform", platform);
        device.addProperty("team_id", 1);
        long now = nextTs();
        device.addProperty("created_at", now);
        device.addProperty("updated_at", now);
        device.addProperty("last_activity_time", now);
        sessions.computeIfAbsent(uid, k -> new ArrayList<>()).add(device);
        tcpKeys.put(key, uid);
        JsonObject session = new JsonObject();
        session.addProperty("subdomain", str(team, "subdomain"));
        session.add("user", members.get(uid).deepCopy());
        session.add("team", team.deepCopy());
        JsonObject tcp = new JsonObject();
        tcp.addProperty("url", tcpAddress);
        tcp.addProperty("key", key);
        tcp.addProperty("expires_in", 86400);
        session.add("tcp", tcp);
        JsonObject oauth = new JsonObject();
        oauth.addProperty("token_type", "bearer");
        oauth.addProperty("access_token", token);
        oauth.addProperty("refresh_token", UUID.randomUUID().toString());
        oauth.addProperty("expires_in", 86400);
        oauth.addProperty("scope", "all");
        session.add("oauth", oauth);
        return session;
    }

    public synchronized String uidForToken(String token) {
        return tokens.get(token);
    }

    public synchronized String uidForTcpKey(String key) {
        return tcpKeys.get(key);
    }

    // ---- conversations ----

    synchronized VChannel vchannelOf(String uid, String vid) {
        VChannel v = vchannels.get(vid);
        return v != null && v.members.contains(uid) ? v : null;
    }

    synchronized List<VChannel> joined(String uid) {
        List<VChannel> list = new ArrayList<>();
        for (VChannel v : vchannels.values()) {
            if (v.members.contains(uid)) list.add(v);
        }
        return list;
    }

    /** The p2p conversation of two members, made on first use. */
    synchronized VChannel p2p(String uid, String other) {
        if (!members.containsKey(other)) return null;
        String a = uid.compareTo(other) < 0 ? uid : other;
        String b = a.equals(uid) ? other : uid;
        String vid = "p2p-" + a + "-" + b;
        VChannel v = vchannels.get(vid);
        if (v == null) {
            v = new VChannel(vid, "p2p", null);
            v.members.add(a);
            if (!a.equals(b)) v.members.add(b);
            vchannels.put(vid, v);
        }
        return v;
    }

    private JsonObject readMark(String uid, String vid) {
        return reads.computeIfAbsent(uid, k -> new LinkedHashMap<>()).get(vid);
    }

    /** The conversation as a member sees it: names, read mark, unread count, latest message. */
    synchronized JsonObject conversation(String uid, VChannel v) {
        JsonObject c = new JsonObject();
        c.addProperty("vchannel_id", v.id);
        c.addProperty("type", v.type);
        String opposite = null;
        if (v.channel != null) {
            c.addProperty("name", str(v.channel, "name"));
        } else {
            for (String m : v.members) if (!m.equals(uid)) opposite = m;
            JsonObject user = members.get(opposite == null ? uid : opposite);
            c.addProperty("name", str(user, "fullname"));
        }
        JsonObject mark = readMark(uid, v.id);
        long readTs = mark == null ? 0 : mark.get("read_ts").getAsLong();
        c.addProperty("read_ts", readTs);
        int unread = 0;
        for (JsonObject m : v.messages) {
            if (m.get("created_ts").getAsLong() > readTs && !uid.equals(str(m, "uid"))) unread++;
        }
        c.addProperty("unread_count", unread);
        c.addProperty("vchannel_seq", v.messages.size());
        c.addProperty("preference", "{}");
        if (opposite != null) {
            JsonObject oppMark = readMark(opposite, v.id);
            c.addProperty("opposite_read_ts", oppMark == null ? 0 : oppMark.get("read_ts").getAsLong());
        }
        if (!v.messages.isEmpty()) {
            JsonObject latest = v.messages.get(v.messages.size() - 1);
            c.add("latestMessage", latest.deepCopy());
            c.add("latestTs", latest.get("created_ts"));
        }
        return c;
    }

    /** One item of the conversation list: {channel | user, vchannel}. */
    synchronized JsonObject vchannelResponse(String uid, VChannel v) {
        JsonObject item = new JsonObject();
        if (v.channel != null) {
            JsonObject channel = v.channel.deepCopy();
            channel.addProperty("is_member", true);
            item.add("channel", channel);
        } else {
            for (String m : v.members) {
                if (!m.equals(uid) || v.members.size() == 1) item.add("user", user(m));
            }
        }
        item.add("vchannel", conversation(uid, v));
        return item;
    }

    synchronized JsonObject user(String uid) {
        JsonObject user = members.get(uid);
        if (user == null) return null;
        JsonObject u = user.deepCopy();
        u.add("departmentInfo", new com.google.gson.JsonPrimitive(gson.toJson(user.get("departmentInfo"))));
        return u;
    }

    /** Members whose name is among [names] or whose department is among [departments]. */
    synchronized List<JsonObject> usersNamedOrIn(Collection<String> names, Collection<String> departments) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : members.values()) {
            if (names.contains(str(m, "name")) || departments.contains(str(m, "department"))) found.add(user(str(m, "id")));
        }
        return found;
    }

    /** A page of a channel's members, each marked owner or admin (the owner), for a member of it. */
    synchronized List<JsonObject> channelMembers(String uid, String channelId, int start, int limit) {
        List<JsonObject> page = new ArrayList<>();
        for (VChannel v : vchannels.values()) {
            if (v.channel == null || !channelId.equals(str(v.channel, "id")) || !v.members.contains(uid)) continue;
            for (String id : v.members.subList(Math.min(start, v.members.size()), Math.min(start + limit, v.members.size()))) {
                JsonObject u = user(id);
                boolean owner = id.equals(str(v.channel, "owner"));
                u.addProperty("is_owner", owner);
                u.addProperty("is_admin", owner);
                page.add(u);
            }
        }
        return page;
    }

    /**
     * search.all: for each of [types] (message, file, official_account), a page of what holds
     * [term]: messages and files of the member's conversations (of [vchannelId] alone when given)
     * by text or content, official accounts by name.
     */
    synchronized JsonObject search(String uid, String term, List<String> types, String vchannelId, int offset, int limit) {
        String t = term.toLowerCase();
        JsonObject result = new JsonObject();
        for (String type : types) {
            List<JsonObject> found = new ArrayList<>();
            if (type.equals("official_account")) {
                for (JsonObject a : officialAccounts) {
                    if ((str(a, "name") + " " + str(a, "fullname")).toLowerCase().contains(t)) found.add(a);
                }
            } else if (type.equals("message") || type.equals("file")) {
                for (VChannel v : vchannels.values()) {
                    if (!v.members.contains(uid) || (vchannelId != null && !vchannelId.isEmpty() && !vchannelId.equals(v.id))) continue;
                    for (JsonObject m : v.messages) {
                        boolean file = "file".equals(str(m, "subtype"));
                        String text = str(m, "text") + " " + (m.has("content") ? m.get("content").toString() : "");
                        if (file == type.equals("file") && text.toLowerCase().contains(t)) found.add(m);
                    }
                }
            } else {
                continue;
            }
            JsonObject page = new JsonObject();
            page.add("items", gson.toJsonTree(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
            page.addProperty("total", found.size());
            page.addProperty("limit", limit);
            page.addProperty("offset", offset);
            result.add(type + "s", page);
        }
        return result;
    }

    private final Map<String, String> voipTokens = new LinkedHashMap<>();

    /** The member's VoIP token, made on first asking. */
    synchronized String voipToken(String uid) {
        return voipTokens.computeIfAbsent(uid, k -> UUID.randomUUID().toString());
    }

    synchronized List<String> follows(String uid) {
        return new ArrayList<>(follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()));
    }

    // ---- messages ----

    /**
     * Stores a message that a member sends, gives it its key, sequence and time, and pushes it to
     * the conversation's other members. Null when the sender is no member of the conversation.
     */
    public JsonObject postMessage(String uid, JsonObject sent) {
        JsonObject stored;
        List<String> others = new ArrayList<>();
        synchronized (this) {
            VChannel v = vchannelOf(uid, str(sent, "vchannel_id"));
            if (v == null) return null;
            stored = new JsonObject();
            stored.addProperty("key", UUID.randomUUID().toString());
            stored.addProperty("uid", uid);
            stored.addProperty("vchannel_id", v.id);
            stored.addProperty("is_channel", v.channel != null);
            stored.addProperty("subtype", str(sent, "subtype") == null ? "normal" : str(sent, "subtype"));
            stored.addProperty("text", str(sent, "text") == null ? "" : str(sent, "text"));
            if (sent.has("content")) stored.add("content", sent.get("content"));
            if (sent.has("resource_key")) stored.add("resource_key", sent.get("resource_key"));
            stored.addProperty("vchannel_seq", v.messages.size() + 1);
            stored.addProperty("created_ts", nextTs());
            v.messages.add(stored);
            for (String m : v.members) if (!m.equals(uid)) others.add(m);
        }
        JsonObject push = stored.deepCopy();
        push.addProperty("type", "message");
        log(others, push);
        return stored;
    }

    synchronized JsonObject message(String vid, String key) {
        VChannel v = vchannels.get(vid);
        if (v == null) return null;
        for (JsonObject m : v.messages) if (key.equals(str(m, "key"))) return m;
        return null;
    }

    private int indexOf(VChannel v, String key) {
        for (int i = 0; i < v.messages.size(); i++) {
            if (key.equals(str(v.messages.get(i), "key"))) return i;
        }
        return -1;
    }

    /**
     * A page of history for the query forms the program sends: latest {limit}, since {key | ts,
     * forward, backward, include_key}, window {from_key/to_key | from_ts/to_ts}.
     */
    synchronized List<JsonObject> query(VChannel v, JsonObject query) {
        List<JsonObject> all = v.messages;
        int from;
        int to;
        if (query.has("latest")) {
            int limit = query.getAsJsonObject("latest").get("limit").getAsInt();
            from = Math.max(0, all.size() - limit);
            to = all.size();
        } else if (query.has("since")) {
            JsonObject q = query.getAsJsonObject("since");
            int at;
            if (q.has("key")) {
                at = indexOf(v, q.get("key").getAsString());
                if (at < 0) return new ArrayList<>();
            } else {
                long ts = q.get("ts").getAsLong();
                at = 0;
                while (at < all.size() && all.get(at).get("created_ts").getAsLong() < ts) at++;
            }
            int backward = q.has("backward") ? q.get("backward").getAsInt() : 0;
            int forward = q.has("forward") ? q.get("forward").getAsInt() : 0;
            boolean include = !q.has("include_key") || q.get("include_key").getAsBoolean();
            from = Math.max(0, at - backward);
            to = Math.min(all.size(), at + 1 + forward);
            List<JsonObject> page = new ArrayList<>(all.subList(from, to));
            if (!include && at < all.size()) page.remove(all.get(at));
            return page;
        } else if (query.has("window")) {
            JsonObject q = query.getAsJsonObject("window");
            if (q.has("from_key")) {
                int a = indexOf(v, q.get("from_key").getAsString());
                int b = indexOf(v, q.get("to_key").getAsString());
                if (a < 0 || b < 0) return new ArrayList<>();
                from = Math.min(a, b);
                to = Math.max(a, b) + 1;
                if (q.has("include_key") && !q.get("include_key").getAsBoolean()) from++;
            } else {
                long fromTs = q.get("from_ts").getAsLong();
                long toTs = q.get("to_ts").getAsLong();
                List<JsonObject> page = new ArrayList<>();
                for (JsonObject m : all) {
                    long ts = m.get("created_ts").getAsLong();
                    if (ts >= Math.min(fromTs, toTs) && ts <= Math.max(fromTs, toTs)) page.add(m);
                }
                return page;
            }
        } else {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.max(from, to)));
    }

    /** Sets a member's read mark at a message; the member's other devices hear of it. */
    public boolean markRead(String uid, String vid, String key) {
        JsonObject data = new JsonObject();
        synchronized (this) {
            VChannel v = vchannelOf(uid, vid);
            JsonObject m = v == null ? null : message(vid, key);
            if (m == null) return false;
            JsonObject mark = new JsonObject();
            mark.addProperty("key", key);
            mark.add("read_ts", m.get("created_ts"));
            reads.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(vid, mark);
            data.addProperty("vchannel_id", vid);
            data.addProperty("message_key", key);
            data.add("read_ts", m.get("created_ts"));
        }
        log(List.of(uid), event("mark_read", data));
        return true;
    }

    /** Adds or takes away a member's reaction on a message, telling the conversation. */
    public JsonObject react(String uid, String vid, String key, String reaction, boolean add) {
        JsonObject data;
        List<String> to;
        synchronized (this) {
            VChannel v = vchannelOf(uid, vid);
            JsonObject m = v == null ? null : message(vid, key);
            if (m == null) return null;
            JsonArray reactions = m.has("reactions") ? m.getAsJsonArray("reactions") : new JsonArray();
            JsonObject found = null;
            for (JsonElement e : reactions) {
                JsonObject r = e.getAsJsonObject();
                if (uid.equals(str(r, "uid")) && reaction.equals(str(r, "reaction"))) found = r;
            }
            data = new JsonObject();
            data.addProperty("uid", uid);
            data.addProperty("vchannel_id", vid);
            data.addProperty("message_key", key);
            data.addProperty("reaction", reaction);
            if (add && found == null) {
                data.addProperty("created_ts", nextTs());
                reactions.add(data.deepCopy());
            } else if (!add && found != null) {
                reactions.remove(found);
            }
            m.add("reactions", reactions);
            to = new ArrayList<>(v.members);
        }
        log(to, event(add ? "add_message_reaction" : "delete_message_reaction", data));
        return data;
    }

    /** Pins a message in its conversation, telling the members. */
    public JsonObject pin(String uid, String vid, String key) {
        JsonObject pin;
        List<String> to;
        synchronized (this) {
            VChannel v = vchannelOf(uid, vid);
            JsonObject m = v == null ? null : message(vid, key);
            if (m == null) return null;
            pin = new JsonObject();
            pin.addProperty("id", UUID.randomUUID().toString());
            pin.addProperty("vchannel_id", vid);
            pin.addProperty("message_key", key);
            pin.addProperty("uid", uid);
            pin.addProperty("created_ts", nextTs());
            pin.add("message", m.deepCopy());
            m.addProperty("pin_id", str(pin, "id"));
            v.pins.add(pin);
            to = new ArrayList<>(v.members);
        }
        log(to, event("new_message_pin", pin));
        return pin;
    }

    /** Unpins a message's pin; false when it holds none. */
    public boolean unpin(String uid, String vid, String pinId) {
        JsonObject pin = null;
        List<String> to;
        synchronized (this) {
            VChannel v = vchannelOf(uid, vid);
            if (v == null) return false;
            for (JsonObject p : v.pins) if (pinId.equals(str(p, "id"))) pin = p;
            if (pin == null) return false;
            v.pins.remove(pin);
            JsonObject m = message(vid, str(pin, "message_key"));
            if (m != null) m.remove("pin_id");
            to = new ArrayList<>(v.members);
        }
        log(to, event("delete_message_pin", pin));
        return true;
    }

    /** Stars messages, found by key in the member's conversations. */
    public List<JsonObject> star(String uid, List<String> keys) {
        List<JsonObject> made = new ArrayList<>();
        synchronized (this) {
            for (String key : keys) {
                JsonObject m = null;
                for (VChannel v : joined(uid)) if (m == null) m = message(v.id, key);
                if (m == null) continue;
                JsonObject star = new JsonObject();
                star.addProperty("id", UUID.randomUUID().toString());
                star.addProperty("uid", uid);
                star.addProperty("target_type", "message");
                star.addProperty("vchannel_id", str(m, "vchannel_id"));
                star.addProperty("message_key", key);
                star.addProperty("created_ts", nextTs());
                star.add("message", m.deepCopy());
                stars.put(str(star, "id"), star);
                made.add(star);
            }
        }
        for (JsonObject s : made) log(List.of(uid), event("add_message_star", s));
        return made;
    }

    synchronized List<JsonObject> stars(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stars.values()) if (uid.equals(str(s, "uid"))) list.add(s);
        return list;
    }

    // ---- a member's own settings ----

    /** The member's signed-in devices. */
    synchronized List<JsonObject> sessions(String uid) {
        return new ArrayList<>(sessions.getOrDefault(uid, new ArrayList<>()));
    }

    /** The member's preference; a member who set none has the defaults. */
    synchronized JsonObject preference(String uid) {
        return preferences.computeIfAbsent(uid, k -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", uid);
            return p;
        });
    }

    /** The member's do-not-disturb setting, off until the member sets it. */
    synchronized JsonObject dnd(String uid) {
        return dnds.computeIfAbsent(uid, k -> {
            JsonObject d = new JsonObject();
            d.addProperty("start", "00:00");
            d.addProperty("end", "00:00");
            d.addProperty("manual_enabled", false);
            d.addProperty("schedule_enabled", false);
            d.addProperty("enabled", false);
            return d;
        });
    }

    /** Sets the member's do-not-disturb and tells the member's devices. */
    public JsonObject setDnd(String uid, boolean manual, boolean schedule, String start, String end) {
        JsonObject d;
        synchronized (this) {
            d = dnd(uid);
            d.addProperty("manual_enabled", manual);
            d.addProperty("schedule_enabled", schedule);
            d.addProperty("start", start);
            d.addProperty("end", end);
            d.addProperty("enabled", manual || schedule);
            d = d.deepCopy();
        }
        log(List.of(uid), event("update_dnd", d.deepCopy()));
        return d;
    }

    synchronized List<JsonObject> categories(String uid) {
        return new ArrayList<>(categories.getOrDefault(uid, new ArrayList<>()));
    }

    synchronized JsonObject createCategory(String uid, String name) {
        List<JsonObject> list = categories.computeIfAbsent(uid, k -> new ArrayList<>());
        JsonObject c = new JsonObject();
        c.addProperty("id", UUID.randomUUID().toString());
        c.addProperty("name", name);
        c.addProperty("seq_no", list.size() + 1);
        c.addProperty("type", "custom");
        list.add(c);
        return c;
    }

    // ---- files ----

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, JsonObject> filesByMd5 = new LinkedHashMap<>();

    /** Keeps the bytes put at an upload address; false for an address never handed out. */
    synchronized boolean putFile(String id, byte[] bytes) {
        if (!files.containsKey(id)) return false;
        files.put(id, bytes);
        return true;
    }

    /** A new upload address (file id) for a member's upload. */
    synchronized String newFile() {
        String id = UUID.randomUUID().toString();
        files.put(id, null);
        return id;
    }

    synchronized byte[] file(String id) {
        return files.get(id);
    }

    /** Records an uploaded file under its md5, so that the same file is not sent again. */
    synchronized void saveFileMd5(String md5, String url) {
        JsonObject f = new JsonObject();
        f.addProperty("url", url);
        f.addProperty("source", "imserver");
        filesByMd5.put(md5, f);
    }

    synchronized JsonObject fileByMd5(String md5) {
        return filesByMd5.get(md5);
    }

    /** Multipart uploads begun: upload id to the file's md5 and its parts by number. */
    private final Map<String, String> multipartMd5 = new LinkedHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> multipartParts = new LinkedHashMap<>();

    synchronized String initMultipart(String md5) {
        String uploadId = UUID.randomUUID().toString();
        multipartMd5.put(uploadId, md5);
        multipartParts.put(uploadId, new TreeMap<>());
        return uploadId;
    }

    /** Keeps a part of a begun upload and answers its etag (the part's md5); null if unknown. */
    synchronized String putPart(String uploadId, String md5, int partNumber, byte[] bytes) {
        if (!md5.equals(multipartMd5.get(uploadId))) return null;
        multipartParts.get(uploadId).put(partNumber, bytes);
        return md5Hex(bytes);
    }

    /**
     * Joins the parts named, in their order, into one file when each etag matches its part and
     * the whole has the upload's md5; answers the file id, or null.
     */
    synchronized String completeMultipart(String uploadId, String md5, List<Integer> numbers, List<String> etags) {
        TreeMap<Integer, byte[]> parts = multipartParts.get(uploadId);
        if (parts == null || !md5.equals(multipartMd5.get(uploadId))) return null;
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (int i = 0; i < numbers.size(); i++) {
            byte[] part = parts.get(numbers.get(i));
            if (part == null || !md5Hex(part).equals(etags.get(i))) return null;
            whole.write(part, 0, part.length);
        }
        if (!md5Hex(whole.toByteArray()).equals(md5)) return null;
        multipartMd5.remove(uploadId);
        multipartParts.remove(uploadId);
        String id = newFile();
        files.put(id, whole.toByteArray());
        return id;
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- events ----

    static JsonObject event(String type, JsonObject data) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.add("data", data);
        return e;
    }

    /** Keeps an event for /api/events and pushes it to the members it is for. */
    private void log(Collection<String> to, JsonObject body) {
        Pusher p;
        synchronized (this) {
            long ts = nextTs();
            body.addProperty("ts", ts);
            events.add(new Event(ts, new LinkedHashSet<>(to), body));
            p = pusher;
        }
        p.push(to, body);
    }

    /** A member's events after a time, of the given types (all when none are given). */
    synchronized List<JsonObject> events(String uid, long since, Set<String> types) {
        List<JsonObject> list = new ArrayList<>();
        for (Event e : events) {
            if (e.ts > since && e.to.contains(uid)
                    && (types.isEmpty() || types.contains(str(e.body, "type")))) {
                list.add(e.body);
            }
        }
        return list;
    }
}
