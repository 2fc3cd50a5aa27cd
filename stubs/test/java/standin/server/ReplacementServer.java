package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the app's back end (the servers the native library "kclient" and the retrofit
 * path talk to). A JDK HttpServer on 127.0.0.1 keeps its state in memory, seeded from
 * server-seed.json (test resources, or the file named by the system property "server.seed").
 *
 * Endpoints:
 * - POST /api           form fields cmd=&lt;Method string&gt; plus the request's params; identity
 *                       from the Cookie "session_id". Reply {code,msg,data}. The kclient
 *                       ReqClient stand-in and the retrofit AntuanService.api both land here.
 * - POST /im/login      body: the IMClient login JSON; reply {code, session}. 110111 = token refused.
 * - GET  /im/poll       ?session=..: long poll; reply a JSON array of events
 *                       {type:"message",msg} / {type:"other_login",msg} / {type:"closed"}.
 * - POST /upload        ?name=..: file bytes; reply {code,msg,data:{url}}.
 * - GET  /files/..      the uploaded files, served back; files/seed/.. the seed's pictures.
 * - POST /pay/notify    ?order_id=..: the payment stand-ins report an order paid.
 * - GET  /agreement.html, /privacy.html: the pages in test resources pages/.
 *
 * The SMS gateway's stand-in is the log: smsCode prints the code and lastSmsCode(phone) returns it.
 * Back-office calls (sendNotice, sendSellerRefresh, setReportProcess, payOrder) are public methods.
 */
public class ReplacementServer {

    public static final int SESSION_INVALID = 110111;

    private static volatile ReplacementServer current;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);
    private final List<Map<String, String>> callLog = new ArrayList<>();
    private HttpServer http;
    private String base;

    interface Handler {
        JsonElement handle(Req r);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String method;
        Map<String, String> p = new HashMap<>();
        String token;
        JsonObject user;
        JsonObject seller;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long uid() {
            return user.get("uid").getAsLong();
        }
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();

    // state
    private final Object lock = new Object();
    private JsonObject settings = new JsonObject();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> sellers = new ArrayList<>();
    private final List<JsonObject> brands = new ArrayList<>();
    private final List<JsonObject> stores = new ArrayList<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<JsonObject> owners = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final List<JsonObject> roles = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> objections = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> collects = new ArrayList<>();
    private final List<JsonObject> browsing = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, ImSession> imSessions = new ConcurrentHashMap<>();
    private final Map<Long, Integer> imLogins = new ConcurrentHashMap<>();
    /** Pushes waiting for a user who has no IM session yet, by uid. */
    private final Map<Long, List<String>> offline = new HashMap<>();

    static class ImSession {
        final String id;
        final long uid;
        final String deviceid;
        final LinkedBlockingQueue<JsonObject> events = new LinkedBlockingQueue<>();
        volatile boolean closed;

        ImSession(String id, long uid, String deviceid) {
            this.id = id;
            this.uid = uid;
            this.deviceid = deviceid;
        }
    }

    /** The server started last in this class loader, or null. */
    public static ReplacementServer current() {
        return current;
    }

    /**
     * Starts a server on 127.0.0.1, on the port of the system property "server.port" (0 = any free
     * port), and publishes its address as the system properties "kclient.server" and "base_url"
     * (the app's HTTP path) unless these are set.
     */
    public static ReplacementServer start() throws IOException {
        ReplacementServer s = new ReplacementServer();
        s.listen(Integer.getInteger("server.port", 0));
        s.load();
        current = s;
        if (System.getProperty("kclient.server") == null || System.getProperty("kclient.server").isEmpty()
                || Boolean.getBoolean("kclient.server.auto")) {
            System.setProperty("kclient.server", s.base);
            System.setProperty("kclient.server.auto", "true");
        }
        // the HTTP path's base address (PhoneApplication.baseUrl), published the same way
        if (System.getProperty("base_url") == null || System.getProperty("base_url").isEmpty()
                || Boolean.getBoolean("base_url.auto")) {
            System.setProperty("base_url", s.base);
            System.setProperty("base_url.auto", "true");
        }
        return s;
    }

    public String base() {
        return base;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        for (ImSession session : imSessions.values()) {
            close(session);
        }
        if (current == this) {
            current = null;
        }
    }

    // ------------------------------------------------------------------ seed

    private void load() throws IOException {
        String path = System.getProperty("server.seed");
        InputStream in = path != null && !path.isEmpty() ? new java.io.FileInputStream(path)
                : ReplacementServer.class.getClassLoader().getResourceAsStream("server-seed.json");
        if (in == null) {
            throw new IOException("server-seed.json not found");
        }
        JsonObject seed;
        try {
            // "{base}" in the seed stands for this server's address (pictures, video links)
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } finally {
            in.close();
        }
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        fill(seed, "users", users);
        fill(seed, "sellers", sellers);
        fill(seed, "brands", brands);
        fill(seed, "stores", stores);
        fill(seed, "customers", customers);
        fill(seed, "owners", owners);
        fill(seed, "reports", reports);
        fill(seed, "videos", videos);
        fill(seed, "records", records);
        fill(seed, "rewards", rewards);
        fill(seed, "withdrawals", withdrawals);
        fill(seed, "roles", roles);
        fill(seed, "messages", messages);
        for (JsonObject u : users) {
            if (u.has("session_token")) {
                sessions.put(u.get("session_token").getAsString(), u.get("uid").getAsLong());
                u.remove("session_token");
            }
        }
        // messages in the seed wait for their user's IM session
        for (JsonObject m : messages) {
            queue(m.get("uid").getAsLong(), systemMessage(m));
        }
        registerHandlers();
    }

    private static void fill(JsonObject seed, String key, List<JsonObject> into) {
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                into.add(e.getAsJsonObject());
            }
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/api", this::api);
        http.createContext("/im/login", this::imLogin);
        http.createContext("/im/poll", this::imPoll);
        http.createContext("/upload", this::upload);
        http.createContext("/files/", this::serveFile);
        http.createContext("/pay/notify", this::payNotify);
        // the agreement and privacy pages the app's strings name (R.string.agreement, R.string.privacy)
        http.createContext("/agreement.html", this::servePage);
        http.createContext("/privacy.html", this::servePage);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("listening on " + base);
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    // ------------------------------------------------------------------ transport

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    private void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static String cookie(HttpExchange ex, String name) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String line : cookies) {
            for (String part : line.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals(name)) return kv.length > 1 ? kv[1] : "";
            }
        }
        return null;
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> fields = form(body);
            fields.putAll(form(ex.getRequestURI().getRawQuery()));
            String cmd = fields.remove("cmd");
            sendJson(ex, call(cmd, fields, cookie(ex, "session_id")));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one method as the app's request would; also usable straight from a test. */
    public JsonObject call(String method, Map<String, String> params, String token) {
        JsonObject reply = new JsonObject();
        Handler h = method == null ? null : handlers.get(method);
        synchronized (lock) {
            try {
                if (h == null) {
                    throw new Fail(404, "未知接口: " + method);
                }
                Map<String, String> logged = new HashMap<>(params);
                logged.put("cmd", method);
                callLog.add(logged);
                Req r = new Req();
                r.method = method;
                r.p.putAll(params);
                r.token = token;
                Long uid = token == null || token.isEmpty() ? null : sessions.get(token);
                r.user = uid == null ? null : user(uid);
                if (r.user != null) {
                    r.seller = seller(r.user.get("seller_id").getAsLong());
                }
                if (r.user == null && !open.contains(method)) {
                    throw new Fail(SESSION_INVALID, "登录已失效，请重新登录");
                }
                JsonElement data = h.handle(r);
                reply.addProperty("code", 0);
                reply.addProperty("msg", r.p.containsKey("__msg") ? r.p.get("__msg") : "成功");
                reply.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
                reply.add("data", JsonNull.INSTANCE);
            }
        }
        log(method + " " + params + " -> " + reply.get("code") + " " + reply.get("msg"));
        return reply;
    }

    // ------------------------------------------------------------------ IM

    private void imLogin(HttpExchange ex) throws IOException {
        JsonObject login;
        try {
            login = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject r = new JsonObject();
            r.addProperty("code", 1);
            r.addProperty("msg", "bad login");
            sendJson(ex, r);
            return;
        }
        JsonObject reply = new JsonObject();
        String token = login.has("token") && !login.get("token").isJsonNull() ? login.get("token").getAsString() : "";
        long uid = login.has("uid") ? login.get("uid").getAsLong() : 0;
        String deviceid = login.has("deviceid") ? login.get("deviceid").getAsString() : "";
        Long owner;
        synchronized (lock) {
            owner = sessions.get(token);
        }
        if (owner == null || owner != uid) {
            reply.addProperty("code", SESSION_INVALID);
            reply.addProperty("msg", "token refused");
            log("im login refused uid=" + uid);
            sendJson(ex, reply);
            return;
        }
        ImSession session = new ImSession(UUID.randomUUID().toString(), uid, deviceid);
        for (ImSession old : imSessions.values()) {
            if (old.uid == uid && !old.closed) {
                if (!old.deviceid.equals(deviceid)) {
                    JsonObject other = new JsonObject();
                    other.addProperty("type", "other_login");
                    other.addProperty("msg", "{\"uid\":" + uid + ",\"deviceid\":\"" + deviceid + "\"}");
                    old.events.add(other);
                }
                close(old);
            }
        }
        imSessions.put(session.id, session);
        imLogins.merge(uid, 1, Integer::sum);
        List<String> waiting;
        synchronized (lock) {
            waiting = offline.remove(uid);
        }
        if (waiting != null) {
            for (String msg : waiting) {
                session.events.add(message(msg));
            }
        }
        log("im login uid=" + uid + " device=" + deviceid);
        reply.addProperty("code", 0);
        reply.addProperty("session", session.id);
        sendJson(ex, reply);
    }

    private void close(ImSession s) {
        s.closed = true;
        JsonObject closed = new JsonObject();
        closed.addProperty("type", "closed");
        s.events.add(closed);
        // kept until its client has polled what is left (an other_login, then closed)
    }

    private static JsonObject message(String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("type", "message");
        e.addProperty("msg", msg);
        return e;
    }

    private void imPoll(HttpExchange ex) throws IOException {
        String id = form(ex.getRequestURI().getRawQuery()).get("session");
        ImSession s = id == null ? null : imSessions.get(id);
        JsonArray out = new JsonArray();
        if (s == null) {
            JsonObject closed = new JsonObject();
            closed.addProperty("type", "closed");
            out.add(closed);
        } else {
            try {
                JsonObject first = s.events.poll(20, TimeUnit.SECONDS);
                if (first != null) {
                    out.add(first);
                    JsonObject next;
                    while ((next = s.events.poll()) != null) {
                        out.add(next);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (s.closed && s.events.isEmpty()) {
                imSessions.remove(s.id);
            }
        }
        sendJson(ex, out);
    }

    /** How many IM logins of the user the server has let in. */
    public int imLogins(long uid) {
        Integer n = imLogins.get(uid);
        return n == null ? 0 : n;
    }

    /** Sends one push to every IM session of the user, or keeps it until the user logs in. */
    public void push(long uid, String msg) {
        push(uid, msg, true);
    }

    private void push(long uid, String msg, boolean keep) {
        boolean sent = false;
        for (ImSession s : imSessions.values()) {
            if (s.uid == uid && !s.closed) {
                s.events.add(message(msg));
                sent = true;
            }
        }
        if (!sent && keep) {
            queue(uid, msg);
        }
        log("push uid=" + uid + (sent ? " " : keep ? " (kept until login) " : " (offline, dropped) ") + msg);
    }

    private void queue(long uid, String msg) {
        synchronized (lock) {
            List<String> list = offline.get(uid);
            if (list == null) {
                list = new ArrayList<>();
                offline.put(uid, list);
            }
            list.add(msg);
        }
    }

    /** A code-1 push: the app reloads its user and seller (getSellerInfo). */
    public void sendSellerRefresh(long uid) {
        JsonObject command = new JsonObject();
        command.addProperty("page", 1);
        JsonObject content = new JsonObject();
        content.addProperty("type", 1);
        content.add("command", command);
        JsonObject push = new JsonObject();
        push.addProperty("code", 1);
        push.addProperty("msgid", String.valueOf(ids.incrementAndGet()));
        push.addProperty("content", gson.toJson(content));
        // a refresh only matters to a running app: not kept for later
        push(uid, gson.toJson(push), false);
    }

    /**
     * The back office's call: a code-2 system message to one user. page is one of the app's routes
     * (ddb://index, ddb://pay, ddb://bill, ddb://bill/deduction, ddb://recommend/list,
     * ddb://recommend with key1 = report id, gfd://webview with key1 = url, ...).
     */
    public void sendNotice(long uid, long msgType, String msgTypeName, String title, String text, String page, String key1) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("msg_type", msgType);
        m.addProperty("msg_type_name", msgTypeName);
        m.addProperty("title", title);
        m.addProperty("text", text);
        m.addProperty("page", page);
        m.addProperty("key1", key1 == null ? "" : key1);
        push(uid, systemMessage(m));
    }

    /**
     * The back office's call with every field of a system message: msg_type, msg_type_name,
     * title, text, page, key1, key2, link_title, tpl_id, time (s), msgid (a repeated msgid is
     * the same message delivered again).
     */
    public void sendMessage(long uid, JsonObject m) {
        push(uid, systemMessage(m));
    }

    private String systemMessage(JsonObject m) {
        // the template's keys: "keys" (texts of key_1..key_n) for a given tpl_id, else template
        // 4 (key_1 title, key_2 content)
        JsonArray keys = m.has("keys") ? m.getAsJsonArray("keys") : new JsonArray();
        if (!m.has("keys")) {
            keys.add(str(m, "title"));
            keys.add(str(m, "text"));
        }
        JsonObject tpl = new JsonObject();
        for (int i = 0; i < keys.size(); i++) {
            JsonObject text = new JsonObject();
            text.addProperty("text", keys.get(i).getAsString());
            text.addProperty("color", "#333333");
            tpl.add("key_" + (i + 1), text);
        }
        JsonObject linkTitle = new JsonObject();
        linkTitle.addProperty("text", m.has("link_title") ? str(m, "link_title") : "查看详情");
        linkTitle.addProperty("color", "#2f7cf6");
        JsonObject link = new JsonObject();
        link.addProperty("page", m.has("page") ? str(m, "page") : "ddb://index");
        link.addProperty("key1", str(m, "key1"));
        link.addProperty("key2", str(m, "key2"));
        link.add("link_title", linkTitle);
        JsonArray keyLink = new JsonArray();
        keyLink.add(link.deepCopy());
        tpl.add("key_link", keyLink);
        JsonObject content = new JsonObject();
        content.addProperty("msg_type", m.has("msg_type") ? m.get("msg_type").getAsLong() : 1L);
        content.addProperty("time", m.has("time") ? m.get("time").getAsLong() : now());
        content.addProperty("msg_type_ico", m.has("msg_type_ico") ? str(m, "msg_type_ico") : base() == null ? "" : base() + "files/icon/notice.png");
        content.addProperty("msg_type_name", m.has("msg_type_name") ? str(m, "msg_type_name") : "系统消息");
        content.addProperty("title", str(m, "title"));
        content.addProperty("tpl_id", m.has("tpl_id") ? m.get("tpl_id").getAsInt() : 4);
        content.add("tpl_data", tpl);
        content.add("link_data", link);
        JsonObject push = new JsonObject();
        push.addProperty("code", 2);
        push.addProperty("msgid", m.has("msgid") ? str(m, "msgid") : String.valueOf(ids.incrementAndGet()));
        push.addProperty("content", gson.toJson(content));
        return gson.toJson(push);
    }

    private void noticeSeller(JsonObject seller, String title, String text, String page, String key1) {
        long sid = seller.get("seller_id").getAsLong();
        for (JsonObject u : users) {
            if (u.get("seller_id").getAsLong() == sid) {
                sendNotice(u.get("uid").getAsLong(), 1, "系统消息", title, text, page, key1);
            }
        }
    }

    private void refreshSeller(JsonObject seller) {
        long sid = seller.get("seller_id").getAsLong();
        for (JsonObject u : users) {
            if (u.get("seller_id").getAsLong() == sid) {
                sendSellerRefresh(u.get("uid").getAsLong());
            }
        }
    }

    // ------------------------------------------------------------------ files

    private void upload(HttpExchange ex) throws IOException {
        String name = form(ex.getRequestURI().getRawQuery()).get("name");
        if (name == null || name.isEmpty()) name = "file";
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        byte[] bytes = readAll(ex.getRequestBody());
        JsonObject reply = new JsonObject();
        if (bytes.length == 0) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "空文件");
        } else {
            String path = "files/" + ids.incrementAndGet() + "/" + name;
            files.put("/" + path, bytes);
            JsonObject data = new JsonObject();
            data.addProperty("url", base + path);
            reply.addProperty("code", 0);
            reply.addProperty("msg", "成功");
            reply.add("data", data);
            log("upload " + bytes.length + " bytes -> " + base + path);
        }
        sendJson(ex, reply);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] bytes = files.get(ex.getRequestURI().getPath());
        // the seed's pictures (files/seed/..): placeholders in test resources seed/
        InputStream seed = bytes != null || !ex.getRequestURI().getPath().startsWith("/files/seed/") ? null
                : ReplacementServer.class.getClassLoader().getResourceAsStream(ex.getRequestURI().getPath().substring("/files/".length()));
        if (seed != null) {
            try {
                bytes = readAll(seed);
            } finally {
                seed.close();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private void servePage(HttpExchange ex) throws IOException {
        InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream("pages" + ex.getRequestURI().getPath());
        if (in == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            send(ex, 200, "text/html; charset=utf-8", readAll(in));
        } finally {
            in.close();
        }
    }

    /** Serves bytes under this path (e.g. "files/seed/v2.mp4", a seeded video); returns its URL. */
    public String putFile(String path, byte[] bytes) {
        files.put("/" + path, bytes);
        return base + path;
    }

    /** The stored bytes of an uploaded file, by the URL the upload answered, or null. */
    public byte[] file(String url) {
        return url.startsWith(base) ? files.get("/" + url.substring(base.length())) : null;
    }

    // ------------------------------------------------------------------ payment

    private void payNotify(HttpExchange ex) throws IOException {
        Map<String, String> f = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        f.putAll(form(ex.getRequestURI().getRawQuery()));
        JsonObject reply = new JsonObject();
        long orderId;
        try {
            orderId = Long.parseLong(f.get("order_id"));
        } catch (RuntimeException e) {
            orderId = 0;
        }
        boolean ok = payOrder(orderId);
        reply.addProperty("code", ok ? 0 : 1);
        reply.addProperty("msg", ok ? "成功" : "订单不存在");
        sendJson(ex, reply);
    }

    /** Marks an order paid (what the payment provider's notify does) and applies it. */
    public boolean payOrder(long orderId) {
        synchronized (lock) {
            JsonObject order = find(orders, "order_id", orderId);
            if (order == null) return false;
            if (order.get("paid").getAsBoolean()) return true;
            order.addProperty("paid", true);
            JsonObject seller = seller(order.get("seller_id").getAsLong());
            if ("fee".equals(str(order, "kind"))) {
                seller.addProperty("fee_paid", 1);
                activate(seller);
                noticeSeller(seller, "开户成功", "开户费 ¥" + str(order, "amount") + " 已支付，账户已开通", "ddb://index", "");
            } else {
                double amount = Double.parseDouble(str(order, "amount"));
                seller.addProperty("overage", money(num(seller, "overage") + amount));
                JsonObject rec = new JsonObject();
                rec.addProperty("seller_id", seller.get("seller_id").getAsLong());
                rec.addProperty("way", 1);
                rec.addProperty("type", 2);
                rec.addProperty("title", "账户充值");
                rec.addProperty("info", "订单号 " + orderId);
                rec.addProperty("remark", order.get("type").getAsInt() == 2 ? "支付宝充值" : "微信充值");
                rec.addProperty("amount", money(amount));
                rec.addProperty("ctime", now());
                records.add(rec);
                noticeSeller(seller, "充值成功", "账户充值 ¥" + money(amount) + " 已到账", "ddb://bill", "");
            }
            refreshSeller(seller);
            log("order " + orderId + " paid");
            return true;
        }
    }

    /** The id of the last order made (what a payment provider's cashier is handed), or 0. */
    public long lastOrderId() {
        synchronized (lock) {
            return orders.isEmpty() ? 0 : orders.get(orders.size() - 1).get("order_id").getAsLong();
        }
    }

    /** The enterprise data is saved and the fee paid: the seller's users need no more sign-up. */
    private void activate(JsonObject seller) {
        if (seller.has("enterprise") && num(seller, "fee_paid") == 1) {
            for (JsonObject u : users) {
                if (u.get("seller_id").getAsLong() == seller.get("seller_id").getAsLong()) {
                    u.addProperty("check_type", 0);
                }
            }
        }
    }

    // ------------------------------------------------------------------ back office

    /** The last SMS code sent to the phone (what the SMS gateway delivered), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets a report's stage, e.g. 6 when the owner dealt elsewhere and an objection is possible. */
    public void setReportProcess(long reportId, int process) {
        synchronized (lock) {
            JsonObject r = find(reports, "report_id", reportId);
            r.addProperty("process", process);
            r.addProperty("last_time", now());
            JsonObject seller = seller(r.get("seller_id").getAsLong());
            noticeSeller(seller, "推荐状态变更", "推荐客户 " + str(r, "owner_name") + " 的状态已更新", "ddb://recommend", String.valueOf(reportId));
        }
    }

    /** Adds a short video to the end of the feed; returns its id. */
    public long addVideo(String title) {
        synchronized (lock) {
            JsonObject v = new JsonObject();
            long id = ids.incrementAndGet();
            v.addProperty("video_id", id);
            v.addProperty("video_url", base + "files/video/" + id + ".mp4");
            v.addProperty("cover_pic", base + "files/video/" + id + ".png");
            v.addProperty("wide", 720);
            v.addProperty("high", 1280);
            v.addProperty("title", title);
            v.addProperty("remark", "");
            v.addProperty("like_nums", 0);
            videos.add(v);
            return id;
        }
    }

    /** Puts a new customer on offer in the market until endTime (s); returns its id. */
    public long addCustomer(String name, String phone, String price, long endTime) {
        synchronized (lock) {
            JsonObject c = new JsonObject();
            long id = ids.incrementAndGet();
            c.addProperty("customer_id", id);
            c.addProperty("cate_id", 1);
            c.addProperty("name", name);
            c.addProperty("phone", phone);
            c.addProperty("address", "");
            c.addProperty("price", price);
            c.addProperty("end_time", endTime);
            c.addProperty("ctime", now());
            c.addProperty("buyer_seller_id", 0);
            customers.add(c);
            return id;
        }
    }

    /** How many requests of the method the server answered whose param had this value. */
    public int calls(String method, String param, String value) {
        synchronized (lock) {
            int n = 0;
            for (Map<String, String> c : callLog) {
                if (method.equals(c.get("cmd")) && value.equals(c.get(param))) n++;
            }
            return n;
        }
    }

    /** Copies of the stored feedback, oldest first. */
    public List<JsonObject> feedbacks() {
        synchronized (lock) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject f : feedbacks) copy.add(f.deepCopy());
            return copy;
        }
    }

    /** A copy of the stored user with this phone, or null. */
    public JsonObject userByPhone(String phone) {
        synchronized (lock) {
            for (JsonObject u : users) {
                if (phone.equals(str(u, "phone"))) return u.deepCopy();
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    static JsonObject find(List<JsonObject> list, String key, long id) {
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsLong() == id) return o;
        }
        return null;
    }

    private JsonObject user(long uid) {
        return find(users, "uid", uid);
    }

    private JsonObject seller(long sellerId) {
        return find(sellers, "seller_id", sellerId);
    }

    private JsonObject brand(long brandId) {
        return find(brands, "brand_id", brandId);
    }

    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int current = Math.max(1, r.i("current", 1));
        int rows = r.i("rowCount", 20);
        if (rows <= 0) rows = 20;
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * rows; i < all.size() && i < current * rows; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("current", current);
        page.addProperty("total", all.size());
        return page;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    static void require(boolean ok, int code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static final String[] USER_FIELDS = {"uid", "phone", "name", "type", "check_type"};
    private static final String[] SELLER_FIELDS = {"seller_id", "seller_name", "overage", "lose_money_ratio",
            "keep_money_ratio", "keep_ratio", "lose_ratio", "brand_id", "brand_name", "brand_logo", "service_name",
            "service_phone", "service_img", "service_id", "is_kedo"};

    private JsonObject userApp(JsonObject user, String token) {
        JsonObject seller = seller(user.get("seller_id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.get("uid").getAsLong());
        o.addProperty("session_token", token);
        o.add("user_info", pick(user, USER_FIELDS));
        JsonObject s = pick(seller, SELLER_FIELDS);
        s.addProperty("overage", money(num(seller, "overage")));
        o.add("seller_info", s);
        return o;
    }

    private double distance(JsonObject store, Req r) {
        double lat = r.d("lat", 0), lng = r.d("lng", 0);
        double slat = num(store, "lat"), slng = num(store, "lng");
        if ((lat == 0 && lng == 0) || (slat == 0 && slng == 0)) return -1;
        double dLat = Math.toRadians(slat - lat), dLng = Math.toRadians(slng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(slat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject storeInfo(JsonObject store, Req r) {
        JsonObject o = pick(store, "store_id", "store_name", "store_addr", "store_logo", "store_tel", "contact", "lat", "lng", "state");
        double d = distance(store, r);
        // in km, as a number: the store rows append "km" themselves
        o.addProperty("distance", d < 0 ? "" : String.format(java.util.Locale.US, "%.1f", d / 1000));
        return o;
    }

    private boolean collected(Req r, int type, long brandId, long sellerId) {
        for (JsonObject c : collects) {
            if (c.get("uid").getAsLong() == r.uid() && c.get("type").getAsInt() == type
                    && c.get("brand_id").getAsLong() == brandId && c.get("seller_id").getAsLong() == sellerId) {
                return true;
            }
        }
        return false;
    }

    /** A seller as a StoreEntity: its stores (in the city asked, if any) for a brand. */
    private JsonObject storeEntity(JsonObject seller, long brandId, Req r) {
        JsonObject o = new JsonObject();
        long sid = seller.get("seller_id").getAsLong();
        o.addProperty("seller_id", sid);
        o.addProperty("title", str(seller, "seller_name"));
        o.addProperty("expend_money", str(seller, "expend_money"));
        o.addProperty("surplus", money(num(seller, "overage")));
        o.addProperty("keep_money_ratio", str(seller, "keep_money_ratio"));
        o.addProperty("keep_ratio", str(seller, "keep_ratio"));
        o.addProperty("collect", collected(r, 2, 0, sid) ? 1 : 0);
        JsonArray list = new JsonArray();
        String city = r.s("city_code");
        for (JsonObject st : stores) {
            if (st.get("seller_id").getAsLong() == sid && (city.isEmpty() || !st.has("city_code") || city.equals(str(st, "city_code")))) {
                list.add(storeInfo(st, r));
            }
        }
        o.addProperty("store_total", list.size());
        o.add("store", list);
        return o;
    }

    private JsonObject brandEntity(JsonObject b, Req r) {
        JsonObject o = pick(b, "brand_id", "brand_name", "brand_logo", "pro_label", "style_label", "keep_ratio",
                "give_money", "keep_min_ratio", "keep_max_ratio", "detail", "info", "price", "pic");
        if (!o.has("info")) o.add("info", new JsonArray());
        if (!o.has("pic")) o.add("pic", new JsonArray());
        if (!o.has("price")) {
            JsonArray price = new JsonArray();
            price.add("0");
            price.add("0");
            o.add("price", price);
        }
        o.addProperty("collect", r.user != null && collected(r, 1, b.get("brand_id").getAsLong(), 0) ? 1 : 0);
        return o;
    }

    private List<JsonObject> brandSellers(long brandId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : sellers) {
            if (s.get("brand_id").getAsLong() == brandId && num(s, "fee_paid") == 1) {
                list.add(s);
            }
        }
        return list;
    }

    private JsonObject customerRow(JsonObject c, boolean mine) {
        JsonObject o = c.deepCopy();
        o.remove("buyer_seller_id");
        o.remove("price");
        o.remove("buy_time");
        if (!mine) {
            String phone = str(c, "phone");
            if (phone.length() == 11) o.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
            o.addProperty("buy_state", num(c, "end_time") > now() ? 1 : 0);
        } else {
            o.addProperty("ctime", c.get("buy_time").getAsLong());
            if (!o.has("call_total")) o.addProperty("call_total", 0);
        }
        return o;
    }

    private JsonObject buyable(Req r, long customerId) {
        JsonObject c = find(customers, "customer_id", customerId);
        require(c != null && num(c, "buyer_seller_id") == 0 && num(c, "end_time") > now(), 1133, "该客户已被购买或已下架");
        require(num(r.seller, "overage") >= num(c, "price"), 1122, "账户余额不足，请先充值");
        return c;
    }

    private JsonObject report(Req r) {
        JsonObject rep = find(reports, "report_id", r.l("report_id", 0));
        require(rep != null && rep.get("seller_id").getAsLong() == r.seller.get("seller_id").getAsLong(), 1009, "推荐不存在");
        return rep;
    }

    private JsonObject task(Req r) {
        JsonObject t = find(tasks, "task_id", r.l("task_id", 0));
        require(t != null, 1020, "工单不存在");
        return t;
    }

    private List<JsonObject> taskRows(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (filter.test(tasks.get(i))) list.add(tasks.get(i));
        }
        return list;
    }

    private JsonObject newOrder(Req r, String kind, double amount) {
        int type = r.i("type", 1);
        require(type == 1 || type == 2, 1012, "请选择支付方式");
        JsonObject order = new JsonObject();
        long id = ids.incrementAndGet();
        order.addProperty("order_id", id);
        order.addProperty("kind", kind);
        order.addProperty("type", type);
        order.addProperty("amount", money(amount));
        order.addProperty("seller_id", r.seller.get("seller_id").getAsLong());
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("order_id", id);
        pay.addProperty("type", type);
        pay.addProperty("orderStr", "order_id=" + id + "&total_amount=" + money(amount) + "&notify_url=" + base + "pay/notify");
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "WX_APP_ID_PLACEHOLDER");
        wx.addProperty("partnerid", "standin");
        wx.addProperty("prepayid", String.valueOf(id));
        wx.addProperty("noncestr", newToken());
        wx.addProperty("timestamp", String.valueOf(now()));
        wx.addProperty("sign", newToken());
        pay.add("wx_params", wx);
        return pay;
    }

    private JsonObject rewardRow(JsonObject o) {
        return pick(o, "title", "info", "remark", "amount", "ctime", "type");
    }

    // ------------------------------------------------------------------ methods

    private void on(String method, boolean needsSession, Handler h) {
        handlers.put(method, h);
        if (!needsSession) open.add(method);
    }

    private void registerHandlers() {
        // ---- login
        on("ddb.login.smsCode", false, r -> {
            String phone = r.s("phone");
            require(isPhone(phone), 1003, "请输入正确的手机号");
            int len = settings.has("sms_code_length") ? settings.get("sms_code_length").getAsInt() : 6;
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < len; i++) code.append(random.nextInt(10));
            smsCodes.put(phone, code.toString());
            log("SMS to " + phone + (r.i("sms_type", 0) == 1 ? " (voice)" : "") + ": code " + code);
            r.p.put("__msg", "验证码已发送");
            return null;
        });
        on("ddb.login.userApp", false, r -> {
            String phone = r.s("phone");
            require(isPhone(phone), 1003, "请输入正确的手机号");
            String code = smsCodes.get(phone);
            require(code != null, 1002, "请先获取验证码");
            require(code.equals(r.s("smscode")), 1001, "验证码错误");
            smsCodes.remove(phone);
            JsonObject user = null;
            for (JsonObject u : users) {
                if (phone.equals(str(u, "phone"))) user = u;
            }
            if (user == null) {
                JsonObject seller = new JsonObject();
                long sid = ids.incrementAndGet();
                seller.addProperty("seller_id", sid);
                seller.addProperty("seller_name", "");
                seller.addProperty("overage", "0.00");
                seller.addProperty("lose_money_ratio", "");
                seller.addProperty("keep_money_ratio", "");
                seller.addProperty("keep_ratio", "");
                seller.addProperty("lose_ratio", "");
                seller.addProperty("brand_id", 0);
                seller.addProperty("brand_name", "");
                seller.addProperty("brand_logo", "");
                JsonObject service = settings.has("service") ? settings.getAsJsonObject("service") : new JsonObject();
                seller.addProperty("service_name", str(service, "service_name"));
                seller.addProperty("service_phone", str(service, "service_phone"));
                seller.addProperty("service_img", str(service, "service_img"));
                seller.addProperty("service_id", (long) num(service, "service_id"));
                seller.addProperty("is_kedo", 0);
                sellers.add(seller);
                user = new JsonObject();
                user.addProperty("uid", ids.incrementAndGet());
                user.addProperty("phone", phone);
                user.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
                user.addProperty("type", 1);
                user.addProperty("check_type", 1);
                user.addProperty("seller_id", sid);
                users.add(user);
                log("new user " + user);
            }
            String token = newToken();
            sessions.put(token, user.get("uid").getAsLong());
            return userApp(user, token);
        });
        on("ddb.login.celerity", false, r -> {
            throw new Fail(1004, "一键登录服务不可用，请使用验证码登录");
        });
        on("ddb.seller.getSellerInfo", true, r -> userApp(r.user, r.token));

        // ---- member
        on("gfd.member.getUserRoleCfg", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject role : roles) {
                if (r.i("is_open", 0) > 0 && num(role, "is_open") != 1) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", str(role, "name"));
                o.addProperty("isRole", str(role, "name").equals(str(r.user, "role")));
                list.add(o);
            }
            return list;
        });
        on("gfd.member.setUserRole", true, r -> {
            require(!r.s("role").isEmpty(), 1005, "请选择角色");
            r.user.addProperty("role", r.s("role"));
            r.user.addProperty("work_age", r.s("work_age"));
            r.user.addProperty("invite_code", r.s("invite_code"));
            return pick(r.user, "role", "work_age");
        });
        on("gfd.member.setUserInfo", true, r -> {
            Set<String> fixed = new HashSet<>(java.util.Arrays.asList("ctype", "uid", "phone", "type", "check_type", "seller_id", "session_token"));
            int n = 0;
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                if (!fixed.contains(e.getKey()) && !e.getKey().startsWith("__")) {
                    r.user.addProperty(e.getKey(), e.getValue());
                    n++;
                }
            }
            require(n > 0, 1005, "没有可保存的资料");
            return null;
        });
        on("gfd.member.setUserRealName", true, r -> {
            require(!r.user.has("real_name"), 101, "您已完成实名认证");
            require(!r.s("name").isEmpty() && !r.s("card_no").isEmpty(), 1005, "请填写姓名和身份证号");
            JsonObject real = new JsonObject();
            for (String k : new String[]{"card_front_pic", "card_reverse_pic", "face_info", "name", "card_no", "stime", "etime", "role", "work_age"}) {
                real.addProperty(k, r.s(k));
            }
            r.user.add("real_name", real);
            return null;
        });
        on("gfd.member.addFeedback", true, r -> {
            require(!r.s("note").isEmpty(), 1005, "请填写反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("id", ids.incrementAndGet());
            f.addProperty("uid", r.uid());
            f.addProperty("type", r.i("type", 0));
            f.addProperty("note", r.s("note"));
            f.addProperty("pic", r.s("pic"));
            f.addProperty("ctime", now());
            feedbacks.add(f);
            r.p.put("__msg", "提交成功，感谢您的反馈");
            return null;
        });

        // ---- seller: enterprise, fee, recharge
        on("ddb.seller.getBrandList", true, r -> {
            String name = r.s("brand_name");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : brands) {
                if (name.isEmpty() || str(b, "brand_name").contains(name)) list.add(pick(b, "brand_id", "brand_name", "brand_logo"));
            }
            return page(list, r);
        });
        on("ddb.seller.getBrandMoneyRatio", true, r -> {
            JsonObject b = brand(r.l("brand_id", 0));
            require(b != null, 1006, "品牌不存在");
            JsonObject o = new JsonObject();
            o.addProperty("keep_money_ratio", num(b, "keep_money_ratio"));
            o.addProperty("lose_money_ratio", num(b, "lose_money_ratio"));
            return o;
        });
        on("ddb.seller.saveEnterpriseNews", true, r -> {
            JsonObject b = brand(r.l("brand_id", 0));
            require(b != null, 1006, "请选择品牌");
            require(!r.s("company_name").isEmpty(), 1005, "请填写公司名称");
            require(!r.s("business_license_number").isEmpty(), 1005, "请填写营业执照号");
            require(r.d("lose_money_ratio", -1) >= num(b, "lose_money_ratio"), 1005, "扣款比例不能低于品牌最低比例");
            JsonObject e = new JsonObject();
            for (String k : new String[]{"company_name", "business_license_number", "legal_person", "start_time", "end_time",
                    "address", "url", "id_card_copy", "id_card_national", "id_card_name", "id_card_number",
                    "id_card_valid_start_time", "id_card_valid_end_time"}) {
                e.addProperty(k, r.s(k));
            }
            JsonObject s = r.seller;
            s.add("enterprise", e);
            s.addProperty("seller_name", r.s("company_name"));
            s.addProperty("brand_id", b.get("brand_id").getAsLong());
            s.addProperty("brand_name", str(b, "brand_name"));
            s.addProperty("brand_logo", str(b, "brand_logo"));
            s.addProperty("lose_money_ratio", r.s("lose_money_ratio"));
            s.addProperty("keep_money_ratio", r.s("keep_money_ratio"));
            activate(s);
            return null;
        });
        on("ddb.seller.getSellerAccountOpenFee", true, r -> pick(settings.getAsJsonObject("open_fee"), "cur_price", "org_price"));
        on("ddb.seller.sellerOpenFeeRecharge", true, r -> {
            if (num(r.seller, "fee_paid") == 1) {
                JsonObject none = new JsonObject();
                none.addProperty("order_id", 0);
                none.addProperty("type", r.i("type", 1));
                return none;
            }
            return newOrder(r, "fee", num(settings.getAsJsonObject("open_fee"), "cur_price"));
        });
        on("ddb.seller.sellerAmountsRecharge", true, r -> {
            double amount = r.d("amounts", 0);
            require(amount > 0, 1012, "请输入充值金额");
            return newOrder(r, "recharge", amount);
        });
        on("ddb.seller.sellerIncomeExpendList", true, r -> {
            int way = r.i("way", 1);
            List<JsonObject> list = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject rec = records.get(i);
                if (rec.get("seller_id").getAsLong() == r.seller.get("seller_id").getAsLong() && rec.get("way").getAsInt() == way) {
                    list.add(rewardRow(rec));
                }
            }
            return page(list, r);
        });

        // ---- seller: sub-accounts and stores
        on("ddb.seller.getAccountList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : users) {
                if (u.get("seller_id").getAsLong() == r.seller.get("seller_id").getAsLong() && u.get("type").getAsInt() != 1) {
                    JsonObject o = new JsonObject();
                    o.addProperty("account_id", u.get("uid").getAsLong());
                    o.addProperty("name", str(u, "name"));
                    o.addProperty("phone", str(u, "phone"));
                    o.addProperty("ctime", u.has("ctime") ? u.get("ctime").getAsLong() : 0);
                    list.add(o);
                }
            }
            return page(list, r);
        });
        on("ddb.seller.saveSellerAccount", true, r -> {
            require(r.user.get("type").getAsInt() == 1, 1013, "只有主账号可以添加子账号");
            require(!r.s("name").isEmpty(), 1005, "请输入姓名");
            require(isPhone(r.s("phone")), 1003, "请输入正确的手机号");
            for (JsonObject u : users) {
                require(!r.s("phone").equals(str(u, "phone")), 1007, "该手机号已被使用");
            }
            JsonObject u = new JsonObject();
            u.addProperty("uid", ids.incrementAndGet());
            u.addProperty("phone", r.s("phone"));
            u.addProperty("name", r.s("name"));
            u.addProperty("type", 2);
            u.addProperty("check_type", 0);
            u.addProperty("seller_id", r.seller.get("seller_id").getAsLong());
            u.addProperty("ctime", now());
            users.add(u);
            return null;
        });
        on("ddb.seller.deleteSellerAccount", true, r -> {
            JsonObject u = user(r.l("account_id", 0));
            require(u != null && u.get("seller_id").getAsLong() == r.seller.get("seller_id").getAsLong() && u.get("type").getAsInt() != 1,
                    1014, "子账号不存在");
            users.remove(u);
            sessions.values().removeIf(uid -> uid == u.get("uid").getAsLong());
            return null;
        });
        on("ddb.seller.getStoreList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject st : stores) {
                if (st.get("seller_id").getAsLong() == r.seller.get("seller_id").getAsLong()) list.add(storeInfo(st, r));
            }
            return page(list, r);
        });
        on("ddb.seller.saveStore", true, r -> {
            require(!r.s("store_name").isEmpty(), 1005, "请输入门店名称");
            require(!r.s("store_addr").isEmpty(), 1005, "请输入门店地址");
            long id = r.l("store_id", 0);
            JsonObject st;
            if (id == 0) {
                st = new JsonObject();
                st.addProperty("store_id", ids.incrementAndGet());
                st.addProperty("seller_id", r.seller.get("seller_id").getAsLong());
                st.addProperty("store_logo", "");
                stores.add(st);
            } else {
                st = find(stores, "store_id", id);
                require(st != null && st.get("seller_id").getAsLong() == r.seller.get("seller_id").getAsLong(), 1015, "门店不存在");
            }
            for (String k : new String[]{"store_name", "store_addr", "contact", "store_tel", "lat", "lng"}) {
                st.addProperty(k, r.s(k));
            }
            st.addProperty("state", r.i("state", 0));
            return null;
        });

        // ---- customers
        on("ddb.sellerCustomer.openSellerKeDuo", true, r -> {
            r.seller.addProperty("is_kedo", 1);
            refreshSeller(r.seller);
            return null;
        });
        on("ddb.sellerCustomer.sellerCustomerShowList", true, r -> {
            require(num(r.seller, "is_kedo") == 1, 1016, "请先开通客多");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : customers) {
                if (num(c, "buyer_seller_id") == 0) list.add(customerRow(c, false));
            }
            return page(list, r);
        });
        on("ddb.sellerCustomer.sellerHaveCustomerList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = customers.size() - 1; i >= 0; i--) {
                JsonObject c = customers.get(i);
                if (num(c, "buyer_seller_id") == r.seller.get("seller_id").getAsLong()) list.add(customerRow(c, true));
            }
            return page(list, r);
        });
        on("ddb.sellerCustomer.getCustomerMoney", true, r -> {
            JsonObject c = buyable(r, r.l("customer_id", 0));
            JsonObject o = new JsonObject();
            o.addProperty("customer_id", c.get("customer_id").getAsLong());
            o.addProperty("cate_id", (long) num(c, "cate_id"));
            o.addProperty("price", str(c, "price"));
            return o;
        });
        on("ddb.sellerCustomer.buyCustomer", true, r -> {
            JsonObject c = buyable(r, r.l("customer_id", 0));
            double price = num(c, "price");
            r.seller.addProperty("overage", money(num(r.seller, "overage") - price));
            c.addProperty("buyer_seller_id", r.seller.get("seller_id").getAsLong());
            c.addProperty("buy_time", now());
            JsonObject rec = new JsonObject();
            rec.addProperty("seller_id", r.seller.get("seller_id").getAsLong());
            rec.addProperty("way", 2);
            rec.addProperty("type", 11);
            rec.addProperty("title", "购买客户");
            rec.addProperty("info", str(c, "name"));
            rec.addProperty("remark", str(c, "customer_id"));
            rec.addProperty("amount", money(price));
            rec.addProperty("ctime", now());
            records.add(rec);
            refreshSeller(r.seller);
            return null;
        });
        on("ddb.virtualPhone.callPhone", true, r -> {
            JsonObject c = find(customers, "customer_id", r.l("connect_uid", 0));
            require(c != null && num(c, "buyer_seller_id") == r.seller.get("seller_id").getAsLong(), 1017, "只能拨打已购买的客户");
            c.addProperty("call_total", (long) num(c, "call_total") + 1);
            StringBuilder middle = new StringBuilder("170");
            for (int i = 0; i < 8; i++) middle.append(random.nextInt(10));
            c.addProperty("middle_number", middle.toString());
            JsonObject o = new JsonObject();
            o.addProperty("middleNumber", middle.toString());
            return o;
        });

        // ---- reports (leads)
        on("gfd.report.saveReport", true, r -> {
            require(!r.s("name").isEmpty(), 1005, "请输入业主姓名");
            require(isPhone(r.s("phone")), 1003, "请输入正确的业主手机号");
            JsonObject b = brand(r.l("brand_id", 0));
            require(b != null, 1006, "请选择品牌");
            JsonObject seller = seller(r.l("seller_id", 0));
            require(seller != null && seller.get("brand_id").getAsLong() == b.get("brand_id").getAsLong(), 1018, "请选择门店");
            long ownerId = r.l("owner_id", 0);
            JsonObject owner = ownerId == 0 ? null : find(owners, "owner_id", ownerId);
            if (owner == null) {
                owner = new JsonObject();
                owner.addProperty("owner_id", ids.incrementAndGet());
                owner.addProperty("uid", r.uid());
                owners.add(owner);
            }
            owner.addProperty("name", r.s("name"));
            owner.addProperty("phone", r.s("phone"));
            owner.addProperty("address", r.s("address"));
            owner.addProperty("floor", r.s("floor"));
            owner.addProperty("lat", r.d("lat", 0));
            owner.addProperty("lng", r.d("lng", 0));
            JsonObject rep = new JsonObject();
            long id = ids.incrementAndGet();
            rep.addProperty("report_id", id);
            rep.addProperty("seller_id", seller.get("seller_id").getAsLong());
            rep.addProperty("brand_id", b.get("brand_id").getAsLong());
            rep.addProperty("uid", r.uid());
            rep.addProperty("owner_name", r.s("name"));
            rep.addProperty("owner_phone", r.s("phone"));
            rep.addProperty("owner_address", (r.s("address") + " " + r.s("floor")).trim());
            rep.addProperty("source", str(r.user, "name"));
            rep.addProperty("remark", r.s("remark"));
            rep.addProperty("city_code", r.s("city_code"));
            rep.addProperty("process", 0);
            rep.addProperty("is_prove", 0);
            rep.addProperty("ctime", now());
            rep.addProperty("last_time", now());
            reports.add(rep);
            noticeSeller(seller, "新的客户推荐", "您收到一条新的客户推荐：" + r.s("name"), "ddb://recommend", String.valueOf(id));
            return null;
        });
        on("gfd.report.getOwnerList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : owners) {
                if (o.get("uid").getAsLong() == r.uid()) list.add(pick(o, "owner_id", "name", "phone", "address", "floor", "lat", "lng"));
            }
            return page(list, r);
        });
        on("ddb.sellerReport.myReportList", true, r -> {
            int type = r.i("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (int i = reports.size() - 1; i >= 0; i--) {
                JsonObject rep = reports.get(i);
                if (rep.get("seller_id").getAsLong() != r.seller.get("seller_id").getAsLong()) continue;
                int process = rep.get("process").getAsInt();
                boolean in = type == 1 ? process == 0 : type == 2 ? process == 2 : process != 0 && process != 2;
                if (in) {
                    JsonObject o = pick(rep, "report_id", "process", "is_prove", "owner_name", "owner_phone", "owner_address",
                            "source", "ctime", "deal_time", "deal_amount", "report_amount", "last_time");
                    o.addProperty("last_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                            .format(new java.util.Date(rep.get("last_time").getAsLong() * 1000)));
                    list.add(o);
                }
            }
            return page(list, r);
        });
        on("ddb.sellerReport.myReportDetail", true, r -> {
            JsonObject rep = report(r);
            JsonObject o = new JsonObject();
            o.add("info", rep.deepCopy());
            JsonArray list = new JsonArray();
            for (JsonObject ob : objections) {
                if (ob.get("report_id").getAsLong() == rep.get("report_id").getAsLong()) list.add(ob);
            }
            o.add("list", list);
            return o;
        });
        on("ddb.sellerReport.confirmReportEffective", true, r -> {
            JsonObject rep = report(r);
            require(rep.get("process").getAsInt() == 0, 1019, "该推荐状态已变更");
            rep.addProperty("process", 2);
            rep.addProperty("is_prove", 1);
            rep.addProperty("last_time", now());
            return null;
        });
        on("ddb.sellerReport.confirmReportNotEffective", true, r -> {
            JsonObject rep = report(r);
            require(rep.get("process").getAsInt() == 0, 1019, "该推荐状态已变更");
            rep.addProperty("process", 4);
            rep.addProperty("invalid_name", r.s("name"));
            rep.addProperty("invalid_phone", r.s("phone"));
            rep.addProperty("other_info", r.s("other_info"));
            rep.addProperty("invalid_pic", r.s("pic"));
            rep.addProperty("last_time", now());
            return null;
        });
        on("ddb.sellerReport.confirmReportDeal", true, r -> {
            JsonObject rep = report(r);
            require(rep.get("process").getAsInt() == 2, 1019, "该推荐状态已变更");
            double amount = r.d("amount", 0);
            require(amount > 0, 1005, "请输入成交金额");
            double ratio = num(r.seller, "lose_money_ratio");
            double bonus = amount * ratio / 100.0;
            rep.addProperty("process", 3);
            rep.addProperty("deal_amount", money(amount));
            rep.addProperty("report_amount", money(bonus));
            rep.addProperty("deal_time", now());
            rep.addProperty("deal_remark", r.s("remark"));
            rep.addProperty("deal_pic", r.s("pic"));
            rep.addProperty("last_time", now());
            r.seller.addProperty("overage", money(num(r.seller, "overage") - bonus));
            JsonObject rec = new JsonObject();
            rec.addProperty("seller_id", r.seller.get("seller_id").getAsLong());
            rec.addProperty("way", 2);
            rec.addProperty("type", 12);
            rec.addProperty("title", "成交扣款");
            rec.addProperty("info", str(rep, "owner_name"));
            rec.addProperty("remark", str(rep, "report_id"));
            rec.addProperty("amount", money(bonus));
            rec.addProperty("ctime", now());
            records.add(rec);
            JsonObject reporter = user(rep.get("uid").getAsLong());
            if (reporter != null) {
                JsonObject rw = new JsonObject();
                rw.addProperty("uid", reporter.get("uid").getAsLong());
                rw.addProperty("title", "推荐成交奖励");
                rw.addProperty("info", str(rep, "owner_name"));
                rw.addProperty("remark", str(rep, "report_id"));
                rw.addProperty("amount", money(bonus));
                rw.addProperty("ctime", now());
                rw.addProperty("type", 2);
                rewards.add(rw);
                reporter.addProperty("brokerage", money(num(reporter, "brokerage") + bonus));
                reporter.addProperty("reward_overage", money(num(reporter, "reward_overage") + bonus));
                sendNotice(reporter.get("uid").getAsLong(), 2, "奖励通知", "推荐成交", "您推荐的客户 " + str(rep, "owner_name") + " 已成交，奖励 ¥" + money(bonus), "ddb://index", "");
            }
            refreshSeller(r.seller);
            return null;
        });
        on("ddb.sellerReport.saveReportObjection", true, r -> {
            JsonObject rep = report(r);
            // 6: the seller may appeal the outcome; 2: the seller reports the owner already dealt (type 1)
            int process = rep.get("process").getAsInt();
            require(process == 6 || process == 2, 1019, "该推荐当前不能提出异议");
            require(!r.s("remark").isEmpty() || r.i("type", 0) != 3, 1005, "请填写异议说明");
            JsonObject ob = new JsonObject();
            ob.addProperty("report_id", rep.get("report_id").getAsLong());
            ob.addProperty("type", r.i("type", 0));
            ob.addProperty("amount", r.s("amount"));
            ob.addProperty("remark", r.s("remark"));
            ob.addProperty("pic", r.s("pic"));
            ob.addProperty("ctime", now());
            objections.add(ob);
            rep.addProperty("process", 7);
            rep.addProperty("last_time", now());
            return null;
        });

        // ---- version, brands
        on("user.soft.getNewVersion", false, r -> pick(settings.getAsJsonObject("version"), "version", "content", "url", "is_renewal"));
        on("gfd.brand.getBrandInfo", true, r -> {
            JsonObject b = brand(r.l("brand_id", 0));
            require(b != null, 1006, "品牌不存在");
            JsonObject o = brandEntity(b, r);
            JsonArray list = new JsonArray();
            for (JsonObject s : brandSellers(b.get("brand_id").getAsLong())) {
                JsonObject se = storeEntity(s, b.get("brand_id").getAsLong(), r);
                if (se.get("store_total").getAsInt() > 0) list.add(se);
            }
            o.add("store_list", list);
            browsing.removeIf(x -> x.get("uid").getAsLong() == r.uid() && x.get("brand_id").getAsLong() == b.get("brand_id").getAsLong());
            JsonObject seen = new JsonObject();
            seen.addProperty("id", ids.incrementAndGet());
            seen.addProperty("uid", r.uid());
            seen.addProperty("brand_id", b.get("brand_id").getAsLong());
            browsing.add(seen);
            return o;
        });
        on("gfd.brand.getBrandMaterial", true, r -> {
            JsonObject b = brand(r.l("brand_id", 0));
            require(b != null, 1006, "品牌不存在");
            List<JsonObject> list = new ArrayList<>();
            JsonObject material = b.has("material") ? b.getAsJsonObject("material") : new JsonObject();
            JsonArray urls = material.has(r.s("type")) ? material.getAsJsonArray(r.s("type")) : new JsonArray();
            for (JsonElement u : urls) {
                JsonObject o = new JsonObject();
                o.addProperty("pic_url", u.getAsString());
                list.add(o);
            }
            return page(list, r);
        });
        on("gfd.brand.getSellerStoreList", true, r -> {
            JsonObject s = seller(r.l("seller_id", 0));
            require(s != null, 1018, "商家不存在");
            return storeEntity(s, r.l("brand_id", 0), r);
        });
        on("gfd.brand.setUserCollect", true, r -> {
            int type = r.i("type", 1);
            long brandId = type == 1 ? r.l("brand_id", 0) : 0;
            long sellerId = type == 2 ? r.l("seller_id", 0) : 0;
            require(type == 1 ? brand(brandId) != null : seller(sellerId) != null, 1006, "收藏对象不存在");
            collects.removeIf(c -> c.get("uid").getAsLong() == r.uid() && c.get("type").getAsInt() == type
                    && c.get("brand_id").getAsLong() == brandId && c.get("seller_id").getAsLong() == sellerId);
            if (r.i("state", 0) == 1) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", r.uid());
                c.addProperty("type", type);
                c.addProperty("brand_id", brandId);
                c.addProperty("seller_id", sellerId);
                collects.add(c);
            }
            return null;
        });
        on("gfd.brand.getReportBrandStore", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : brandSellers(r.l("brand_id", 0))) {
                list.add(storeEntity(s, r.l("brand_id", 0), r));
            }
            return page(list, r);
        });
        on("gfd.brand.getBrowsingList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = browsing.size() - 1; i >= 0; i--) {
                JsonObject x = browsing.get(i);
                JsonObject b = brand(x.get("brand_id").getAsLong());
                if (x.get("uid").getAsLong() == r.uid() && b != null) {
                    JsonObject o = brandEntity(b, r);
                    o.addProperty("id", x.get("id").getAsLong());
                    list.add(o);
                }
            }
            return page(list, r);
        });
        on("gfd.brand.delBrowsing", true, r -> {
            long id = r.l("id", 0);
            require(browsing.removeIf(x -> x.get("id").getAsLong() == id && x.get("uid").getAsLong() == r.uid()), 1006, "记录不存在");
            return null;
        });
        on("gfd.brand.getUserCollectList", true, r -> {
            int type = r.i("type", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : collects) {
                if (c.get("uid").getAsLong() != r.uid() || c.get("type").getAsInt() != type) continue;
                if (type == 1) {
                    JsonObject b = brand(c.get("brand_id").getAsLong());
                    if (b != null) list.add(brandEntity(b, r));
                } else {
                    JsonObject s = seller(c.get("seller_id").getAsLong());
                    if (s != null) list.add(storeEntity(s, s.get("brand_id").getAsLong(), r));
                }
            }
            return page(list, r);
        });

        // ---- index brands
        on("gfd.indexBrand.searchBrand", false, r -> {
            String title = r.s("title");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : brands) {
                if (title.isEmpty() || str(b, "brand_name").contains(title) || str(b, "pro_label").contains(title)) list.add(brandEntity(b, r));
            }
            return page(list, r);
        });
        on("gfd.indexBrand.getTopCategory", true, r -> settings.has("categories") ? settings.get("categories").deepCopy() : new JsonArray());
        Handler recommend = r -> {
            long cate = r.l("cate_id", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : brands) {
                if (cate == 0 || (long) num(b, "cate_id") == cate) list.add(b);
            }
            final String key = r.i("sort_key", 0) == 1 ? "keep_ratio" : r.i("sort_key", 0) == 2 ? "give_money" : null;
            if (key != null) {
                Comparator<JsonObject> byKey = Comparator.comparingDouble(b -> num(b, key));
                Collections.sort(list, r.i("sort_val", 0) == 1 ? byKey.reversed() : byKey);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : list) rows.add(brandEntity(b, r));
            return page(rows, r);
        };
        on("gfd.indexBrand.getRecommendBrand", true, recommend);
        on("gfd.indexBrand.getCateForBrand", true, recommend);

        // ---- user data
        on("gfd.UserData.getUserRewardList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = rewards.size() - 1; i >= 0; i--) {
                if (rewards.get(i).get("uid").getAsLong() == r.uid()) list.add(rewardRow(rewards.get(i)));
            }
            JsonObject page = page(list, r);
            if (page.get("current").getAsInt() == 1) {
                JsonObject info = new JsonObject();
                info.addProperty("brokerage", money(num(r.user, "brokerage")));
                info.addProperty("brokerage_grant", money(num(r.user, "brokerage_grant")));
                info.addProperty("overage", money(num(r.user, "reward_overage")));
                page.add("info", info);
            }
            return page;
        });
        on("gfd.UserData.getUserWithdrawalList", true, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) {
                if (withdrawals.get(i).get("uid").getAsLong() == r.uid()) list.add(rewardRow(withdrawals.get(i)));
            }
            return page(list, r);
        });
        on("gfd.UserData.userWithdraw", true, r -> {
            double amount = r.d("amount", 0);
            require(amount > 0, 1005, "请输入提现金额");
            require(!str(r.user, "alipay_account").isEmpty(), 1011, "请先绑定支付宝账号");
            require(amount <= num(r.user, "reward_overage"), 1010, "可提现余额不足");
            r.user.addProperty("reward_overage", money(num(r.user, "reward_overage") - amount));
            r.user.addProperty("brokerage_grant", money(num(r.user, "brokerage_grant") + amount));
            JsonObject w = new JsonObject();
            w.addProperty("uid", r.uid());
            w.addProperty("title", "提现到支付宝");
            w.addProperty("info", str(r.user, "alipay_account"));
            w.addProperty("remark", "处理中");
            w.addProperty("amount", money(amount));
            w.addProperty("ctime", now());
            w.addProperty("type", 11);
            withdrawals.add(w);
            r.p.put("__msg", "提现申请已提交");
            return null;
        });
        on("gfd.UserData.bindingAlipay", true, r -> {
            require(!r.s("alipay_account").isEmpty() && !r.s("alipay_name").isEmpty(), 1005, "请填写支付宝账号和姓名");
            r.user.addProperty("alipay_account", r.s("alipay_account"));
            r.user.addProperty("alipay_name", r.s("alipay_name"));
            return null;
        });

        // ---- short videos, adverts
        // the feed is open to visitors (the app asks for a login only to like or pause)
        on("gfd.ShortVideo.getShortVideoList", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : videos) {
                JsonObject o = pick(v, "video_id", "video_url", "cover_pic", "wide", "high", "title", "remark", "like_nums");
                o.addProperty("is_like", r.user != null && likes.contains(r.uid() + ":" + v.get("video_id").getAsLong()) ? 1 : 0);
                list.add(o);
            }
            return page(list, r);
        });
        on("gfd.ShortVideo.setShortVideoLike", true, r -> {
            JsonObject v = find(videos, "video_id", r.l("video_id", 0));
            require(v != null, 1006, "视频不存在");
            String key = r.uid() + ":" + v.get("video_id").getAsLong();
            boolean like = r.i("is_like", 0) == 1;
            if (like && likes.add(key)) v.addProperty("like_nums", (long) num(v, "like_nums") + 1);
            if (!like && likes.remove(key)) v.addProperty("like_nums", Math.max(0, (long) num(v, "like_nums") - 1));
            return null;
        });
        on("gfd.advertising.getIndexContent", true, r -> settings.has("index_content") ? settings.get("index_content").deepCopy() : new JsonArray());

        // ---- work tasks (state 1 open, 2 taken, 3 completed, 4 evaluated, 5 cancelled)
        on("gfd.work.createWorkTask", true, r -> {
            require(!r.s("address").isEmpty(), 1005, "请填写地址");
            JsonObject t = new JsonObject();
            t.addProperty("task_id", ids.incrementAndGet());
            t.addProperty("uid", r.uid());
            t.addProperty("taker_uid", 0);
            for (String k : new String[]{"city_code", "profession_id", "small_address", "address", "latitude", "longitude", "work_time"}) {
                t.addProperty(k, r.s(k));
            }
            t.addProperty("state", 1);
            t.addProperty("ctime", now());
            tasks.add(t);
            return t.deepCopy();
        });
        on("gfd.work.getMySendWorkTaskList", true, r -> page(taskRows(t -> t.get("uid").getAsLong() == r.uid()
                && (r.i("state", 0) == 0 || t.get("state").getAsInt() == r.i("state", 0))), r));
        on("gfd.work.getMyReceptionWorkTaskList", true, r -> page(taskRows(t -> t.get("taker_uid").getAsLong() == r.uid()
                && (r.i("state", 0) == 0 || t.get("state").getAsInt() == r.i("state", 0))), r));
        on("gfd.work.getWorkTaskRobList", true, r -> page(taskRows(t -> t.get("state").getAsInt() == 1 && t.get("uid").getAsLong() != r.uid()
                && (r.s("city_code").isEmpty() || r.s("city_code").equals(str(t, "city_code")))), r));
        on("gfd.work.cancelWorkTask", true, r -> {
            JsonObject t = task(r);
            require(t.get("uid").getAsLong() == r.uid() && t.get("state").getAsInt() <= 2, 1021, "该工单不能取消");
            t.addProperty("state", 5);
            return null;
        });
        on("gfd.work.takeWorkTask", true, r -> {
            JsonObject t = task(r);
            require(t.get("state").getAsInt() == 1 && t.get("uid").getAsLong() != r.uid(), 1021, "该工单已被抢");
            t.addProperty("state", 2);
            t.addProperty("taker_uid", r.uid());
            return null;
        });
        on("gfd.work.getWorkTaskInfo", true, r -> {
            JsonObject t = task(r).deepCopy();
            if (r.i("evaluateTagCfg", 0) == 1) t.add("evaluate_tag_cfg", settings.has("evaluate_tags") ? settings.get("evaluate_tags").deepCopy() : new JsonArray());
            return t;
        });
        on("gfd.work.evaluateWorkTask", true, r -> {
            JsonObject t = task(r);
            require(t.get("state").getAsInt() == 3 && t.get("uid").getAsLong() == r.uid(), 1021, "该工单不能评价");
            t.addProperty("evaluation", r.i("evaluation", 0));
            t.addProperty("evaluation_tag", r.s("evaluation_tag"));
            t.addProperty("state", 4);
            return t.deepCopy();
        });
        on("gfd.work.completionWorkTask", true, r -> {
            JsonObject t = task(r);
            require(t.get("state").getAsInt() == 2 && (t.get("taker_uid").getAsLong() == r.uid() || t.get("uid").getAsLong() == r.uid()), 1021, "该工单不能完成");
            t.addProperty("state", 3);
            return null;
        });
        on("gfd.work.complainWorkTask", true, r -> {
            JsonObject t = task(r);
            require(!r.s("note").isEmpty(), 1005, "请填写投诉理由");
            JsonObject c = new JsonObject();
            c.addProperty("task_id", t.get("task_id").getAsLong());
            c.addProperty("uid", r.uid());
            c.addProperty("note", r.s("note"));
            c.addProperty("ctime", now());
            complaints.add(c);
            return null;
        });
        on("gfd.work.getComplainWorkTaskTagCfg", true, r -> settings.has("complain_tags") ? settings.get("complain_tags").deepCopy() : new JsonArray());
    }

    /** The Method strings this server answers. */
    public Set<String> methods() {
        return Collections.unmodifiableSet(handlers.keySet());
    }
}
