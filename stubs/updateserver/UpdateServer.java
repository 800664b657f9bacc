/*
 * Stands in for the update server and the hot-patch (module) server on this machine, the hosts of
 * the strings upgrade_host and onehotpatch_host. From a data file (updates.json beside this file:
 * {"apps": [{app_name, interval, releases: [{version, version_code, package, abn_title, abn_content,
 * abn_update, abn_ignore, is_force, update_type, task_id, version_id}], patches: [{version_code,
 * version, file}]}]}, the files named relative to it) it answers:
 *   GET /cube?app_name=..            the update SDK's switch: checks on for a known app, its interval;
 *   GET /update?app_name=..&version_code=..  the newest release whose version code is above the
 *                                    asking app's, with its package's address, MD5 and size;
 *                                    none: need_update false;
 *   GET /module/check?appKey=..&appVersionCode=..  the hot patches (module type 1) for that version of the app;
 *   GET|HEAD /files/..               a package or patch that the data names (a Range is honoured).
 * Start:
 *   java -cp <the program's class path> updateserver.UpdateServer [port [updates.json]]
 * and point the program at it with -Dcom.didichuxing.upgrade.host and -Dcom.didi.sdk.onehotpatch.host
 * = its base URL; from a test: UpdateServer.start(0, null) (a free port, the shipped data).
 */
package updateserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class UpdateServer {
    private final JsonArray apps;
    /** The packages and patches that the data names, by their path on this server ("/files/..."). */
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, String>> checks = new ArrayList<>();
    private final HttpServer http;

    private UpdateServer(JsonObject data, String dataFile, int port) throws IOException {
        apps = data.getAsJsonArray("apps");
        for (JsonElement app : apps) {
            for (JsonElement release : array(app.getAsJsonObject(), "releases")) read(release.getAsJsonObject().get("package").getAsString(), dataFile);
            for (JsonElement patch : array(app.getAsJsonObject(), "patches")) read(patch.getAsJsonObject().get("file").getAsString(), dataFile);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "updateserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0: a free one) with [dataFile] (null: the shipped updates.json). */
    public static UpdateServer start(int port, String dataFile) throws IOException {
        Reader reader = dataFile == null
                ? new InputStreamReader(UpdateServer.class.getResourceAsStream("/updateserver/updates.json"), StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8);
        try (Reader r = reader) {
            return new UpdateServer(JsonParser.parseReader(r).getAsJsonObject(), dataFile, port);
        }
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082, args.length > 1 ? args[1] : null);
        System.out.println("Update server: base URL " + server.getBaseUrl() + " (the update check's and the hot patch's host)");
    }

    /** The settings com.didichuxing.upgrade.host and com.didi.sdk.onehotpatch.host, e.g. http://127.0.0.1:8082 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The update checks that reached this server (their query parameters), oldest first. */
    public synchronized List<Map<String, String>> checks() {
        return new ArrayList<>(checks);
    }

    public void stop() {
        http.stop(0);
    }

    private void read(String name, String dataFile) throws IOException {
        try (InputStream in = dataFile == null ? UpdateServer.class.getResourceAsStream("/updateserver/" + name)
                : Files.newInputStream(Paths.get(dataFile).resolveSibling(name))) {
            if (in == null) throw new IOException("no file " + name);
            files.put("/" + name, in.readAllBytes());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (files.containsKey(path)) {
            sendFile(ex, files.get(path));
            return;
        }
        JsonObject app = app(path.equals("/module/check") ? q.get("appKey") : q.get("app_name"));
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        switch (path) {
            case "/cube":
                answer.addProperty("err_no", 0);
                data.addProperty("update", app != null && array(app, "releases").size() > 0);
                data.addProperty("interval", app == null || !app.has("interval") ? 0 : app.get("interval").getAsInt());
                answer.add("data", data);
                break;
            case "/update": {
                synchronized (this) {
                    checks.add(q);
                }
                int asking = number(q.get("version_code"));
                JsonObject newest = null;
                for (JsonElement e : app == null ? new JsonArray() : array(app, "releases")) {
                    JsonObject release = e.getAsJsonObject();
                    int code = release.get("version_code").getAsInt();
                    if (code > asking && (newest == null || code > newest.get("version_code").getAsInt())) newest = release;
                }
                answer.addProperty("err_no", 0);
                data.addProperty("need_update", newest != null);
                if (newest != null) {
                    for (Map.Entry<String, JsonElement> field : newest.entrySet()) {
                        if (!field.getKey().equals("package")) data.add(field.getKey(), field.getValue());
                    }
                    String file = "/" + newest.get("package").getAsString();
                    data.addProperty("update_url", getBaseUrl() + file);
                    data.addProperty("package_md5", md5(files.get(file)));
                    data.addProperty("package_size", files.get(file).length);
                }
                answer.add("data", data);
                break;
            }
            case "/module/check": {
                JsonArray modules = new JsonArray();
                for (JsonElement e : app == null ? new JsonArray() : array(app, "patches")) {
                    JsonObject patch = e.getAsJsonObject();
                    if (patch.get("version_code").getAsInt() != number(q.get("appVersionCode"))) continue;
                    JsonObject module = new JsonObject();
                    module.addProperty("type", 1);
                    module.addProperty("version", patch.get("version").getAsString());
                    module.addProperty("url", getBaseUrl() + "/" + patch.get("file").getAsString());
                    modules.add(module);
                }
                answer.add("modules", modules);
                break;
            }
            default:
                send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject app(String name) {
        for (JsonElement app : apps) {
            if (app.getAsJsonObject().get("app_name").getAsString().equals(name)) return app.getAsJsonObject();
        }
        return null;
    }

    /** The file, or the part of it that a "Range: bytes=a-b" asks for; a HEAD gets its length alone. */
    private static void sendFile(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = file.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            from = number(ends[0]);
            if (!ends[1].isEmpty()) to = Math.min(to, number(ends[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        byte[] body = Arrays.copyOfRange(file, from, to + 1);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, range == null ? 200 : 206, "application/octet-stream", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
