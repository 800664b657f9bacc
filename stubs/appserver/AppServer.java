/*
 * Stands in for the app's company servers on this machine: the hosts of the three Retrofit clients
 * of com.didichuxing.rainbow.api (RetrofitWrapper, RetrofitWrapperNode, RetrofitWrapperCross),
 * which AppService calls: the driver service centre behind the web front end's proxy
 * (/api-didi-fe/rainbow_org/proxy/dop/driversc/...), its sign-in (/api-didi-fe/native/login,
 * /api-didi-fe/dsc/validate), the protected phone numbers (/dop/driversc/platform/getBogusPhone)
 * and the resource host (/resapi/activity/mget). One HTTP server answers the paths of all three
 * hosts, from AppStore. Answers are ApiResult's {errno, errmsg, data}; every call but the sign-in
 * and the resources names the member by the token that the sign-in handed out, in the "dsc-token"
 * header; the resources' show, click and close tracks come back to /resapi/track. It also answers the feature
 * toggles (GET /api/toggles, ApolloManager's host), the install events (POST /app_events, HyperlaneSDK's host) and
 * serves the pictures that the data names (GET /pictures/..., a placeholder picture each). Start:
 *   java -cp <the program's class path> appserver.AppServer [port [imHttpPort imLongConnectionPort [data.json]]]
 * (the IM server stand-in starts in the same process: the members' stars are their favourites), or
 * from a test: AppServer.start(0, null, imServer). The program's setting: the system property
 * com.didichuxing.rainbow.api.baseUrl (RetrofitWrapper.BASE_URL_PROPERTY) = getBaseUrl(); com.didichuxing.apollo.host
 * and com.garmetro.hyperlanesdk.baseUrl = getBaseUrl() without its last "/".
 */
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import imserver.ImServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    /** The driver service centre's paths, behind the web front end's proxy. */
    private static final String CENTRE = "/api-didi-fe/rainbow_org/proxy/dop/driversc/";

    private final AppStore store;
    private final HttpServer http;

    private AppServer(AppStore store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts on 127.0.0.1 (port 0: a free one) over the IM server's data file (null: the file that
     * rainbow.imserver.data names, else the shipped one), whose members sign in with their tickets
     * and whose "app_server" part holds this server's content; the favourites are the stars that
     * [im] keeps (none without it).
     */
    public static AppServer start(int port, String dataFile, ImServer im) throws IOException {
        return new AppServer(new AppStore(AppStore.readData(dataFile), im == null ? null : im.getStore()), port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8920;
        String data = args.length > 3 ? args[3] : null;
        ImServer im = ImServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 8910,
                args.length > 2 ? Integer.parseInt(args[2]) : 8911, data);
        AppServer server = start(port, data, im);
        System.out.println("IM server: base URL " + im.getBaseUrl() + ", long connection " + im.getLongConnectionAddress());
        System.out.println("App server: base URL " + server.getBaseUrl() + " (also the toggles' and the install events' host)");
    }

    /** The program's setting for its company server, e.g. http://127.0.0.1:8920/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What a member's app reported of the resources it was handed ("show r1", "click r3", "close r2", ...), oldest first. */
    public List<String> resourceEvents(String uid) {
        return store.resourceEvents(uid);
    }

    /** The install events (Hyperlane's "first_open", ...) that the app reported, oldest first. */
    public List<String> appEvents() {
        return store.appEvents();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("POST".equals(ex.getRequestMethod()) && !path.equals("/app_events")) q.putAll(form(body));
            if (path.equals("/api-didi-fe/native/login")) {
                send(ex, store.login(q.get("ticket"), q.get("role")));
                return;
            }
            if (path.equals("/resapi/activity/mget")) {
                send(ex, store.resources(q.getOrDefault("resource_names", ""), q.get("ticket"), q.get("city_id"),
                        "http://" + ex.getRequestHeaders().getFirst("Host") + "/resapi/track"));
                return;
            }
            if (path.equals("/api/toggles")) {
                sendJson(ex, 200, store.toggles());
                return;
            }
            if (path.equals("/app_events") && "POST".equals(ex.getRequestMethod())) {
                store.appEvent(body);
                sendJson(ex, 200, new JsonObject());
                return;
            }
            if (path.startsWith("/pictures/")) {
                byte[] picture = store.namesPicture(path) ? PICTURE : new byte[0];
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(picture.length > 0 ? 200 : 404, picture.length > 0 ? picture.length : -1);
                ex.getResponseBody().write(picture);
                ex.close();
                return;
            }
            if (path.equals("/resapi/track")) {
                send(ex, store.track(q.get("id"), q.get("ticket"), q.get("event")));
                return;
            }
            String uid = store.memberOf(ex.getRequestHeaders().getFirst("dsc-token"));
            if (uid == null) {
                send(ex, AppStore.Answer.error(AppStore.ERRNO_TOKEN, "token invalid, sign in again"));
                return;
            }
            send(ex, answer(uid, path.startsWith(CENTRE) ? path.substring(CENTRE.length()) : path, q));
        } catch (RuntimeException e) {
            send(ex, AppStore.Answer.error(AppStore.ERRNO_BAD_REQUEST, String.valueOf(e)));
        }
    }

    private AppStore.Answer answer(String uid, String call, Map<String, String> q) {
        switch (call) {
            case "/api-didi-fe/dsc/validate":
                return store.validate(uid);
            case "user/getUserInfo":
                return store.userInfo(uid);
            case "v3/indexpage/getIndexData":
                return store.indexPage(uid, q.getOrDefault("resource_names", ""));
            case "indexpage/getIndexOpenPage":
                return store.popups(uid, number(q.get("versionCode")));
            case "drivermc/indexpage/clickOpenPage":
                return store.clickPopup(uid, q.get("msg_id"));
            case "drivermc/sysmsg/read":
                return store.readSystemMessage(uid, q.get("msg_key"));
            case "indexpage/getRedDotsCnt":
                return store.redDots(uid);
            case "favoritecenter/list":
                return store.favourites(uid, q.get("query"), (int) number(q.get("favorite_type")),
                        (int) number(q.get("page")), (int) number(q.get("size")));
            case "favoritecenter/imdetail":
                return store.favouriteMessages(uid, q.get("favorite_id"));
            case "favoritecenter/detail":
                return store.favouriteDetail(uid, q.get("favorite_id"));
            case "favoritecenter/delete":
                return store.deleteFavourite(uid, q.get("favorite_id"));
            case "api/app/getDriverOnlineStatusV2":
                return store.contactStatus(q.get("to_uid"));
            case "api/app/checkCallStatus":
                return store.callStatus(uid, q.getOrDefault("call_dichat_uids", ""));
            case "api/app/guide":
                return store.guide(uid);
            case "api/common/im-group/banner":
                return store.banner(uid, q.get("vchannel_id"));
            case "api/im-group/banner/close":
                return store.closeBanner(uid, q.get("business_type"));
            case "/dop/driversc/platform/getBogusPhone":
                return store.bogusPhone(uid, q.get("dichat_uid"));
            default:
                return AppStore.Answer.error(AppStore.ERRNO_NOT_FOUND, "no such call: " + call);
        }
    }

    /** The pictures' placeholder: a 1x1 PNG. */
    private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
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

    private static void send(HttpExchange ex, AppStore.Answer answer) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("errno", answer.errno);
        body.addProperty("errmsg", answer.errmsg == null ? "" : answer.errmsg);
        JsonElement data = answer.data;
        if (data != null) body.add("data", data);
        sendJson(ex, 200, body);
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        // The pictures that the data names as /pictures/... are this server's own addresses.
        String text = body.toString().replace("\"/pictures/", "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/pictures/");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
