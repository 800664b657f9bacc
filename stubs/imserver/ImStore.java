/*
 * Stands in for the IM servers' data (teams, members, departments, channels with their owner,
 * mode, mute, announcement and member requests, conversations, messages with their reactions,
 * pins and stars, read marks, uploaded files and the files posted to conversations, combined
 * (forwarded together) messages, must-reply messages, channel admins and invitation tokens, each
 * member's devices, preference, do-not-disturb, categories, own settings of each conversation and
 * blocks, robots, and the event log), kept in memory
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
    private final Map<String, String> tcpKeyOfToken = new LinkedHashMap<>();
    final Map<String, VChannel> vchannels = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> reads = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    private final Map<String, Set<String>> perms = new LinkedHashMap<>();
    private final Map<String, JsonObject> stars = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, List<JsonObject>> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> preferences = new LinkedHashMap<>();
    private final Map<String, JsonObject> dnds = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> categories = new LinkedHashMap<>();
    final JsonObject serviceInfo;
    final JsonArray stickers;
    /** What the team lets channel admins do (/api/channel.config). */
    final JsonObject channelConfig;
    /** The team's language packs: {id, language, language_key, template, updated_at}. */
    final List<JsonObject> languagePacks = new ArrayList<>();
    final List<JsonObject> officialAccounts = new ArrayList<>();
    /** The team's robots by id: each in one channel, added by its admin (admin_id), normal or paused. */
    private final Map<String, JsonObject> robots = new LinkedHashMap<>();
    /** The translation service's stand-in, over the data file's glossary. */
    final Translator translator;
    /** The speech service's stand-in, over the data file's voices. */
    final Speech speech;
    /** How many must-reply messages a member may send a day. */
    private final int mustReplyLimit;
    /** The web launcher's pages (WebJumpBean's fields) and the hosts whose pages it signs in. */
    private final JsonArray webJumps;
    private final JsonArray webAuthDomains;
    private long lastTs;
    private Pusher pusher = (uids, event) -> { };

    public ImStore(JsonObject data) {
        team = data.getAsJsonObject("team");
        serviceInfo = data.has("service_info") ? data.getAsJsonObject("service_info") : new JsonObject();
        stickers = data.has("stickers") ? data.getAsJsonArray("stickers") : new JsonArray();
        // The packs' images (addresses /files/{id} on this server): a placeholder picture each.
        for (JsonElement pack : stickers) {
            for (JsonElement sticker : pack.getAsJsonObject().getAsJsonArray("stickers")) {
                String url = str(sticker.getAsJsonObject(), "url");
                if (url != null && url.startsWith("/files/")) files.put(url.substring("/files/".length()), STICKER_PICTURE);
            }
        }
        channelConfig = data.has("channel_config") ? data.getAsJsonObject("channel_config") : new JsonObject();
        mustReplyLimit = data.has("must_reply_daily_limit") ? data.get("must_reply_daily_limit").getAsInt() : 10;
        webJumps = data.has("web_jumps") ? data.getAsJsonArray("web_jumps") : new JsonArray();
        webAuthDomains = data.has("web_auth_domains") ? data.getAsJsonArray("web_auth_domains") : new JsonArray();
        if (data.has("language_packs")) {
            for (JsonElement e : data.getAsJsonArray("language_packs")) languagePacks.add(e.getAsJsonObject());
        }
        if (data.has("official_accounts")) {
            for (JsonElement e : data.getAsJsonArray("official_accounts")) officialAccounts.add(e.getAsJsonObject());
        }
        if (data.has("robots")) {
            for (JsonElement e : data.getAsJsonArray("robots")) robots.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        translator = new Translator(data.has("glossary") ? data.getAsJsonArray("glossary") : new JsonArray());
        speech = new Speech(data.has("voices") ? data.getAsJsonArray("voices") : new JsonArray());
        files.putAll(speech.audio);
        for (JsonElement e : data.getAsJsonArray("departments")) {
            departments.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            String id = str(m, "id");
            // A member without a ticket (one who has left, empStatus at or below 0) can't sign in.
            if (str(m, "ticket") != null) tickets.put(str(m, "ticket"), id);
            JsonObject user = m.deepCopy();
            user.remove("ticket");
            if (user.has("follows")) {
                Set<String> followed = follows.computeIfAbsent(id, k -> new LinkedHashSet<>());
                for (JsonElement f : user.remove("follows").getAsJsonArray()) followed.add(f.getAsString());
            }
            if (user.has("perms")) {
                Set<String> held = perms.computeIfAbsent(id, k -> new LinkedHashSet<>());
                for (JsonElement f : user.remove("perms").getAsJsonArray()) held.add(f.getAsString());
            }
            user.addProperty("team_id", 1);
            // A member's avatar (address /files/{id} on this server): a placeholder picture.
            String avatar = str(user, "avatar_url");
            if (avatar != null && avatar.startsWith("/files/")) files.put(avatar.substring("/files/".length()), STICKER_PICTURE);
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

    /** The members' avatars (/files/...) as addresses on this server at [baseUrl]. */
    synchronized void servedAt(String baseUrl) {
        for (JsonObject m : members.values()) {
            String avatar = str(m, "avatar_url");
            if (avatar != null && avatar.startsWith("/")) m.addProperty("avatar_url", baseUrl + avatar);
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

    /**
     * The session for a sign-in ticket (from the login stand-in), or null for an unknown one; the
     * member's devices hear of the new device session (user_create_session).
     */
    public JsonObject signIn(String ticket, String platform, String tcpAddress) {
        JsonObject device = new JsonObject();
        JsonObject session = newSession(ticket, platform, tcpAddress, device);
        if (session != null) log(List.of(str(device, "uid")), event("user_create_session", device.deepCopy()));
        return session;
    }

    private synchronized JsonObject newSession(String ticket, String platform, String tcpAddress, JsonObject device) {
        String uid = tickets.containsKey(ticket) ? tickets.get(ticket) : webTickets.remove(ticket);
        if (uid == null) return null;
        String token = UUID.randomUUID().toString();
        String key = UUID.randomUUID().toString();
        tokens.put(token, uid);
        device.addProperty("id", UUID.randomUUID().toString());
        device.addProperty("uid", uid);
        device.addProperty("access_token_id", token);
        device.addProperty("platform", platform);
        device.addProperty("team_id", 1);
        long now = nextTs();
        device.addProperty("created_at", now);
        device.addProperty("updated_at", now);
        device.addProperty("last_activity_time", now);
        tcpKeyOfToken.put(token, key);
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

    /** The id of the member of that user name, or null. */
    synchronized String uidOfName(String name) {
        for (JsonObject m : members.values()) if (str(m, "name").equals(name)) return str(m, "id");
        return null;
    }

    /** The p2p conversations' ids by their two members' ids ("a,b", a before b). */
    private final Map<String, String> p2pIds = new LinkedHashMap<>();
    private long lastVchannelId = 20000;

    /** A new conversation id: a number, as the program reads them (ForwardApiHelper's toLong). */
    private synchronized String newVchannelId() {
        return String.valueOf(++lastVchannelId);
    }

    /** The p2p conversation of two members, made on first use. */
    synchronized VChannel p2p(String uid, String other) {
        if (!members.containsKey(other)) return null;
        String a = uid.compareTo(other) < 0 ? uid : other;
        String b = a.equals(uid) ? other : uid;
        String vid = p2pIds.get(a + "," + b);
        VChannel v = vid == null ? null : vchannels.get(vid);
        if (v == null) {
            vid = newVchannelId();
            p2pIds.put(a + "," + b, vid);
            v = new VChannel(vid, "p2p", null);
            v.members.add(a);
            if (!a.equals(b)) v.members.add(b);
            vchannels.put(vid, v);
        }
        return v;
    }

    /**
     * The member's file assistant, one of the member's reserved conversations: the member's own
     * p2p conversation, made on first use, whose preference names it (uniq_name file_assistant).
     */
    synchronized VChannel fileAssistant(String uid) {
        VChannel v = p2p(uid, uid);
        JsonObject own = settings(uid, v.id);
        if (!own.has("preference")) {
            JsonObject preference = new JsonObject();
            preference.addProperty("notification", "all");
            preference.addProperty("uniq_name", "file_assistant");
            own.add("preference", preference);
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
        // The member's own preference of the conversation; until set, the defaults (every message notifies).
        JsonObject preference = new JsonObject();
        preference.addProperty("notification", "all");
        c.add("preference", preference);
        for (Map.Entry<String, JsonElement> e : settings(uid, v.id).entrySet()) c.add(e.getKey(), e.getValue());
        if (opposite != null) {
            JsonObject oppMark = readMark(opposite, v.id);
            c.addProperty("opposite_read_ts", oppMark == null ? 0 : oppMark.get("read_ts").getAsLong());
        }
        if (!v.messages.isEmpty()) {
            JsonObject latest = v.messages.get(v.messages.size() - 1);
            JsonArray latestMessages = new JsonArray();
            latestMessages.add(latest.deepCopy());
            c.add("messages", latestMessages);
            c.add("latestTs", latest.get("created_ts"));
        }
        return c;
    }

    /** One item of the conversation list: {channel | user, vchannel}. */
    synchronized JsonObject vchannelResponse(String uid, VChannel v) {
        JsonObject item = new JsonObject();
        if (v.channel != null) {
            JsonObject channel = channelView(v);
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

    // ---- channel administration ----

    /** The channel as its members see it: the owner as admin, the member count and the mode. */
    synchronized JsonObject channelView(VChannel v) {
        JsonObject channel = v.channel.deepCopy();
        JsonObject owner = members.get(str(v.channel, "owner"));
        if (owner != null) {
            JsonObject admin = new JsonObject();
            for (String k : new String[]{"id", "name", "fullname", "avatar_url"}) if (owner.has(k)) admin.add(k, owner.get(k));
            channel.add("admin", admin);
        }
        channel.addProperty("member_count", v.members.size());
        int robotCount = 0;
        for (JsonObject r : robots.values()) if (v.id.equals(str(r, "vchannel_id"))) robotCount++;
        channel.addProperty("robot_count", robotCount);
        JsonArray admins = new JsonArray();
        for (String id : adminIds(v)) admins.add(adminModel(id));
        channel.remove("admin_ids");
        if (admins.size() > 0) channel.add("channelAdmins", admins);
        if (!channel.has("mode")) channel.add("mode", new JsonObject());
        // What one member read is that member's own; the permission is what members keep of the mute.
        channel.remove("announcement_reads");
        channel.remove("announcement");
        JsonObject permission = new JsonObject();
        permission.add("mute", mute(v).deepCopy());
        channel.remove("mute");
        channel.add("permission", permission);
        return channel;
    }

    /** A member's channel, named by its channel id or its conversation's id, as the callers do. */
    synchronized VChannel channelOf(String uid, String id) {
        for (VChannel v : vchannels.values()) {
            if (v.channel != null && (v.id.equals(id) || id.equals(str(v.channel, "id"))) && v.members.contains(uid)) return v;
        }
        return null;
    }

    static boolean mode(VChannel v, String flag) {
        JsonObject mode = v.channel.getAsJsonObject("mode");
        return mode != null && mode.has(flag) && mode.get(flag).getAsBoolean();
    }

    static boolean isOwner(VChannel v, String uid) {
        return uid.equals(str(v.channel, "owner"));
    }

    /** The members named (user names, ", "-joined as the program sends them) or in the departments, less those who have left. */
    private List<String> uidsOf(String names, String departs) {
        List<String> wanted = new ArrayList<>();
        for (String n : (names == null ? "" : names).split(",")) if (!n.trim().isEmpty()) wanted.add(n.trim());
        List<String> depts = new ArrayList<>();
        for (String d : (departs == null ? "" : departs).split(",")) if (!d.trim().isEmpty()) depts.add(d.trim());
        List<String> uids = new ArrayList<>();
        for (JsonObject m : members.values()) {
            if (wanted.contains(str(m, "name")) || depts.contains(str(m, "department")) && present(m)) uids.add(str(m, "id"));
        }
        return uids;
    }

    /** Whether a member is still there: an empStatus above 0, as the program reads it (at or below 0, one who has left). */
    public static boolean present(JsonObject m) {
        return m.has("empStatus") && m.get("empStatus").getAsInt() > 0;
    }

    /**
     * A group channel of [uid] (its owner) and the members named or in the departments; each
     * member's devices are told that it is visible. Null when it would hold no one but its owner.
     */
    public JsonObject createChannel(String uid, String names, String departs) {
        VChannel v;
        synchronized (this) {
            List<String> uids = uidsOf(names, departs);
            uids.remove(uid);
            if (uids.isEmpty()) return null;
            uids.add(0, uid);
            List<String> fullnames = new ArrayList<>();
            for (String m : uids.subList(0, Math.min(3, uids.size()))) fullnames.add(str(members.get(m), "fullname"));
            // A channel's id is its conversation's id, as the program uses them (AnnouncementHelper,
            // the settings' dissolve item).
            String id = newVchannelId();
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("vchannel_id", id);
            c.addProperty("name", String.join(", ", fullnames));
            c.addProperty("is_private", true);
            c.addProperty("owner", uid);
            v = new VChannel(id, "channel", c);
            v.members.addAll(uids);
            vchannels.put(v.id, v);
        }
        for (String m : new ArrayList<>(v.members)) log(List.of(m), event("channel_visible", vchannelResponse(m, v)));
        JsonObject result = new JsonObject();
        result.add("channel", channelView(v));
        return result;
    }

    // ---- roles and invitations ----

    private static List<String> adminIds(VChannel v) {
        List<String> ids = new ArrayList<>();
        if (v.channel.has("admin_ids")) for (JsonElement e : v.channel.getAsJsonArray("admin_ids")) ids.add(e.getAsString());
        return ids;
    }

    /** A member as a channel's admin list shows it: {id, avatar_url, name, fullname, nickname}. */
    private JsonObject adminModel(String uid) {
        JsonObject m = members.get(uid);
        JsonObject admin = new JsonObject();
        for (String k : new String[]{"id", "avatar_url", "name", "fullname", "nickname"}) if (m != null && m.has(k)) admin.add(k, m.get(k));
        return admin;
    }

    /** The channel's admins besides its owner, for a member of it; null for anyone else. */
    synchronized List<JsonObject> channelAdmins(String uid, String channelId) {
        VChannel v = channelOf(uid, channelId);
        if (v == null) return null;
        List<JsonObject> admins = new ArrayList<>();
        for (String id : adminIds(v)) admins.add(adminModel(id));
        return admins;
    }

    /** The owner makes members admins (role admin) or takes that away (normal); every member hears the new list. */
    public Outcome assignRole(String uid, String channelId, List<String> uids, String role) {
        JsonObject data = new JsonObject();
        List<String> to;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner assigns roles");
            if (!v.members.containsAll(uids) || !(role.equals("admin") || role.equals("normal"))) return Outcome.refused(400, "no such member or role");
            List<String> ids = adminIds(v);
            for (String id : uids) {
                ids.remove(id);
                if (role.equals("admin") && !isOwner(v, id)) ids.add(id);
            }
            v.channel.add("admin_ids", gson.toJsonTree(ids));
            JsonArray admins = new JsonArray();
            for (String id : ids) admins.add(adminModel(id));
            data.add("vchannel_id", v.channel.get("vchannel_id"));
            data.add("admins", admins);
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_channel_admins", data));
        return Outcome.ok(new JsonObject());
    }

    /** The owner hands the channel to another member; every member hears the new owner (as its admin). */
    public Outcome transferOwner(String uid, String channelId, String newOwner) {
        JsonObject data = new JsonObject();
        List<String> to;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner hands the channel on");
            if (!v.members.contains(newOwner)) return Outcome.refused(400, "not a member");
            v.channel.addProperty("owner", newOwner);
            List<String> ids = adminIds(v);
            ids.remove(newOwner);
            v.channel.add("admin_ids", gson.toJsonTree(ids));
            data.add("id", v.channel.get("id"));
            data.add("admin", adminModel(newOwner));
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_channel", data));
        return Outcome.ok(new JsonObject());
    }

    /** The owner makes the channel private (members join only when let in) or public; every member hears of it. */
    public Outcome setPrivate(String uid, String channelId, boolean isPrivate) {
        JsonObject data = new JsonObject();
        List<String> to;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner sets this");
            v.channel.addProperty("is_private", isPrivate);
            data.add("id", v.channel.get("id"));
            data.addProperty("is_private", isPrivate);
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_channel", data));
        return Outcome.ok(new JsonObject());
    }

    /**
     * A member leaves a channel (its owner must hand it on first; a deny-leave channel keeps its
     * members): the member's devices drop it, the others hear the new count.
     */
    public Outcome leave(String uid, String channelId) {
        JsonObject gone = new JsonObject();
        JsonObject count = new JsonObject();
        List<String> rest;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (isOwner(v, uid)) return Outcome.refused(403, "the owner hands the channel on first");
            if (mode(v, "deny_leave")) return Outcome.refused(403, "members may not leave this channel");
            v.members.remove(uid);
            List<String> ids = adminIds(v);
            ids.remove(uid);
            v.channel.add("admin_ids", gson.toJsonTree(ids));
            gone.add("id", v.channel.get("id"));
            count.add("id", v.channel.get("id"));
            count.addProperty("member_count", v.members.size());
            rest = new ArrayList<>(v.members);
        }
        log(List.of(uid), event("leave_channel", gone));
        log(rest, event("update_channel", count));
        return Outcome.ok(new JsonObject());
    }

    /** The channel of that id, member or not. */
    private VChannel anyChannel(String channelId) {
        for (VChannel v : vchannels.values()) if (v.channel != null && (v.id.equals(channelId) || channelId.equals(str(v.channel, "id")))) return v;
        return null;
    }

    /**
     * Someone joins a channel: a public one freely, a private one with an invitation's token
     * (of a member's QR card). The new member's devices see it, the others hear the new count.
     */
    public Outcome join(String uid, String channelId, String token) {
        VChannel v;
        JsonObject count = new JsonObject();
        synchronized (this) {
            v = channelId != null ? anyChannel(channelId) : invitations.containsKey(String.valueOf(token)) ? anyChannel(str(invitations.get(token), "channel_id")) : null;
            if (v == null) return Outcome.refused(404, "no such channel or invitation");
            boolean invited = token != null && invitations.containsKey(token) && str(v.channel, "id").equals(str(invitations.get(token), "channel_id"));
            if (ImStore.mode(v, "owner_approval") && !invited) return Outcome.refused(403, "the owner approves new members");
            if (v.channel.has("is_private") && v.channel.get("is_private").getAsBoolean() && !invited) return Outcome.refused(403, "a private channel takes invited members only");
            if (!v.members.contains(uid)) v.members.add(uid);
            count.add("id", v.channel.get("id"));
            count.addProperty("member_count", v.members.size());
        }
        log(List.of(uid), event("channel_visible", vchannelResponse(uid, v)));
        log(new ArrayList<>(v.members), event("update_channel", count));
        JsonObject result = new JsonObject();
        result.add("vchannel_id", v.channel.get("vchannel_id"));
        return Outcome.ok(result);
    }

    /** Invitation tokens of members' QR cards: token to {uid (the inviter), channel_id, token}. */
    private final Map<String, JsonObject> invitations = new LinkedHashMap<>();

    /** A member's QR card of a channel: the token that lets others in through that member. */
    synchronized JsonObject qrCard(String uid, String channelId) {
        VChannel v = channelOf(uid, channelId);
        if (v == null) return null;
        for (JsonObject card : invitations.values()) if (uid.equals(str(card, "uid")) && str(v.channel, "id").equals(str(card, "channel_id"))) return card;
        JsonObject card = new JsonObject();
        card.addProperty("uid", uid);
        card.add("channel_id", v.channel.get("id"));
        card.addProperty("token", UUID.randomUUID().toString());
        invitations.put(str(card, "token"), card);
        return card;
    }

    /** What an invitation's token opens: the inviter and the channel. */
    synchronized JsonObject invitation(String inviter, String token) {
        JsonObject card = invitations.get(String.valueOf(token));
        if (card == null || (inviter != null && !inviter.equals(str(card, "uid")))) return null;
        JsonObject info = new JsonObject();
        info.add("inviter_uid", card.get("uid"));
        info.add("channel", channelView(anyChannel(str(card, "channel_id"))));
        return info;
    }

    /** A channel's view for a member of it, or for anyone when it is public. */
    synchronized JsonObject channelInfo(String uid, String channelId) {
        VChannel v = anyChannel(channelId);
        if (v == null || (!v.members.contains(uid) && v.channel.has("is_private") && v.channel.get("is_private").getAsBoolean())) return null;
        JsonObject view = channelView(v);
        view.addProperty("is_member", v.members.contains(uid));
        return view;
    }

    /** A request to join that the channel's owner lets in or not; the owner's devices hear of it. */
    public Outcome applyToJoin(String uid, String channelId, String reason) {
        JsonObject request = new JsonObject();
        String owner;
        synchronized (this) {
            VChannel v = anyChannel(channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            request.addProperty("id", UUID.randomUUID().toString());
            request.add("channel_id", v.channel.get("id"));
            request.addProperty("applicant_uid", uid);
            request.addProperty("reason", reason);
            request.addProperty("created_ts", nextTs());
            if (!v.channel.has("member_requests")) v.channel.add("member_requests", new JsonArray());
            v.channel.getAsJsonArray("member_requests").add(request);
            owner = str(v.channel, "owner");
        }
        log(List.of(owner), event("channel_member_request", request.deepCopy()));
        return Outcome.ok(new JsonObject());
    }

    /** What a channel call answers: the result, or the HTTP status and message of its refusal. */
    static final class Outcome {
        final int status;
        final String error;
        final JsonElement result;

        Outcome(int status, String error, JsonElement result) {
            this.status = status;
            this.error = error;
            this.result = result;
        }

        static Outcome ok(JsonElement result) {
            return new Outcome(200, null, result);
        }

        static Outcome refused(int status, String error) {
            return new Outcome(status, error, null);
        }
    }

    /**
     * Renames a channel or sets its avatar; only its owner may while the channel is in
     * owner-manage-only mode. Every member hears of it.
     */
    public Outcome updateChannel(String uid, String channelId, String name, String avatarUrl) {
        JsonObject data = new JsonObject();
        List<String> to;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (mode(v, "owner_manage_only") && !isOwner(v, uid)) return Outcome.refused(403, "only the owner manages this channel");
            data.addProperty("id", str(v.channel, "id"));
            if (name != null) {
                v.channel.addProperty("name", name);
                data.addProperty("name", name);
            }
            if (avatarUrl != null) {
                v.channel.addProperty("avatar_url", avatarUrl);
                data.addProperty("avatar_url", avatarUrl);
            }
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_channel", data));
        return Outcome.ok(channelView(channelOf(uid, channelId)));
    }

    /**
     * Adds the members named or in the departments. In owner-approval mode only the owner adds
     * members straight away (the others send a member request). The new members' devices are told
     * that the channel is visible, every member hears the new count.
     */
    public Outcome addChannelMembers(String uid, String channelId, String names, String departs) {
        VChannel v;
        List<String> added = new ArrayList<>();
        JsonObject data = new JsonObject();
        synchronized (this) {
            v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (mode(v, "owner_approval") && !isOwner(v, uid)) return Outcome.refused(403, "the owner approves new members");
            for (String m : uidsOf(names, departs)) {
                if (!v.members.contains(m)) {
                    v.members.add(m);
                    added.add(m);
                }
            }
            data.addProperty("id", str(v.channel, "id"));
            data.addProperty("member_count", v.members.size());
        }
        for (String m : added) log(List.of(m), event("channel_visible", vchannelResponse(m, v)));
        log(new ArrayList<>(v.members), event("update_channel", data));
        return Outcome.ok(new JsonObject());
    }

    /** A member's request that the owner let the members named in; the owner's devices hear of it. */
    public Outcome requestChannelMembers(String uid, String channelId, List<String> names) {
        JsonObject request = new JsonObject();
        String owner;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            JsonArray wanted = new JsonArray();
            for (String m : uidsOf(String.join(",", names), null)) if (!v.members.contains(m)) wanted.add(m);
            request.addProperty("id", UUID.randomUUID().toString());
            request.addProperty("channel_id", str(v.channel, "id"));
            request.addProperty("inviter_uid", uid);
            request.add("uids", wanted);
            request.addProperty("created_ts", nextTs());
            if (!v.channel.has("member_requests")) v.channel.add("member_requests", new JsonArray());
            v.channel.getAsJsonArray("member_requests").add(request);
            owner = str(v.channel, "owner");
        }
        log(List.of(owner), event("channel_member_request", request.deepCopy()));
        return Outcome.ok(new JsonObject());
    }

    /**
     * The owner takes a member out of the channel: the member's devices hear that it was kicked
     * out, the others hear the new count. The owner can't be taken out.
     */
    public Outcome kickout(String uid, String channelId, String userId) {
        VChannel v;
        JsonObject data = new JsonObject();
        synchronized (this) {
            v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner removes members");
            if (isOwner(v, userId) || !v.members.remove(userId)) return Outcome.refused(400, "not a member to remove");
            data.addProperty("id", str(v.channel, "id"));
            data.addProperty("member_count", v.members.size());
        }
        JsonObject kicked = new JsonObject();
        kicked.addProperty("id", v.id);
        log(List.of(userId), event("kicked_from_channel", kicked));
        log(new ArrayList<>(v.members), event("update_channel", data));
        return Outcome.ok(new JsonObject());
    }

    /** The owner dissolves the channel; every member's devices hear of it. */
    public Outcome deleteChannel(String uid, String channelId) {
        VChannel v;
        synchronized (this) {
            v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner dissolves the channel");
            vchannels.remove(v.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", v.id);
        log(new ArrayList<>(v.members), event("delete_channel", data));
        return Outcome.ok(new JsonObject());
    }

    /** The owner sets the channel's mode flags that [flags] names; every member hears the mode. */
    public Outcome setChannelMode(String uid, JsonObject flags) {
        String channelId = str(flags, "channel_id");
        JsonObject data = new JsonObject();
        List<String> to;
        synchronized (this) {
            VChannel v = channelId == null ? null : channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner sets the mode");
            JsonObject mode = v.channel.has("mode") ? v.channel.getAsJsonObject("mode") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : flags.entrySet()) {
                if (!e.getKey().equals("channel_id") && e.getValue().isJsonPrimitive()) mode.add(e.getKey(), e.getValue());
            }
            v.channel.add("mode", mode);
            data.addProperty("id", str(v.channel, "id"));
            data.add("mode", mode.deepCopy());
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_channel", data));
        return Outcome.ok(new JsonObject());
    }

    // ---- mute and announcements ----

    /** The channel's mute as its members' devices keep it: {entire, speaker_ids, mute_member_ids}. */
    private static JsonObject mute(VChannel v) {
        if (!v.channel.has("mute")) {
            JsonObject mute = new JsonObject();
            mute.addProperty("entire", false);
            mute.add("speaker_ids", new JsonArray());
            mute.add("mute_member_ids", new JsonArray());
            v.channel.add("mute", mute);
        }
        return v.channel.getAsJsonObject("mute");
    }

    /** Whether a member may speak in a conversation: not muted there, or its owner or a speaker. */
    synchronized boolean maySpeak(String uid, VChannel v) {
        if (v.channel == null || isOwner(v, uid)) return true;
        JsonObject mute = mute(v);
        if (mute.getAsJsonArray("mute_member_ids").contains(new com.google.gson.JsonPrimitive(uid))) return false;
        return !mute.get("entire").getAsBoolean() || mute.getAsJsonArray("speaker_ids").contains(new com.google.gson.JsonPrimitive(uid));
    }

    /** The mute answer: {entire, speakers [users], mute_members [users]}. */
    private JsonObject muteInfo(VChannel v) {
        JsonObject mute = mute(v);
        JsonObject info = new JsonObject();
        info.add("entire", mute.get("entire"));
        for (String[] k : new String[][]{{"speaker_ids", "speakers"}, {"mute_member_ids", "mute_members"}}) {
            JsonArray users = new JsonArray();
            for (JsonElement id : mute.getAsJsonArray(k[0])) users.add(user(id.getAsString()));
            info.add(k[1], users);
        }
        return info;
    }

    /**
     * The owner changes the channel's mute: [entire] (null keeps it), and adds or takes away
     * members of the muted list or the speakers ([list] mute_member_ids or speaker_ids, null for
     * none). Every member's devices get the new mute.
     */
    public Outcome setMute(String uid, String channelId, Boolean entire, String list, List<String> uids, boolean add) {
        JsonObject data = new JsonObject();
        JsonObject info;
        List<String> to;
        synchronized (this) {
            VChannel v = channelId == null ? null : channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (entire == null && list == null) return Outcome.ok(muteInfo(v));
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner mutes");
            JsonObject mute = mute(v);
            if (entire != null) mute.addProperty("entire", entire);
            if (list != null) {
                JsonArray ids = mute.getAsJsonArray(list);
                for (String id : uids) {
                    com.google.gson.JsonPrimitive p = new com.google.gson.JsonPrimitive(id);
                    if (add && !ids.contains(p) && v.members.contains(id)) ids.add(p);
                    if (!add) ids.remove(p);
                }
            }
            data.addProperty("vchannel_id", v.id);
            data.add("mute", mute.deepCopy());
            info = muteInfo(v);
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_channel_permission_mute", data));
        return Outcome.ok(info);
    }

    /** A channel's announcement as [uid] sees it, with the time that member read it; null for none. */
    private JsonObject announcement(String uid, VChannel v) {
        if (!v.channel.has("announcement")) return null;
        JsonObject a = v.channel.getAsJsonObject("announcement").deepCopy();
        JsonObject reads = v.channel.getAsJsonObject("announcement_reads");
        a.addProperty("read_ts", reads != null && reads.has(uid) ? reads.get(uid).getAsLong() : 0L);
        return a;
    }

    /** The announcement of a member's channel, or why there is none. */
    public synchronized Outcome announcement(String uid, String channelId) {
        VChannel v = channelOf(uid, channelId);
        if (v == null) return Outcome.refused(404, "no such channel");
        JsonObject a = announcement(uid, v);
        return a == null ? Outcome.refused(404, "no announcement") : Outcome.ok(a);
    }

    /**
     * The owner posts, changes ([content] non-null) or takes away (null) the channel's
     * announcement; each member's devices get it as that member sees it.
     */
    public Outcome announce(String uid, String channelId, String content, boolean sticky) {
        VChannel v;
        String type;
        synchronized (this) {
            v = channelOf(uid, channelId);
            if (v == null) return Outcome.refused(404, "no such channel");
            if (!isOwner(v, uid)) return Outcome.refused(403, "only the owner announces");
            if (content == null) {
                if (v.channel.remove("announcement") == null) return Outcome.refused(404, "no announcement");
                v.channel.remove("announcement_reads");
                type = "delete_channel_announcement";
            } else {
                type = v.channel.has("announcement") ? "update_channel_announcement" : "create_channel_announcement";
                long now = nextTs();
                JsonObject a = v.channel.has("announcement") ? v.channel.getAsJsonObject("announcement") : new JsonObject();
                if (!a.has("created_at")) a.addProperty("created_at", String.valueOf(now));
                a.addProperty("channel_id", v.id);
                a.addProperty("content", content);
                a.addProperty("sticky", sticky);
                a.addProperty("updated_ts", now);
                a.addProperty("uid", uid);
                // The announcement's author as UserModel reads it (departmentInfo a list).
                a.add("user", members.get(uid).deepCopy());
                v.channel.add("announcement", a);
                v.channel.add("announcement_reads", new JsonObject());
            }
        }
        for (String m : new ArrayList<>(v.members)) {
            JsonObject data;
            synchronized (this) {
                data = content == null ? new JsonObject() : announcement(m, v);
            }
            data.addProperty("channel_id", v.id);
            log(List.of(m), event(type, data));
        }
        return Outcome.ok(new JsonObject());
    }

    /** A member has read the channel's announcement up to [readTs]; the member's devices hear of it. */
    public Outcome readAnnouncement(String uid, String channelId, long readTs) {
        JsonObject data;
        synchronized (this) {
            VChannel v = channelOf(uid, channelId);
            if (v == null || !v.channel.has("announcement")) return Outcome.refused(404, "no announcement");
            v.channel.getAsJsonObject("announcement_reads").addProperty(uid, readTs);
            data = announcement(uid, v);
        }
        log(List.of(uid), event("read_channel_announcement", data));
        return Outcome.ok(new JsonObject());
    }

    // ---- a member's own conversation settings ----

    /** Per member and conversation: hide_ts, is_pinned, read_later, preference, category, block_status. */
    private final Map<String, Map<String, JsonObject>> conversationSettings = new LinkedHashMap<>();

    private JsonObject settings(String uid, String vid) {
        return conversationSettings.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(vid, k -> new JsonObject());
    }

    /** Sets a member's own settings of a conversation (the keys given); the member's devices hear of it. */
    public JsonObject updateConversation(String uid, JsonObject update) {
        JsonObject data = new JsonObject();
        JsonObject view;
        synchronized (this) {
            VChannel v = vchannelOf(uid, str(update, "vchannel_id"));
            if (v == null) return null;
            JsonObject own = settings(uid, v.id);
            data.addProperty("vchannel_id", v.id);
            for (String k : new String[]{"hide_ts", "is_pinned", "read_later", "preference"}) {
                JsonElement value = update.get(k);
                if (value == null || value.isJsonNull()) continue;
                if (k.equals("preference") && own.has(k)) {
                    JsonObject merged = own.getAsJsonObject(k).deepCopy();
                    for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) merged.add(e.getKey(), e.getValue());
                    value = merged;
                }
                own.add(k, value.deepCopy());
                data.add(k, value.deepCopy());
            }
            view = conversation(uid, v);
        }
        log(List.of(uid), event("update_vchannel", data));
        return view;
    }

    /**
     * A member blocks or unblocks the other member of a p2p conversation (BLOCK / UNBLOCK); both
     * hear the status each now sees (BLOCK, BE_BLOCKED, MUTUAL_BLOCK or none).
     */
    public JsonObject block(String uid, String vid, String action) {
        String other = null;
        VChannel v;
        synchronized (this) {
            v = vchannelOf(uid, vid);
            if (v == null || v.channel != null || !("BLOCK".equals(action) || "UNBLOCK".equals(action))) return null;
            for (String m : v.members) if (!m.equals(uid)) other = m;
            if (other == null) return null;
            blocks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
            if (action.equals("BLOCK")) blocks.get(uid).add(other);
            else blocks.get(uid).remove(other);
        }
        JsonObject mine = blockStatusEvent(uid, v, other);
        log(List.of(other), event("update_vchannel", blockStatusEvent(other, v, uid)));
        log(List.of(uid), event("update_vchannel", mine.deepCopy()));
        return mine;
    }

    /** Who each member blocks. */
    private final Map<String, Set<String>> blocks = new LinkedHashMap<>();

    synchronized boolean blocks(String uid, String other) {
        return blocks.getOrDefault(uid, Set.of()).contains(other);
    }

    private synchronized JsonObject blockStatusEvent(String uid, VChannel v, String other) {
        boolean mine = blocks(uid, other);
        boolean theirs = blocks(other, uid);
        String status = mine && theirs ? "MUTUAL_BLOCK" : mine ? "BLOCK" : theirs ? "BE_BLOCKED" : null;
        JsonObject own = settings(uid, v.id);
        JsonObject data = new JsonObject();
        data.addProperty("vchannel_id", v.id);
        if (status == null) {
            own.remove("block_status");
            data.add("block_status", com.google.gson.JsonNull.INSTANCE);
        } else {
            own.addProperty("block_status", status);
            data.addProperty("block_status", status);
        }
        return data;
    }

    // ---- a member's categories ----

    private void tellCategories(String uid) {
        JsonObject data = new JsonObject();
        data.add("categories", gson.toJsonTree(categories(uid)));
        log(List.of(uid), event("update_all_vchannel_category", data));
    }

    /**
     * Renames the member's categories named and puts them in the order given (the others after);
     * the member's devices get the whole list.
     */
    public List<JsonObject> batchUpdateCategories(String uid, JsonArray items) {
        List<JsonObject> list;
        synchronized (this) {
            List<JsonObject> mine = categories.computeIfAbsent(uid, k -> new ArrayList<>());
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement e : items) {
                String id = str(e.getAsJsonObject(), "id");
                String name = str(e.getAsJsonObject(), "name");
                for (JsonObject c : mine) {
                    if (c.get("id").getAsString().equals(id) && !ordered.contains(c)) {
                        if (name != null) c.addProperty("name", name);
                        ordered.add(c);
                    }
                }
            }
            for (JsonObject c : mine) if (!ordered.contains(c)) ordered.add(c);
            for (int i = 0; i < ordered.size(); i++) ordered.get(i).addProperty("seq_no", i + 1);
            mine.clear();
            mine.addAll(ordered);
            list = categories(uid);
        }
        tellCategories(uid);
        return list;
    }

    /** Deletes a member's category; its conversations go back to no category. False when unknown. */
    public boolean deleteCategory(String uid, String id) {
        synchronized (this) {
            List<JsonObject> mine = categories.getOrDefault(uid, new ArrayList<>());
            if (!mine.removeIf(c -> c.get("id").getAsString().equals(id))) return false;
            for (JsonObject own : conversationSettings.getOrDefault(uid, Map.of()).values()) {
                if (id.equals(str(own, "category"))) own.remove("category");
            }
        }
        tellCategories(uid);
        return true;
    }

    /**
     * Puts the member's conversations (by id, and the p2p conversations with the members named)
     * in the member's category [target]; false when the category or a conversation is unknown.
     */
    public boolean assignCategory(String uid, List<String> vids, List<String> names, String target) {
        List<JsonObject> updates = new ArrayList<>();
        synchronized (this) {
            boolean known = false;
            for (JsonObject c : categories.getOrDefault(uid, new ArrayList<>())) known |= c.get("id").getAsString().equals(target);
            if (!known) return false;
            List<VChannel> found = new ArrayList<>();
            for (String vid : vids) {
                VChannel v = vchannelOf(uid, vid);
                if (v == null) return false;
                found.add(v);
            }
            for (String other : uidsOf(String.join(",", names), null)) found.add(p2p(uid, other));
            for (VChannel v : found) {
                settings(uid, v.id).addProperty("category", target);
                JsonObject data = new JsonObject();
                data.addProperty("vchannel_id", v.id);
                data.addProperty("category", target);
                updates.add(data);
            }
        }
        for (JsonObject data : updates) log(List.of(uid), event("update_vchannel", data));
        return true;
    }

    synchronized JsonObject user(String uid) {
        JsonObject user = members.get(uid);
        if (user == null) return null;
        JsonObject u = user.deepCopy();
        u.add("departmentInfo", new com.google.gson.JsonPrimitive(gson.toJson(user.get("departmentInfo"))));
        return u;
    }

    // ---- the app's contact calls (DichatService) ----

    /**
     * A member as the app's contact and search models read one (DeptMember, DichatFollowBean,
     * ChannelMemberBean, UserInformation, the search's User): is_member tells whether they are in
     * [vid], is_manager whether they manage their department.
     */
    synchronized JsonObject contact(String uid, String id, String vid) {
        JsonObject m = members.get(id);
        if (m == null) return null;
        JsonObject c = m.deepCopy();
        String avatar = str(m, "avatar_url") == null ? "" : str(m, "avatar_url");
        c.addProperty("avatar_url", avatar);
        c.addProperty("avatarUrl", avatar);
        c.addProperty("mail", str(m, "email"));
        c.addProperty("nickName", str(m, "nickname"));
        VChannel v = vid == null ? null : vchannels.get(vid);
        boolean member = v != null && v.members.contains(id);
        c.addProperty("is_member", member);
        c.addProperty("isMember", member);
        JsonObject dept = departments.get(str(m, "department"));
        boolean manager = dept != null && id.equals(str(dept, "manager"));
        c.addProperty("is_manager", manager);
        c.addProperty("isManager", manager);
        JsonArray info = new JsonArray();
        for (JsonElement d : m.getAsJsonArray("departmentInfo")) {
            JsonObject copy = d.getAsJsonObject().deepCopy();
            copy.addProperty("dep_id", str(copy, "id"));
            info.add(copy);
        }
        c.add("department_info", info);
        c.add("departmentInfo", info);
        c.addProperty("isFollow", follows.computeIfAbsent(uid, k -> new LinkedHashSet<>()).contains(id));
        return c;
    }

    private JsonObject deptInfo(JsonObject dept) {
        JsonObject d = new JsonObject();
        d.addProperty("deptId", str(dept, "id"));
        d.addProperty("name", str(dept, "name"));
        int count = 0;
        for (JsonObject m : members.values()) if (str(dept, "id").equals(str(m, "department")) && present(m)) count++;
        d.addProperty("memberCount", count);
        return d;
    }

    /**
     * department.info: a department ([deptId]; the team's top when empty) with the way down to it
     * (departmentInfo), its sub-departments (a department's parent names its parent) and its
     * present members, each marked whether they are in [vid]. Null for no such department.
     */
    synchronized JsonObject department(String uid, String deptId, String vid) {
        String id = deptId == null ? "" : deptId;
        if (!id.isEmpty() && !departments.containsKey(id)) return null;
        JsonArray path = new JsonArray();
        for (String at = id; !at.isEmpty(); at = str(departments.get(at), "parent") == null ? "" : str(departments.get(at), "parent")) {
            path.add(deptInfo(departments.get(at)));
        }
        JsonArray down = new JsonArray();
        for (int i = path.size() - 1; i >= 0; i--) down.add(path.get(i));
        JsonArray subs = new JsonArray();
        for (JsonObject d : departments.values()) {
            if (id.equals(str(d, "parent") == null ? "" : str(d, "parent"))) subs.add(deptInfo(d));
        }
        JsonArray people = new JsonArray();
        for (JsonObject m : members.values()) {
            if (!id.isEmpty() && id.equals(str(m, "department")) && present(m)) people.add(contact(uid, str(m, "id"), vid));
        }
        JsonObject result = new JsonObject();
        result.add("departmentInfo", down);
        result.add("subDepartmentInfo", subs);
        result.add("departMemberInfo", people);
        return result;
    }

    /** The member of that user name or, when no name is given, of that email; null for none. */
    synchronized JsonObject contactNamed(String uid, String name, String email) {
        for (JsonObject m : members.values()) {
            boolean match = name != null && !name.isEmpty() ? name.equals(str(m, "name")) : email != null && email.equals(str(m, "email"));
            if (match) return contact(uid, str(m, "id"), null);
        }
        return null;
    }

    /** follow.get: a page of the members that [uid] follows (all from [offset] for a limit of -1), each marked whether they are in [vid]. */
    synchronized List<JsonObject> followed(String uid, String vid, int offset, int limit) {
        List<String> ids = follows(uid);
        List<JsonObject> page = new ArrayList<>();
        for (String id : ids.subList(Math.min(offset, ids.size()), limit < 0 ? ids.size() : Math.min(offset + limit, ids.size()))) {
            JsonObject c = contact(uid, id, vid);
            if (c != null) page.add(c);
        }
        return page;
    }

    /** user.overviews: the members of [names] (user names or ids) by the name asked for. */
    synchronized JsonObject overviews(String uid, List<String> names) {
        JsonObject infos = new JsonObject();
        for (String n : names) {
            String id = members.containsKey(n) ? n : uidOfName(n);
            if (id != null) infos.add(n, contact(uid, id, null));
        }
        return infos;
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
     * search.all: for each of [types] (message, file, vchannel, official_account), a page of what
     * holds [term]: messages and files of the member's conversations (of [vchannelId] alone when
     * given) by text or content, the conversations holding such messages, official accounts by name.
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
            } else if (type.equals("vchannel")) {
                // The chat records: each conversation of the member's that holds messages with the
                // term, its first three of them and the count (ChatRecord's fields).
                for (VChannel v : joined(uid)) {
                    JsonArray matched = new JsonArray();
                    for (JsonObject m : v.messages) {
                        String text = str(m, "text") + " " + (m.has("content") ? m.get("content").toString() : "");
                        if (text.toLowerCase().contains(t)) matched.add(m.deepCopy());
                    }
                    if (matched.size() == 0) continue;
                    JsonObject record = new JsonObject();
                    record.addProperty("vchannel_id", v.id);
                    record.addProperty("type", v.channel != null ? "channel" : "p2p");
                    record.add("name", conversation(uid, v).get("name"));
                    record.addProperty("match_count", matched.size());
                    record.add("message", matched.get(0));
                    JsonArray firstThree = new JsonArray();
                    for (int i = 0; i < Math.min(3, matched.size()); i++) firstThree.add(matched.get(i));
                    record.add("matched_messages", firstThree);
                    found.add(record);
                }
            } else if (type.equals("user_rainbow")) {
                for (JsonObject m : members.values()) {
                    if ((str(m, "name") + " " + str(m, "fullname") + " " + str(m, "email")).toLowerCase().contains(t)) {
                        found.add(contact(uid, str(m, "id"), vchannelId));
                    }
                }
            } else if (type.equals("mygroup")) {
                for (VChannel v : joined(uid)) {
                    if (v.channel != null && String.valueOf(str(v.channel, "name")).toLowerCase().contains(t)) {
                        JsonObject group = channelView(v);
                        group.addProperty("channel_id", str(v.channel, "id"));
                        found.add(group);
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
            page.addProperty("type", type);
            result.add(type.equals("user_rainbow") ? "users" : type.equals("mygroup") ? "channels" : type + "s", page);
        }
        return result;
    }

    /**
     * The search within one conversation: a page of 10 of its messages and files (per [types])
     * that hold [term], newest first, from [senders] when given, older than the message of
     * sequence [cursor] when given (the last one of the page before).
     */
    synchronized JsonObject searchConversation(String uid, String vid, String term, List<String> types, List<String> senders, String cursor) {
        JsonObject result = new JsonObject();
        VChannel v = vchannelOf(uid, vid);
        if (v == null) return null;
        for (String type : types) {
            if (!type.equals("message") && !type.equals("file")) continue;
            JsonArray items = new JsonArray();
            int total = 0;
            for (int i = v.messages.size() - 1; i >= 0; i--) {
                JsonObject m = v.messages.get(i);
                boolean file = "file".equals(str(m, "subtype")) || "share_file".equals(str(m, "subtype"));
                String text = str(m, "text") + " " + (m.has("content") ? m.get("content").toString() : "");
                if (file != type.equals("file") || !text.toLowerCase().contains(term.toLowerCase())) continue;
                if (!senders.isEmpty() && !senders.contains(str(m, "uid"))) continue;
                if (cursor != null && m.get("vchannel_seq").getAsLong() >= Long.parseLong(cursor)) continue;
                total++;
                if (items.size() < 10) items.add(m.deepCopy());
            }
            JsonObject page = new JsonObject();
            page.add("items", items);
            page.addProperty("total", total);
            page.addProperty("limit", 10);
            page.addProperty("offset", 0);
            page.addProperty("type", type);
            result.add(type.equals("user_rainbow") ? "users" : type.equals("mygroup") ? "channels" : type + "s", page);
        }
        return result;
    }

    /**
     * The member's activity hub of [type] "mention": messages of the member's conversations that
     * mention the member (or all), by others, [size] of them before [startTime] (-1: the latest)
     * in [order] (desc: newest first).
     */
    synchronized List<JsonObject> mentions(String uid, String type, long startTime, int size, String order) {
        List<JsonObject> found = new ArrayList<>();
        if (!"mention".equals(type)) return found;
        for (VChannel v : joined(uid)) {
            for (JsonObject m : v.messages) {
                if (uid.equals(str(m, "uid")) || !m.has("content") || !m.get("content").isJsonObject()) continue;
                JsonElement mentions = m.getAsJsonObject("content").get("mentions");
                if (mentions == null || !mentions.isJsonArray()) continue;
                for (JsonElement e : mentions.getAsJsonArray()) {
                    JsonObject mention = e.getAsJsonObject();
                    if (uid.equals(str(mention, "uid")) || (mention.has("all") && mention.get("all").getAsBoolean())) {
                        found.add(m);
                        break;
                    }
                }
            }
        }
        found.removeIf(m -> startTime != -1 && m.get("created_ts").getAsLong() >= startTime);
        found.sort((a, b) -> Long.compare(b.get("created_ts").getAsLong(), a.get("created_ts").getAsLong()));
        List<JsonObject> page = new ArrayList<>(found.subList(0, Math.min(size, found.size())));
        if ("asc".equals(order)) java.util.Collections.reverse(page);
        return page;
    }

    /**
     * user.info_filter: of the members named (user names or ids) and of [uids], those whose own
     * preference sets [filterType] (channel_invite_deny: who takes no channel invitations).
     */
    synchronized JsonObject filterUsers(List<String> names, List<String> uids, String filterType) {
        JsonObject result = new JsonObject();
        JsonArray foundNames = new JsonArray();
        JsonArray foundUids = new JsonArray();
        for (String n : names) {
            String id = members.containsKey(n) ? n : uidOfName(n);
            if (id != null && preference(id).has(filterType) && preference(id).get(filterType).getAsBoolean()) foundNames.add(n);
        }
        for (String id : uids) {
            if (members.containsKey(id) && preference(id).has(filterType) && preference(id).get(filterType).getAsBoolean()) foundUids.add(id);
        }
        result.add("names", foundNames);
        result.add("uids", foundUids);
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
     * the conversation's other members. Null when the sender is no member of the conversation;
     * refused when the sender is muted there, or in a p2p conversation where one blocks the other.
     */
    public JsonObject postMessage(String uid, JsonObject sent) {
        JsonObject stored;
        List<String> others = new ArrayList<>();
        synchronized (this) {
            VChannel v = vchannelOf(uid, str(sent, "vchannel_id"));
            if (v == null) return null;
            if (!maySpeak(uid, v)) throw new SecurityException("muted in " + v.id);
            for (String m : v.channel == null ? v.members : List.<String>of()) if (!m.equals(uid) && (blocks(m, uid) || blocks(uid, m))) throw new SecurityException("blocked in " + v.id);
            stored = append(uid, v, sent);
            for (String m : v.members) if (!m.equals(uid)) others.add(m);
        }
        JsonObject push = stored.deepCopy();
        push.addProperty("type", "message");
        withAuthor(push, uid);
        log(others, push);
        return stored;
    }

    /** A pushed message names its author in its content (a notification reads it there). */
    private synchronized void withAuthor(JsonObject push, String uid) {
        JsonObject member = members.get(uid);
        if (member == null || (push.has("content") && !push.get("content").isJsonObject())) return;
        JsonObject author = new JsonObject();
        for (String k : new String[]{"id", "name", "fullname", "email"}) author.add(k, member.get(k));
        author.addProperty("type", "user");
        JsonObject content = push.has("content") ? push.getAsJsonObject("content") : new JsonObject();
        content.add("author", author);
        push.add("content", content);
    }

    /** Stores a message of [uid] in [v] with its key, sequence and time. */
    private synchronized JsonObject append(String uid, VChannel v, JsonObject sent) {
        JsonObject stored = new JsonObject();
        stored.addProperty("key", UUID.randomUUID().toString());
        stored.addProperty("uid", uid);
        stored.addProperty("vchannel_id", v.id);
        stored.addProperty("is_channel", v.channel != null);
        stored.addProperty("subtype", str(sent, "subtype") == null ? "normal" : str(sent, "subtype"));
        stored.addProperty("text", str(sent, "text") == null ? "" : str(sent, "text"));
        if (sent.has("content")) stored.add("content", sent.get("content"));
        // The server names a member's message's author in its content, where the clients read it.
        if (members.containsKey(uid) && (!sent.has("content") || sent.get("content").isJsonObject())) {
            JsonObject content = sent.has("content") ? sent.getAsJsonObject("content").deepCopy() : new JsonObject();
            JsonObject author = adminModel(uid);
            author.addProperty("type", "user");
            content.add("author", author);
            stored.add("content", content);
        }
        // Every message has its resource key (edits, recalls and stars find it by that); the
        // sender's, else its key.
        stored.add("resource_key", sent.has("resource_key") ? sent.get("resource_key") : stored.get("key"));
        stored.addProperty("vchannel_seq", v.messages.size() + 1);
        stored.addProperty("created_ts", nextTs());
        v.messages.add(stored);
        return stored;
    }

    /**
     * Messages that the server writes in a member's name (forwards, cards, links, files) to the
     * conversations [targets] (ids) and the p2p conversations with [userNames]: each stored and
     * pushed to every member, the writer's devices too (they sent nothing over the long
     * connection). Refused when a target is no conversation of the member's or the member may not
     * speak there.
     */
    Outcome postAs(String uid, List<String> targets, List<String> userNames, List<JsonObject> messages) {
        List<VChannel> to = new ArrayList<>();
        synchronized (this) {
            for (String id : targets == null ? List.<String>of() : targets) {
                VChannel v = vchannelOf(uid, id);
                if (v == null) return Outcome.refused(404, "no such conversation " + id);
                to.add(v);
            }
            for (String name : userNames == null ? List.<String>of() : userNames) {
                String other = uidOfName(name);
                if (other == null) return Outcome.refused(404, "no such user " + name);
                to.add(p2p(uid, other));
            }
            if (to.isEmpty() || messages.isEmpty()) return Outcome.refused(400, "nothing to send");
            for (VChannel v : to) if (!maySpeak(uid, v)) return Outcome.refused(403, "muted in " + v.id);
        }
        JsonArray made = new JsonArray();
        for (VChannel v : to) {
            for (JsonObject m : messages) {
                JsonObject push;
                List<String> members;
                synchronized (this) {
                    JsonObject stored = append(uid, v, m);
                    made.add(stored);
                    push = stored.deepCopy();
                    members = new ArrayList<>(v.members);
                }
                push.addProperty("type", "message");
                withAuthor(push, uid);
                log(members, push);
            }
        }
        return Outcome.ok(made);
    }

    /**
     * A copy of [original] to forward: its subtype, text and content, the content telling where
     * it came from (repost: its key, conversation, the conversation's name and its author).
     */
    synchronized JsonObject forwardCopy(JsonObject original) {
        JsonObject copy = new JsonObject();
        copy.addProperty("subtype", str(original, "subtype"));
        copy.addProperty("text", str(original, "text"));
        JsonObject content = original.has("content") && original.get("content").isJsonObject()
                ? original.getAsJsonObject("content").deepCopy() : new JsonObject();
        JsonObject repost = new JsonObject();
        repost.addProperty("message_key", str(original, "key"));
        repost.addProperty("vchannel_id", str(original, "vchannel_id"));
        VChannel from = vchannels.get(String.valueOf(str(original, "vchannel_id")));
        if (from != null && from.channel != null) repost.addProperty("channel_name", str(from.channel, "name"));
        JsonObject author = members.get(String.valueOf(str(original, "uid")));
        repost.addProperty("uid", str(original, "uid"));
        if (author != null) {
            repost.addProperty("name", str(author, "name"));
            repost.addProperty("fullname", str(author, "fullname"));
        }
        content.add("repost", repost);
        copy.add("content", content);
        return copy;
    }

    private final Map<String, JsonObject> combines = new LinkedHashMap<>();

    /**
     * A combined message of [messages] (forwarded together as one): content.combined holds them
     * and the id under which message_combine.info finds them again; its text, the card's heading
     * and the record's title, names the conversation as the sender sees it, as the client's own
     * preview of it does ("[Chat history] %1$s").
     */
    synchronized JsonObject combined(String uid, String fromVid, List<JsonObject> messages) {
        JsonObject record = new JsonObject();
        String id = UUID.randomUUID().toString();
        record.addProperty("id", id);
        record.addProperty("uid", uid);
        record.addProperty("vchannel_id", fromVid);
        JsonArray list = new JsonArray();
        for (JsonObject m : messages) list.add(m.deepCopy());
        record.add("content", list);
        combines.put(id, record);
        JsonObject combined = new JsonObject();
        combined.add("messages", list.deepCopy());
        combined.addProperty("combine_id", id);
        JsonObject content = new JsonObject();
        content.add("combined", combined);
        JsonObject message = new JsonObject();
        message.addProperty("subtype", "combined");
        VChannel from = fromVid == null ? null : vchannels.get(fromVid);
        message.addProperty("text", "[Chat history] " + (from == null ? "" : str(conversation(uid, from), "name")));
        message.add("content", content);
        return message;
    }

    /** The messages of a combined message, for a member of a conversation that holds it. */
    synchronized JsonObject combineInfo(String uid, String vid, String combineId) {
        JsonObject record = combines.get(combineId);
        if (record == null || vchannelOf(uid, vid) == null) return null;
        for (JsonObject m : vchannels.get(vid).messages) {
            JsonObject c = m.has("content") && m.get("content").isJsonObject() ? m.getAsJsonObject("content").getAsJsonObject("combined") : null;
            if (c != null && combineId.equals(str(c, "combine_id"))) {
                JsonObject info = record.deepCopy();
                info.addProperty("target_vchannel_id", vid);
                return info;
            }
        }
        return null;
    }

    /** A card message: a channel's (of the member's channels) or a member's. */
    synchronized JsonObject card(String uid, String channelId, String userId) {
        JsonObject card = new JsonObject();
        card.addProperty("inviter_uid", uid);
        if (channelId != null) {
            VChannel v = channelOf(uid, channelId);
            if (v == null) return null;
            card.add("channel", channelView(v));
        } else {
            JsonObject user = members.get(userId);
            if (user == null) return null;
            card.add("user", user.deepCopy());
        }
        JsonObject content = new JsonObject();
        content.add("card", card);
        JsonObject message = new JsonObject();
        message.addProperty("subtype", channelId != null ? "channel_card" : "user_card");
        message.addProperty("text", "");
        message.add("content", content);
        return message;
    }

    /** A link message: content.link {url, title, text, image}. */
    static JsonObject link(JsonObject info) {
        JsonObject link = new JsonObject();
        for (String k : new String[]{"url", "title", "text", "image"}) if (info.has(k) && !info.get(k).isJsonNull()) link.add(k, info.get(k));
        JsonObject content = new JsonObject();
        content.add("link", link);
        JsonObject message = new JsonObject();
        message.addProperty("subtype", "link");
        message.addProperty("text", str(info, "url"));
        message.add("content", content);
        return message;
    }

    synchronized JsonObject message(String vid, String key) {
        VChannel v = vchannels.get(vid);
        if (v == null) return null;
        for (JsonObject m : v.messages) if (key.equals(str(m, "key"))) return m;
        return null;
    }

    /**
     * Recalls a message: its sender, or the channel's owner or an admin, may. The members hear of
     * it (update_message with the recalled message).
     */
    public Outcome deleteMessage(String uid, String vid, String key) {
        List<String> to;
        JsonObject recalled;
        synchronized (this) {
            VChannel v = vchannelOf(uid, vid);
            int at = v == null || key == null ? -1 : indexOf(v, key);
            if (at < 0) return Outcome.refused(404, "no such message");
            JsonObject m = v.messages.get(at);
            boolean manager = v.channel != null && (isOwner(v, uid) || adminIds(v).contains(uid));
            if (!uid.equals(str(m, "uid")) && !manager) {
                return Outcome.refused(403, "only its sender or the channel's owner or admins");
            }
            // The message stays in its place as a recalled one: no text, its content only its
            // author and mentions (the clients show "<author> recalled a message").
            JsonObject content = new JsonObject();
            JsonObject was = m.has("content") && m.get("content").isJsonObject() ? m.getAsJsonObject("content") : new JsonObject();
            for (String k : new String[]{"author", "mentions"}) if (was.has(k)) content.add(k, was.get(k));
            m.addProperty("subtype", "message_deleted");
            m.addProperty("text", "");
            m.add("content", content);
            recalled = m.deepCopy();
            v.pins.removeIf(p -> key.equals(str(p, "message_key")));
            to = new ArrayList<>(v.members);
        }
        log(to, event("update_message", recalled));
        return Outcome.ok(new JsonObject());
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

    /**
     * Who of a message's conversation has read it (a read mark at or after it) and who has not,
     * its sender left out; null when the message is in none of the member's conversations.
     */
    synchronized JsonObject readStatus(String uid, String key) {
        for (VChannel v : joined(uid)) {
            JsonObject m = message(v.id, key);
            if (m == null) continue;
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (String member : v.members) {
                if (member.equals(str(m, "uid"))) continue;
                JsonObject mark = readMark(member, v.id);
                boolean seen = mark != null && mark.get("read_ts").getAsLong() >= m.get("created_ts").getAsLong();
                JsonObject u = user(member);
                u.addProperty("is_owner", v.channel != null && isOwner(v, member));
                u.addProperty("is_admin", v.channel != null && isOwner(v, member));
                (seen ? read : unread).add(u);
            }
            JsonObject status = new JsonObject();
            status.add("read_users", read);
            status.add("unread_users", unread);
            return status;
        }
        return null;
    }

    /** Sets a member's read mark at a message; the member's other devices hear of it. */
    public boolean markRead(String uid, String vid, String key) {
        JsonObject data = new JsonObject();
        List<String> opposite = new ArrayList<>();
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
            // In a p2p conversation the other member's messages show as read up to the mark.
            if (v.channel == null) for (String o : v.members) if (!o.equals(uid)) opposite.add(o);
        }
        log(List.of(uid), event("mark_read", data));
        JsonObject read = new JsonObject();
        read.addProperty("vchannel_id", vid);
        read.add("opposite_read_ts", data.get("read_ts"));
        if (!opposite.isEmpty()) log(opposite, event("p2p_opposite_mark_read", read));
        return true;
    }

    /**
     * Adds or takes away a member's reaction on a message, telling the conversation (who reacted
     * under "user"). The message keeps its reactions as the clients read them: [{reaction, users}].
     */
    public JsonObject react(String uid, String vid, String key, String reaction, boolean add) {
        JsonObject data;
        List<String> to;
        synchronized (this) {
            VChannel v = vchannelOf(uid, vid);
            JsonObject m = v == null ? null : message(vid, key);
            if (m == null) return null;
            JsonArray reactions = m.has("reactions") ? m.getAsJsonArray("reactions") : new JsonArray();
            JsonObject entry = null;
            JsonObject found = null;
            for (JsonElement e : reactions) {
                if (!reaction.equals(str(e.getAsJsonObject(), "reaction"))) continue;
                entry = e.getAsJsonObject();
                for (JsonElement u : entry.getAsJsonArray("users")) if (uid.equals(str(u.getAsJsonObject(), "id"))) found = u.getAsJsonObject();
            }
            JsonObject user = adminModel(uid);
            user.addProperty("type", "user");
            data = new JsonObject();
            data.addProperty("uid", uid);
            data.addProperty("vchannel_id", vid);
            data.addProperty("message_key", key);
            data.addProperty("reaction", reaction);
            data.add("user", user);
            if (add && found == null) {
                data.addProperty("created_ts", nextTs());
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("reaction", reaction);
                    entry.add("users", new JsonArray());
                    reactions.add(entry);
                }
                entry.getAsJsonArray("users").add(user);
            } else if (!add && found != null) {
                entry.getAsJsonArray("users").remove(found);
                if (entry.getAsJsonArray("users").isEmpty()) reactions.remove(entry);
            }
            m.add("reactions", reactions);
            // The message's reactions now, which the event log's entry carries.
            data.add("reactions", reactions.deepCopy());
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
            // The pin list reads the time as yyyy-MM-dd'T'HH:mm:ss.SSSZ.
            pin.addProperty("updated_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.ROOT)
                    .format(new java.util.Date(pin.get("created_ts").getAsLong())));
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
                star.addProperty("target_id", key);
                star.addProperty("created_ts", nextTs());
                // The star list reads the time as yyyy-MM-dd'T'HH:mm:ss.SSSZ.
                star.addProperty("updated_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.ROOT)
                        .format(new java.util.Date(star.get("created_ts").getAsLong())));
                star.add("message", m.deepCopy());
                star.add("data", m.deepCopy());
                stars.put(str(star, "id"), star);
                made.add(star);
            }
        }
        for (JsonObject s : made) log(List.of(uid), event("add_message_star", s));
        return made;
    }

    /**
     * Stars messages of one of the member's conversations by key, in the order given (message_move:
     * into the member's stars); refused when a key is no message there.
     */
    public Outcome starIn(String uid, String vid, List<String> keys) {
        JsonArray made = new JsonArray();
        List<String> unstarred = new ArrayList<>();
        synchronized (this) {
            if (vchannelOf(uid, vid) == null) return Outcome.refused(404, "no such conversation");
            for (String key : keys) if (message(vid, key) == null) return Outcome.refused(404, "no such message " + key);
            // A message that the member has starred already keeps its one star.
            for (String key : keys) {
                JsonObject had = null;
                for (JsonObject s : stars.values()) {
                    if (uid.equals(str(s, "uid")) && key.equals(str(s, "message_key")) && vid.equals(str(s, "vchannel_id"))) had = s;
                }
                if (had != null) made.add(had.deepCopy());
                else unstarred.add(key);
            }
        }
        for (JsonObject s : star(uid, unstarred)) made.add(s);
        return Outcome.ok(made);
    }

    /** Takes away a member's own star; the member's devices hear of it. False when it is not the member's. */
    public boolean unstar(String uid, String id) {
        JsonObject star;
        synchronized (this) {
            star = stars.get(id);
            if (star == null || !uid.equals(str(star, "uid"))) return false;
            stars.remove(id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.add("target_type", star.get("target_type"));
        log(List.of(uid), event("delete_star", data));
        return true;
    }

    public synchronized List<JsonObject> stars(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stars.values()) if (uid.equals(str(s, "uid"))) list.add(s);
        return list;
    }

    // ---- must-reply messages ----

    /** Must-reply messages by id: {id, uid, vchannel_id, message_key, message_text, type, created_ts, to {uid: reply ts or 0}}. */
    private final Map<String, JsonObject> mustReplies = new LinkedHashMap<>();
    private long lastMustReplyId = 0;

    /** How many must-reply messages a member may still send today (the team's daily limit, data.json must_reply_daily_limit). */
    synchronized int mustReplyRemaining(String uid) {
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int sent = 0;
        for (JsonObject r : mustReplies.values()) if (uid.equals(str(r, "uid")) && r.get("created_ts").getAsLong() >= dayStart) sent++;
        return Math.max(0, mustReplyLimit - sent);
    }

    /** The must_reply state of a message as [uid] sees it: its id, type, counts, and whether [uid] has replied. */
    private JsonObject mustReplyState(JsonObject r, String uid) {
        JsonObject state = new JsonObject();
        int replied = 0;
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("to").entrySet()) if (e.getValue().getAsLong() > 0) replied++;
        state.addProperty("id", str(r, "id"));
        state.add("type", r.get("type"));
        JsonElement mine = r.getAsJsonObject("to").get(uid);
        state.addProperty("confirm", mine != null && mine.getAsLong() > 0);
        state.addProperty("unconfirm_count", r.getAsJsonObject("to").size() - replied);
        state.addProperty("confirm_count", replied);
        return state;
    }

    /**
     * Makes message [key] of the member's conversation [vid] (or the typed text, written for them)
     * one that the members named or in the departments must reply to; everyone concerned hears of
     * it (new_message_must_reply, with its author, text and message), the message keeps its state.
     * Refused past the daily limit.
     */
    public Outcome createMustReply(String uid, JsonObject body) {
        JsonObject r = new JsonObject();
        List<String> to;
        synchronized (this) {
            if (mustReplyRemaining(uid) == 0) return Outcome.refused(403, "no must-reply messages left today");
            to = uidsOf(str(body, "names"), str(body, "departs"));
            to.remove(uid);
            if (to.isEmpty()) return Outcome.refused(400, "no one to reply");
        }
        if (str(body, "message_key") == null || str(body, "message_key").isEmpty()) {
            // Typed text with no message behind it: written to each recipient's p2p conversation,
            // the first of them standing for it.
            JsonObject typed = new JsonObject();
            typed.addProperty("subtype", "normal");
            typed.add("text", body.get("message_text"));
            List<String> names = new ArrayList<>();
            for (String u : to) names.add(str(members.get(u), "name"));
            Outcome posted = postAs(uid, null, names, List.of(typed));
            if (posted.error != null) return posted;
            JsonObject first = posted.result.getAsJsonArray().get(0).getAsJsonObject();
            body.add("vchannel_id", first.get("vchannel_id"));
            body.add("message_key", first.get("key"));
        }
        JsonObject data = new JsonObject();
        synchronized (this) {
            JsonObject m = vchannelOf(uid, str(body, "vchannel_id")) == null ? null : message(str(body, "vchannel_id"), str(body, "message_key"));
            if (m == null) return Outcome.refused(404, "no such message");
            r.addProperty("id", String.valueOf(++lastMustReplyId));
            r.addProperty("uid", uid);
            r.add("vchannel_id", m.get("vchannel_id"));
            r.add("message_key", m.get("key"));
            r.addProperty("message_text", str(body, "message_text") == null ? str(m, "text") : str(body, "message_text"));
            r.add("type", body.get("type"));
            r.addProperty("created_ts", nextTs());
            JsonObject replies = new JsonObject();
            for (String u : to) replies.addProperty(u, 0L);
            r.add("to", replies);
            mustReplies.put(str(r, "id"), r);
            m.addProperty("must_reply", gson.toJson(mustReplyState(r, uid)));
            // What a recipient's notification shows (a DiMessage): who asks, the text and the message.
            data.add("from_uid", r.get("uid"));
            data.add("message_text", r.get("message_text"));
            data.addProperty("author", str(members.get(uid), "fullname"));
            data.add("message_raw", m.deepCopy());
            data.add("created_ts", r.get("created_ts"));
        }
        data.addProperty("uid", uid);
        data.add("message_key", r.get("message_key"));
        data.add("vchannel_id", r.get("vchannel_id"));
        data.add("must_reply_message_id", r.get("id"));
        data.addProperty("to_uids", String.join(",", to));
        data.addProperty("to_counts", to.size());
        List<String> all = new ArrayList<>(to);
        all.add(uid);
        log(all, event("new_message_must_reply", data));
        return Outcome.ok(mustReplyState(r, uid));
    }

    /**
     * A recipient's reply: state "" confirms (everyone concerned hears the new counts,
     * update_message_must_reply), LATER_ON puts it off (the recipient's devices hear of it).
     */
    public Outcome replyMustReply(String uid, String id, String state) {
        JsonObject data = new JsonObject();
        List<String> all;
        synchronized (this) {
            JsonObject r = mustReplies.get(id);
            if (r == null || !r.getAsJsonObject("to").has(uid)) return Outcome.refused(404, "no such must-reply message for you");
            data.add("must_reply_message_id", r.get("id"));
            data.add("message_key", r.get("message_key"));
            data.addProperty("confirm_uid", uid);
            if ("LATER_ON".equals(state)) {
                all = List.of(uid);
            } else {
                r.getAsJsonObject("to").addProperty(uid, nextTs());
                JsonObject counts = mustReplyState(r, str(r, "uid"));
                data.addProperty("state", "");
                data.add("unconfirm_count", counts.get("unconfirm_count"));
                data.add("confirm_count", counts.get("confirm_count"));
                JsonObject m = message(str(r, "vchannel_id"), str(r, "message_key"));
                if (m != null) m.addProperty("must_reply", gson.toJson(counts));
                all = new ArrayList<>(r.getAsJsonObject("to").keySet());
                all.add(str(r, "uid"));
            }
        }
        log(all, event("LATER_ON".equals(state) ? "later_on_message_must_reply" : "update_message_must_reply", data));
        return Outcome.ok(new JsonObject());
    }

    /** One must-reply message as the lists and the detail show it, for its sender or a recipient. */
    private JsonObject mustReplyItem(JsonObject r, String uid) {
        JsonObject item = new JsonObject();
        item.add("must_reply_message_id", r.get("id"));
        item.add("created_ts", r.get("created_ts"));
        item.add("from_uid", r.get("uid"));
        item.add("message_text", r.get("message_text"));
        item.add("message_key", r.get("message_key"));
        item.add("vchannel_id", r.get("vchannel_id"));
        item.addProperty("author", str(members.get(str(r, "uid")), "fullname"));
        JsonObject m = message(str(r, "vchannel_id"), str(r, "message_key"));
        if (m != null) item.add("message_raw", m.deepCopy());
        JsonElement mine = r.getAsJsonObject("to").get(uid);
        item.addProperty("is_reply", mine != null && mine.getAsLong() > 0);
        JsonObject counts = mustReplyState(r, uid);
        item.add("reply_count", counts.get("confirm_count"));
        String first = null;
        long firstTs = Long.MAX_VALUE;
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("to").entrySet()) {
            long ts = e.getValue().getAsLong();
            if (ts > 0 && ts < firstTs) {
                firstTs = ts;
                first = e.getKey();
            }
        }
        if (first != null) {
            item.addProperty("first_reply_uid", first);
            item.addProperty("reply_brief", str(members.get(first), "fullname"));
        }
        return item;
    }

    /** The detail of a must-reply message for its sender or a recipient: who replied (and when), who has not. */
    synchronized JsonObject mustReplyDetail(String uid, String id) {
        JsonObject r = mustReplies.get(id);
        if (r == null || !(uid.equals(str(r, "uid")) || r.getAsJsonObject("to").has(uid))) return null;
        JsonObject detail = mustReplyItem(r, uid);
        detail.addProperty("source", "");
        JsonArray replied = new JsonArray();
        JsonArray waiting = new JsonArray();
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("to").entrySet()) {
            JsonObject entry = new JsonObject();
            entry.add("ts", e.getValue());
            entry.add("user", user(e.getKey()));
            (e.getValue().getAsLong() > 0 ? replied : waiting).add(entry);
        }
        detail.add("reply_list", replied);
        detail.add("not_reply_list", waiting);
        return detail;
    }

    synchronized JsonObject mustReplyState(String uid, String id) {
        JsonObject r = mustReplies.get(id);
        return r == null || !(uid.equals(str(r, "uid")) || r.getAsJsonObject("to").has(uid)) ? null : mustReplyState(r, uid);
    }

    /**
     * A page of the member's must-reply messages: [which] "send" (the member's own), "received"
     * (to the member) or "not_reply" (to the member, not yet replied); [size] of them from
     * [start] (a time; -1: the latest), older ones for [direction] -1, newer ones else.
     */
    synchronized List<JsonObject> mustReplyList(String uid, String which, long start, int size, int direction) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : mustReplies.values()) {
            boolean mine = uid.equals(str(r, "uid"));
            JsonElement reply = r.getAsJsonObject("to").get(uid);
            boolean wanted = which.equals("send") ? mine : reply != null && (which.equals("received") || reply.getAsLong() == 0);
            long ts = r.get("created_ts").getAsLong();
            if (wanted && (start == -1 || (direction == -1 ? ts < start : ts > start))) list.add(mustReplyItem(r, uid));
        }
        list.sort((a, b) -> Long.compare(b.get("created_ts").getAsLong(), a.get("created_ts").getAsLong()));
        if (direction != -1 && start != -1) java.util.Collections.reverse(list);
        return new ArrayList<>(list.subList(0, Math.min(size, list.size())));
    }

    // ---- heard confirms, custom stickers, desktop sessions ----

    /** For each message key, the members who confirmed it (heard a voice, read a conversion). */
    private final Map<String, Set<String>> confirms = new LinkedHashMap<>();

    private VChannel holding(String uid, String key) {
        for (VChannel v : vchannels.values()) {
            if (v.members.contains(uid) && indexOf(v, key) >= 0) return v;
        }
        return null;
    }

    /** A member confirms a message of a conversation of hers that another member sent. */
    public synchronized Outcome confirm(String uid, String vid, String key) {
        VChannel v = vchannelOf(uid, vid);
        int at = v == null || key == null ? -1 : indexOf(v, key);
        if (at < 0) return Outcome.refused(404, "no such message");
        if (uid.equals(str(v.messages.get(at), "uid"))) return Outcome.refused(400, "its sender does not confirm a message");
        confirms.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(uid);
        return Outcome.ok(new JsonObject());
    }

    /**
     * The confirm states of the messages of [keys] that the member can see: owner_confirm 1 for
     * her own message that another confirmed, visitor_confirm 1 for one she confirmed.
     */
    synchronized List<JsonObject> confirmStates(String uid, List<String> keys) {
        List<JsonObject> states = new ArrayList<>();
        for (String key : keys) {
            VChannel v = holding(uid, key);
            if (v == null) continue;
            Set<String> by = confirms.getOrDefault(key, Set.of());
            boolean own = uid.equals(str(v.messages.get(indexOf(v, key)), "uid"));
            JsonObject s = new JsonObject();
            s.addProperty("key", key);
            s.addProperty("owner_confirm", own && !by.isEmpty() ? 1 : 0);
            s.addProperty("visitor_confirm", by.contains(uid) ? 1 : 0);
            states.add(s);
        }
        return states;
    }

    private final Map<String, List<JsonObject>> customStickers = new LinkedHashMap<>();

    /** A sticker's placeholder picture: a 1x1 PNG. */
    private static final byte[] STICKER_PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The sticker packs of the data file, their addresses (/files/...) on this server at [baseUrl]. */
    JsonArray stickerPacks(String baseUrl) {
        JsonArray packs = stickers.deepCopy();
        for (JsonElement pack : packs) {
            JsonObject p = pack.getAsJsonObject();
            if (str(p, "cover") != null && str(p, "cover").startsWith("/")) p.addProperty("cover", baseUrl + str(p, "cover"));
            for (JsonElement sticker : p.getAsJsonArray("stickers")) {
                JsonObject st = sticker.getAsJsonObject();
                if (str(st, "url") != null && str(st, "url").startsWith("/")) st.addProperty("url", baseUrl + str(st, "url"));
            }
        }
        return packs;
    }

    /** The member's own stickers, newest last. */
    synchronized List<JsonObject> customStickers(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : customStickers.getOrDefault(uid, List.of())) list.add(s.deepCopy());
        return list;
    }

    /** An image the member keeps as a sticker; her devices hear of it (add_sticker). */
    public JsonObject addCustomSticker(String uid, String url, int width, int height) {
        JsonObject sticker = new JsonObject();
        synchronized (this) {
            List<JsonObject> own = customStickers.computeIfAbsent(uid, k -> new ArrayList<>());
            sticker.addProperty("id", UUID.randomUUID().toString());
            sticker.addProperty("url", url);
            sticker.addProperty("preview_url", url);
            sticker.addProperty("width", width);
            sticker.addProperty("height", height);
            // A member's own sticker as the clients keep it: pack "custom", type "sticker"; its
            // name is what a sent one reads ("[Sticker]").
            sticker.addProperty("name", "Sticker");
            sticker.addProperty("type", "sticker");
            sticker.addProperty("pack", "custom");
            sticker.addProperty("sort", own.size() + 1);
            own.add(sticker);
        }
        log(List.of(uid), event("add_sticker", sticker.deepCopy()));
        return sticker.deepCopy();
    }

    /** Takes the member's stickers of [ids] away; her devices hear of each (delete_sticker). */
    public Outcome deleteCustomStickers(String uid, List<String> ids) {
        List<String> gone = new ArrayList<>();
        synchronized (this) {
            List<JsonObject> own = customStickers.getOrDefault(uid, new ArrayList<>());
            for (JsonObject s : new ArrayList<>(own)) {
                if (ids.contains(str(s, "id"))) {
                    own.remove(s);
                    gone.add(str(s, "id"));
                }
            }
        }
        if (gone.isEmpty()) return Outcome.refused(404, "no such sticker");
        for (String id : gone) {
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            log(List.of(uid), event("delete_sticker", data));
        }
        return Outcome.ok(new JsonObject());
    }

    private static final Set<String> DESKTOP_PLATFORMS = Set.of("mac", "win", "linux");

    /**
     * Signs the member's desktop devices out, as the phone's session page asks: their tokens stop
     * working, and her devices hear of each (user_revoke_session with the device's id).
     */
    public JsonObject revokeDesktopSessions(String uid) {
        List<JsonObject> revoked = new ArrayList<>();
        synchronized (this) {
            for (JsonObject d : sessions(uid)) {
                if (DESKTOP_PLATFORMS.contains(str(d, "platform"))) {
                    signOut(str(d, "access_token_id"));
                    revoked.add(d);
                }
            }
        }
        for (JsonObject d : revoked) {
            JsonObject data = new JsonObject();
            data.addProperty("id", str(d, "id"));
            log(List.of(uid), event("user_revoke_session", data));
        }
        JsonObject result = new JsonObject();
        result.addProperty("revoked", revoked.size());
        return result;
    }

    /**
     * The member's conversations whose latest message falls in (since_ts, before_ts), newest
     * first, at most [limit], as the conversation list pages back through them.
     */
    synchronized List<JsonObject> syncConversations(String uid, Long beforeTs, Long sinceTs, int limit) {
        List<VChannel> found = new ArrayList<>();
        for (VChannel v : joined(uid)) {
            long latest = latestTs(v);
            if ((beforeTs == null || latest < beforeTs) && (sinceTs == null || latest > sinceTs)) found.add(v);
        }
        found.sort((a, b) -> Long.compare(latestTs(b), latestTs(a)));
        List<JsonObject> items = new ArrayList<>();
        for (VChannel v : found.subList(0, Math.min(limit, found.size()))) items.add(vchannelResponse(uid, v));
        return items;
    }

    private static long latestTs(VChannel v) {
        return v.messages.isEmpty() ? 0 : v.messages.get(v.messages.size() - 1).get("created_ts").getAsLong();
    }

    // ---- permissions, virtual numbers, web sign-in ----

    /** Whether the member holds each permission of [keys] (the data file's members[].perms). */
    synchronized JsonObject permissions(String uid, List<String> keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) result.addProperty(key, perms.getOrDefault(uid, Set.of()).contains(key));
        return result;
    }

    /** Virtual numbers by caller and callee ("caller/callee"). */
    private final Map<String, String> bogusPhones = new LinkedHashMap<>();

    /**
     * A virtual number that stands for another member's phone, so that a member who may make
     * protected calls (driver_home_mobile_protect) calls without seeing it; the same pair keeps
     * its number.
     */
    public synchronized Outcome bogusPhone(String uid, String toUid) {
        if (!members.containsKey(toUid) || str(members.get(toUid), "phone") == null) return Outcome.refused(404, "no such member");
        if (!perms.getOrDefault(uid, Set.of()).contains("driver_home_mobile_protect")) {
            return Outcome.refused(403, "no permission for protected calls");
        }
        String number = bogusPhones.computeIfAbsent(uid + "/" + toUid, k -> String.format("95%09d", bogusPhones.size() + 1));
        JsonObject result = new JsonObject();
        result.addProperty("phone", number);
        return Outcome.ok(result);
    }

    /** One-time sign-in tickets handed to web pages, which exchange them as a member's ticket. */
    private final Map<String, String> webTickets = new LinkedHashMap<>();

    synchronized String webTicket(String uid) {
        String ticket = UUID.randomUUID().toString();
        webTickets.put(ticket, uid);
        return ticket;
    }

    /** The web launcher's config: its pages and the hosts whose pages it signs in. */
    JsonObject webConfig() {
        JsonObject config = new JsonObject();
        config.add("urlConfigs", webJumps.deepCopy());
        config.add("tokenDomainList", webAuthDomains.deepCopy());
        return config;
    }

    /**
     * The page that [url] opens: of the pages whose url is part of it the one of the lowest
     * orderNumber, with the given url; else a common web page (type 4) that may not be shared.
     */
    JsonObject webJump(String url) {
        JsonObject best = null;
        for (JsonElement e : webJumps) {
            JsonObject page = e.getAsJsonObject();
            if (url.contains(str(page, "url")) && (best == null
                    || page.get("orderNumber").getAsInt() < best.get("orderNumber").getAsInt())) best = page;
        }
        JsonObject jump = best == null ? new JsonObject() : best.deepCopy();
        if (best == null) jump.addProperty("type", 4);
        jump.addProperty("url", url);
        return jump;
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

    /** Sets the preference keys given (nulls left out); the member's devices get the whole preference. */
    public JsonObject updatePreference(String uid, JsonObject update) {
        JsonObject data;
        synchronized (this) {
            JsonObject p = preference(uid);
            for (Map.Entry<String, JsonElement> e : update.entrySet()) {
                if (!e.getValue().isJsonNull() && !e.getKey().equals("id")) p.add(e.getKey(), e.getValue().deepCopy());
            }
            data = p.deepCopy();
        }
        data.addProperty("uid", uid);
        log(List.of(uid), event("update_user_preference", data));
        return preference(uid).deepCopy();
    }

    /** Marks a tip seen: sets bit [index] of the preference's bit_flag, and answers the flags. */
    public synchronized long setTipFlag(String uid, int index) {
        JsonObject p = preference(uid);
        long flags = (p.has("bit_flag") ? p.get("bit_flag").getAsLong() : 0L) | (1L << index);
        p.addProperty("bit_flag", flags);
        return flags;
    }

    /** Signs a device out: its access token, long-connection key and device session end. */
    public synchronized void signOut(String token) {
        String uid = tokens.remove(token);
        if (uid == null) return;
        List<JsonObject> devices = sessions.getOrDefault(uid, new ArrayList<>());
        for (JsonObject d : new ArrayList<>(devices)) {
            if (token.equals(str(d, "access_token_id"))) {
                devices.remove(d);
            }
        }
        String key = tcpKeyOfToken.remove(token);
        if (key != null) tcpKeys.remove(key);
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

    /** A new category of the member's; the member's devices get the whole list. */
    JsonObject createCategory(String uid, String name) {
        JsonObject c = new JsonObject();
        synchronized (this) {
            List<JsonObject> list = categories.computeIfAbsent(uid, k -> new ArrayList<>());
            c.addProperty("id", UUID.randomUUID().toString());
            c.addProperty("name", name);
            c.addProperty("seq_no", list.size() + 1);
            c.addProperty("type", "custom");
            list.add(c);
        }
        tellCategories(uid);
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

    /** Files posted to conversations (/api/files, /api/voices), by id. */
    private final Map<String, JsonObject> fileRecords = new LinkedHashMap<>();

    /**
     * A file that a member uploaded (its bytes at [form].url) posted to a conversation: its record
     * (id, key, name, mime, size, url, category, ...) and its file or voice message, which every
     * member of the conversation gets, the sender's devices matching it by its resource key.
     */
    Outcome postFile(String uid, Map<String, String> form, boolean voice) {
        JsonObject record = new JsonObject();
        JsonObject message = new JsonObject();
        synchronized (this) {
            String id = UUID.randomUUID().toString();
            record.addProperty("id", id);
            record.addProperty("key", id);
            record.addProperty("uid", uid);
            record.addProperty("vchannel_id", form.get("vchannel_id"));
            record.addProperty("name", form.getOrDefault("name", "Unknown"));
            record.addProperty("mime", form.getOrDefault("mime", ""));
            record.addProperty("size", Long.parseLong(form.getOrDefault("size", "0")));
            record.addProperty("url", form.get("url"));
            record.addProperty("source", form.get("source"));
            String mime = form.getOrDefault("mime", "");
            // The categories that the file lists ask for (file_type) and the icons read.
            record.addProperty("category", voice ? "voice" : form.containsKey("width") && mime.startsWith("image/") ? "image"
                    : mime.startsWith("video/") ? "video" : mime.startsWith("text/") ? "text" : mime.startsWith("audio/") ? "audio"
                    : mime.matches("application/(pdf|msword|vnd\\..*)") ? "document" : "other");
            for (String k : new String[]{"width", "height", "orientation", "duration"}) {
                if (form.containsKey(k)) record.addProperty(k, Long.parseLong(form.get(k)));
            }
            if (voice || "video".equals(str(record, "category"))) record.addProperty("preview_url", form.get("url"));
            record.addProperty("created_ts", nextTs());
            fileRecords.put(id, record);
            JsonObject content = new JsonObject();
            content.add("file", record.deepCopy());
            message.addProperty("subtype", voice ? "voice" : "file");
            message.addProperty("text", "");
            message.add("content", content);
            if (form.containsKey("resource_key")) message.addProperty("resource_key", form.get("resource_key"));
        }
        Outcome posted = postAs(uid, List.of(String.valueOf(form.get("vchannel_id"))), null, List.of(message));
        return posted.error != null ? posted : Outcome.ok(record);
    }

    /** A file that the member may see (posted to one of the member's conversations), or null. */
    synchronized JsonObject fileRecord(String uid, String id) {
        JsonObject record = fileRecords.get(id);
        return record != null && vchannelOf(uid, str(record, "vchannel_id")) != null ? record : null;
    }

    /**
     * The files posted to one of the member's conversations, of the categories [types] (empty:
     * all), the latest first, [limit] of them from [start], each with its author; null for a
     * conversation that is not the member's.
     */
    synchronized JsonArray channelFiles(String uid, String vid, Set<String> types, int start, int limit) {
        if (vchannelOf(uid, vid) == null) return null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : fileRecords.values()) {
            if (vid.equals(str(r, "vchannel_id")) && (types.isEmpty() || types.contains(str(r, "category")))) found.add(0, r);
        }
        JsonArray page = new JsonArray();
        for (JsonObject r : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
            JsonObject file = r.deepCopy();
            file.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.ROOT)
                    .format(new java.util.Date(r.get("created_ts").getAsLong())));
            JsonObject item = new JsonObject();
            item.add("author", user(str(r, "uid")));
            item.add("file", file);
            page.add(item);
        }
        return page;
    }

    /** Takes a file that the member posted off the lists; false for any other file. */
    synchronized boolean deleteFile(String uid, String id) {
        JsonObject r = fileRecords.get(id);
        return r != null && uid.equals(str(r, "uid")) && fileRecords.remove(id) != null;
    }

    /** A share_file message of the member's files [ids]; null when one is not the member's to see. */
    synchronized List<JsonObject> sharedFiles(String uid, List<String> ids) {
        List<JsonObject> messages = new ArrayList<>();
        for (String id : ids) {
            JsonObject record = fileRecord(uid, id);
            if (record == null) return null;
            JsonObject content = new JsonObject();
            content.add("file", record.deepCopy());
            JsonObject message = new JsonObject();
            message.addProperty("subtype", "share_file");
            message.addProperty("text", "");
            message.add("content", content);
            messages.add(message);
        }
        return messages;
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

    // ---- robots ----

    /** A robot as the program reads it (RobotViewResponse): its fields, its admin and its channel. */
    private JsonObject robotView(JsonObject r) {
        JsonObject view = r.deepCopy();
        for (String field : new String[] {"description", "category", "webhook_url", "name", "robot_type", "vchannel_id",
                "admin_id", "id", "status", "source", "messageKey", "created_at", "avatar_url"}) {
            if (!view.has(field)) view.addProperty(field, "");
        }
        view.addProperty("team_id", str(team, "id"));
        JsonObject admin = new JsonObject();
        JsonObject m = members.get(str(r, "admin_id"));
        admin.addProperty("id", str(r, "admin_id"));
        for (String field : new String[] {"name", "fullname", "nickname"}) {
            admin.addProperty(field, m == null || str(m, field) == null ? "" : str(m, field));
        }
        view.add("admin", admin);
        VChannel v = vchannels.get(str(r, "vchannel_id"));
        JsonObject channel = new JsonObject();
        channel.addProperty("id", v.channel == null ? v.id : str(v.channel, "id"));
        channel.addProperty("vchannel_id", v.id);
        channel.addProperty("name", v.channel == null ? "" : str(v.channel, "name"));
        channel.addProperty("avatar_url", v.channel == null || str(v.channel, "avatar_url") == null ? "" : str(v.channel, "avatar_url"));
        view.add("vchannel", channel);
        return view;
    }

    /** The robots of a conversation, for a member of it; null for anyone else. */
    synchronized List<JsonObject> robots(String uid, String vid) {
        if (vchannelOf(uid, vid) == null) return null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : robots.values()) if (vid.equals(str(r, "vchannel_id"))) list.add(robotView(r));
        return list;
    }

    /**
     * The applications of a conversation, for a member of it (null for anyone else): each of its
     * robots, with the robot as the application's bot user.
     */
    synchronized List<JsonObject> applications(String uid, String vid) {
        List<JsonObject> robotsHere = robots(uid, vid);
        if (robotsHere == null) return null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : robotsHere) {
            JsonObject bot = new JsonObject();
            for (String field : new String[] {"id", "name", "avatar_url", "robot_type", "robot_tag"}) {
                bot.addProperty(field, str(r, field) == null ? "" : str(r, field));
            }
            JsonArray pinyin = new JsonArray();
            pinyin.add(String.valueOf(str(r, "name")).toLowerCase(java.util.Locale.ROOT));
            bot.add("pingyin", pinyin);
            JsonObject app = new JsonObject();
            app.addProperty("id", str(r, "id"));
            app.addProperty("name", str(r, "name"));
            app.add("bot_user", bot);
            list.add(app);
        }
        return list;
    }

    /**
     * The shortcut menus of a conversation's applications, for a member of it (null for anyone
     * else): each robot that has menus (the data file's session_menus) with its menus, a paused
     * robot's as disabled.
     */
    synchronized List<JsonObject> sessionMenus(String uid, String vid) {
        if (vchannelOf(uid, vid) == null) return null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : robots.values()) {
            if (!vid.equals(str(r, "vchannel_id")) || !r.has("session_menus")) continue;
            JsonArray menus = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("session_menus")) {
                JsonObject menu = e.getAsJsonObject().deepCopy();
                menu.addProperty("application_id", str(r, "id"));
                menu.addProperty("disabled", "paused".equals(str(r, "status")) || menu.has("disabled") && menu.get("disabled").getAsBoolean());
                menus.add(menu);
            }
            JsonObject app = new JsonObject();
            app.addProperty("name", str(r, "name"));
            app.addProperty("avatar_url", str(r, "avatar_url") == null ? "" : str(r, "avatar_url"));
            app.add("session_menus", menus);
            list.add(app);
        }
        return list;
    }

    /**
     * A member's tap on a shortcut menu of the conversation: refused unless the menu is one of
     * the conversation's and enabled. No application runs behind a robot here, so the answer
     * carries no commands for the client.
     */
    synchronized Outcome triggerSessionMenu(String uid, String vid, String menuId) {
        List<JsonObject> apps = sessionMenus(uid, vid);
        if (apps == null) return Outcome.refused(404, "no such conversation");
        for (JsonObject app : apps) {
            for (JsonElement e : app.getAsJsonArray("session_menus")) {
                JsonObject menu = e.getAsJsonObject();
                if (!menuId.equals(str(menu, "id"))) continue;
                if (menu.get("disabled").getAsBoolean()) return Outcome.refused(403, "the menu is disabled");
                JsonObject result = new JsonObject();
                result.add("commands", new JsonArray());
                return Outcome.ok(result);
            }
        }
        return Outcome.refused(404, "no such menu");
    }

    /** A robot, for a member of its conversation; null for anyone else or no such robot. */
    /**
     * A form of a robot's (the data file's robot forms, by name) for a member of the robot's
     * channel, as an interactive card fetches it from its form_url; with [data] (a submit), the
     * form with the submitted values as its fields' values. Null for an unknown robot or form.
     */
    synchronized JsonObject robotForm(String uid, String robotId, String name, JsonObject data) {
        JsonObject r = robots.get(robotId);
        JsonObject forms = r == null || vchannelOf(uid, str(r, "vchannel_id")) == null ? null : r.getAsJsonObject("forms");
        if (forms == null || !forms.has(name)) return null;
        JsonObject form = forms.getAsJsonObject(name).deepCopy();
        for (JsonElement a : form.has("actions") ? form.getAsJsonArray("actions") : new JsonArray()) {
            String field = str(a.getAsJsonObject(), "name");
            if (data != null && field != null && data.has(field)) a.getAsJsonObject().add("value", data.get(field));
        }
        return form;
    }

    synchronized JsonObject robot(String uid, String id) {
        JsonObject r = robots.get(id);
        return r == null || vchannelOf(uid, str(r, "vchannel_id")) == null ? null : robotView(r);
    }

    /**
     * Sets a robot's field (status, name, description, avatar_url), or deletes it (a null field):
     * only its admin or the owner of its channel may. The channel's members hear of it.
     */
    public Outcome updateRobot(String uid, String id, String field, String value) {
        JsonObject data;
        List<String> to;
        synchronized (this) {
            JsonObject r = robots.get(id);
            VChannel v = r == null ? null : vchannelOf(uid, str(r, "vchannel_id"));
            if (v == null) return Outcome.refused(404, "no such robot");
            if (!uid.equals(str(r, "admin_id")) && !isOwner(v, uid)) return Outcome.refused(403, "only the robot's admin or the channel's owner");
            to = new ArrayList<>(v.members);
            if (field == null) {
                robots.remove(id);
                data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("vchannel_id", v.id);
            } else {
                r.addProperty(field, value);
                data = robotView(r);
            }
        }
        log(to, event(field == null ? "delete_robot" : "update_robot", data));
        return Outcome.ok(field == null ? new JsonObject() : data);
    }

    // ---- todos (/ext/todo) ----

    /** The members' todos by id: {id, owner_id, title, content, origin_type, origin_name, status, created_at, updated_at}. */
    private final Map<Long, JsonObject> todos = new LinkedHashMap<>();
    private long lastTodoId;

    /** A member's own todo by id, or null. */
    private JsonObject ownTodo(String uid, long todoId) {
        JsonObject todo = todos.get(todoId);
        return todo != null && uid.equals(str(todo, "owner_id")) ? todo : null;
    }

    /** A new undone todo of the member (owner_id must be the member's own id). */
    synchronized Outcome createTodo(String uid, String ownerId, JsonObject body) {
        if (!uid.equals(ownerId)) return Outcome.refused(403, "not the member's todo list");
        if (str(body, "title") == null || str(body, "title").isEmpty()) return Outcome.refused(400, "title is needed");
        long now = nextTs();
        JsonObject todo = new JsonObject();
        todo.addProperty("id", ++lastTodoId);
        todo.addProperty("owner_id", Long.parseLong(uid));
        for (String field : new String[] {"title", "content", "origin_type", "origin_name"}) todo.addProperty(field, str(body, field));
        todo.addProperty("status", 2);
        todo.addProperty("created_at", now);
        todo.addProperty("updated_at", now);
        todos.put(lastTodoId, todo);
        return Outcome.ok(todo.deepCopy());
    }

    /** Marks a member's own todo done (1) or undone (2). */
    synchronized Outcome updateTodo(String uid, String ownerId, long todoId, JsonObject body) {
        JsonObject todo = uid.equals(ownerId) ? ownTodo(uid, todoId) : null;
        if (todo == null) return Outcome.refused(404, "no such todo");
        int status = body.get("status").getAsInt();
        if (status != 1 && status != 2) return Outcome.refused(400, "status is 1 (done) or 2 (undone)");
        todo.addProperty("status", status);
        todo.addProperty("updated_at", nextTs());
        return Outcome.ok(todo.deepCopy());
    }

    synchronized Outcome deleteTodo(String uid, long todoId) {
        if (ownTodo(uid, todoId) == null) return Outcome.refused(404, "no such todo");
        todos.remove(todoId);
        return Outcome.ok(new JsonObject());
    }

    synchronized Outcome todo(String uid, long todoId) {
        JsonObject todo = ownTodo(uid, todoId);
        return todo == null ? Outcome.refused(404, "no such todo") : Outcome.ok(todo.deepCopy());
    }

    /** A page (from 1) of the member's todos of a status, the last changed first. */
    synchronized Outcome todoPage(String uid, String ownerId, int page, int size, int status) {
        if (!uid.equals(ownerId)) return Outcome.refused(403, "not the member's todo list");
        if (page < 1 || size < 1) return Outcome.refused(400, "page and size start at 1");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : todos.values()) if (uid.equals(str(t, "owner_id")) && t.get("status").getAsInt() == status) list.add(t);
        list.sort((a, b) -> Long.compare(b.get("updated_at").getAsLong(), a.get("updated_at").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject t : list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))) items.add(t.deepCopy());
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("total_count", list.size());
        result.addProperty("page_size", size);
        result.addProperty("current_page", page);
        return Outcome.ok(result);
    }

    synchronized Outcome todoCount(String uid, String ownerId) {
        if (!uid.equals(ownerId)) return Outcome.refused(403, "not the member's todo list");
        int done = 0;
        int undone = 0;
        for (JsonObject t : todos.values()) {
            if (!uid.equals(str(t, "owner_id"))) continue;
            if (t.get("status").getAsInt() == 1) done++;
            else undone++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("done_count", done);
        result.addProperty("undone_count", undone);
        return Outcome.ok(result);
    }

    /**
     * A change of the member's todos, to the member's devices: a todo_update event naming the
     * write's resource_id (a device drops the echo of its own write).
     */
    void tellTodo(String uid, String resourceId) {
        JsonObject content = new JsonObject();
        content.addProperty("resource_id", resourceId);
        JsonObject body = new JsonObject();
        body.addProperty("type", "todo_update");
        body.add("content", content);
        log(List.of(uid), body);
    }

    // ---- client reports ----

    /** What the members' clients reported (/api/io_event-client.report): {uid, event, data, ts}. */
    private final List<JsonObject> clientReports = new ArrayList<>();

    /**
     * Keeps a client's report of protocol version 1: its entering (enter_vchannel) one of the
     * member's conversations.
     */
    synchronized Outcome report(String uid, JsonObject report) {
        if (!"1".equals(str(report, "version"))) return Outcome.refused(400, "unknown version");
        if (!"enter_vchannel".equals(str(report, "event"))) return Outcome.refused(400, "unknown event");
        JsonObject data = report.has("data") && report.get("data").isJsonObject() ? report.getAsJsonObject("data") : new JsonObject();
        if (vchannelOf(uid, String.valueOf(str(data, "vchannel_id"))) == null) return Outcome.refused(404, "no such conversation");
        JsonObject kept = new JsonObject();
        kept.addProperty("uid", uid);
        kept.addProperty("event", str(report, "event"));
        kept.add("data", data.deepCopy());
        kept.addProperty("ts", nextTs());
        clientReports.add(kept);
        return Outcome.ok(new JsonObject());
    }

    /** A member's clients' reports, oldest first. */
    public synchronized List<JsonObject> clientReports(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : clientReports) if (uid.equals(str(r, "uid"))) list.add(r.deepCopy());
        return list;
    }

    // ---- translation ----

    /** A message of one of the member's conversations by its key, or null. */
    synchronized JsonObject messageSeenBy(String uid, String key) {
        for (VChannel v : joined(uid)) {
            for (JsonObject m : v.messages) if (key != null && key.equals(str(m, "key"))) return m;
        }
        return null;
    }

    /**
     * Tells a member the outcome of an asynchronous translation: state 2 with the translation, or
     * 3 when it failed (no such language, nothing to translate, or the text already in the target).
     */
    public void tellTranslation(String uid, String key, JsonObject translated) {
        JsonObject data = new JsonObject();
        boolean done = translated != null && !str(translated, "source").equals(str(translated, "target"))
                && !str(translated, "translation").isEmpty();
        data.addProperty("code", done ? 2 : 3);
        data.addProperty("message_id", key);
        JsonObject result = new JsonObject();
        if (translated != null) {
            result.addProperty("text", str(translated, "translation"));
            result.addProperty("source", str(translated, "source"));
            result.addProperty("target", str(translated, "target"));
        }
        data.add("data", result);
        log(List.of(uid), event("translation_result", data));
    }

    // ---- events ----

    /**
     * The event log's form (type, resource, action) of each pushed event whose change a client's
     * sync takes from /api/events; the others (new messages, sessions, stars, ...) reach a device
     * only on the long connection and through the sync's other calls.
     */
    private static final Map<String, List<String>> LOGGED = Map.ofEntries(
            Map.entry("update_channel", List.of("channel", "channel", "update")),
            Map.entry("leave_channel", List.of("channel", "channel", "leave")),
            Map.entry("kicked_from_channel", List.of("channel", "channel", "kicked")),
            Map.entry("delete_channel", List.of("channel", "channel", "delete")),
            Map.entry("update_channel_admins", List.of("channel_admins", "channel", "update")),
            Map.entry("update_channel_permission_mute", List.of("channel_permission_mute", "channel", "update")),
            Map.entry("create_channel_announcement", List.of("channel_announcement", "channel", "create")),
            Map.entry("update_channel_announcement", List.of("channel_announcement", "channel", "update")),
            Map.entry("delete_channel_announcement", List.of("channel_announcement", "channel", "delete")),
            Map.entry("read_channel_announcement", List.of("channel_announcement", "channel", "read")),
            Map.entry("update_vchannel", List.of("update_vchannel", "vchannel", "update")),
            Map.entry("update_all_vchannel_category", List.of("update_all_vchannel_category", "vchannel", "update")),
            Map.entry("mark_read", List.of("mark_read", "vchannel", "update")),
            Map.entry("p2p_opposite_mark_read", List.of("opposite_mark_read", "vchannel", "update")),
            Map.entry("update_message", List.of("message", "message", "update")),
            Map.entry("add_message_reaction", List.of("reaction", "message", "update")),
            Map.entry("delete_message_reaction", List.of("reaction", "message", "update")),
            Map.entry("new_message_pin", List.of("message_pin", "message", "create")),
            Map.entry("delete_message_pin", List.of("message_pin", "message", "delete")),
            Map.entry("add_sticker", List.of("sticker", "sticker", "create")),
            Map.entry("delete_sticker", List.of("sticker", "sticker", "delete")));

    static JsonObject event(String type, JsonObject data) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.add("data", data);
        return e;
    }

    /** Keeps an event for /api/events in the log's form, if it has one, and pushes it to the members it is for. */
    private void log(Collection<String> to, JsonObject body) {
        Pusher p;
        synchronized (this) {
            long ts = nextTs();
            body.addProperty("ts", ts);
            List<String> form = LOGGED.get(str(body, "type"));
            if (form != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("type", form.get(0));
                entry.addProperty("resource", form.get(1));
                entry.addProperty("action", form.get(2));
                entry.add("data", body.get("data"));
                entry.addProperty("ts", ts);
                events.add(new Event(ts, new LinkedHashSet<>(to), entry));
            }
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
