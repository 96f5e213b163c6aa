// A stand-in for the app's backend servers, for tests and the start command: the HTTPS server and its endpoints.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;

import za.co.minenix.pebble.Base64;
import za.co.minenix.pebble.Pebble;

/**
 * A stand-in for the app's backend servers, for tests and the start command. One HTTPS server on
 * the address in system property stub.ip (default 127.0.0.1), port 443, with the key store
 * target/stub/stub.p12, answers for every backend host name, routed by Host header and path. Its
 * answers come from stubs/data.json and from what the app sends: logins open sessions, the sync
 * keeps the uploaded rows and carries out the queued commands. Pebbles are read and written with
 * the app's own za.co.minenix.pebble classes and rows are built with its FP* classes.
 */
public class BackendStub {

    private static final String DATA_FILE = "stubs/data.json";
    private static final String KEY_STORE = "target/stub/stub.p12";
    private static final char[] KEY_STORE_PASSWORD = "changeit".toCharArray();
    static final String SHARD = "state_static-DOT-1";
    private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static HttpsServer server;
    /**
     * stubs/data.json as loaded; the sync commands move and accept its stock items in place.
     */
    static JsonObject data;
    private static final Map<String, Session> sessions = new LinkedHashMap<>();
    private static final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /**
     * A login. sent holds the version of each fitment last sent to it: a fitment is sent again
     * only when it changed since, and a new login gets them all (the app wipes its data at login).
     */
    static class Session {
        String token, hop, user;
        long created;
        final Map<String, Integer> sent = new HashMap<>();
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Public API

    /**
     * Starts the server, unless it is already running. The data is loaded on the first start; a
     * restart after stop keeps it, sessions included, as a server back from an outage does.
     */
    public static synchronized void start() {
        if (server != null) return;
        try {
            if (data == null) load();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, KEY_STORE_PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            InetAddress ip = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", BackendStub::handle);
            https.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread thread = new Thread(run, "backend-stub");
                thread.setDaemon(true);
                return thread;
            }));
            https.start();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("Backend stub did not start", e);
        }
    }

    /**
     * Reloads the data: sessions, uploaded rows and files, commands and stock moves are dropped.
     */
    public static synchronized void reset() {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException("Backend stub data did not load", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdown();
            server = null;
        }
    }

    /**
     * Makes the session of this auth_hop ageMillis old, for the app's 24-hour check at start-up.
     */
    public static synchronized void ageSession(String hop, long ageMillis) {
        Objects.requireNonNull(sessionByHop(hop), "no session with hop " + hop).created = System.currentTimeMillis() - ageMillis;
    }

    /**
     * The user name the fitment is assigned to, or null.
     */
    public static synchronized String fitmentUser(String fitmentHash) {
        return BackendSync.assigned.get(fitmentHash);
    }

    /**
     * Whether the stock item's checkout is verified (accepted by its fitter).
     */
    public static synchronized boolean stockVerified(long stockItemId) {
        return stockItem(stockItemId).get("checkout_verified").getAsLong() != 0;
    }

    /**
     * The user name or the asset hash that holds the stock item.
     */
    public static synchronized String stockHolder(long stockItemId) {
        JsonObject item = stockItem(stockItemId);
        return item.has("user") ? s(item, "user") : s(item, "asset");
    }

    /**
     * The asset row the stand-in holds, as last uploaded, or null.
     */
    public static synchronized Pebble asset(String assetHash) {
        return BackendSync.tables.get("assets").get(assetHash);
    }

    /**
     * Names of the files uploaded since the start or reset, in order.
     */
    public static synchronized List<String> uploads() {
        return new ArrayList<>(uploads.keySet());
    }

    /**
     * The bytes of that uploaded file, or null.
     */
    public static synchronized byte[] upload(String fileName) {
        return uploads.get(fileName);
    }

    /**
     * Actions of the sync commands received since the start or reset, each command once, in order.
     */
    public static synchronized List<String> commands() {
        return new ArrayList<>(BackendSync.commandActions);
    }

    /**
     * Starts the server and waits, for trying the app's backend by hand.
     */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stub on " + System.getProperty("stub.ip", "127.0.0.1") + ":443");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------------
    // Data

    private static void load() throws Exception {
        data = JsonParser.parseString(Files.readString(Path.of(DATA_FILE))).getAsJsonObject();
        sessions.clear();
        uploads.clear();
        BackendSync.load();
    }

    static List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(String list, String field, String value) {
        for (JsonObject o : list(list)) {
            if (value != null && value.equals(s(o, field))) return o;
        }
        return null;
    }

    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /**
     * Whether the asset has its unit: one marked "unit": false has none yet.
     */
    static boolean hasUnit(JsonObject asset) {
        return !"false".equals(s(asset, "unit"));
    }

    private static JsonObject stockItem(long id) {
        return find("stock_items", "id", "" + id);
    }

    private static JsonObject stockType(long id) {
        return find("stock_types", "id", "" + id);
    }

    static String userToken(JsonObject user) {
        return new FlowcomToken(s(user, "hash"), "user", SHARD).token;
    }

    private static Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    private static Session sessionByHop(String hop) {
        for (Session session : sessions.values()) {
            if (session.hop.equals(hop)) return session;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            // A path that starts with "//" is parsed as an authority: it is put back first
            String path = (uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getRawPath();
            String host = Objects.toString(exchange.getRequestHeaders().getFirst("Host"), "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (BackendStub.class) {
                reply = route(host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT), path.replaceFirst("^/+", "/"),
                        uri.getRawQuery(), body, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", "");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(String host, String path, String query, byte[] body, String contentType) throws Exception {
        switch (host + path) {
            case "api.fitment.example/io/api/auth/APIAuthTokenRequest.class":
                return login(form(new String(body, StandardCharsets.UTF_8)));
            case "api.fitment.example/io/api2/auth_token/API2AuthToken.class":
                return tokenView(jsonRequest(body));
            case "api.fitment.example/io/api/asset/APIAssetListAll.class":
                return assetList(query);
            case "api.fitment.example/io/api2/user/API2User.class":
                return userList(jsonRequest(body));
            case "api.fleet-server.example/io/api/user_group/APIUserGroupList.class":
                return userGroups(query);
            case "3.tracking.example/io/api/asset/APIAssetLocation.class":
                return assetLocation(query);
            case "api.example/io/api/stock_control/user/report/APIStockControlUserReportMyStock.class":
                return myStock(query);
            case "files.upload-host.example/file_server/php/upload_raw.php":
                return upload(contentType, body);
            case "sync.example/io/api/fitment_manager/app/APIMethodWrapper.class":
                return sync(form(new String(body, StandardCharsets.UTF_8)).getOrDefault("pebble_base64", ""), query);
            default:
                if (host.equals("web.example")) return unallocatedJobs();
                if (host.equals("privacy.fitment.example")) {
                    return html("Privacy Policy", "The app keeps your login, job cards, stock and photos to do your fitments.");
                }
                return new Reply(404, "text/plain", "");
        }
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

    private static Reply denied() {
        return new Reply(403, "text/plain", "");
    }

    private static Reply html(String title, String text) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    /**
     * URL-encoded name=value pairs; parts without "=" (the auth token of a query) are skipped.
     */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : Objects.toString(text, "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /**
     * The auth token that a query starts with.
     */
    private static String token(String query) {
        return query == null ? null : query.split("&", 2)[0];
    }

    /**
     * Fields double-quoted, header plain and lower case.
     */
    private static String csv(String[] header, List<String[]> rows) {
        StringBuilder csv = new StringBuilder(String.join(",", header));
        for (String[] row : rows) {
            csv.append('\n');
            for (int i = 0; i < row.length; i++) {
                csv.append(i > 0 ? "," : "").append('"').append(Objects.toString(row[i], "").replace("\"", "\"\"")).append('"');
            }
        }
        return csv.append('\n').toString();
    }

    /**
     * The JSON channel's request: form field "json", Base64 of a JSON object.
     */
    private static JsonObject jsonRequest(byte[] body) throws Exception {
        String json = form(new String(body, StandardCharsets.UTF_8)).get("json");
        return json == null ? new JsonObject()
                : JsonParser.parseString(new String(Base64.decode(json), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Reply jsonReply(JsonObject reply) {
        JsonObject json = new JsonObject();
        json.add("reply", reply);
        return text("[JSON]" + Base64.encode(json.toString().getBytes(StandardCharsets.UTF_8)) + "[/JSON]");
    }

    private static String jsonString(JsonObject o, String... path) {
        JsonElement e = o;
        for (String key : path) {
            e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        }
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String randomHash(int length) {
        StringBuilder hash = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hash.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return hash.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints

    /**
     * A known user with the right password gets a new session as one CSV row, others an empty
     * body.
     */
    private static Reply login(Map<String, String> form) {
        JsonObject user = find("users", "user_name", form.get("user_name"));
        if (user == null || !s(user, "password").equals(form.get("user_pass"))) return text("");
        Session session = new Session();
        session.token = randomHash(32);
        session.hop = randomHash(32);
        session.user = s(user, "user_name");
        session.created = System.currentTimeMillis();
        sessions.put(session.token, session);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(session.created));
        return text(csv(new String[]{"auth_token", "auth_hop", "account_hash", "user_name", "auth_time"},
                List.<String[]>of(new String[]{session.token, session.hop, s(user, "account_hash"), session.user, time})));
    }

    /**
     * When the session named by the hop was created, in epoch ms.
     */
    private static Reply tokenView(JsonObject request) {
        Session session = sessionByHop(jsonString(request, "auth", "hop"));
        JsonObject reply = new JsonObject();
        if (session == null) {
            reply.addProperty("error", "unknown session");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("auth_token_created", session.created);
            reply.add("data", data);
        }
        return jsonReply(reply);
    }

    /**
     * Assets with a unit whose number, make or VIN contains the search. offset counts pages of size - 1
     * rows: the app asks for one row more than it shows, to know whether there are more.
     */
    private static Reply assetList(String query) {
        if (session(token(query)) == null) return denied();
        Map<String, String> fields = form(query);
        String search = fields.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int size = Integer.parseInt(fields.getOrDefault("size", "20"));
        int page = Integer.parseInt(fields.getOrDefault("offset", "0"));
        List<String[]> rows = new ArrayList<>();
        for (JsonObject a : list("assets")) {
            String text = (s(a, "number") + "\n" + s(a, "make") + "\n" + s(a, "vin")).toLowerCase(Locale.ROOT);
            if (text.contains(search) && hasUnit(a)) {
                rows.add(new String[]{s(a, "hash"), s(a, "number"), s(a, "make"), s(a, "vin"), s(a, "engine"), s(a, "fuel_type")});
            }
        }
        int from = Math.min(rows.size(), page * Math.max(size - 1, 1));
        return text(csv(new String[]{"asset_hash", "asset_number", "asset_make", "asset_type_vehicle_vin",
                "asset_type_vehicle_engine", "asset_type_vehicle_fuel_type"}, rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /**
     * The user groups.
     */
    private static Reply userGroups(String query) {
        if (session(token(query)) == null) return denied();
        List<String[]> rows = new ArrayList<>();
        for (JsonObject g : list("user_groups")) {
            rows.add(new String[]{s(g, "name"), s(g, "desc"), s(g, "ref"), s(g, "remote_id"), s(g, "system_remote_id"), s(g, "hash")});
        }
        return text(csv(new String[]{"user_group_name", "user_group_desc", "user_group_ref", "user_group_remote_id",
                "user_group_system_remote_id", "user_group_hash"}, rows));
    }

    /**
     * The users of the group named by parent_token, keyed by user hash, filtered by search and
     * paged by offset and limit.
     */
    private static Reply userList(JsonObject request) {
        JsonObject reply = new JsonObject();
        String parent = jsonString(request, "request", "data", "parent_token");
        JsonObject group = find("user_groups", "hash", new FlowcomToken(Objects.toString(parent, "")).hash);
        if (sessionByHop(jsonString(request, "auth", "hop")) == null || group == null) {
            reply.addProperty("error", "unknown session or user group");
            return jsonReply(reply);
        }
        String search = Objects.toString(jsonString(request, "request", "data", "search"), "").toLowerCase(Locale.ROOT);
        int offset = Integer.parseInt(Objects.toString(jsonString(request, "request", "data", "offset"), "0"));
        int limit = Integer.parseInt(Objects.toString(jsonString(request, "request", "data", "limit"), "20"));
        JsonObject users = new JsonObject();
        int index = 0;
        for (JsonElement name : group.getAsJsonArray("users")) {
            JsonObject user = find("users", "user_name", name.getAsString());
            String text = (s(user, "user_name") + "\n" + s(user, "name") + "\n" + s(user, "surname")).toLowerCase(Locale.ROOT);
            if (text.contains(search) && index++ >= offset && users.size() < limit) {
                JsonObject row = new JsonObject();
                row.addProperty("user_hash", s(user, "hash"));
                row.addProperty("user_name", s(user, "user_name"));
                row.addProperty("setting_name", s(user, "name"));
                row.addProperty("setting_surname", s(user, "surname"));
                users.add(s(user, "hash"), row);
            }
        }
        reply.add("data", users);
        return jsonReply(reply);
    }

    /**
     * The last known location of the asset, "token+assetHash" in the query; an empty body when
     * there is none.
     */
    private static Reply assetLocation(String query) {
        String[] parts = Objects.toString(query, "").split("\\+", 2);
        if (session(parts[0]) == null) return denied();
        JsonObject asset = parts.length > 1 ? find("assets", "hash", parts[1]) : null;
        JsonObject location = asset == null ? null : asset.getAsJsonObject("location");
        if (location == null) return text("");
        List<String> header = new ArrayList<>(), values = new ArrayList<>();
        for (String key : location.keySet()) {
            header.add(key.toLowerCase(Locale.ROOT));
            values.add(s(location, key));
        }
        return text(csv(header.toArray(new String[0]), List.<String[]>of(values.toArray(new String[0]))));
    }

    /**
     * The stock the token's user holds: a row per tracked item, a row per untracked type with
     * its count; only the header when there is none.
     */
    private static Reply myStock(String query) {
        Session session = session(token(query));
        if (session == null) return denied();
        List<String[]> rows = new ArrayList<>();
        Map<String, Integer> untracked = new LinkedHashMap<>();
        for (JsonObject item : list("stock_items")) {
            if (!session.user.equals(s(item, "user"))) continue;
            JsonObject type = stockType(item.get("type").getAsLong());
            if (type.get("tracked").getAsBoolean()) {
                rows.add(new String[]{s(type, "name"), s(item, "serial"), "1"});
            } else {
                untracked.merge(s(type, "name"), 1, Integer::sum);
            }
        }
        untracked.forEach((name, count) -> rows.add(new String[]{name, "", "" + count}));
        return text(csv(new String[]{"stock_type_name", "stock_serial_number", "stock_quantity"}, rows));
    }

    /**
     * Keeps the multipart form's file under its name.
     */
    private static Reply upload(String contentType, byte[] body) {
        String boundary = Objects.toString(contentType, "").replaceFirst("(?s).*boundary=", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start);
        if (end < 0) return new Reply(400, "text/plain", "[ERROR] no file");
        String fileName = text.substring(name + 10, text.indexOf('"', name + 10));
        uploads.put(fileName, Arrays.copyOfRange(body, start + 4, end));
        return text("[SUCCESS][TOKEN]" + randomHash(32) + "[/TOKEN]");
    }

    /**
     * The unallocated jobs page: fitments that no user holds.
     */
    private static Reply unallocatedJobs() {
        StringBuilder jobs = new StringBuilder();
        for (Map.Entry<String, Pebble> fitment : BackendSync.tables.get("fitments").entrySet()) {
            if (!BackendSync.assigned.containsKey(fitment.getKey())) {
                jobs.append(jobs.length() > 0 ? "<br>" : "").append(fitment.getValue().getName(FPFitmentItem.SHORT_FITMENT_ITEM_NAME));
            }
        }
        return html("Unallocated Jobs", jobs.length() > 0 ? jobs.toString() : "No unallocated jobs.");
    }

    /**
     * The form field pebble_base64 is the request pebble; the reply pebble goes between
     * markers.
     */
    private static Reply sync(String pebbleBase64, String query) throws Exception {
        Pebble request = new Pebble();
        request.fromBase64(pebbleBase64);
        String token = request.getToken("auth_token");
        Session session = session(token != null ? token : token(query));
        if (session == null) return denied();
        return text("[RESULT_START]" + BackendSync.sync(session, request).toBase64() + "[RESULT_END]");
    }
}
