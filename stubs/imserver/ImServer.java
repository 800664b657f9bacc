/*
 * Stands in for the IM servers that the program's Retrofit interfaces and long connection call
 * (horcrux core's api and network, the comet handlers), on this machine: the HTTP endpoints that
 * the jobs call, answered from ImStore, and the long connection of LongConnection. Start:
 *   java -cp <the program's class path> imserver.ImServer [httpPort [longConnectionPort [data.json]]]
 * or from a test: ImServer.start(0, 0, null) (free ports, the data file shipped beside it).
 * Sign-in (/api/sso/exchange) takes a member's ticket from the data file and hands back the
 * session: the member, an access token (sent back as "Authorization: bearer <token>"), and the
 * long connection's address and key (tcp.url, tcp.key). The same HTTP server answers the speech
 * service's /v2/restapi (Speech), which the setting com.didi.comlab.horcrux.core.api.speechUrl
 * points the chat's voice to text at.
 */
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ImServer {

    private static final Pattern VCHANNEL_PATH =
            Pattern.compile("/api/vchannels/([^/]+)/(messages/query|mark_read|message_pins|message)(?:/([^/]+))?");

    private static final Pattern TODO_PATH = Pattern.compile("/ext/todo/api/v1/todo/([^/]+)(?:/([^/]+))?");
    private static final Pattern INSEARCH_PATH = Pattern.compile("/ext/insearch/vchannels/([^/]+)/search");
    private static final Pattern ROBOT_FORM_PATH = Pattern.compile("/robots/([^/]+)/forms/([^/]+)");

    private static final Pattern FILE_SHARE_PATH = Pattern.compile("/api/files/([^/]+)/share");

    private static final Pattern CHANNEL_PATH =
            Pattern.compile("/api/channels/([^/]+)(?:/(names/_bulk|member_requests\\.bulk_invite|member_requests\\.apply|kickout|leave|join|assign\\.role|admins|owner|announcement(?:/read_ts)?))?");

    private final ImStore store;
    private final HttpServer http;
    private final LongConnection longConnection;
    /** Signs multipart uploads' part requests (a new key each run). */
    private final byte[] signingKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private ImServer(ImStore store, int httpPort, int longConnectionPort) throws IOException {
        this.store = store;
        longConnection = new LongConnection(store, longConnectionPort);
        store.setPusher(longConnection);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "imserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        store.servedAt(getBaseUrl());
    }

    /** The system property naming the data file; the login SDK's stand-in reads the same file. */
    public static final String DATA_PROPERTY = "rainbow.imserver.data";

    /**
     * Starts on 127.0.0.1; a port of 0 takes a free one; a null file takes the file that
     * rainbow.imserver.data names, else the shipped data.json.
     */
    public static ImServer start(int httpPort, int longConnectionPort, String dataFile) throws IOException {
        if (dataFile == null) dataFile = System.getProperty(DATA_PROPERTY);
        Reader reader = dataFile == null
                ? new InputStreamReader(ImServer.class.getResourceAsStream("/imserver/data.json"), StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8);
        try (Reader r = reader) {
            return new ImServer(new ImStore(JsonParser.parseReader(r).getAsJsonObject()), httpPort, longConnectionPort);
        }
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8910;
        int lcPort = args.length > 1 ? Integer.parseInt(args[1]) : 8911;
        ImServer server = start(httpPort, lcPort, args.length > 2 ? args[2] : null);
        System.out.println("IM server: base URL " + server.getBaseUrl()
                + ", long connection " + server.getLongConnectionAddress());
    }

    /** The setting for the program's HTTP clients, e.g. http://127.0.0.1:8910 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** host:port of the long connection, as sign-in hands it on (session.tcp.url). */
    public String getLongConnectionAddress() {
        return "127.0.0.1:" + longConnection.getPort();
    }

    /** The data that it keeps, for a stand-in of another server in the same process (stubs/appserver). */
    public ImStore getStore() {
        return store;
    }

    /** What a member's clients reported (/api/io_event-client.report), oldest first. */
    public List<JsonObject> clientReports(String uid) {
        return store.clientReports(uid);
    }

    public void stop() throws IOException {
        http.stop(0);
        longConnection.close();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            if (path.startsWith("/parts/")) {
                putPart(ex, path.substring("/parts/".length()), query, body.getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            if (path.equals("/v2/restapi")) {
                // The speech service (its own host, no IM token): the voice is the raw body.
                send(ex, 200, store.speech.recognize(query.get("sid"), body.getBytes(StandardCharsets.ISO_8859_1)));
                return;
            }
            if (!path.startsWith("/files/")) body = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (path.startsWith("/files/")) {
                // Upload and download addresses, handed out by /api/v2/upload_url: open, as
                // signed storage addresses are.
                String id = path.substring("/files/".length());
                if (ex.getRequestMethod().equals("PUT")) {
                    if (store.putFile(id, body.getBytes(StandardCharsets.ISO_8859_1))) ok(ex, new JsonObject());
                    else reply(ex, 404, 1003, "no such upload", null);
                } else {
                    byte[] bytes = store.file(id);
                    if (bytes == null) {
                        reply(ex, 404, 1003, "no such file", null);
                    } else {
                        ex.sendResponseHeaders(200, bytes.length);
                        try (OutputStream out = ex.getResponseBody()) {
                            out.write(bytes);
                        }
                    }
                }
                return;
            }
            if (path.equals("/api/sso/exchange")) {
                Map<String, String> f = form(body);
                JsonObject session = store.signIn(f.get("ticket"), f.get("platform"), getLongConnectionAddress());
                if (session == null) reply(ex, 401, 14001, "invalid ticket", null);
                else ok(ex, session);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (path.startsWith("/oneapi/click/")) {
                // The web launcher's jump service: its token (bearer <JWT>) is the host app's,
                // which no member's session here names, so it only has to come.
                if (auth == null) reply(ex, 401, 20, "token expired", null);
                else if (path.equals("/oneapi/click/config")) data(ex, store.webConfig());
                else if (path.equals("/oneapi/click/v2/redir") && form(body).containsKey("url")) data(ex, store.webJump(form(body).get("url")));
                else reply(ex, 404, 1003, "no such call", null);
                return;
            }
            String uid = auth == null ? null : store.uidForToken(auth.replaceFirst("(?i)^bearer ", ""));
            if (uid == null) {
                reply(ex, 401, 20, "token expired", null);
                return;
            }
            route(ex, uid, ex.getRequestMethod(), path, query, body);
        } catch (RuntimeException e) {
            reply(ex, 400, 1001, String.valueOf(e), null);
        }
    }

    private void route(HttpExchange ex, String uid, String method, String path,
                       Map<String, String> query, String body) throws IOException {
        Matcher m = VCHANNEL_PATH.matcher(path);
        if (m.matches()) {
            ImStore.VChannel v = store.vchannelOf(uid, m.group(1));
            if (v == null) {
                reply(ex, 404, 1003, "no such conversation", null);
                return;
            }
            if (m.group(2).equals("message")) {
                // DELETE with the message's key as a form field.
                answer(ex, store.deleteMessage(uid, v.id, form(body).get("key")));
                return;
            }
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            switch (m.group(2)) {
                case "messages/query": {
                    JsonObject result = new JsonObject();
                    result.add("messages", array(store.query(v, json.getAsJsonObject("query"))));
                    ok(ex, result);
                    return;
                }
                case "mark_read":
                    if (store.markRead(uid, v.id, ImStore.str(json, "key"))) ok(ex, new JsonObject());
                    else reply(ex, 404, 1003, "no such message", null);
                    return;
                default:
                    if (method.equals("GET")) {
                        int start = Integer.parseInt(query.getOrDefault("start", "0"));
                        int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
                        List<JsonObject> pins = new ArrayList<>(v.pins);
                        ok(ex, array(pins.subList(Math.min(start, pins.size()), Math.min(start + limit, pins.size()))));
                    } else if (method.equals("DELETE")) {
                        if (store.unpin(uid, v.id, m.group(3))) ok(ex, new JsonObject());
                        else reply(ex, 404, 1003, "no such pin", null);
                    } else {
                        JsonObject pin = store.pin(uid, v.id, ImStore.str(json, "message_key"));
                        if (pin == null) reply(ex, 404, 1003, "no such message", null);
                        else ok(ex, pin);
                    }
                    return;
            }
        }
        Matcher todo = TODO_PATH.matcher(path);
        if (todo.matches()) {
            // create POST {owner}, update PUT {owner}/{todo}, delete POST delete/{todo}, one todo
            // GET user/{todo}, a page GET user/{owner}?page&size&status, counts GET {owner}/count.
            String first = todo.group(1);
            String second = todo.group(2);
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            ImStore.Outcome write = method.equals("POST") && second == null ? store.createTodo(uid, first, json)
                    : method.equals("POST") && first.equals("delete") ? store.deleteTodo(uid, Long.parseLong(second))
                    : method.equals("PUT") && second != null ? store.updateTodo(uid, first, Long.parseLong(second), json) : null;
            if (write != null) {
                if (write.error == null) store.tellTodo(uid, ImStore.str(json, "resource_id"));
                answer(ex, write);
            } else if (method.equals("GET") && first.equals("user") && second != null && query.containsKey("page")) {
                answer(ex, store.todoPage(uid, second, Integer.parseInt(query.get("page")), Integer.parseInt(query.getOrDefault("size", "20")),
                        Integer.parseInt(query.getOrDefault("status", "2"))));
            } else if (method.equals("GET") && first.equals("user") && second != null) answer(ex, store.todo(uid, Long.parseLong(second)));
            else if (method.equals("GET") && "count".equals(second)) answer(ex, store.todoCount(uid, first));
            else reply(ex, 404, 1003, "no such call", null);
            return;
        }
        if (path.startsWith("/api/files/") && method.equals("DELETE")) {
            if (store.deleteFile(uid, path.substring("/api/files/".length()))) ok(ex, new JsonObject());
            else reply(ex, 404, 1003, "no such file of yours", null);
            return;
        }
        if (path.equals("/api/files") && method.equals("GET")) {
            // A page of a conversation's files of the categories of file_type, the latest first.
            Set<String> types = new LinkedHashSet<>();
            for (String t : query.getOrDefault("file_type", "").split(",")) if (!t.isEmpty()) types.add(t);
            JsonArray files = store.channelFiles(uid, query.getOrDefault("vchannel_id", ""), types,
                    Integer.parseInt(query.getOrDefault("start", "0")), Integer.parseInt(query.getOrDefault("limit", "20")));
            if (files == null) reply(ex, 404, 1003, "no such conversation", null);
            else ok(ex, files);
            return;
        }
        if (path.startsWith("/api/stars/") && method.equals("DELETE")) {
            if (store.unstar(uid, path.substring("/api/stars/".length()))) ok(ex, new JsonObject());
            else reply(ex, 404, 1003, "no such star", null);
            return;
        }
        if (path.startsWith("/api/vchannels/messages/") && path.endsWith("/read_status")) {
            JsonObject status = store.readStatus(uid, path.substring("/api/vchannels/messages/".length(), path.length() - "/read_status".length()));
            if (status == null) reply(ex, 404, 1003, "no such message", null);
            else ok(ex, status);
            return;
        }
        if (path.startsWith("/api/file/") && (path.endsWith("/preview") || path.endsWith("/preview_collection"))) {
            // A web view shows images, text and PDF: those get their address to open.
            JsonObject record = store.fileRecord(uid, path.substring("/api/file/".length(), path.lastIndexOf('/')));
            if (record == null) {
                reply(ex, 404, 1003, "no such file", null);
                return;
            }
            String mime = String.valueOf(ImStore.str(record, "mime"));
            boolean shown = mime.startsWith("image/") || mime.startsWith("text/") || mime.equals("application/pdf");
            JsonObject result = new JsonObject();
            result.addProperty("support", shown ? 1 : 0);
            result.addProperty("url", shown ? ImStore.str(record, "url") : null);
            ok(ex, result);
            return;
        }
        Matcher share = FILE_SHARE_PATH.matcher(path);
        if (share.matches()) {
            List<JsonObject> shared = store.sharedFiles(uid, List.of(share.group(1)));
            if (shared == null) reply(ex, 404, 1003, "no such file", null);
            else answer(ex, store.postAs(uid, List.of(query.getOrDefault("vchannel_id", "")), null, shared));
            return;
        }
        if (forward(ex, uid, path, body)) return;
        Matcher robotForm = ROBOT_FORM_PATH.matcher(path);
        if (robotForm.matches()) {
            // An interactive card's form_url: GET the form, POST a submit ({action, data, refresh_key}).
            JsonObject submitted = method.equals("POST") ? JsonParser.parseString(body).getAsJsonObject() : null;
            JsonObject form = store.robotForm(uid, robotForm.group(1), robotForm.group(2),
                    submitted != null && submitted.has("data") ? submitted.getAsJsonObject("data") : null);
            if (form == null) reply(ex, 404, 1003, "no such form", null);
            else ok(ex, form);
            return;
        }
        Matcher insearch = INSEARCH_PATH.matcher(path);
        if (insearch.matches()) {
            List<String> senders = new ArrayList<>();
            for (String u : query.getOrDefault("senders", "").split(",")) if (!u.isEmpty()) senders.add(u);
            JsonObject found = store.searchConversation(uid, insearch.group(1), query.getOrDefault("query", ""),
                    Arrays.asList(query.getOrDefault("types", "").split(",")), senders, query.get("cursor"));
            if (found == null) reply(ex, 404, 1003, "no such conversation", null);
            else ok(ex, found);
            return;
        }
        Matcher c = CHANNEL_PATH.matcher(path);
        if (c.matches()) {
            String id = c.group(1);
            String action = c.group(2) == null ? "" : c.group(2);
            switch (action) {
                case "names/_bulk": {
                    Map<String, String> f = form(body);
                    answer(ex, store.addChannelMembers(uid, id, f.get("names"), f.get("departs")));
                    return;
                }
                case "member_requests.bulk_invite": {
                    List<String> names = new ArrayList<>();
                    for (JsonElement n : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("names")) names.add(n.getAsString());
                    answer(ex, store.requestChannelMembers(uid, id, names));
                    return;
                }
                case "kickout":
                    answer(ex, store.kickout(uid, id, form(body).get("user_id")));
                    return;
                case "leave":
                    answer(ex, store.leave(uid, id));
                    return;
                case "join":
                    answer(ex, store.join(uid, id, null));
                    return;
                case "member_requests.apply": {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    answer(ex, store.applyToJoin(uid, id, ImStore.str(json, "reason")));
                    return;
                }
                case "assign.role": {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    answer(ex, store.assignRole(uid, id, strings(json, "user_ids"), String.valueOf(ImStore.str(json, "role"))));
                    return;
                }
                case "admins": {
                    List<JsonObject> admins = store.channelAdmins(uid, id);
                    if (admins == null) reply(ex, 404, 1003, "no such channel", null);
                    else ok(ex, array(admins));
                    return;
                }
                case "owner":
                    answer(ex, store.transferOwner(uid, id, String.valueOf(ImStore.str(JsonParser.parseString(body).getAsJsonObject(), "owner_uid"))));
                    return;
                case "announcement":
                    answer(ex, method.equals("DELETE") ? store.announce(uid, id, null, false) : store.announcement(uid, id));
                    return;
                case "announcement/read_ts":
                    answer(ex, store.readAnnouncement(uid, id, Long.parseLong(form(body).get("read_ts"))));
                    return;
                default:
                    if (method.equals("DELETE")) {
                        answer(ex, store.deleteChannel(uid, id));
                        return;
                    }
            }
        }
        switch (path) {
            case "/api/channel.create": {
                Map<String, String> f = form(body);
                JsonObject created = store.createChannel(uid, f.get("names"), f.get("departs"));
                if (created == null) reply(ex, 400, 1001, "a channel needs another member", null);
                else ok(ex, created);
                return;
            }
            case "/api/channel.update": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                answer(ex, store.updateChannel(uid, ImStore.str(json, "channel_id"), ImStore.str(json, "name"), ImStore.str(json, "avatar_url")));
                return;
            }
            case "/api/channel_announcement.create":
            case "/api/channel_announcement.update": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                answer(ex, store.announce(uid, ImStore.str(json, "channel_id"), ImStore.str(json, "content") == null ? "" : ImStore.str(json, "content"),
                        json.has("sticky") && json.get("sticky").getAsBoolean()));
                return;
            }
            case "/api/mute_channel.info":
            case "/api/mute_channel.mute":
            case "/api/mute_channel.unmute":
                answer(ex, store.setMute(uid, form(body).get("channel_id"), path.endsWith("info") ? null : path.endsWith(".mute"), null, null, false));
                return;
            case "/api/mute_channel.mute_user_bulk":
            case "/api/mute_channel.unmute_user_bulk":
            case "/api/mute_channel.add_speaker_bulk":
            case "/api/mute_channel.remove_speaker_bulk": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                List<String> uids = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("uids")) uids.add(e.getAsString());
                answer(ex, store.setMute(uid, ImStore.str(json, "channel_id"), null,
                        path.contains("speaker") ? "speaker_ids" : "mute_member_ids", uids,
                        path.contains(".mute_user") || path.contains(".add_speaker")));
                return;
            }
            case "/api/channel.set_mode":
                answer(ex, store.setChannelMode(uid, JsonParser.parseString(body).getAsJsonObject()));
                return;
            case "/api/v2/channel_member.list": {
                Map<String, String> f = form(body);
                ImStore.VChannel v = store.channelOf(uid, f.getOrDefault("channel_id", ""));
                if (v == null) {
                    reply(ex, 404, 1003, "no such channel", null);
                } else {
                    int size = Integer.parseInt(f.getOrDefault("size", String.valueOf(v.members.size())));
                    ok(ex, array(store.channelMembers(uid, ImStore.str(v.channel, "id"), 0, size)));
                }
                return;
            }
            case "/api/vchannel.update": {
                JsonObject view = store.updateConversation(uid, JsonParser.parseString(body).getAsJsonObject());
                if (view == null) reply(ex, 404, 1003, "no such conversation", null);
                else ok(ex, view);
                return;
            }
            case "/api/vchannel.block": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonObject status = store.block(uid, ImStore.str(json, "vchannel_id"), ImStore.str(json, "block_action"));
                if (status == null) reply(ex, 400, 1001, "not a p2p conversation to block, or no such action", null);
                else ok(ex, status);
                return;
            }
            case "/api/category.batch_update":
                ok(ex, array(store.batchUpdateCategories(uid, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("categories"))));
                return;
            case "/api/category.delete":
                if (store.deleteCategory(uid, form(body).get("id"))) ok(ex, new JsonObject());
                else reply(ex, 404, 1003, "no such category", null);
                return;
            case "/api/vchannel.assign_category":
            case "/api/vchannel.batch_assign_category": {
                List<String> vids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                String target;
                if (path.endsWith("batch_assign_category")) {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    for (JsonElement e : json.getAsJsonArray("vchannel_ids")) vids.add(e.getAsString());
                    for (JsonElement e : json.getAsJsonArray("names")) names.add(e.getAsString());
                    target = ImStore.str(json, "target");
                } else {
                    Map<String, String> f = form(body);
                    vids.add(f.get("vchannel_id"));
                    target = f.get("target");
                }
                if (store.assignCategory(uid, vids, names, target)) ok(ex, new JsonObject());
                else reply(ex, 404, 1003, "no such category or conversation", null);
                return;
            }
            case "/api/current_user/preference":
                ok(ex, store.updatePreference(uid, JsonParser.parseString(body).getAsJsonObject()));
                return;
            case "/api/current_user/preference.update_bit_flag": {
                JsonObject result = new JsonObject();
                result.addProperty("bit_flag", store.setTipFlag(uid, Integer.parseInt(form(body).get("tips_index"))));
                ok(ex, result);
                return;
            }
            case "/api/channel.config":
                ok(ex, store.channelConfig);
                return;
            case "/api/language.dict": {
                long time = Long.parseLong(query.getOrDefault("time", "0"));
                List<JsonObject> packs = new ArrayList<>();
                for (JsonObject pack : store.languagePacks) {
                    if (pack.get("updated_at").getAsLong() > time && query.getOrDefault("language", "").equals(ImStore.str(pack, "language"))) packs.add(pack);
                }
                ok(ex, array(packs));
                return;
            }
            case "/api/logout":
                store.signOut(ex.getRequestHeaders().getFirst("Authorization").replaceFirst("(?i)^bearer ", ""));
                ok(ex, new JsonObject());
                return;
            case "/api/team":
                ok(ex, store.team);
                return;
            case "/api/current_user":
            case "/api/user.info": {
                JsonObject user = store.user(query.getOrDefault("user_id", uid));
                if (user == null) reply(ex, 404, 1003, "no such user", null);
                else ok(ex, user);
                return;
            }
            case "/api/user.detail": {
                // By user name (the chat's and VoIP's callers) or by email (the app's user page).
                Map<String, String> f = form(body);
                JsonObject user = store.contactNamed(uid, f.get("name"), f.get("email"));
                if (user == null) reply(ex, 404, 1003, "no such user", null);
                else ok(ex, user);
                return;
            }
            case "/api/user.filter": {
                Map<String, String> f = form(body);
                ok(ex, array(store.usersNamedOrIn(Arrays.asList(f.getOrDefault("names", "").split(",")),
                        Arrays.asList(f.getOrDefault("departs", "").split(",")))));
                return;
            }
            case "/api/department.info": {
                Map<String, String> f = form(body);
                ImStore.VChannel v = store.channelOf(uid, f.getOrDefault("channel_id", ""));
                JsonObject department = store.department(uid, f.get("deptId"), v == null ? null : v.id);
                if (department == null) reply(ex, 404, 1003, "no such department", null);
                else ok(ex, department);
                return;
            }
            case "/api/follow.get": {
                Map<String, String> f = form(body);
                ImStore.VChannel v = store.channelOf(uid, f.getOrDefault("channel_id", ""));
                ok(ex, array(store.followed(uid, v == null ? null : v.id, Integer.parseInt(f.getOrDefault("offset", "0")),
                        Integer.parseInt(f.getOrDefault("limit", "20")))));
                return;
            }
            case "/snitch/api/channel_member.list": {
                // The app's form of channel_member.list (channel_id, full, start, limit).
                Map<String, String> f = form(body);
                List<JsonObject> page = store.channelMembers(uid, f.getOrDefault("channel_id", ""),
                        Integer.parseInt(f.getOrDefault("start", "0")), Integer.parseInt(f.getOrDefault("limit", "100")));
                for (JsonObject member : page) member.add("isAdmin", member.get("is_admin"));
                ok(ex, array(page));
                return;
            }
            case "/api/user.overviews": {
                Map<String, String> f = form(body);
                List<String> names = new ArrayList<>();
                for (String n : f.getOrDefault("names", "").split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
                JsonObject result = new JsonObject();
                result.addProperty("remark", f.getOrDefault("remark", ""));
                result.add("infos", store.overviews(uid, names));
                ok(ex, result);
                return;
            }
            case "/api/user.list": {
                JsonArray users = new JsonArray();
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("uids[]")) {
                        JsonObject user = store.user(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                        if (user != null) users.add(user);
                    }
                }
                ok(ex, users);
                return;
            }
            case "/api/channel_member.list": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                ok(ex, array(store.channelMembers(uid, json.get("channel_id").getAsString(),
                        json.get("start").getAsInt(), json.get("limit").getAsInt())));
                return;
            }
            case "/api/channel.set_private": {
                Map<String, String> f = form(body);
                answer(ex, store.setPrivate(uid, f.getOrDefault("channel_id", ""), Boolean.parseBoolean(f.get("is_private"))));
                return;
            }
            case "/api/channel.qrcard":
            case "/api/channel.info": {
                String id = path.endsWith("qrcard") ? form(body).getOrDefault("channel_id", "")
                        : String.valueOf(ImStore.str(JsonParser.parseString(body).getAsJsonObject(), "channel_id"));
                JsonObject found = path.endsWith("qrcard") ? store.qrCard(uid, id) : store.channelInfo(uid, id);
                if (found == null) reply(ex, 404, 1003, "no such channel", null);
                else ok(ex, found);
                return;
            }
            case "/api/channel.invitation_info":
            case "/api/channel.accept_invitation": {
                // A form (inviter_uid, token) or the same as JSON.
                Map<String, String> f = body.trim().startsWith("{") ? new HashMap<>() : form(body);
                if (body.trim().startsWith("{")) {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    f.put("inviter_uid", ImStore.str(json, "inviter_uid"));
                    f.put("token", ImStore.str(json, "token"));
                }
                JsonObject invitation = store.invitation(f.get("inviter_uid"), f.get("token"));
                if (invitation == null) reply(ex, 404, 1003, "no such invitation", null);
                else if (path.endsWith("invitation_info")) ok(ex, invitation);
                else answer(ex, store.join(uid, null, f.get("token")));
                return;
            }
            case "/api/messages/must_reply.create":
                answer(ex, store.createMustReply(uid, JsonParser.parseString(body).getAsJsonObject()));
                return;
            case "/api/messages/must_reply.reply": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                answer(ex, store.replyMustReply(uid, String.valueOf(ImStore.str(json, "must_reply_id")), String.valueOf(ImStore.str(json, "state"))));
                return;
            }
            case "/api/messages/must_reply.detail":
            case "/api/messages/must_reply.message_state": {
                String id = query.getOrDefault("must_reply_id", "");
                JsonObject found = path.endsWith("detail") ? store.mustReplyDetail(uid, id) : store.mustReplyState(uid, id);
                if (found == null) reply(ex, 404, 1003, "no such must-reply message", null);
                else ok(ex, found);
                return;
            }
            case "/api/messages/must_reply.send":
            case "/api/messages/must_reply.received":
            case "/api/messages/must_reply.not_reply": {
                String which = path.substring(path.lastIndexOf('.') + 1);
                List<JsonObject> page = store.mustReplyList(uid, which, Long.parseLong(query.getOrDefault("start", "-1")),
                        Integer.parseInt(query.getOrDefault("size", "10")), Integer.parseInt(query.getOrDefault("direction", "-1")));
                if (which.equals("not_reply")) {
                    JsonObject result = new JsonObject();
                    List<JsonObject> all = store.mustReplyList(uid, which, -1, Integer.MAX_VALUE, -1);
                    JsonArray ids = new JsonArray();
                    for (JsonObject r : all) ids.add(r.get("must_reply_message_id"));
                    result.addProperty("total", all.size());
                    result.add("data", array(page));
                    result.add("all_must_reply_message_ids", ids);
                    ok(ex, result);
                } else {
                    ok(ex, array(page));
                }
                return;
            }
            case "/api/messages/must_reply.today_remain":
                ok(ex, new com.google.gson.JsonPrimitive(store.mustReplyRemaining(uid)));
                return;
            case "/api/activity_hub/query":
                ok(ex, array(store.mentions(uid, query.getOrDefault("type", ""), Long.parseLong(query.getOrDefault("start_time", "-1")),
                        Integer.parseInt(query.getOrDefault("size", "20")), query.getOrDefault("order", "desc"))));
                return;
            case "/api/user.info_filter": {
                Map<String, String> f = form(body);
                List<String> names = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for (String n : f.getOrDefault("names", "").split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
                for (String n : f.getOrDefault("uids", "").split(",")) if (!n.trim().isEmpty()) ids.add(n.trim());
                ok(ex, store.filterUsers(names, ids, f.getOrDefault("filter_type", "")));
                return;
            }
            case "/api/official_accounts.list": {
                Map<String, String> f = form(body);
                int offset = Integer.parseInt(f.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(f.getOrDefault("limit", "20"));
                List<JsonObject> all = store.officialAccounts;
                ok(ex, array(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))));
                return;
            }
            case "/api/search.all": {
                // A JSON body (core's search) or a form (the app's DichatService).
                JsonObject json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                if (!body.trim().startsWith("{")) form(body).forEach(json::addProperty);
                ok(ex, store.search(uid, json.get("term").getAsString(),
                        Arrays.asList(json.get("types").getAsString().split(",")),
                        json.has("vchannel_id") && !json.get("vchannel_id").isJsonNull() ? json.get("vchannel_id").getAsString() : null,
                        json.has("offset") ? json.get("offset").getAsInt() : 0,
                        json.has("limit") ? json.get("limit").getAsInt() : 20));
                return;
            }
            case "/api/token.voip": {
                JsonObject result = new JsonObject();
                result.addProperty("token", store.voipToken(uid));
                ok(ex, result);
                return;
            }
            case "/api/user.infos": {
                JsonArray users = new JsonArray();
                for (JsonElement id : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("user_ids")) {
                    JsonObject user = store.user(id.getAsString());
                    if (user != null) users.add(user);
                }
                ok(ex, users);
                return;
            }
            case "/api/channel.list_joined": {
                JsonArray channels = new JsonArray();
                for (ImStore.VChannel v : store.joined(uid)) {
                    if (v.channel != null) channels.add(store.vchannelResponse(uid, v).get("channel"));
                }
                ok(ex, channels);
                return;
            }
            case "/api/v2/vchannels.preinit":
            case "/api/v2/vchannels.init": {
                List<ImStore.VChannel> joined = store.joined(uid);
                int size = Integer.parseInt(query.getOrDefault("size", String.valueOf(joined.size())));
                int page = Integer.parseInt(query.getOrDefault("page", "0"));
                JsonArray items = new JsonArray();
                for (int i = page * size; i < Math.min(joined.size(), (page + 1) * size); i++) {
                    items.add(store.vchannelResponse(uid, joined.get(i)));
                }
                JsonObject result = new JsonObject();
                if (path.endsWith("preinit")) result.addProperty("total_count", joined.size());
                result.add("items", items);
                ok(ex, result);
                return;
            }
            case "/api/v2/vchannels.recover":
            case "/api/v3/vchannels.recover": {
                long since = Long.parseLong(query.getOrDefault("since", "0"));
                JsonArray items = new JsonArray();
                for (ImStore.VChannel v : store.joined(uid)) {
                    JsonObject item = store.vchannelResponse(uid, v);
                    JsonElement latest = item.getAsJsonObject("vchannel").get("latestTs");
                    if (latest != null && latest.getAsLong() > since) items.add(item);
                }
                ok(ex, items);
                return;
            }
            case "/api/v2/vchannels.reserved": {
                // The member's reserved conversations: the file assistant, and those with robots.
                JsonArray items = new JsonArray();
                items.add(store.vchannelResponse(uid, store.fileAssistant(uid)));
                for (ImStore.VChannel v : store.joined(uid)) if (v.type.equals("robot")) items.add(store.vchannelResponse(uid, v));
                ok(ex, items);
                return;
            }
            case "/api/v2/vchannel.info": {
                ImStore.VChannel v = store.vchannelOf(uid, query.get("vchannel_id"));
                if (v == null) reply(ex, 404, 1003, "no such conversation", null);
                else ok(ex, store.vchannelResponse(uid, v));
                return;
            }
            case "/api/v2/vchannel.id": {
                ImStore.VChannel v = store.p2p(uid, query.get("opposite_id"));
                if (v == null) reply(ex, 404, 1003, "no such user", null);
                else ok(ex, new com.google.gson.JsonPrimitive(v.id));
                return;
            }
            case "/api/conversation.create": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                // The program names the other member by user name (DIMConversationService.createPrivate).
                String other = json.has("user_id") ? ImStore.str(json, "user_id") : store.uidOfName(ImStore.str(json, "name"));
                ImStore.VChannel v = other == null ? null : store.p2p(uid, other);
                if (v == null) reply(ex, 404, 1003, "no such user", null);
                else ok(ex, store.vchannelResponse(uid, v));
                return;
            }
            case "/api/message/bulk": {
                JsonObject result = new JsonObject();
                if (store.vchannelOf(uid, query.get("vchannel_id")) != null) {
                    for (String key : query.getOrDefault("keys", "").split(",")) {
                        JsonObject msg = store.message(query.get("vchannel_id"), key);
                        if (msg != null) result.add(key, msg);
                    }
                }
                ok(ex, result);
                return;
            }
            case "/api/message_reaction.create":
            case "/api/message_reaction.delete": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonObject r = store.react(uid, ImStore.str(json, "vchannel_id"), ImStore.str(json, "message_key"),
                        ImStore.str(json, "reaction"), path.endsWith("create"));
                if (r == null) reply(ex, 404, 1003, "no such message", null);
                else ok(ex, r);
                return;
            }
            case "/api/star.create_bulk": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                List<String> keys = new ArrayList<>();
                if (json.has("message_keys")) {
                    for (JsonElement k : json.getAsJsonArray("message_keys")) keys.add(k.getAsString());
                }
                ok(ex, array(store.star(uid, keys)));
                return;
            }
            case "/api/stars": {
                if (method.equals("POST")) {
                    // A star of one message: target_type=message, vchannel_id, key.
                    List<JsonObject> made = "message".equals(query.get("target_type")) && store.vchannelOf(uid, query.getOrDefault("vchannel_id", "")) != null
                            ? store.star(uid, List.of(query.getOrDefault("key", ""))) : List.of();
                    if (made.isEmpty()) reply(ex, 404, 1003, "nothing to star", null);
                    else ok(ex, made.get(0));
                    return;
                }
                List<JsonObject> stars = store.stars(uid);
                int start = Integer.parseInt(query.getOrDefault("start", "0"));
                int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
                ok(ex, array(stars.subList(Math.min(start, stars.size()), Math.min(start + limit, stars.size()))));
                return;
            }
            case "/api/events":
            case "/api/v2/events": {
                long since = Long.parseLong(query.getOrDefault("since", "0"));
                Set<String> types = new LinkedHashSet<>();
                for (String t : query.getOrDefault("types", "").split(",")) if (!t.isEmpty()) types.add(t);
                List<JsonObject> events = store.events(uid, since, types);
                if (path.startsWith("/api/v2")) {
                    JsonObject byType = new JsonObject();
                    for (JsonObject e : events) {
                        String type = ImStore.str(e, "type");
                        if (!byType.has(type)) byType.add(type, new JsonArray());
                        byType.getAsJsonArray(type).add(e);
                    }
                    ok(ex, byType);
                } else {
                    ok(ex, array(events));
                }
                return;
            }
            case "/api/upload_url":
            case "/api/v2/upload_url": {
                // v1 (HorcruxUploader): a private file's conversation must be one of the member's.
                String vid = query.get("vchannel_id");
                if (path.equals("/api/upload_url") && vid != null && store.vchannelOf(uid, vid) == null) {
                    reply(ex, 404, 1003, "no such conversation", null);
                    return;
                }
                JsonObject result = new JsonObject();
                String id = store.newFile();
                result.addProperty("upload_url", getBaseUrl() + "/files/" + id);
                result.addProperty("url", getBaseUrl() + "/files/" + id);
                result.addProperty("source", "imserver");
                ok(ex, result);
                return;
            }
            case "/api/init_multi_upload": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonObject result = new JsonObject();
                result.addProperty("upload_id", store.initMultipart(json.get("file_key").getAsString()));
                result.addProperty("upload_host", getBaseUrl() + "/parts/");
                result.addProperty("source", "imserver");
                ok(ex, result);
                return;
            }
            case "/api/gen_aws_v4_signature": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonObject params = json.getAsJsonObject("params");
                String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'").format(new Date());
                JsonObject result = new JsonObject();
                result.addProperty("authorization", sign(json.get("method").getAsString(), json.get("uri").getAsString(),
                        params.get("partNumber").getAsString(), params.get("uploadId").getAsString(),
                        params.get("content-length").getAsString(), date));
                result.addProperty("sign_date", date);
                ok(ex, result);
                return;
            }
            case "/api/complete_multi_upload": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                List<Integer> numbers = new ArrayList<>();
                List<String> etags = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("part_etags")) {
                    numbers.add(e.getAsJsonObject().get("partNumber").getAsInt());
                    etags.add(e.getAsJsonObject().get("etag").getAsString());
                }
                String id = store.completeMultipart(json.get("upload_id").getAsString(),
                        json.get("file_key").getAsString(), numbers, etags);
                if (id == null) {
                    reply(ex, 400, 1001, "parts do not make the file", null);
                } else {
                    JsonObject result = new JsonObject();
                    result.addProperty("location", getBaseUrl() + "/files/" + id);
                    ok(ex, result);
                }
                return;
            }
            case "/api/exist_segment_file_md5": {
                JsonObject found = store.fileByMd5(query.getOrDefault("file_md5", ""));
                ok(ex, found == null ? new JsonObject() : found);
                return;
            }
            case "/api/save_segment_file_md5": {
                Map<String, String> f = form(body);
                store.saveFileMd5(f.get("file_md5"), f.get("url"));
                ok(ex, new JsonObject());
                return;
            }
            case "/api/init_data": {
                JsonObject result = new JsonObject();
                List<String> keys = Arrays.asList(query.getOrDefault("keys", "").split(","));
                if (keys.contains("follows")) {
                    JsonArray follows = new JsonArray();
                    for (String f : store.follows(uid)) follows.add(f);
                    result.add("follows", follows);
                }
                if (keys.contains("user_sessions")) result.add("user_sessions", array(store.sessions(uid)));
                if (keys.contains("preference")) result.add("preference", store.preference(uid));
                if (keys.contains("dnd")) result.add("dnd", store.dnd(uid));
                ok(ex, result);
                return;
            }
            case "/api/user_sessions":
                ok(ex, array(store.sessions(uid)));
                return;
            case "/api/preference.get_mine":
                ok(ex, store.preference(uid));
                return;
            case "/api/dnd.get_mine":
                ok(ex, store.dnd(uid));
                return;
            case "/api/user.dnd": {
                // Another member's do-not-disturb, as a p2p conversation's toolbar asks for it.
                String other = query.getOrDefault("user_id", "");
                if (store.user(other) == null) reply(ex, 404, 1003, "no such user", null);
                else ok(ex, store.dnd(other));
                return;
            }
            case "/api/current_user/dnd": {
                Map<String, String> f = form(body);
                ok(ex, store.setDnd(uid, Boolean.parseBoolean(f.get("manual_enabled")),
                        Boolean.parseBoolean(f.get("schedule_enabled")), f.get("start_time"), f.get("end_time")));
                return;
            }
            case "/api/categories":
                ok(ex, array(store.categories(uid)));
                return;
            case "/api/category.create":
                ok(ex, store.createCategory(uid, form(body).get("name")));
                return;
            case "/api/service.info.apollo":
                ok(ex, store.serviceInfo);
                return;
            case "/api/stickers":
                ok(ex, store.stickerPacks(getBaseUrl()));
                return;
            case "/api/custom_stickers":
                if (method.equals("POST")) {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    ok(ex, store.addCustomSticker(uid, ImStore.str(json, "url"), json.get("width").getAsInt(), json.get("height").getAsInt()));
                } else {
                    ok(ex, array(store.customStickers(uid)));
                }
                return;
            case "/api/user.perm":
                ok(ex, store.permissions(uid, Arrays.asList(query.getOrDefault("perm-key", "").split(","))));
                return;
            case "/api/user.bogus_phone": {
                // The caller reads a refusal from the answer's code, so it comes as a 200.
                ImStore.Outcome outcome = store.bogusPhone(uid, query.getOrDefault("to_uid", ""));
                if (outcome.error == null) ok(ex, outcome.result);
                else reply(ex, 200, outcome.status, outcome.error, null);
                return;
            }
            case "/snitch/api/sso/web_auth.exchange": {
                // The web page's address (or its sign-in address) with a one-time ticket of the
                // member, which the page exchanges at /api/sso/exchange.
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                String target = ImStore.str(json, "url") != null ? ImStore.str(json, "url") : ImStore.str(json, "login_url");
                if (target == null) {
                    reply(ex, 400, 1001, "url or login_url is needed", null);
                    return;
                }
                JsonObject result = new JsonObject();
                result.addProperty("url", target + (target.contains("?") ? "&" : "?") + "ticket=" + store.webTicket(uid));
                ok(ex, result);
                return;
            }
            case "/api/message_confirm.create": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                answer(ex, store.confirm(uid, ImStore.str(json, "vchannel_id"), ImStore.str(json, "key")));
                return;
            }
            case "/api/message_confirm.list":
                ok(ex, array(store.confirmStates(uid, Arrays.asList(query.getOrDefault("keys", "").split(",")))));
                return;
            case "/api/custom_stickers_bulk":
                answer(ex, store.deleteCustomStickers(uid, strings(JsonParser.parseString(body).getAsJsonObject(), "sticker_ids")));
                return;
            case "/api/user_sessions.revoke_desktop":
                ok(ex, store.revokeDesktopSessions(uid));
                return;
            case "/api/vchannel.sync": {
                JsonObject v = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("vchannel");
                ok(ex, array(store.syncConversations(uid, v.has("before_ts") ? v.get("before_ts").getAsLong() : null,
                        v.has("since_ts") ? v.get("since_ts").getAsLong() : null, v.get("limit").getAsInt())));
                return;
            }
            case "/ext/framwork_api/collection/add":
            case "/ext/framwork_api/collection/remove": {
                // A collection is a star: of the messages of target_keys, or taken away by its id.
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                JsonObject result = new JsonObject();
                result.addProperty("success", path.endsWith("add") ? !store.star(uid, strings(json, "target_keys")).isEmpty()
                        : store.unstar(uid, String.valueOf(ImStore.str(json, "collection_id"))));
                ok(ex, result);
                return;
            }
            case "/api/application.list_by_vchannel": {
                List<JsonObject> apps = store.applications(uid, query.getOrDefault("vchannel_id", ""));
                if (apps == null) reply(ex, 404, 1003, "no such conversation", null);
                else ok(ex, array(apps));
                return;
            }
            case "/api/session_menu.list": {
                List<JsonObject> apps = store.sessionMenus(uid, query.getOrDefault("vchannel_id", ""));
                if (apps == null) reply(ex, 404, 1003, "no such conversation", null);
                else ok(ex, array(apps));
                return;
            }
            case "/api/session_menu.trigger": {
                Map<String, String> f = form(body);
                answer(ex, store.triggerSessionMenu(uid, f.getOrDefault("vchannel_id", ""), f.getOrDefault("menu_id", "")));
                return;
            }
            case "/api/io_event-client.report":
                answer(ex, store.report(uid, JsonParser.parseString(body).getAsJsonObject()));
                return;
            case "/api/message_move.create": {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                answer(ex, store.starIn(uid, String.valueOf(ImStore.str(json, "vchannel_id")), strings(json, "message_keys")));
                return;
            }
            case "/api/robot.list": {
                List<JsonObject> robots = store.robots(uid, query.getOrDefault("vchannel_id", ""));
                if (robots == null) reply(ex, 404, 1003, "no such conversation", null);
                else ok(ex, array(robots));
                return;
            }
            case "/api/robot.get": {
                JsonObject robot = store.robot(uid, query.getOrDefault("robot_id", ""));
                if (robot == null) reply(ex, 404, 1003, "no such robot", null);
                else ok(ex, robot);
                return;
            }
            case "/api/robot.pause":
            case "/api/robot.resume":
            case "/api/robot.delete": {
                String robotId = form(body).getOrDefault("robot_id", "");
                if (path.endsWith("delete")) answer(ex, store.updateRobot(uid, robotId, null, null));
                else answer(ex, store.updateRobot(uid, robotId, "status", path.endsWith("pause") ? "paused" : "normal"));
                return;
            }
            case "/api/robot.update": {
                // One field a call besides robot_id: avatar_url, name or description.
                Map<String, String> f = form(body);
                String robotId = f.remove("robot_id");
                if (f.size() != 1 || !Set.of("avatar_url", "name", "description").contains(f.keySet().iterator().next())) {
                    reply(ex, 400, 1001, "one of avatar_url, name, description", null);
                } else {
                    Map.Entry<String, String> field = f.entrySet().iterator().next();
                    answer(ex, store.updateRobot(uid, String.valueOf(robotId), field.getKey(), field.getValue()));
                }
                return;
            }
            case "/ext/translate/api/translate":
            case "/ext/translate_async/api/translate": {
                // The AI lab's answer form: {code, message, data, trace_id}; 10003: no such language.
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                String key = ImStore.str(json, "message_id");
                if (store.messageSeenBy(uid, key) == null) {
                    aiLab(ex, 10004, "no such message", null);
                    return;
                }
                JsonObject translated = store.translator.translate(String.valueOf(ImStore.str(json, "text")),
                        ImStore.str(json, "source"), String.valueOf(ImStore.str(json, "target")));
                if (path.startsWith("/ext/translate_async/")) {
                    aiLab(ex, 0, null, new JsonObject());
                    store.tellTranslation(uid, key, translated);
                } else if (translated == null) {
                    aiLab(ex, 10003, "unsupported language", null);
                } else {
                    aiLab(ex, 0, null, translated);
                }
                return;
            }
            case "/api/follow.all": {
                JsonArray follows = new JsonArray();
                for (String f : store.follows(uid)) follows.add(f);
                ok(ex, follows);
                return;
            }
            default:
                reply(ex, 404, 1003, "no endpoint " + path, null);
        }
    }

    /**
     * Forwarding and sharing: messages (one by one, or combined into one), cards, links and files,
     * written by the server in the member's name into the conversations named. False when [path]
     * is none of these.
     */
    private boolean forward(HttpExchange ex, String uid, String path, String body) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) return false;
        switch (path) {
            case "/api/files":
            case "/api/voices":
                answer(ex, store.postFile(uid, form(body), path.endsWith("voices")));
                return true;
            case "/api/share_link.info": {
                JsonObject result = new JsonObject();
                JsonObject info = linkInfo(form(body).get("url"));
                if (info != null) result.add("url_info", info);
                ok(ex, result);
                return true;
            }
            case "/api/message.multiple_share":
            case "/api/message_combine.create":
            case "/api/message_move.share":
            case "/api/message_move.combine.create":
            case "/api/channel.share_card":
            case "/api/user.share_card":
            case "/api/share_link.create":
            case "/api/share_link.batch.create":
            case "/api/file.share_bulk":
            case "/api/file.share_bulk.move_message":
            case "/api/message_combine.info":
            case "/api/message_combine.info.collection":
                break;
            default:
                return false;
        }
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        List<String> targets = strings(json, "target_vchannel_ids");
        if (json.has("target_vchannel_id") && !json.get("target_vchannel_id").isJsonNull()) targets.add(ImStore.str(json, "target_vchannel_id"));
        List<String> names = strings(json, "target_usernames");
        if (json.has("target_username") && !json.get("target_username").isJsonNull()) names.add(ImStore.str(json, "target_username"));
        List<JsonObject> messages = new ArrayList<>();
        switch (path) {
            case "/api/message_combine.info":
            case "/api/message_combine.info.collection": {
                JsonObject info = store.combineInfo(uid, ImStore.str(json, "vchannel_id"), ImStore.str(json, "combine_id"));
                if (info == null) reply(ex, 404, 1003, "no such combined message", null);
                else ok(ex, info);
                return true;
            }
            case "/api/message.multiple_share":
            case "/api/message_combine.create": {
                // Messages of the member's conversation, by key.
                List<JsonObject> originals = new ArrayList<>();
                for (String key : strings(json, "message_keys")) {
                    JsonObject m = store.vchannelOf(uid, ImStore.str(json, "vchannel_id")) == null ? null : store.message(ImStore.str(json, "vchannel_id"), key);
                    if (m == null) {
                        reply(ex, 404, 1003, "no such message " + key, null);
                        return true;
                    }
                    originals.add(m);
                }
                if (path.endsWith("multiple_share")) for (JsonObject m : originals) messages.add(store.forwardCopy(m));
                else if (!originals.isEmpty()) messages.add(store.combined(uid, ImStore.str(json, "vchannel_id"), originals));
                break;
            }
            case "/api/message_move.share":
            case "/api/message_move.combine.create": {
                // Messages as the member holds them (a star's, a combined message's).
                JsonElement content = json.get("msg_content");
                List<JsonObject> given = new ArrayList<>();
                if (content != null && content.isJsonArray()) for (JsonElement e : content.getAsJsonArray()) given.add(e.getAsJsonObject());
                else if (content != null && content.isJsonObject()) given.add(content.getAsJsonObject());
                if (path.endsWith("share")) for (JsonObject m : given) messages.add(store.forwardCopy(m));
                else if (!given.isEmpty()) messages.add(store.combined(uid, ImStore.str(json, "from_vchannel_id"), given));
                break;
            }
            case "/api/channel.share_card":
            case "/api/user.share_card": {
                String userId = ImStore.str(json, "user_id") != null ? ImStore.str(json, "user_id") : store.uidOfName(String.valueOf(ImStore.str(json, "username")));
                JsonObject card = path.contains("channel") ? store.card(uid, ImStore.str(json, "channel_id"), null) : store.card(uid, null, String.valueOf(userId));
                if (card == null) {
                    reply(ex, 404, 1003, "no such channel or user", null);
                    return true;
                }
                messages.add(card);
                break;
            }
            case "/api/share_link.create":
                messages.add(ImStore.link(json));
                break;
            case "/api/share_link.batch.create":
                for (JsonElement e : json.getAsJsonArray("link-infos")) messages.add(ImStore.link(e.getAsJsonObject()));
                break;
            default: {
                List<JsonObject> shared = store.sharedFiles(uid, strings(json, "file_ids"));
                if (shared == null) {
                    reply(ex, 404, 1003, "no such file", null);
                    return true;
                }
                messages.addAll(shared);
            }
        }
        answer(ex, store.postAs(uid, targets, names, messages));
        return true;
    }

    private static List<String> strings(JsonObject json, String name) {
        List<String> list = new ArrayList<>();
        if (json.has(name) && json.get(name).isJsonArray()) for (JsonElement e : json.getAsJsonArray(name)) list.add(e.getAsString());
        return list;
    }

    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern META = Pattern.compile("(?is)<meta\\s+[^>]*property=[\"']og:(image|description)[\"'][^>]*content=[\"']([^\"']*)[\"']");

    /** What a web page says of itself: its title, description and image; null when it can't be read. */
    private static JsonObject linkInfo(String url) {
        if (url == null) return null;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            String page;
            try (java.io.InputStream in = c.getInputStream()) {
                page = new String(in.readNBytes(256 * 1024), StandardCharsets.UTF_8);
            }
            JsonObject info = new JsonObject();
            info.addProperty("url", url);
            Matcher t = TITLE.matcher(page);
            info.addProperty("title", t.find() ? t.group(1).trim() : url);
            info.addProperty("desc", "");
            info.addProperty("image", "");
            Matcher meta = META.matcher(page);
            while (meta.find()) info.addProperty(meta.group(1).equals("image") ? "image" : "desc", meta.group(2));
            return info;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A part's PUT, signed by /api/gen_aws_v4_signature for exactly its address and length. */
    private void putPart(HttpExchange ex, String md5, Map<String, String> query, byte[] bytes) throws IOException {
        String partNumber = query.getOrDefault("partNumber", "");
        String uploadId = query.getOrDefault("uploadId", "");
        String expected = sign("PUT", "/" + md5, partNumber, uploadId, String.valueOf(bytes.length),
                String.valueOf(ex.getRequestHeaders().getFirst("x-amz-date")));
        if (!expected.equals(ex.getRequestHeaders().getFirst("authorization"))) {
            reply(ex, 403, 1002, "signature does not match", null);
            return;
        }
        String etag = store.putPart(uploadId, md5, Integer.parseInt(partNumber), bytes);
        if (etag == null) {
            reply(ex, 404, 1003, "no such upload", null);
            return;
        }
        ex.getResponseHeaders().add("Etag", etag);
        ok(ex, new JsonObject());
    }

    /**
     * The gen_aws_v4_signature answer is not AWS Signature Version 4, which signs a canonical
     * request with a key derived from the secret, date, region and service and gives an
     * AWS4-HMAC-SHA256 header with Credential, SignedHeaders and Signature; here it is one
     * HMAC-SHA256 over six newline-joined fields under this run's random signingKey, and only
     * putPart checks it.
     */
    private String sign(String method, String uri, String partNumber, String uploadId, String length, String date) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            String text = String.join("\n", method, uri, partNumber, uploadId, length, date);
            StringBuilder hex = new StringBuilder("IMS-HMAC-SHA256 ");
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            String[] kv = Arrays.copyOf(pair.split("=", 2), 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv[1] == null ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    private void answer(HttpExchange ex, ImStore.Outcome outcome) throws IOException {
        if (outcome.error == null) ok(ex, outcome.result);
        else reply(ex, outcome.status, outcome.status == 403 ? 1002 : outcome.status == 404 ? 1003 : 1001, outcome.error, null);
    }

    private void aiLab(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        body.addProperty("trace_id", UUID.randomUUID().toString());
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The jump service's answer form: the payload under "data". */
    private void data(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(ex, 200, body);
    }

    private void ok(HttpExchange ex, JsonElement result) throws IOException {
        reply(ex, 200, 0, null, result);
    }

    private void reply(HttpExchange ex, int status, int code, String error, JsonElement result) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        if (error != null) body.addProperty("error", error);
        if (result != null) body.add("result", result);
        send(ex, status, body);
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
