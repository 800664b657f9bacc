/*
 * Stands in for the app's company servers' data (the driver service centre, its sign-in and the
 * resource host), kept in memory for AppServer. It starts from the IM server's data file: its
 * members (who sign in with their "ticket", their names, departments, perms) and channels, and
 * its "app_server" part (profiles by member id, roles, cities, the personal page's rows, the home
 * page's cards, system messages, pop-ups, resources, the guide's texts, operation banners). What
 * the program sends changes it: tokens handed out, read system messages, clicked pop-ups, closed
 * banners, virtual numbers, what the app reported of the resources (shown, clicked, closed: a
 * closed one is not handed to that member again), the install events. A member's favourites are the
 * stars that the IM server stand-in keeps for that member (one store where both run in one process).
 * Also from that part: the feature toggles ("toggles"), the member's own pages ("home_page_url",
 * "conf_page_url"), a driver's video review ("device_id" and "secret_key" of a profile) and the
 * pictures that it names as "/pictures/..." (this server's own addresses).
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import imserver.ImServer;
import imserver.ImStore;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class AppStore {

    static final int ERRNO_BAD_REQUEST = 400;
    static final int ERRNO_TOKEN = 401;
    static final int ERRNO_FORBIDDEN = 403;
    static final int ERRNO_NOT_FOUND = 404;
    static final int ERRNO_TICKET = 40002;

    /** ApiResult's fields. */
    static final class Answer {
        final int errno;
        final String errmsg;
        final JsonElement data;

        private Answer(int errno, String errmsg, JsonElement data) {
            this.errno = errno;
            this.errmsg = errmsg;
            this.data = data;
        }

        static Answer ok(JsonElement data) {
            return new Answer(0, "", data);
        }

        static Answer error(int errno, String errmsg) {
            return new Answer(errno, errmsg, null);
        }
    }

    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, JsonObject> departments = new LinkedHashMap<>();
    private final List<JsonObject> channels = new ArrayList<>();
    private final JsonObject app;
    private final ImStore im;

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Set<String> readMessages = new HashSet<>();
    private final Set<String> clickedPopups = new HashSet<>();
    private final Set<String> closedBanners = new HashSet<>();
    private final Map<String, String> virtualNumbers = new LinkedHashMap<>();
    /** The IM server's star ids by favourite id (the app reads favourite ids as numbers), and back. */
    private final Map<Long, String> favouriteStars = new LinkedHashMap<>();
    private final Map<String, Long> starFavourites = new LinkedHashMap<>();

    AppStore(JsonObject data, ImStore im) {
        this.im = im;
        for (JsonElement e : data.getAsJsonArray("members")) members.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("departments")) departments.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("channels")) channels.add(e.getAsJsonObject());
        app = data.has("app_server") ? data.getAsJsonObject("app_server") : new JsonObject();
    }

    /** The IM server's data file: [path], else the one that rainbow.imserver.data names, else the shipped one. */
    static JsonObject readData(String path) throws IOException {
        if (path == null) path = System.getProperty(ImServer.DATA_PROPERTY);
        Reader reader = path == null
                ? new InputStreamReader(AppStore.class.getResourceAsStream("/imserver/data.json"), StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8);
        try (Reader r = reader) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- sign-in ----

    /** Trades a member's sign-in ticket for a new token of the app's servers. */
    synchronized Answer login(String ticket, String role) {
        for (JsonObject m : members.values()) {
            if (ticket != null && !ticket.isEmpty() && ticket.equals(str(m, "ticket"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, str(m, "id"));
                JsonObject data = new JsonObject();
                data.addProperty("token", token);
                return Answer.ok(data);
            }
        }
        return Answer.error(ERRNO_TICKET, "ticket invalid, sign in again");
    }

    /** The member whose token this is; null for none. */
    synchronized String memberOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    Answer validate(String uid) {
        JsonObject data = new JsonObject();
        data.addProperty("dichat_uid", uid);
        return Answer.ok(data);
    }

    // ---- the member ----

    private JsonObject profile(String uid) {
        JsonObject profiles = obj(app, "profiles");
        return profiles.has(uid) ? profiles.getAsJsonObject(uid) : new JsonObject();
    }

    private int role(String uid) {
        return profile(uid).has("role_id") ? profile(uid).get("role_id").getAsInt() : 0;
    }

    /** Whether an entry of the data file is for this member: its "roles" (when named) hold the member's role, its "to" (when named) the member. */
    private boolean isFor(JsonObject entry, String uid) {
        if (entry.has("roles") && !contains(entry.getAsJsonArray("roles"), String.valueOf(role(uid)))) return false;
        return !entry.has("to") || contains(entry.getAsJsonArray("to"), uid);
    }

    /** The entries of [list] for this member, without the fields that choose them. */
    private List<JsonObject> forMember(JsonArray list, String uid) {
        List<JsonObject> found = new ArrayList<>();
        if (list == null) return found;
        for (JsonElement e : list) {
            if (!isFor(e.getAsJsonObject(), uid)) continue;
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.remove("roles");
            copy.remove("to");
            found.add(copy);
        }
        return found;
    }

    synchronized Answer userInfo(String uid) {
        JsonObject m = members.get(uid);
        JsonObject p = profile(uid);
        JsonObject info = new JsonObject();
        info.addProperty("dichat_uid", uid);
        info.addProperty("user_name", str(m, "fullname") != null ? str(m, "fullname") : str(m, "name"));
        info.addProperty("head_img", str(p, "head_img") == null ? "" : str(p, "head_img"));
        info.addProperty("law_url", str(app, "law_url"));
        info.addProperty("preson_url", str(app, "privacy_url"));
        info.addProperty("car_card", str(p, "car_card") == null ? "" : str(p, "car_card"));
        info.addProperty("organised_uid", str(m, "department"));
        // The member's department, which the contact picker's "my department" opens.
        info.addProperty("position_id", str(m, "department"));
        info.addProperty("role_id", role(uid));
        JsonObject role = obj(obj(app, "roles"), String.valueOf(role(uid)));
        info.addProperty("role_name", str(role, "name"));
        info.addProperty("role_icon", str(role, "icon"));
        for (JsonObject row : forMember(app.getAsJsonArray("rows"), uid)) {
            info.add(str(row, "name"), row);
            row.remove("name");
        }
        JsonObject city = city(cityOf(uid));
        if (city != null) info.add("city_info", city);
        info.addProperty("home_page_url", str(app, "home_page_url"));
        info.addProperty("conf_page_url", str(app, "conf_page_url"));
        // A driver who has a video review: the review desk's device id and key, from the member's profile.
        info.addProperty("has_interview", str(p, "device_id") != null);
        info.addProperty("device_id", str(p, "device_id"));
        info.addProperty("secret_key", str(p, "secret_key"));
        return Answer.ok(info);
    }

    private JsonObject city(int id) {
        if (!app.has("cities")) return null;
        for (JsonElement e : app.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityid").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The data file's channels that the member is in. */
    private List<JsonObject> channelsOf(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : channels) if (contains(c.getAsJsonArray("members"), uid)) list.add(c);
        return list;
    }

    // ---- the home page ----

    private synchronized int unreadMessages(String uid) {
        int unread = 0;
        for (JsonObject m : forMember(app.getAsJsonArray("system_messages"), uid)) {
            if (!readMessages.contains(uid + "/" + str(m, "msg_key"))) unread++;
        }
        return unread;
    }

    /** A figure of the home page's data card, computed from the data file and the state. */
    private String figure(String uid, String key) {
        switch (key == null ? "" : key) {
            case "department_members": {
                int n = 0;
                String dept = str(members.get(uid), "department");
                for (JsonObject m : members.values()) if (dept != null && dept.equals(str(m, "department"))) n++;
                return String.valueOf(n);
            }
            case "channels":
                return String.valueOf(channelsOf(uid).size());
            case "unread_messages":
                return String.valueOf(unreadMessages(uid));
            default:
                return "";
        }
    }

    synchronized Answer indexPage(String uid, String resourceNames) {
        JsonObject page = obj(app, "index_page");
        JsonObject info = new JsonObject();
        info.addProperty("user_head_img", str(profile(uid), "head_img"));
        info.addProperty("role_id", role(uid));
        info.addProperty("date_time", new SimpleDateFormat("M/d", Locale.ROOT).format(new Date()));
        JsonObject center = obj(page, "msg_center").deepCopy();
        center.addProperty("unread_count", unreadMessages(uid));
        info.add("msg_center", center);
        JsonObject status = workStatus(uid);
        if (status != null) info.add("work_status", status);
        info.add("rank", page.has("rank") ? page.get("rank") : new JsonArray());
        info.add("todo_list", array(forMember(page.getAsJsonArray("todo_list"), uid)));
        JsonArray kpis = new JsonArray();
        for (JsonObject kpi : forMember(page.getAsJsonArray("kpi_data"), uid)) {
            for (JsonElement metric : obj(kpi, "kpi").has("list") ? obj(kpi, "kpi").getAsJsonArray("list") : new JsonArray()) {
                JsonObject o = metric.getAsJsonObject();
                o.addProperty("data_show", figure(uid, str(o, "data_key")));
            }
            kpis.add(kpi);
        }
        info.add("kpi_data", kpis);
        if (page.has("news")) info.add("news", page.get("news"));
        info.add("app_list", array(forMember(page.getAsJsonArray("app_list"), uid)));
        List<String> names = Arrays.asList(resourceNames.split(","));
        if (names.contains("didiclan_startpage_banner")) {
            JsonObject banners = new JsonObject();
            banners.add("didiclan_startpage_banner", array(resourcesFor(uid, "didiclan_startpage_banner", cityOf(uid))));
            info.add("new_banner_list", banners);
        }
        return Answer.ok(info);
    }

    /** The member's work status (of the data file's list, by the profile's value). */
    private JsonObject workStatus(String uid) {
        if (!profile(uid).has("work_status") || !app.has("work_status")) return null;
        for (JsonElement e : app.getAsJsonArray("work_status")) {
            if (e.getAsJsonObject().get("value").getAsInt() == profile(uid).get("work_status").getAsInt()) return e.getAsJsonObject();
        }
        return null;
    }

    private int cityOf(String uid) {
        return profile(uid).has("city") ? profile(uid).get("city").getAsInt() : 0;
    }

    synchronized Answer redDots(String uid) {
        JsonObject page = obj(app, "index_page");
        JsonObject dots = new JsonObject();
        dots.addProperty("task_page", sum(forMember(page.getAsJsonArray("todo_list"), uid), "red_dots"));
        dots.addProperty("index_page", unreadMessages(uid));
        dots.addProperty("workbench_page", sum(forMember(page.getAsJsonArray("app_list"), uid), "red_dots"));
        return Answer.ok(dots);
    }

    synchronized Answer readSystemMessage(String uid, String key) {
        for (JsonObject m : forMember(app.getAsJsonArray("system_messages"), uid)) {
            if (str(m, "msg_key").equals(key)) {
                readMessages.add(uid + "/" + key);
                return Answer.ok(null);
            }
        }
        return Answer.error(ERRNO_NOT_FOUND, "no such message");
    }

    /** The member's pop-ups (honour cards) not clicked yet, of the app versions that show them. */
    synchronized Answer popups(String uid, long versionCode) {
        JsonArray content = new JsonArray();
        for (JsonObject p : forMember(app.getAsJsonArray("popups"), uid)) {
            if (clickedPopups.contains(uid + "/" + str(p, "msg_id"))) continue;
            if (p.has("min_version_code") && versionCode < p.get("min_version_code").getAsLong()) continue;
            p.remove("min_version_code");
            content.add(p);
        }
        JsonObject info = new JsonObject();
        info.add("content", content);
        return Answer.ok(info);
    }

    synchronized Answer clickPopup(String uid, String msgId) {
        for (JsonObject p : forMember(app.getAsJsonArray("popups"), uid)) {
            if (str(p, "msg_id").equals(msgId)) {
                clickedPopups.add(uid + "/" + msgId);
                return Answer.ok(null);
            }
        }
        return Answer.error(ERRNO_NOT_FOUND, "no such pop-up");
    }

    /**
     * The resource host: the resources of [names] (comma-separated) for the city asked, by name; a
     * signed-in member's ticket (the app's token) adds those meant for that member and leaves out
     * those the member closed; an unknown ticket is refused. Each resource's show, click and close
     * tracks lead back to [trackUrl] (the host's /resapi/track), naming the resource and the ticket.
     */
    synchronized Answer resources(String names, String ticket, String cityId, String trackUrl) {
        String uid = ticket == null || ticket.isEmpty() ? null : tokens.get(ticket);
        if (ticket != null && !ticket.isEmpty() && uid == null) return Answer.error(ERRNO_TOKEN, "ticket invalid");
        int city = cityId == null || cityId.isEmpty() ? 0 : Integer.parseInt(cityId);
        JsonObject data = new JsonObject();
        for (String name : names.split(",")) {
            if (name.isEmpty()) continue;
            List<JsonObject> list = resourcesFor(uid, name, city);
            for (JsonObject r : list) {
                String track = trackUrl + "?id=" + str(r, "id") + (uid == null ? "" : "&ticket=" + ticket) + "&event=";
                for (String[] kind : new String[][]{{"imp_tracks", "show"}, {"click_tracks", "click"}, {"close_tracks", "close"}}) {
                    JsonArray urls = new JsonArray();
                    urls.add(track + kind[1]);
                    r.add(kind[0], urls);
                }
            }
            data.add(name, array(list));
        }
        return Answer.ok(data);
    }

    private List<JsonObject> resourcesFor(String uid, String name, int city) {
        List<JsonObject> list = new ArrayList<>();
        if (!app.has("resources")) return list;
        for (JsonElement e : app.getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            if (!name.equals(str(r, "resource_name"))) continue;
            if (r.has("to") && (uid == null || !contains(r.getAsJsonArray("to"), uid))) continue;
            if (r.has("cities") && !contains(r.getAsJsonArray("cities"), String.valueOf(city))) continue;
            if (uid != null && resourceEvents.getOrDefault(uid, List.of()).contains("close " + str(r, "id"))) continue;
            JsonObject copy = r.deepCopy();
            for (String k : new String[]{"resource_name", "to", "cities"}) copy.remove(k);
            list.add(copy);
        }
        return list;
    }

    /** What the member's app reported of the resources ("show r1", "click r3", "close r2", ...), oldest first. */
    private final Map<String, List<String>> resourceEvents = new LinkedHashMap<>();

    /** A resource's track (/resapi/track?id&ticket&event): kept for the ticket's member. */
    synchronized Answer track(String id, String ticket, String event) {
        String uid = ticket == null ? null : tokens.get(ticket);
        if (uid == null) return Answer.error(ERRNO_TOKEN, "ticket invalid");
        resourceEvents.computeIfAbsent(uid, k -> new ArrayList<>()).add(event + " " + id);
        return Answer.ok(null);
    }

    synchronized List<String> resourceEvents(String uid) {
        return new ArrayList<>(resourceEvents.getOrDefault(uid, List.of()));
    }

    /** The chat's guide: a driver's team group (the first channel the member is in) and captain (the department's manager). */
    synchronized Answer guide(String uid) {
        JsonObject texts = obj(app, "guide");
        JsonObject info = new JsonObject();
        info.addProperty("is_org_driver", role(uid) == 3 ? 1 : 0);
        List<JsonObject> groups = channelsOf(uid);
        if (!groups.isEmpty()) {
            info.addProperty("team_group_name", str(groups.get(0), "name"));
            info.addProperty("team_group_text", str(texts, "team_group_text"));
        }
        String manager = str(departments.get(str(members.get(uid), "department")), "manager");
        if (manager != null && !manager.equals(uid) && members.containsKey(manager)) {
            info.addProperty("capital_name", str(members.get(manager), "fullname"));
            info.addProperty("capital_head_img", str(profile(manager), "head_img"));
            info.addProperty("capital_text", str(texts, "capital_text"));
        }
        return Answer.ok(info);
    }

    // ---- the chat's calls ----

    /** Whether a member can be called: on file with a phone, and still there (empStatus above 0). */
    private boolean callable(String uid) {
        JsonObject m = members.get(uid);
        return m != null && str(m, "phone") != null && ImStore.present(m);
    }

    private boolean mayCallProtected(String uid) {
        JsonObject m = members.get(uid);
        return m != null && m.has("perms") && contains(m.getAsJsonArray("perms"), "driver_home_mobile_protect");
    }

    /** A member's status in a p2p conversation's title: drivers show their work status and plate. */
    synchronized Answer contactStatus(String toUid) {
        if (!members.containsKey(toUid)) return Answer.error(ERRNO_NOT_FOUND, "no such member");
        JsonObject status = new JsonObject();
        JsonObject work = workStatus(toUid);
        status.addProperty("show_online_status", role(toUid) == 3 && work != null);
        status.addProperty("call_icon_status", callable(toUid));
        if (work != null) {
            status.addProperty("online_status", work.get("value").getAsInt());
            status.addProperty("title", str(work, "title"));
            status.addProperty("subtitle", str(profile(toUid), "car_card"));
            for (String k : new String[]{"title_color", "subtitle_color", "bg_color"}) if (work.has(k)) status.add(k, work.get(k));
        }
        return Answer.ok(status);
    }

    /** Whether the members of [uids] can be called (or sent a message that rings them): an alert names those who can't. */
    synchronized Answer callStatus(String uid, String uids) {
        JsonObject status = new JsonObject();
        JsonArray list = new JsonArray();
        List<String> unreachable = new ArrayList<>();
        for (String to : uids.split(",")) {
            if (to.isEmpty()) continue;
            JsonObject user = new JsonObject();
            user.addProperty("dichat_uid", to);
            user.addProperty("is_call", callable(to));
            list.add(user);
            if (!callable(to)) unreachable.add(members.containsKey(to) ? str(members.get(to), "fullname") : to);
        }
        status.addProperty("is_virtual", mayCallProtected(uid));
        status.addProperty("is_alert", !unreachable.isEmpty());
        status.add("call_list", list);
        if (!unreachable.isEmpty()) {
            status.addProperty("alert_title", "Can't be reached");
            status.addProperty("alert_content", String.join(", ", unreachable) + " can't be called");
            JsonArray actions = new JsonArray();
            actions.add(action("Cancel", 1));
            actions.add(action("Go on", 2));
            status.add("operation_list", actions);
        }
        return Answer.ok(status);
    }

    private static JsonObject action(String name, int type) {
        JsonObject a = new JsonObject();
        a.addProperty("operation_message", name);
        a.addProperty("type", type);
        return a;
    }

    /** Virtual numbers for a protected call: the caller's as the callee sees it and the callee's to dial; a pair keeps its numbers. */
    synchronized Answer bogusPhone(String uid, String toUid) {
        if (!callable(toUid)) return Answer.error(ERRNO_NOT_FOUND, "no such member to call");
        if (!mayCallProtected(uid)) return Answer.error(ERRNO_FORBIDDEN, "no permission for protected calls");
        JsonObject phone = new JsonObject();
        phone.addProperty("me_bogus_phone", virtualNumber(toUid + "/" + uid));
        phone.addProperty("other_bogus_phone", virtualNumber(uid + "/" + toUid));
        JsonObject data = new JsonObject();
        data.add("phone_info", phone);
        return Answer.ok(data);
    }

    private String virtualNumber(String pair) {
        return virtualNumbers.computeIfAbsent(pair, k -> String.format("96%09d", virtualNumbers.size() + 1));
    }

    /** A group conversation's operation banner, unless the member closed its kind. */
    synchronized Answer banner(String uid, String vchannelId) {
        for (JsonObject b : forMember(app.getAsJsonArray("operation_banners"), uid)) {
            if (str(b, "vchannel_id").equals(vchannelId) && !closedBanners.contains(uid + "/" + str(b, "type"))) {
                b.remove("vchannel_id");
                return Answer.ok(b);
            }
        }
        return Answer.ok(new JsonObject());
    }

    synchronized Answer closeBanner(String uid, String type) {
        for (JsonObject b : forMember(app.getAsJsonArray("operation_banners"), uid)) {
            if (str(b, "type").equals(type)) {
                closedBanners.add(uid + "/" + type);
                return Answer.ok(null);
            }
        }
        return Answer.error(ERRNO_NOT_FOUND, "no such banner");
    }

    // ---- the feature toggles and the install events ----

    /** The toggle server's answer: the data file's "toggles" [{name, allow, params}]. */
    JsonObject toggles() {
        JsonObject answer = new JsonObject();
        answer.add("toggles", app.has("toggles") ? app.get("toggles") : new JsonArray());
        return answer;
    }

    private final List<String> appEvents = new ArrayList<>();

    /** An install event that the app reported (its JSON body); kept, the event's type. */
    synchronized void appEvent(String body) {
        appEvents.add(str(JsonParser.parseString(body).getAsJsonObject(), "type"));
    }

    synchronized List<String> appEvents() {
        return new ArrayList<>(appEvents);
    }

    /** Whether the data file's app_server part names this picture (an address /pictures/... on this server). */
    boolean namesPicture(String path) {
        return app.toString().contains("\"" + path + "\"");
    }

    // ---- favourites: the member's stars at the IM server ----

    private List<JsonObject> stars(String uid) {
        List<JsonObject> list = im == null ? new ArrayList<>() : new ArrayList<>(im.stars(uid));
        list.sort((a, b) -> Long.compare(b.get("created_ts").getAsLong(), a.get("created_ts").getAsLong()));
        return list;
    }

    private long favouriteId(String starId) {
        return starFavourites.computeIfAbsent(starId, k -> {
            long id = favouriteStars.size() + 1;
            favouriteStars.put(id, k);
            return id;
        });
    }

    /** The member's star that this favourite id names; null for none. */
    private JsonObject star(String uid, String favouriteId) {
        String starId;
        try {
            starId = favouriteStars.get(Long.parseLong(favouriteId));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        for (JsonObject s : stars(uid)) if (str(s, "id").equals(starId)) return s;
        return null;
    }

    /** A page (from 1) of the member's favourites of a type (0: all) whose text holds the query, the latest first. */
    synchronized Answer favourites(String uid, String query, int type, int page, int size) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : stars(uid)) {
            JsonObject item = favourite(s);
            if (type != 0 && item.get("favorite_type").getAsInt() != type) continue;
            if (query != null && !query.isEmpty() && !searchText(item).contains(query.toLowerCase(Locale.ROOT))) continue;
            found.add(item);
        }
        if (size <= 0) size = 10;
        page = Math.max(page, 1);
        JsonObject info = new JsonObject();
        info.addProperty("total_count", found.size());
        info.addProperty("total_page", (found.size() + size - 1) / size);
        info.addProperty("page", page);
        info.add("list", array(found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size()))));
        return Answer.ok(info);
    }

    /** The messages of a favourite, as the chat forwards them. */
    synchronized Answer favouriteMessages(String uid, String favouriteId) {
        JsonObject s = star(uid, favouriteId);
        if (s == null) return Answer.error(ERRNO_NOT_FOUND, "no such favourite");
        JsonObject content = new JsonObject();
        content.add("msgs", messagesOf(s.getAsJsonObject("message")));
        JsonObject detail = new JsonObject();
        detail.addProperty("favorite_id", Long.parseLong(favouriteId));
        detail.add("favorite_content", content);
        return Answer.ok(detail);
    }

    /** A favourite with each of its messages in full, for the detail screen. */
    synchronized Answer favouriteDetail(String uid, String favouriteId) {
        JsonObject s = star(uid, favouriteId);
        if (s == null) return Answer.error(ERRNO_NOT_FOUND, "no such favourite");
        JsonObject detail = favourite(s);
        JsonObject content = detail.getAsJsonObject("favorite_content");
        JsonArray msgs = new JsonArray();
        for (JsonElement m : messagesOf(s.getAsJsonObject("message"))) msgs.add(messageDetail(m.getAsJsonObject()));
        content.add("msgs", msgs);
        JsonObject first = messageDetail(s.getAsJsonObject("message"));
        for (String k : new String[]{"file", "link", "sub_type", "created_at"}) if (first.has(k)) content.add(k, first.get(k));
        return Answer.ok(detail);
    }

    synchronized Answer deleteFavourite(String uid, String favouriteId) {
        JsonObject s = star(uid, favouriteId);
        if (s == null || !im.unstar(uid, str(s, "id"))) return Answer.error(ERRNO_NOT_FOUND, "no such favourite");
        return Answer.ok(null);
    }

    private static JsonArray messagesOf(JsonObject message) {
        JsonObject combined = obj(obj(message, "content"), "combined");
        if (combined.has("messages")) return combined.getAsJsonArray("messages");
        JsonArray one = new JsonArray();
        one.add(message);
        return one;
    }

    private String nameOf(String uid) {
        JsonObject m = members.get(uid);
        return m == null ? "" : str(m, "fullname") != null ? str(m, "fullname") : str(m, "name");
    }

    /** A star as the favourites list reads it; its type from the message's kind. */
    private JsonObject favourite(JsonObject star) {
        JsonObject m = star.getAsJsonObject("message");
        JsonObject content = obj(m, "content");
        JsonObject file = obj(content, "file");
        JsonObject fc = new JsonObject();
        int type;
        if (file.has("url") && "voice".equals(str(m, "subtype"))) {
            type = 4;
            fc.add("duration", file.get("duration"));
        } else if (file.has("url")) {
            String category = str(file, "category");
            type = "image".equals(category) || "video".equals(category) ? 1 : 3;
            String name = str(file, "name") == null ? "" : str(file, "name");
            fc.addProperty("file_type", type == 1 ? category : name.substring(name.lastIndexOf('.') + 1));
            fc.addProperty("file_name", name);
            fc.addProperty("file_size", size(file.has("size") ? file.get("size").getAsLong() : 0));
            fc.addProperty("preview_url", str(file, "preview_url") != null ? str(file, "preview_url") : str(file, "url"));
        } else if (content.has("link")) {
            type = 2;
            for (Map.Entry<String, JsonElement> e : content.getAsJsonObject("link").entrySet()) fc.add(e.getKey(), e.getValue());
            if (str(fc, "url") != null) fc.addProperty("host", java.net.URI.create(str(fc, "url")).getHost());
        } else if (obj(content, "card").has("user")) {
            type = 8;
            fc.add("card", content.get("card"));
        } else if (content.has("location")) {
            type = 7;
            fc.add("location", content.get("location"));
        } else {
            type = 5;
            fc.addProperty("text", str(m, "text"));
            JsonArray msgs = new JsonArray();
            for (JsonElement e : messagesOf(m)) {
                JsonObject msg = new JsonObject();
                msg.addProperty("from_user_name", nameOf(str(e.getAsJsonObject(), "uid")));
                msg.addProperty("text", str(e.getAsJsonObject(), "text"));
                msg.addProperty("key", str(e.getAsJsonObject(), "key"));
                msgs.add(msg);
            }
            fc.add("msgs", msgs);
        }
        if (file.has("url")) {
            fc.addProperty("url", str(file, "url"));
            fc.addProperty("file_id_str", str(file, "id"));
        }
        fc.addProperty("key", str(m, "key"));
        JsonObject item = new JsonObject();
        item.addProperty("favorite_id_str", String.valueOf(favouriteId(str(star, "id"))));
        item.addProperty("favorite_id", String.valueOf(favouriteId(str(star, "id"))));
        item.addProperty("favorite_type", type);
        if (type == 4 && file.has("duration")) item.add("duration", file.get("duration"));
        item.addProperty("from_user_name", nameOf(str(m, "uid")));
        item.addProperty("from_user_head_img", str(profile(str(m, "uid")), "head_img"));
        item.addProperty("create_time", time(star.get("created_ts").getAsLong()));
        item.addProperty("from_channel_id", str(m, "vchannel_id"));
        for (JsonObject c : channels) if (str(c, "vchannel_id").equals(str(m, "vchannel_id"))) item.addProperty("from_channel_name", str(c, "name"));
        item.add("favorite_content", fc);
        return item;
    }

    /** One message of a favourite in full (CollectionDetailModel.Details). */
    private JsonObject messageDetail(JsonObject m) {
        JsonObject content = obj(m, "content");
        JsonObject d = new JsonObject();
        d.addProperty("text", str(m, "text"));
        d.addProperty("created_at", m.has("created_ts") ? time(m.get("created_ts").getAsLong()) : "");
        d.addProperty("sub_type", str(m, "subtype"));
        d.addProperty("from_user_name", nameOf(str(m, "uid")));
        d.addProperty("from_user_head_img", str(profile(str(m, "uid")), "head_img"));
        JsonObject file = obj(content, "file");
        if (file.has("url")) {
            JsonObject f = new JsonObject();
            f.addProperty("file_id", str(file, "id"));
            f.addProperty("url", str(file, "url"));
            f.addProperty("preview_url", str(file, "preview_url") != null ? str(file, "preview_url") : str(file, "url"));
            f.addProperty("file_type", str(file, "category"));
            f.addProperty("file_name", str(file, "name"));
            if (file.has("duration")) f.add("duration", file.get("duration"));
            f.addProperty("file_size", size(file.has("size") ? file.get("size").getAsLong() : 0));
            d.add("file", f);
        }
        if (content.has("link")) d.add("link", content.get("link"));
        if (obj(content, "card").has("user")) d.add("card", content.get("card"));
        if (content.has("location")) d.add("location", content.get("location"));
        if (obj(content, "combined").has("messages")) {
            JsonArray inner = new JsonArray();
            for (JsonElement e : content.getAsJsonObject("combined").getAsJsonArray("messages")) inner.add(messageDetail(e.getAsJsonObject()));
            d.add("combined", inner);
        }
        return d;
    }

    private static String searchText(JsonObject item) {
        StringBuilder text = new StringBuilder(str(item, "from_user_name"));
        JsonObject fc = item.getAsJsonObject("favorite_content");
        for (String k : new String[]{"text", "title", "file_name"}) if (str(fc, k) != null) text.append('\n').append(str(fc, k));
        if (fc.has("msgs")) for (JsonElement m : fc.getAsJsonArray("msgs")) text.append('\n').append(str(m.getAsJsonObject(), "text"));
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static String size(long bytes) {
        return bytes < 1024 ? bytes + " B" : bytes < 1024 * 1024 ? String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
                : String.format(Locale.ROOT, "%.1f MB", bytes / 1024.0 / 1024.0);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
    }

    // ---- JSON ----

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        return false;
    }

    private static int sum(List<JsonObject> list, String key) {
        int n = 0;
        for (JsonObject o : list) if (o.has(key)) n += o.get(key).getAsInt();
        return n;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
