/*
 * Stands in for the address service that com.sdk.poibase's PoiServiceImpl calls (GET
 * {base}/poiservice/{api}, answered by JSON with errno/errmsg), on this machine: the places of a
 * data file, for the location picker's reverse geocoding (reversegeo: the places nearest the map's
 * center first) and the address search page (sug: the places whose name or address holds the
 * query; recsug: the places near the member; resolvepoi: the place of a picked poi_id), each list
 * nearest first. Start:
 *   java -cp <the program's class path> poiserver.PoiServer [port [places.json]]
 * and point the program at it with -Dcom.sdk.poibase.baseUrl=<its base URL>; from a test:
 * PoiServer.start(0, file) (a free port).
 * places.json: {"places": [{poi_id, displayname, address, lat, lng, city_id, city_name}]}.
 */
package poiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class PoiServer {
    /** The most places an answer lists. */
    private static final int MAX_RESULTS = 10;

    private final List<JsonObject> places = new ArrayList<>();
    private final HttpServer http;

    private PoiServer(JsonObject data, int port) throws IOException {
        for (JsonElement place : data.getAsJsonArray("places")) places.add(place.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/poiservice/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "poiserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on 127.0.0.1 with the places of [placesFile]; a port of 0 takes a free one. */
    public static PoiServer start(int port, String placesFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(placesFile), StandardCharsets.UTF_8)) {
            return new PoiServer(JsonParser.parseReader(reader).getAsJsonObject(), port);
        }
    }

    public static void main(String[] args) throws IOException {
        PoiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8930,
                args.length > 1 ? args[1] : "stubs/poiserver/places.json");
        System.out.println("POI server: base URL " + server.getBaseUrl());
    }

    /** The setting com.sdk.poibase.baseUrl, e.g. http://127.0.0.1:8930 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String api = ex.getRequestURI().getPath().substring("/poiservice/".length());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errmsg", "ok");
        // Where the member looks: the point picked on the map, else where the member is.
        double[] at = point(query, "select_lat", "select_lng");
        if (at == null) at = point(query, "user_loc_lat", "user_loc_lng");
        switch (api) {
            case "reversegeo":
                if (at == null) {
                    answer.addProperty("errno", 1);
                    answer.addProperty("errmsg", "no location");
                } else {
                    answer.add("rego_result", pois(nearest(places, at)));
                }
                break;
            case "sug": {
                String q = query.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : places) {
                    if (!q.isEmpty() && (text(p, "displayname").contains(q) || text(p, "address").contains(q))) found.add(p);
                }
                answer.add("result", pois(at == null ? found : nearest(found, at)));
                answer.addProperty("search_id", UUID.randomUUID().toString());
                break;
            }
            case "resolvepoi": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : places) {
                    if (p.has("poi_id") && p.get("poi_id").getAsString().equals(query.get("poi_id"))) found.add(p);
                }
                answer.add("result", pois(found));
                break;
            }
            case "recsug":
                answer.add("rec_poi_list", pois(at == null ? places : nearest(places, at)));
                answer.addProperty("search_id", UUID.randomUUID().toString());
                break;
            default:
                reply(ex, 404, new JsonObject());
                return;
        }
        reply(ex, 200, answer);
    }

    /** The places, nearest [at] first. */
    private static List<JsonObject> nearest(List<JsonObject> places, double[] at) {
        List<JsonObject> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> distance(at, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())));
        return sorted;
    }

    /** Metres between two points on the earth (haversine). */
    private static double distance(double[] a, double lat, double lng) {
        double dLat = Math.toRadians(lat - a[0]), dLng = Math.toRadians(lng - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Places as the client's RpcPoi list: {base_info}. */
    private static JsonArray pois(List<JsonObject> places) {
        JsonArray list = new JsonArray();
        for (JsonObject place : places.subList(0, Math.min(MAX_RESULTS, places.size()))) {
            JsonObject poi = new JsonObject();
            poi.add("base_info", place.deepCopy());
            list.add(poi);
        }
        return list;
    }

    private static String text(JsonObject place, String key) {
        return place.has(key) ? place.get(key).getAsString().toLowerCase(Locale.ROOT) : "";
    }

    private static double[] point(Map<String, String> query, String lat, String lng) {
        try {
            return query.containsKey(lat) && query.containsKey(lng)
                    ? new double[] {Double.parseDouble(query.get(lat)), Double.parseDouble(query.get(lng))} : null;
        } catch (NumberFormatException e) {
            return null;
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

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
