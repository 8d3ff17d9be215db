/*
 * Stand-in for the app's REST backend, which can't be had. It serves, from stubs/backend/data.json,
 * every endpoint of com.a1s.naviguide.data.Api under /api/, the token endpoint AuthInterceptor asks
 * (GET /token) and the images the replies point at (/images/<file>). Replies are built from the
 * data on each request; the filters, the search, the route graph and the event rules are worked
 * out here. Offer rules: "hot" = the offer's hot flag, "new" = started within the last 7 days,
 * "near", "all" and "category" add nothing to the mall/network/category/store filters.
 */
package com.belridex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StandInBackend {

    private static final long DAY = 86400L;
    private static final List<String> PROFILE_KEYS =
            Arrays.asList("name", "gender", "phone", "email", "socialType", "socialId", "avatar", "region");

    /** One request as the server saw it. */
    public static final class Seen {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        private final Headers headers = new Headers();

        Seen(HttpExchange ex, String path, Map<String, String> query, String body) {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.query = query;
            this.body = body;
            headers.putAll(ex.getRequestHeaders());
        }

        public String query(String name) { return query.get(name); }

        /** Case-insensitive. */
        public String header(String name) { return headers.getFirst(name); }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path images;
    private final JsonObject data;
    private final Map<Long, JsonObject> malls, floors, categories, networks, stores, offers, coupons,
            offerTypes, poiTypes, portalTypes;
    private final List<JsonObject> pois, portals;

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Set<Long>> favourites = new HashMap<>();
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, Seen> seen = new ConcurrentHashMap<>();
    private final AtomicInteger tokenRequests = new AtomicInteger();
    private final AtomicInteger failNext = new AtomicInteger();

    private StandInBackend(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        images = dataFile.toAbsolutePath().getParent().resolve("images");
        long now = System.currentTimeMillis() / 1000;
        malls = index("malls");
        floors = index("floors");
        categories = index("store_category");
        networks = index("network");
        stores = index("store");
        offers = index("special_offers");
        coupons = index("coupons");
        offerTypes = index("offer_types");
        poiTypes = index("poi_types");
        portalTypes = index("portal_types");
        pois = list("poi");
        portals = list("portal");
        for (JsonObject o : concat(offers.values(), coupons.values())) {
            o.addProperty("date_start", now + num(o, "start_day") * DAY);
            o.addProperty("date_over", now + num(o, "end_day") * DAY);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/api/", ex -> handle(ex, true));
        server.createContext("/token", ex -> handle(ex, false));
        server.createContext("/images/", this::image);
    }

    public static StandInBackend start(int port, Path dataFile) throws IOException {
        StandInBackend backend = new StandInBackend(port, dataFile);
        backend.server.start();
        return backend;
    }

    public int port() { return server.getAddress().getPort(); }

    public String apiUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public String tokenUrl() { return "http://127.0.0.1:" + port() + "/token"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last request for a path relative to the API root, e.g. "special-offers" or "malls/1"; "token" for the token endpoint. */
    public Seen lastRequest(String path) { return seen.get(path); }

    public int tokenRequests() { return tokenRequests.get(); }

    /** The next n API calls answer 401 whatever token they carry. */
    public void failNext(int n) { failNext.set(n); }

    /** Every token issued so far stops being accepted. */
    public void invalidateTokens() { tokens.clear(); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        StandInBackend backend = start(port, file);
        System.out.println("API:   " + backend.apiUrl());
        System.out.println("Token: " + backend.tokenUrl());
        new CountDownLatch(1).await();
    }

    // ---- transport

    private void handle(HttpExchange ex, boolean api) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst(api ? "^/api/" : "^/", "").replaceAll("/+$", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.put(path, new Seen(ex, path, query, body));
            JsonElement payload;
            if (!api) {
                if (!path.equals("token")) throw new Fail(404);
                payload = new JsonPrimitive(issueToken(query));
            } else {
                String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
                String user = tokens.get(token != null ? token : String.valueOf(query.get("token")));
                if (failNext.getAndUpdate(n -> Math.max(0, n - 1)) > 0 || user == null) throw new Fail(401);
                payload = api(ex.getRequestMethod(), Arrays.asList(path.split("/")), query, body, user);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject reply = new JsonObject();
            reply.add("response_data", absolute(payload.deepCopy(), "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/"));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            send(ex, f.code, "application/json; charset=utf-8", ("{\"error\":" + f.code + "}").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.err.println("400 " + ex.getRequestURI().getPath() + ": " + e);
            send(ex, 400, "application/json; charset=utf-8", "{\"error\":400}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        seen.put("images/" + name, new Seen(ex, "images/" + name, parseQuery(ex.getRequestURI().getRawQuery()), ""));
        Path file = images.resolve(name).normalize();
        if (!file.startsWith(images) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Image paths in the data are relative ("images/x.png"); replies carry them absolute. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(absolute(entry.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("images/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    // ---- token and per-user state

    /** A new random token; the user behind it is the device uuid, else the user of prevToken, else the token itself. */
    private String issueToken(Map<String, String> query) {
        tokenRequests.incrementAndGet();
        String token = UUID.randomUUID().toString().replace("-", "");
        String user = query.get("uuid");
        if (user == null && query.get("prevToken") != null) user = tokens.get(query.get("prevToken"));
        tokens.put(token, user != null ? user : token);
        return token;
    }

    private synchronized JsonElement favourites(String user, String action, Long couponId) {
        Set<Long> set = favourites.computeIfAbsent(user, k -> new LinkedHashSet<>());
        if (couponId != null) {
            if (!coupons.containsKey(couponId)) throw new Fail(404);
            if (action.equals("mark")) set.add(couponId); else set.remove(couponId);
        }
        return obj("coupons", arr(set.stream().map(id -> coupon(coupons.get(id))).collect(Collectors.toList())));
    }

    /** A set replaces the user's whole profile with the values it carries. */
    private synchronized JsonObject profile(String user, Map<String, String> update) {
        if (update != null) profiles.put(user, new JsonObject());
        JsonObject profile = profiles.computeIfAbsent(user, k -> new JsonObject());
        if (update != null) {
            for (String key : PROFILE_KEYS) {
                String value = update.get(key);
                if (value == null) continue;
                if (key.equals("gender")) {
                    String first = value.isEmpty() ? "" : value.substring(0, 1).toUpperCase(Locale.ROOT);
                    value = first.equals("M") ? "MALE" : first.equals("F") ? "FEMALE" : null;
                    if (value == null) continue;
                }
                profile.addProperty(key, value);
            }
        }
        return profile;
    }

    // ---- endpoints

    private JsonElement api(String method, List<String> p, Map<String, String> q, String body, String user) {
        int n = p.size();
        String head = p.get(0);
        if (head.equals("register-event") && n == 1) {
            if (!method.equals("POST")) throw new Fail(405);
            return registerEvent(body);
        }
        if (!method.equals("GET")) throw new Fail(405);
        switch (head) {
            case "beacon-list" -> { if (n == 1) return obj("beacons", data.get("beacons")); }
            case "poi-types" -> { if (n == 1) return obj("poi_types", arr(poiTypes.values())); }
            case "portal-types" -> { if (n == 1) return obj("portal_types", arr(portalTypes.values())); }
            case "malls" -> {
                if (n == 1) return obj("malls", arr(map(malls.values(), this::mall)));
                if (n == 2) return mallDetail(get(malls, p.get(1)));
            }
            case "get-schema" -> { if (n == 2) return schema(get(floors, p.get(1))); }
            case "special-offers" -> {
                if (n == 1) return obj("special_offers", arr(map(filterOffers(q), this::offer)));
                if (n == 2) return offer(get(offers, p.get(1)));
            }
            case "get-coupon" -> { if (n == 2) return obj("coupons", arr(List.of(coupon(get(coupons, p.get(1)))))); }
            case "favorite" -> {
                if (n == 3 && p.get(1).equals("coupon") && p.get(2).equals("list")) return favourites(user, "list", null);
                if (n == 4 && p.get(1).equals("coupon") && (p.get(2).equals("mark") || p.get(2).equals("unmark"))) {
                    return favourites(user, p.get(2), idOf(p.get(3)));
                }
            }
            case "store-network" -> {
                if (n == 1) {
                    Long category = optId(q, "category");
                    return obj("network", arr(map(filter(networks.values(), nw -> category == null || inCategory(nw, category)), this::networkSummary)));
                }
                if (n == 2) return networkDetail(get(networks, p.get(1)));
                if (n == 3 && p.get(1).equals("similar")) {
                    JsonObject self = get(networks, p.get(2));
                    return obj("network", arr(map(filter(networks.values(),
                            nw -> nw != self && ids(nw, "categories").stream().anyMatch(c -> inCategory(self, c))), this::networkSummary)));
                }
            }
            case "store-category" -> { if (n == 1) return obj("store_category", arr(map(categories.values(), this::category))); }
            case "store" -> {
                if (n == 1) {
                    Long mall = optId(q, "mall"), network = optId(q, "network");
                    return obj("store", arr(map(filter(stores.values(), s -> (mall == null || mallOf(s) == mall)
                            && (network == null || num(s, "network") == network)), s -> store(s, false))));
                }
                if (n == 2) return store(get(stores, p.get(1)), true);
            }
            case "search" -> { if (n == 1) return search(q.getOrDefault("query", "")); }
            case "search-map" -> { if (n == 1) return searchMap(q.getOrDefault("query", ""), get(malls, q.get("mall"))); }
            case "userdata" -> {
                if (n == 2 && p.get(1).equals("get")) return profile(user, null);
                if (n == 2 && p.get(1).equals("set")) return profile(user, q);
            }
            default -> { }
        }
        throw new Fail(404);
    }

    private List<JsonObject> filterOffers(Map<String, String> q) {
        Long mall = optId(q, "mall"), network = optId(q, "network"), category = optId(q, "category"), store = optId(q, "store");
        String rule = q.getOrDefault("filter", "all");
        long weekAgo = System.currentTimeMillis() / 1000 - 7 * DAY;
        return filter(offers.values(), o -> {
            List<JsonObject> at = offerStores(o);
            JsonObject nw = networks.get(num(o, "network"));
            return (mall == null || num(o, "mall") == mall || at.stream().anyMatch(s -> mallOf(s) == mall))
                    && (network == null || num(o, "network") == network)
                    && (category == null || nw != null && inCategory(nw, category))
                    && (store == null || at.stream().anyMatch(s -> num(s, "id") == store))
                    && (!rule.equals("hot") || o.has("hot") && o.get("hot").getAsBoolean())
                    && (!rule.equals("new") || num(o, "date_start") >= weekAgo);
        });
    }

    private JsonObject registerEvent(String body) {
        JsonArray actions = new JsonArray();
        JsonObject batch = new JsonParser().parse(body).getAsJsonObject();
        for (JsonElement e : batch.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            for (JsonObject rule : list("event_rules")) {
                if (!str(rule, "actionType").equals(str(event, "actionType"))) continue;
                if (rule.has("major") && num(rule, "major") != num(event, "major")) continue;
                if (rule.has("minor") && num(rule, "minor") != num(event, "minor")) continue;
                JsonObject notification = rule.getAsJsonObject("notification").deepCopy();
                notification.addProperty("uuid", UUID.randomUUID().toString());
                actions.add(obj("notification", notification, "handler", rule.get("handler")));
            }
        }
        return obj("actions", actions);
    }

    private JsonObject search(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        Predicate<String> hit = s -> !q.isEmpty() && s != null && s.toLowerCase(Locale.ROOT).contains(q);
        return obj("offers", arr(map(filter(offers.values(), o -> hit.test(str(o, "info"))), this::offer)),
                "networks", arr(map(filter(networks.values(), nw -> hit.test(str(nw, "name"))), this::networkSummary)),
                "malls", arr(map(filter(malls.values(), m -> hit.test(str(m, "name"))), this::mall)));
    }

    /**
     * PlanEntities: the stores, POIs and portals of one mall whose name holds the query, and the stores whose
     * network is in a category whose name holds it.
     */
    private JsonObject searchMap(String query, JsonObject mall) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        Predicate<String> hit = s -> !q.isEmpty() && s != null && s.toLowerCase(Locale.ROOT).contains(q);
        Predicate<JsonObject> inMall = o -> num(floors.get(num(o, "floor")), "mall") == num(mall, "id");
        JsonArray found = new JsonArray();
        for (JsonObject s : filter(stores.values(), inMall)) {
            JsonObject nw = networks.get(num(s, "network"));
            if (hit.test(str(nw, "name")) || ids(nw, "categories").stream().anyMatch(c -> hit.test(str(categories.get(c), "name")))) {
                found.add(obj("entityId", s.get("entity"), "floor", floor(floors.get(num(s, "floor"))), "name", nw.get("name"),
                        "image", nw.get("logo"), "storeId", s.get("id"), "storeNetwork", obj("id", nw.get("id"))));
            }
        }
        JsonArray poi = new JsonArray(), portal = new JsonArray();
        for (JsonObject o : filter(pois, inMall)) if (hit.test(str(o, "name"))) poi.add(mapItem(o, poiTypes, "poiType"));
        for (JsonObject o : filter(portals, inMall)) if (hit.test(str(o, "name"))) portal.add(mapItem(o, portalTypes, "portalType"));
        return obj("store", found, "poi", poi, "portal", portal);
    }

    private JsonObject mapItem(JsonObject o, Map<Long, JsonObject> types, String typeKey) {
        return obj("entityId", o.get("entity"), "floor", floor(floors.get(num(o, "floor"))), "name", o.get("name"),
                "image", types.get(num(o, "type")).get("active_icon"), typeKey, obj("id", o.get("type")));
    }

    // ---- shapes

    private JsonObject floor(JsonObject f) {
        return obj("id", f.get("id"), "floor", f.get("floor"), "name", f.get("name"), "shortName", f.get("shortName"));
    }

    private List<JsonObject> mallFloors(JsonObject mall) {
        return filter(floors.values(), f -> num(f, "mall") == num(mall, "id"));
    }

    private JsonObject mall(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.remove("enable_routing");
        out.remove("route_edited");
        out.add("floors", arr(map(mallFloors(m), this::floor)));
        return out;
    }

    /** Mall keys plus the Navigation keys, so one reply serves both readers of malls/{id}. */
    private JsonObject mallDetail(JsonObject m) {
        JsonObject out = mall(m);
        out.add("map", obj("route", route(m), "route_last_edited_date", m.get("route_edited"),
                "poi_type_last_edited_date", m.get("route_edited"), "portal_type_last_edited_date", m.get("route_edited")));
        out.add("enable_routing", m.get("enable_routing"));
        return out;
    }

    /**
     * NavGraph of a mall: on each floor a corridor (y = the floor's "corridor") runs past the door of
     * every store and past every POI and portal; portals sharing a "link" join their floors.
     */
    private JsonObject route(JsonObject mall) {
        JsonObject points = new JsonObject(), paths = new JsonObject();
        Map<String, List<String>> links = new LinkedHashMap<>();
        for (JsonObject f : mallFloors(mall)) {
            long planId = num(f, "id");
            double y = f.get("corridor").getAsDouble();
            Map<String, Double> xs = new LinkedHashMap<>();
            for (JsonObject s : filter(stores.values(), s -> num(s, "floor") == planId)) {
                JsonArray r = s.getAsJsonArray("rect");
                xs.put("s" + num(s, "entity"), (r.get(0).getAsDouble() + r.get(2).getAsDouble()) / 2);
            }
            for (JsonObject o : filter(pois, o -> num(o, "floor") == planId)) xs.put("p" + num(o, "entity"), o.get("x").getAsDouble());
            for (JsonObject o : filter(portals, o -> num(o, "floor") == planId)) {
                String key = "t" + num(o, "entity");
                xs.put(key, o.get("x").getAsDouble());
                points.add(key, obj("x", o.get("x"), "y", y, "planId", planId, "entityType", "Portal",
                        "entityId", o.get("entity"), "entityTypeId", o.get("type")));
                links.computeIfAbsent(str(o, "link"), k -> new ArrayList<>()).add(key);
            }
            for (Map.Entry<String, Double> e : xs.entrySet()) {
                if (!points.has(e.getKey())) points.add(e.getKey(), obj("x", e.getValue(), "y", y, "planId", planId));
            }
            List<String> keys = xs.keySet().stream().sorted(Comparator.comparing(xs::get)).collect(Collectors.toList());
            for (int i = 1; i < keys.size(); i++) {
                edge(paths, keys.get(i - 1), keys.get(i), Math.max(1, xs.get(keys.get(i)) - xs.get(keys.get(i - 1))), "normal");
            }
        }
        for (List<String> group : links.values()) {
            for (String a : group) for (String b : group) if (!a.equals(b)) edge(paths, a, b, 50, "portal");
        }
        return obj("points", points, "paths", paths);
    }

    private static void edge(JsonObject paths, String from, String to, double weight, String type) {
        if (!paths.has(from)) paths.add(from, new JsonObject());
        paths.getAsJsonObject(from).add(to, obj("weight", weight, "type", type));
    }

    /** Schema of one floor: a feature per store (polygon), POI and portal (points). */
    private JsonObject schema(JsonObject f) {
        long planId = num(f, "id");
        JsonArray features = new JsonArray();
        for (JsonObject s : filter(stores.values(), s -> num(s, "floor") == planId)) {
            JsonArray r = s.getAsJsonArray("rect");
            double x1 = r.get(0).getAsDouble(), y1 = r.get(1).getAsDouble(), x2 = r.get(2).getAsDouble(), y2 = r.get(3).getAsDouble();
            JsonArray ring = arr(List.of(xy(x1, y1), xy(x2, y1), xy(x2, y2), xy(x1, y2), xy(x1, y1)));
            features.add(feature(s, "MapShop", obj("shop", s.get("id"), "appShopGroup", s.get("network"),
                    "name", networks.get(num(s, "network")).get("name")), obj("type", "Polygon", "coordinates", arr(List.of(ring)))));
        }
        for (JsonObject o : filter(pois, o -> num(o, "floor") == planId)) {
            features.add(feature(o, "Poi", obj("name", o.get("name"), "poiType", o.get("type")), point(o)));
        }
        for (JsonObject o : filter(portals, o -> num(o, "floor") == planId)) {
            features.add(feature(o, "Portal", obj("name", o.get("name"), "portalType", o.get("type")), point(o)));
        }
        return obj("id", planId, "features", obj("type", "FeatureCollection", "features", features), "pictireUrl", f.get("picture"),
                "height", f.get("height"), "width", f.get("width"), "lastEditDate", f.get("edited"), "backgroundColor", f.get("background"));
    }

    private static JsonObject feature(JsonObject item, String kind, JsonObject attributes, JsonObject geometry) {
        return obj("type", "Feature", "properties", obj("kind", obj("id", item.get("entity"), "name", kind), "attributes", attributes),
                "geometry", geometry);
    }

    private static JsonObject point(JsonObject o) {
        return obj("type", "Point", "position", xy(o.get("x").getAsDouble(), o.get("y").getAsDouble()));
    }

    private static JsonArray xy(double x, double y) {
        JsonArray a = new JsonArray();
        a.add(x);
        a.add(y);
        return a;
    }

    private JsonObject category(JsonObject c) {
        long id = num(c, "id");
        JsonObject out = c.deepCopy();
        out.addProperty("network_count", filter(networks.values(), nw -> inCategory(nw, id)).size());
        out.addProperty("offer_count", filter(offers.values(), o -> networks.containsKey(num(o, "network"))
                && inCategory(networks.get(num(o, "network")), id)).size());
        return out;
    }

    private JsonObject networkSummary(JsonObject nw) {
        long id = num(nw, "id");
        return obj("id", id, "name", nw.get("name"), "description", nw.get("description"), "logo", nw.get("logo"),
                "image", nw.get("image"), "map_icon", nw.get("map_icon"), "contact_info", nw.get("contact_info"),
                "stores_count", filter(stores.values(), s -> num(s, "network") == id).size(),
                "offer_count", networkOffers(id).size(),
                "category_types", arr(map(ids(nw, "categories"), c -> {
                    JsonObject cat = categories.get(c);
                    return obj("id", c, "name", cat.get("name"), "order", cat.get("order"));
                })));
    }

    private JsonObject networkDetail(JsonObject nw) {
        JsonObject out = networkSummary(nw);
        out.add("store", arr(map(filter(stores.values(), s -> num(s, "network") == num(nw, "id")), s -> store(s, false))));
        out.add("offers", arr(map(networkOffers(num(nw, "id")), this::offerBrief)));
        return out;
    }

    private List<JsonObject> networkOffers(long networkId) {
        return filter(offers.values(), o -> num(o, "network") == networkId);
    }

    private JsonObject store(JsonObject s, boolean withOffers) {
        JsonObject mall = malls.get(mallOf(s));
        JsonObject nw = networks.get(num(s, "network"));
        JsonObject network = withOffers ? networkDetail(nw) : networkSummary(nw);
        if (withOffers) network.remove("store");
        return obj("id", s.get("id"), "schedule", mall.get("schedule"), "mall", mall(mall), "network", network,
                // A store's own "floors" and "geolocation" (null for none) stand in for its floor's and mall's.
                "floor", s.has("floors") ? s.get("floors") : arr(List.of(floor(floors.get(num(s, "floor"))))),
                "geolocation", s.has("geolocation") ? s.get("geolocation") : mall.get("geolocation"),
                "has_offer", offers.values().stream().anyMatch(o -> offerStores(o).contains(s)));
    }

    private List<JsonObject> offerStores(JsonObject o) {
        if (o.has("stores")) return map(ids(o, "stores"), stores::get);
        return filter(stores.values(), s -> o.has("network") && num(s, "network") == num(o, "network"));
    }

    private JsonObject offerBrief(JsonObject o) {
        return obj("id", o.get("id"), "info", o.get("info"), "description", o.get("description"), "image_short", o.get("image_short"),
                "type", offerTypes.get(num(o, "type")), "date_start", o.get("date_start"), "date_over", o.get("date_over"),
                "coupons", arr(map(ids(o, "coupons"), id -> obj("id", id))));
    }

    private JsonObject offer(JsonObject o) {
        JsonObject out = offerBrief(o);
        if (o.has("mall")) out.add("mall", mall(malls.get(num(o, "mall"))));
        if (o.has("network")) out.add("network", networkSummary(networks.get(num(o, "network"))));
        out.add("store", arr(map(offerStores(o), s -> store(s, false))));
        return out;
    }

    private JsonObject coupon(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("start_day");
        out.remove("end_day");
        JsonObject nw = networks.get(num(c, "network"));
        out.add("network", obj("id", nw.get("id"), "name", nw.get("name"), "logo", nw.get("logo")));
        return out;
    }

    // ---- helpers

    private long mallOf(JsonObject store) {
        return num(floors.get(num(store, "floor")), "mall");
    }

    private static boolean inCategory(JsonObject network, long category) {
        return ids(network, "categories").contains(category);
    }

    private Map<Long, JsonObject> index(String key) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        for (JsonObject o : list(key)) map.put(num(o, "id"), o);
        return map;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject get(Map<Long, JsonObject> map, String id) {
        JsonObject o = id == null ? null : map.get(idOf(id));
        if (o == null) throw new Fail(404);
        return o;
    }

    private static long idOf(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Fail(404);
        }
    }

    private static Long optId(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return null;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Fail(400);
        }
    }

    private static long num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : -1;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsLong());
        return out;
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static <T, R> List<R> map(Collection<T> items, java.util.function.Function<T, R> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    private static <T> List<T> concat(Collection<T> a, Collection<T> b) {
        List<T> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    private static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }
}
