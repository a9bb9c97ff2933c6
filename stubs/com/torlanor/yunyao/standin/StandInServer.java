// Stand-in for the app's own server (BuildConfig.BASE_URL, /api/v1/...), written for this project: the real
// server can't be had, so this small program answers the endpoints that AppConfig.Api names on this machine, in
// the shapes the app's beans and callbacks parse. It does the work itself: users with SMS codes (logged, not
// sent), tokens, groups and managed groups, forms, marks with their media, favourites, tracks, offline map
// packages (zips of the tiles it holds), search and reverse geocoding over what it holds, works, feedback and
// uploads, proof marks, statistics over an area, the nature list (likes, favourites), the cloud drive, real-name
// and organisation applications with picture captchas. Data lives in memory and in files under one data folder
// (state.json plus uploaded files). Face checks are an outside service: a face is never matched. What the real
// server takes from other outside services (imagery services, their tokens and time line, UAV and street
// pictures, panoramas, 3D results, ground samples, stories, spot heights for slopes, regions, satellites and
// their passes, drive prices, VIP offers) is answered from lists in state.json's "held" object, empty by
// default; video rendering is outside too: an export is done once dataDir/videos/{id}.mp4 exists. Start: java ... StandInServer [port] [dataDir]; the app is
// pointed at it with -Dyunyao.server=http://127.0.0.1:PORT/.
package com.torlanor.yunyao.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;

import javax.imageio.ImageIO;

public class StandInServer {
    private static final Logger LOG = Logger.getLogger("StandInServer");
    private static final String API = "/api/v1/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path dataDir;
    private final Path uploads;
    private HttpServer http;
    private String baseUrl;

    /** Everything the server holds; saved to dataDir/state.json after each change. */
    private static class State {
        JsonObject users = new JsonObject();          // id -> user (the app's User shape)
        JsonObject passwords = new JsonObject();      // id -> password as registered
        JsonObject tokens = new JsonObject();         // token -> user id
        JsonObject avatars = new JsonObject();        // user id -> stored file name
        JsonObject faces = new JsonObject();          // user id -> stored face image
        JsonArray orgs = new JsonArray();             // {id, name}
        JsonObject groups = new JsonObject();         // id -> survey group
        JsonObject mgroups = new JsonObject();        // id -> managed group
        JsonObject forms = new JsonObject();          // group id -> form config
        JsonArray layers = new JsonArray();           // group layers (RowsItem shape), added by the portal
        JsonArray spots = new JsonArray();            // spots of the layers
        JsonArray places = new JsonArray();           // gazetteer {name, address, location:"x,y"} for search/regeo
        JsonObject marks = new JsonObject();          // id -> mark (DataItem shape)
        JsonObject favorites = new JsonObject();      // user id -> [mark ids]
        JsonArray tracks = new JsonArray();           // one row per user, group and day
        JsonObject offline = new JsonObject();        // id -> offline map package
        JsonArray works = new JsonArray();
        JsonArray feedback = new JsonArray();
        JsonArray videos = new JsonArray();           // video export jobs
        JsonArray statistics = new JsonArray();       // area statistics ("cloud query") results
        JsonObject likes = new JsonObject();          // work id -> [user ids]
        JsonObject natureFavorites = new JsonObject(); // user id -> [work ids]
        // What the real server takes from outside services (imagery services and their time line, UAV, street
        // pictures, panoramas, 3D results, ground samples, stories, spot heights, regions, satellites and their
        // passes, drive prices, VIP offers): lists by kind, read from state.json in the data folder, empty by default.
        JsonObject held = new JsonObject();
        int seq = 1;
    }

    private State state = new State();
    /** Last SMS code issued per phone and purpose ("register", "login", "changepwd"). */
    private final Map<String, String> codes = new HashMap<>();
    /** Picture captchas issued (id -> text) and imagery service tokens issued. */
    private final Map<String, String> captchas = new HashMap<>();
    private final java.util.Set<String> serviceTokens = new java.util.HashSet<>();

    public StandInServer(Path dataDir) {
        this.dataDir = dataDir;
        this.uploads = dataDir.resolve("uploads");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dir = args.length > 1 ? Path.of(args[1]) : Path.of(System.getProperty("yunyao.server.data", "server-data"));
        StandInServer server = new StandInServer(dir);
        server.startOn(port);
        System.out.println("Stand-in server listening on " + server.baseUrl() + " (data in " + dir.toAbsolutePath() + ")");
    }

    /** Starts on a fresh data folder under the temp dir (tests, the start command), where the app looks. */
    public static StandInServer start() throws IOException {
        return new StandInServer(Files.createTempDirectory("yunyao-server")).startWhereTheAppLooks();
    }

    /**
     * Starts on the port of the setting yunyao.server (a free one when it is unset) and points that setting, which
     * the app reads, at this server.
     */
    public StandInServer startWhereTheAppLooks() throws IOException {
        String set = System.getProperty("yunyao.server");
        startOn(set == null ? 0 : java.net.URI.create(set).getPort());
        System.setProperty("yunyao.server", baseUrl());
        return this;
    }

    public void startOn(int port) throws IOException {
        Files.createDirectories(uploads);
        Path saved = dataDir.resolve("state.json");
        if (Files.exists(saved)) {
            state = GSON.fromJson(Files.readString(saved), State.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test plumbing: the last code this server logged for a phone (any purpose), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Test plumbing: a stored survey group by name, or null. */
    public synchronized JsonObject groupByName(String name) {
        for (Map.Entry<String, JsonElement> e : state.groups.entrySet()) {
            if (name.equals(str(e.getValue().getAsJsonObject(), "name"))) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /** Test plumbing: the stored marks, in the order they were added. */
    public synchronized List<JsonObject> marks() {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : state.marks.entrySet()) list.add(e.getValue().getAsJsonObject());
        return list;
    }

    // ---------------------------------------------------------------- requests

    /** One parsed request: query, form or JSON fields, uploaded files and the caller. */
    private static class Req {
        String method;
        List<String> seg = new ArrayList<>();
        Map<String, String> params = new LinkedHashMap<>();
        JsonElement json;
        Map<String, List<Path>> files = new LinkedHashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        String token;

        String p(String key) {
            String v = params.get(key);
            if (v == null && json != null && json.isJsonObject() && json.getAsJsonObject().has(key)) {
                JsonElement e = json.getAsJsonObject().get(key);
                v = e.isJsonPrimitive() ? e.getAsString() : e.isJsonNull() ? null : e.toString();
            }
            return v;
        }

        JsonElement j(String key) {
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(key)) return json.getAsJsonObject().get(key);
            String v = params.get(key);
            if (v == null) return null;
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException e) {
                return new JsonPrimitive(v);
            }
        }

        List<Path> allFiles() {
            List<Path> all = new ArrayList<>();
            for (List<Path> l : files.values()) all.addAll(l);
            return all;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath();
            Object answer;
            if (path.startsWith(API + "media/")) {
                sendFile(ex, uploads.resolve(safeName(path.substring((API + "media/").length()))), "application/octet-stream");
                return;
            }
            if (path.startsWith(API + "offlinemap/zip")) {
                String id = idText(r.p("id"));
                JsonObject pkg = state.offline.has(id) ? state.offline.getAsJsonObject(id) : null;
                sendFile(ex, pkg == null ? null : dataDir.resolve("offline").resolve(str(pkg, "zip") + ".zip"), "application/zip");
                return;
            }
            for (String prefix : new String[]{"nature/image/", "story/media/", "org/image", "videoExport/file/"}) {
                if (path.startsWith(API + prefix) && r.method.equals("GET")) { // files under uploads/ (videos/ for exports)
                    String name = r.p("name") != null ? r.p("name") : r.seg.get(r.seg.size() - 1);
                    Path dir = prefix.startsWith("video") ? dataDir.resolve("videos") : uploads;
                    sendFile(ex, dir.resolve(safeName(name) + (prefix.startsWith("video") ? ".mp4" : "")), "application/octet-stream");
                    return;
                }
            }
            if ((path.startsWith("/course/") || path.startsWith("/apk-release/")) && r.method.equals("GET")) { // tutorials, update JSON
                String type = path.endsWith(".json") ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
                sendFile(ex, dataDir.resolve(r.seg.get(0)).resolve(safeName(r.seg.get(r.seg.size() - 1))), type);
                return;
            }
            if (path.startsWith(API + "group/qrcode")) {
                sendBytes(ex, 200, "image/png", qrPng(nz(r.p("code"))));
                return;
            }
            for (String[] page : new String[][]{{"/anroidpage/", "gpk.html"}, {"/3d/", "web3d.html"}}) {
                if (path.equals(page[0])) { // the pages of the GPK and 3D screens (yunyao.gpk.page, yunyao.web3d.page)
                    try (InputStream in = StandInServer.class.getResourceAsStream(page[1])) {
                        sendBytes(ex, 200, "text/html; charset=utf-8", in.readAllBytes());
                    }
                    return;
                }
            }
            synchronized (this) {
                answer = path.startsWith(API) ? route(r, path.substring(API.length())) : null;
                if (answer != null && !"GET".equals(r.method)) save();
            }
            if (answer == null) {
                sendJson(ex, 404, envelope(404, false, "not offered by the stand-in server"));
            } else {
                sendJson(ex, 200, (JsonObject) answer);
            }
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + e);
            sendJson(ex, 500, envelope(500, false, String.valueOf(e.getMessage())));
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        for (String s : ex.getRequestURI().getPath().split("/")) if (!s.isEmpty()) r.seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = nz(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0], r);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                r.json = JsonParser.parseString(text);
            } else {
                decodeForm(text, r.params);
            }
        }
        r.token = ex.getRequestHeaders().getFirst("x-gistack-token");
        if (r.token == null || r.token.isEmpty() || !state.tokens.has(r.token)) r.token = r.p("token");
        return r;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, file parts are stored under uploads/. */
    private void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2;
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                String stored = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_" + safeName(fileName);
                Path file = uploads.resolve(stored);
                Files.write(file, java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd)));
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(file);
                r.fileNames.put(stored, fileName);
            } else if (name != null) {
                r.params.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String safeName(String name) {
        String n = name.replace('\\', '/');
        n = n.substring(n.lastIndexOf('/') + 1);
        return n.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            sendJson(ex, 404, envelope(404, false, "no such file"));
        } else {
            sendBytes(ex, 200, type, Files.readAllBytes(file));
        }
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void save() {
        try {
            Files.writeString(dataDir.resolve("state.json"), GSON.toJson(state));
        } catch (IOException e) {
            LOG.warning("could not save state: " + e);
        }
    }

    // ---------------------------------------------------------------- answers

    /** The answer shape of the newer endpoints: code, success, message and a payload key. */
    private static JsonObject envelope(int code, boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", success);
        o.addProperty("succeed", success);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String key, Object payload) {
        JsonObject o = envelope(200, true, "ok");
        if (key != null) o.add(key, payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = envelope(400, false, message);
        o.addProperty("result", false);
        return o;
    }

    /** The answer shape of the account endpoints: code as text, succeed, message, detail, content. */
    private static JsonObject account(boolean succeed, String detail, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("code", succeed ? "200" : "400");
        o.addProperty("succeed", succeed);
        o.addProperty("success", succeed);
        o.addProperty("message", detail);
        o.addProperty("detail", detail);
        o.add("content", content == null ? JsonNull.INSTANCE : content);
        return o;
    }

    private static JsonObject page(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.addProperty("count", rows.size());
        data.add("rows", rows);
        return data;
    }

    // ---------------------------------------------------------------- routing

    private Object route(Req r, String path) {
        String[] s = path.split("/");
        String m = r.method;
        switch (s[0]) {
            case "register": return register(r);
            case "sms": return s.length > 1 && s[1].equals("check") ? checkCode(r) : sendCode(r);
            case "login":
                if (s.length == 1) return login(r);
                if (s[1].equals("token")) return loginToken(r);
                if (s[1].equals("telephone")) return loginTelephone(r);
                return account(false, "人脸不匹配", null); // login/face: faces are never matched here
            case "logout":
                if (r.token != null) state.tokens.remove(r.token);
                return account(true, "已退出", null);
            case "user": return user(r, s);
            case "face":
                if (s[1].equals("check")) {
                    String uid = userIdByPhone(nz(r.p("telephone")).isEmpty() ? r.p("username") : r.p("telephone"));
                    JsonObject o = account(true, "", new JsonPrimitive(uid != null && state.faces.has(uid)));
                    return o;
                }
                if (s[1].equals("add")) {
                    String uid = me(r);
                    if (uid == null || r.allFiles().isEmpty()) return account(false, "未登录或无图片", null);
                    state.faces.addProperty(uid, r.allFiles().get(0).getFileName().toString());
                    return account(true, "已录入", null);
                }
                JsonObject compared = new JsonObject(); // face/compare: the outside face service; never a match here
                compared.addProperty("success", false);
                JsonObject fo = account(false, "人脸不匹配", null);
                fo.add("data", compared);
                return fo;
            case "org":
                if (s[1].equals("listforregist")) return account(true, "", state.orgs);
                return org(r, s);
            case "upload": return upload(r);
            case "group": return group(r, s);
            case "mgroup": return mgroup(r, s);
            case "mark": return mark(r, s);
            case "annotation":
                if (path.equals("annotation/group/markachieve")) return ok("data", marks(r.p("group_id"), null, null));
                return proofMark(r, path);
            case "proof": case "share": case "region": case "layer": case "services": case "timeline": case "cloud":
            case "analysis": case "statistics": case "threed": case "ms": case "uav": case "zp": case "pano":
            case "videoExport": case "nature": case "story": case "pan": case "auth": case "captcha": case "tle":
                return more(r, s);
            case "track": return track(r, s);
            case "offlinemap": return offline(r, s);
            case "search": return search(r, s);
            case "geocode": return regeo(r);
            case "work": return work(r, s);
            case "feedback":
                if (s.length > 1) {
                    JsonObject media = new JsonObject();
                    media.addProperty("id", names(r.allFiles()));
                    return ok("data", media);
                }
                JsonObject fb = new JsonObject();
                for (String k : new String[]{"type", "content", "contact", "id"}) fb.addProperty(k, r.p(k));
                fb.addProperty("userid", me(r));
                fb.addProperty("createdAt", iso(System.currentTimeMillis()));
                state.feedback.add(fb);
                return ok("result", true);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users

    private String me(Req r) {
        return r.token != null && state.tokens.has(r.token) ? state.tokens.get(r.token).getAsString() : null;
    }

    private JsonObject meUser(Req r) {
        String uid = me(r);
        return uid == null ? null : state.users.getAsJsonObject(uid);
    }

    private String userIdByPhone(String phone) {
        if (phone == null) return null;
        for (Map.Entry<String, JsonElement> e : state.users.entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (phone.equals(str(u, "cellphone")) || phone.equals(str(u, "username"))) return e.getKey();
        }
        return null;
    }

    private Object sendCode(Req r) {
        String phone = nz(r.p("telephone"));
        String type = r.p("type") == null ? "register" : r.p("type");
        boolean registered = userIdByPhone(phone) != null;
        if (!phone.matches("1\\d{10}")) return account(false, "电话号码格式错误", null);
        if (type.equals("register") && registered) return account(false, "电话号码已经注册", null);
        if (!type.equals("register") && !registered) return account(false, "电话号码尚未注册", null);
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        codes.put(phone + "|" + type, code);
        LOG.info("SMS code for " + phone + " (" + type + "): " + code);
        return account(true, registered ? "电话号码已经注册" : "验证码已发送", null);
    }

    /** A code is good once, for the phone and purpose it was issued for. */
    private boolean useCode(String phone, String type, String code) {
        String issued = codes.get(phone + "|" + type);
        if (issued == null || !issued.equals(nz(code).trim())) return false;
        codes.remove(phone + "|" + type);
        return true;
    }

    private Object checkCode(Req r) {
        String key = nz(r.p("telephone")) + "|" + (r.p("type") == null ? "changepwd" : r.p("type"));
        boolean good = codes.containsKey(key) && codes.get(key).equals(nz(r.p("code")).trim());
        return account(good, good ? "验证通过" : "验证码错误", null);
    }

    private Object register(Req r) {
        JsonElement sent = r.j("user");
        if (sent == null || !sent.isJsonObject()) return account(false, "缺少用户信息", null);
        JsonObject req = sent.getAsJsonObject();
        String phone = str(req, "telephone");
        if (userIdByPhone(phone) != null) return account(false, "电话号码已经注册", null);
        if (!useCode(nz(phone), "register", str(req, "code"))) return account(false, "验证码错误", null);
        String id = newId();
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("username", str(req, "username") == null ? phone : str(req, "username"));
        u.addProperty("cellphone", phone);
        u.addProperty("tellphone", phone);
        u.addProperty("fullname", str(req, "fullname"));
        u.addProperty("org", str(req, "org"));
        u.addProperty("enableFace", String.valueOf(req.has("enableFace") && req.get("enableFace").getAsBoolean()));
        u.addProperty("status", 1);
        u.addProperty("type", str(req, "org") == null ? 1 : 2);
        u.addProperty("role", "user");
        u.addProperty("identityAuth", false);
        u.addProperty("regdate", iso(System.currentTimeMillis()));
        u.addProperty("isVip", false);
        JsonObject pan = new JsonObject();
        pan.addProperty("used", "0");
        pan.addProperty("capacity", "1024");
        pan.addProperty("unit", "MB");
        u.add("pan", pan);
        state.users.add(id, u);
        state.passwords.addProperty(id, nz(str(req, "password")));
        JsonObject content = new JsonObject();
        content.addProperty("token", newToken(id));
        return account(true, "注册成功", content);
    }

    /** Registration and reset send the password Base64-encoded, the login form sends it plain. */
    private boolean passwordMatches(String uid, String given) {
        String stored = state.passwords.has(uid) ? state.passwords.get(uid).getAsString() : null;
        if (stored == null || given == null || given.isEmpty()) return false;
        String encoded = Base64.getEncoder().encodeToString(given.getBytes(StandardCharsets.UTF_8));
        return stored.equals(given) || stored.equals(encoded);
    }

    private Object login(Req r) {
        String uid = userIdByPhone(r.p("username"));
        if (uid == null || !passwordMatches(uid, r.p("password"))) return account(false, "用户名或密码错误", null);
        return loginAnswer(uid);
    }

    private Object loginToken(Req r) {
        String token = r.p("token");
        if (token == null || !state.tokens.has(token)) return account(false, "登录已失效", null);
        return loginAnswer(state.tokens.get(token).getAsString());
    }

    private Object loginTelephone(Req r) {
        String uid = userIdByPhone(r.p("telephone"));
        if (uid == null || !useCode(nz(r.p("telephone")), "login", r.p("code"))) return account(false, "验证码错误", null);
        return account(true, newToken(uid), null); // the token travels in "detail"
    }

    private JsonObject loginAnswer(String uid) {
        JsonObject u = state.users.getAsJsonObject(uid);
        JsonObject content = new JsonObject();
        String token = newToken(uid);
        content.addProperty("token", token);
        content.addProperty("tokenId", token.substring(0, 8));
        content.add("user", u);
        JsonObject org = new JsonObject();
        org.addProperty("name", orgName(str(u, "org")));
        content.add("org", org);
        return account(true, "登录成功", content);
    }

    private String orgName(String orgId) {
        for (JsonElement e : state.orgs) {
            if (e.getAsJsonObject().get("id").getAsString().equals(orgId)) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    private String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.addProperty(token, uid);
        return token;
    }

    private Object user(Req r, String[] s) {
        if (s.length > 1 && s[1].equals("password")) {
            String uid = userIdByPhone(r.p("telephone"));
            if (uid == null || !useCode(nz(r.p("telephone")), "changepwd", r.p("code"))) return account(false, "验证码错误", null);
            state.passwords.addProperty(uid, nz(r.p("newpwd")));
            return account(true, "修改密码成功", null);
        }
        JsonObject u = meUser(r);
        if (u == null) return account(false, "未登录", null);
        if (s.length == 1) { // update the profile: "user" holds JSON or the bean's toString, Name(key=value, ...)
            String sent = nz(r.p("user"));
            Map<String, String> fields = new HashMap<>();
            if (sent.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(sent).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) fields.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                Matcher mt = Pattern.compile("(\\w+)=([^,()]*)").matcher(sent);
                while (mt.find()) if (!mt.group(2).equals("null")) fields.put(mt.group(1), mt.group(2));
            }
            for (String k : new String[]{"fullname", "username", "email", "address", "postcode", "fax", "idcard"}) {
                if (fields.containsKey(k)) u.addProperty(k, fields.get(k));
            }
            return account(true, "修改成功", u);
        }
        switch (s[1]) {
            case "self": return ok("result", u);
            case "vip": { // the membership offer (held by the data folder), not the user's own membership
                JsonObject func = new JsonObject();
                func.add("user", held("vip_functions"));
                JsonObject vip = new JsonObject();
                vip.add("func", func);
                vip.add("set", held("vip_plans"));
                return ok("data", vip);
            }
            case "avatar":
                if (s.length > 2) { // user/avatar/upload
                    if (r.allFiles().isEmpty()) return account(false, "没有文件", null);
                    state.avatars.addProperty(me(r), r.allFiles().get(0).getFileName().toString());
                    return account(true, mediaUrl(r.allFiles().get(0)), null);
                }
                String stored = state.avatars.has(me(r)) ? state.avatars.get(me(r)).getAsString() : null;
                if (stored == null) return account(false, "", new JsonPrimitive(""));
                try {
                    return account(true, "", new JsonPrimitive(Base64.getEncoder().encodeToString(Files.readAllBytes(uploads.resolve(stored)))));
                } catch (IOException e) {
                    return account(false, "", new JsonPrimitive(""));
                }
            default: return null;
        }
    }

    private Object upload(Req r) {
        List<Path> files = r.allFiles();
        if (files.isEmpty()) return account(false, "没有文件", null);
        JsonObject result = new JsonObject();
        result.addProperty("url", mediaUrl(files.get(0)));
        result.addProperty("name", names(files));
        JsonObject o = account(true, mediaUrl(files.get(0)), result);
        o.add("result", result);
        return o;
    }

    private String mediaUrl(Path stored) {
        return baseUrl + API + "media/" + stored.getFileName();
    }

    private static String names(List<Path> files) {
        StringBuilder sb = new StringBuilder();
        for (Path p : files) sb.append(sb.length() == 0 ? "" : ",").append(p.getFileName());
        return sb.toString();
    }

    // ---------------------------------------------------------------- groups

    /** A group as the lists and the detail page read it, with its counts worked out now. */
    private JsonObject groupView(JsonObject g) {
        JsonObject v = g.deepCopy();
        String id = str(g, "id");
        v.addProperty("count_user", 1 + g.getAsJsonArray("users").size() + g.getAsJsonArray("mcaptains").size());
        int marks = 0;
        for (Map.Entry<String, JsonElement> e : state.marks.entrySet()) {
            if (id.equals(str(e.getValue().getAsJsonObject(), "groupid"))) marks++;
        }
        v.addProperty("markCount", marks);
        int type1 = 0, type2 = 0;
        for (JsonElement l : state.layers) {
            if (id.equals(str(l.getAsJsonObject(), "groupid"))) {
                if (l.getAsJsonObject().get("layertype").getAsInt() == 1) type1++; else type2++;
            }
        }
        v.addProperty("count_type1", type1);
        v.addProperty("count_type2", type2);
        JsonArray config = new JsonArray();
        if (state.forms.has(id)) config.add(state.forms.get(id));
        v.add("config", config);
        return v;
    }

    private boolean inGroup(JsonObject g, String uid) {
        return uid.equals(str(g, "userid")) || g.getAsJsonArray("users").contains(new JsonPrimitive(uid))
                || g.getAsJsonArray("mcaptains").contains(new JsonPrimitive(uid));
    }

    private JsonObject teamer(String uid) {
        JsonObject u = state.users.getAsJsonObject(uid);
        JsonObject t = new JsonObject();
        t.addProperty("userid", uid);
        if (u != null) {
            t.addProperty("username", str(u, "username"));
            t.addProperty("fullname", str(u, "fullname"));
            t.addProperty("cellphone", str(u, "cellphone"));
            t.addProperty("img", state.avatars.has(uid) ? baseUrl + API + "media/" + state.avatars.get(uid).getAsString() : "");
            t.addProperty("avatar", t.get("img").getAsString());
        }
        return t;
    }

    /** A member as the group's member list reads it: with the count of the member's marks in that group. */
    private JsonObject member(String uid, String groupId) {
        JsonObject t = teamer(uid);
        t.addProperty("markCount", marks(groupId, uid, null).size());
        return t;
    }

    private Object group(Req r, String[] s) {
        String uid = me(r);
        if (uid == null) return fail("未登录");
        JsonObject u = state.users.getAsJsonObject(uid);
        String sub = s.length > 1 ? s[1] : "";
        if (sub.isEmpty() || (s.length == 2 && state.groups.has(sub))) {
            String id = sub.isEmpty() ? r.p("id") : sub;
            if (r.method.equals("POST")) {
                JsonObject g = new JsonObject();
                id = newId();
                g.addProperty("id", id);
                g.addProperty("name", nz(r.p("name")));
                g.addProperty("desc", nz(r.p("desc")));
                g.addProperty("code", newGroupCode());
                g.addProperty("userid", uid);
                g.addProperty("username", str(u, "username"));
                g.addProperty("fullname", str(u, "fullname"));
                g.addProperty("cellphone", str(u, "cellphone"));
                g.addProperty("avatar", "");
                g.addProperty("datatype", "1");
                g.addProperty("datetime", String.valueOf(System.currentTimeMillis()));
                g.addProperty("updatetime", String.valueOf(System.currentTimeMillis()));
                g.add("users", new JsonArray());
                g.add("mcaptains", new JsonArray());
                state.groups.add(id, g);
                return ok("result", groupView(g));
            }
            JsonObject g = id == null || !state.groups.has(id) ? null : state.groups.getAsJsonObject(id);
            if (g == null) return fail("队伍不存在");
            if (r.method.equals("DELETE")) {
                if (!uid.equals(str(g, "userid"))) return fail("只有队长可以解散队伍");
                state.groups.remove(id);
                state.forms.remove(id);
                for (Map.Entry<String, JsonElement> e : state.mgroups.entrySet()) {
                    e.getValue().getAsJsonObject().getAsJsonArray("cgroups").remove(new JsonPrimitive(id));
                }
                return ok("result", true);
            }
            if (r.method.equals("PATCH") || r.method.equals("PUT")) {
                if (!uid.equals(str(g, "userid"))) return fail("只有队长可以修改队伍");
                for (String k : new String[]{"name", "desc"}) if (r.p(k) != null) g.addProperty(k, r.p(k));
                g.addProperty("updatetime", String.valueOf(System.currentTimeMillis()));
                return ok("result", groupView(g));
            }
            return ok("result", groupView(g));
        }
        switch (sub) {
            case "avatar": {
                JsonObject g = s.length > 2 && state.groups.has(s[2]) ? state.groups.getAsJsonObject(s[2]) : null;
                if (g == null || r.allFiles().isEmpty()) return fail("队伍不存在或没有图片");
                g.addProperty("avatar", mediaUrl(r.allFiles().get(0)));
                return ok("result", groupView(g));
            }
            case "list": { // look a group up by its invitation code, or by id
                String code = r.p("code");
                for (Map.Entry<String, JsonElement> e : state.groups.entrySet()) {
                    JsonObject g = e.getValue().getAsJsonObject();
                    if ((code != null && code.equals(str(g, "code"))) || (code == null && e.getKey().equals(r.p("id")))) {
                        return ok("result", groupView(g));
                    }
                }
                return fail("邀请码无效");
            }
            case "user":
                if (s.length > 2 && s[2].equals("mark")) return ok("data", marks(r.p("group_id"), r.p("user_id"), null));
                if (s.length > 2) { // group/user/remove {id, uids}: the captain removes members
                    JsonObject g = state.groups.has(nz(r.p("id"))) ? state.groups.getAsJsonObject(r.p("id")) : null;
                    if (g == null || !uid.equals(str(g, "userid"))) return fail("只有队长可以移除队员");
                    JsonElement uids = r.j("uids");
                    if (uids != null && uids.isJsonArray()) {
                        for (JsonElement x : uids.getAsJsonArray()) {
                            g.getAsJsonArray("users").remove(new JsonPrimitive(x.getAsString()));
                            g.getAsJsonArray("mcaptains").remove(new JsonPrimitive(x.getAsString()));
                        }
                    }
                    return ok("result", true);
                } else {
                    JsonObject g = state.groups.has(nz(r.p("id"))) ? state.groups.getAsJsonObject(r.p("id")) : null;
                    if (g == null) return fail("队伍不存在");
                    if (!inGroup(g, uid)) g.getAsJsonArray("users").add(uid);
                    return ok("result", true);
                }
            case "muser": return mgroupAdmins(r, uid);
            case "exit": {
                JsonObject g = state.groups.has(nz(r.p("id"))) ? state.groups.getAsJsonObject(r.p("id")) : null;
                if (g == null || !inGroup(g, uid) || uid.equals(str(g, "userid"))) return fail("不能退出该队伍");
                g.getAsJsonArray("users").remove(new JsonPrimitive(uid));
                g.getAsJsonArray("mcaptains").remove(new JsonPrimitive(uid));
                return ok("result", true);
            }
            case "users": {
                String id = s.length > 2 ? s[2] : r.p("id");
                JsonObject g = id != null && state.groups.has(id) ? state.groups.getAsJsonObject(id) : null;
                if (g == null) return fail("队伍不存在");
                JsonObject data = new JsonObject();
                data.add("captain", member(str(g, "userid"), id));
                JsonArray mc = new JsonArray();
                for (JsonElement x : g.getAsJsonArray("mcaptains")) mc.add(member(x.getAsString(), id));
                JsonArray us = new JsonArray();
                for (JsonElement x : g.getAsJsonArray("users")) us.add(member(x.getAsString(), id));
                data.add("mcaptains", mc);
                data.add("users", us);
                JsonObject o = ok("data", data);
                o.add("result", groupView(g));
                return o;
            }
            case "verify": { // joining needs no approval here: no applications wait
                if (!r.method.equals("GET")) return ok("result", new JsonArray());
                JsonObject data = new JsonObject();
                data.add("applyList", new JsonArray());
                return ok("data", data);
            }
            case "form": return form(r, s);
            case "layer": {
                JsonArray rows = new JsonArray();
                String gid = r.p("group_id") != null ? r.p("group_id") : r.p("groupid");
                for (JsonElement l : state.layers) {
                    JsonObject lo = l.getAsJsonObject();
                    if (gid != null && !gid.equals(str(lo, "groupid"))) continue;
                    if (r.p("group_name") != null && !r.p("group_name").equals(str(lo, "groupname"))) continue;
                    if (r.p("layer_type") != null && !idText(r.p("layer_type")).equals(str(lo, "layertype"))) continue; // sent as 1 or 1.0
                    if (s.length > 2 && s[2].equals("info") && r.p("id") != null && !r.p("id").equals(str(lo, "layerid"))) continue;
                    rows.add(lo);
                }
                return ok("data", page(rows));
            }
            case "spot": { // group/spot/list: the rows, and how many of them hold a mark
                JsonObject data = page(spots(r.p("layer_id"), r.p("keywords")));
                int marked = 0;
                for (JsonElement e : data.getAsJsonArray("rows")) {
                    String sid = str(e.getAsJsonObject(), "spotid");
                    for (Map.Entry<String, JsonElement> m : state.marks.entrySet()) {
                        if (sid != null && sid.equals(str(m.getValue().getAsJsonObject(), "spotid"))) { marked++; break; }
                    }
                }
                JsonObject count = new JsonObject();
                count.addProperty("marked", marked);
                count.addProperty("unmarked", data.get("total").getAsInt() - marked);
                data.add("count", count);
                return ok("data", data);
            }
            case "markachieve": {
                JsonObject o = ok("data", marks(r.p("group_id"), r.p("user_id"), r.p("layer_id")));
                return o;
            }
            case "mark":
                if (r.method.equals("DELETE")) return deleteMark(uid, r.p("mark_id"));
                return null;
            default: return null;
        }
    }

    private String newGroupCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
            boolean used = false;
            for (Map.Entry<String, JsonElement> e : state.groups.entrySet()) {
                used |= sb.toString().equals(str(e.getValue().getAsJsonObject(), "code"));
            }
            if (!used) return sb.toString();
        }
    }

    private Object form(Req r, String[] s) {
        String gid = r.p("groupid");
        if (s.length > 2 || r.method.equals("GET")) { // group/form[/list]: the group's form config, its fields under "form"
            return ok("data", gid != null && state.forms.has(gid) ? state.forms.get(gid) : JsonNull.INSTANCE);
        }
        if (gid == null || !state.groups.has(gid)) return fail("队伍不存在");
        JsonObject f = state.forms.has(gid) ? state.forms.getAsJsonObject(gid) : new JsonObject();
        if (!f.has("id")) {
            f.addProperty("id", state.seq++);
            f.addProperty("groupid", gid);
            f.addProperty("type", 1);
            f.addProperty("createdAt", iso(System.currentTimeMillis()));
        }
        if (r.p("layerid") != null) f.addProperty("layerid", r.p("layerid"));
        JsonElement form = r.j("form");
        f.add("form", form != null && form.isJsonArray() ? form : new JsonArray());
        f.addProperty("updatedAt", iso(System.currentTimeMillis()));
        state.forms.add(gid, f);
        return ok("data", f);
    }

    private JsonArray spots(String layerid, String keywords) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.spots) {
            JsonObject sp = e.getAsJsonObject();
            if (layerid != null && !layerid.equals(str(sp, "layerid"))) continue;
            if (keywords != null && !sp.toString().contains(keywords)) continue;
            rows.add(sp);
        }
        return rows;
    }

    // ---------------------------------------------------------------- managed groups

    private JsonObject mgroupView(JsonObject mg) {
        JsonObject v = mg.deepCopy();
        JsonArray cgroups = new JsonArray();
        for (JsonElement c : mg.getAsJsonArray("cgroups")) {
            if (state.groups.has(c.getAsString())) cgroups.add(groupView(state.groups.getAsJsonObject(c.getAsString())));
        }
        v.add("cgroups", cgroups);
        JsonArray admins = new JsonArray();
        for (JsonElement a : mg.getAsJsonArray("admins")) if (!a.getAsString().equals(str(mg, "userid"))) admins.add(teamer(a.getAsString()));
        v.add("mcaptain", teamer(str(mg, "userid")));
        v.add("madmins", admins);
        v.addProperty("count_user", mg.getAsJsonArray("admins").size());
        v.addProperty("count_group", cgroups.size());
        return v;
    }

    private Object mgroup(Req r, String[] s) {
        String uid = me(r);
        if (uid == null) return fail("未登录");
        String sub = s.length > 1 ? s[1] : "";
        if (sub.isEmpty() || sub.equals("detail")) {
            String id = r.p("id");
            if (sub.isEmpty() && r.method.equals("POST")) {
                JsonObject u = state.users.getAsJsonObject(uid);
                JsonObject mg = new JsonObject();
                id = newId();
                mg.addProperty("id", id);
                mg.addProperty("name", nz(r.p("name")));
                mg.addProperty("desc", nz(r.p("desc")));
                mg.addProperty("userid", uid);
                mg.addProperty("fullname", str(u, "fullname"));
                mg.addProperty("avatar", "");
                mg.addProperty("datetime", String.valueOf(System.currentTimeMillis()));
                mg.addProperty("updatetime", String.valueOf(System.currentTimeMillis()));
                JsonArray admins = new JsonArray();
                admins.add(uid);
                mg.add("admins", admins);
                mg.add("cgroups", new JsonArray());
                state.mgroups.add(id, mg);
                return ok("data", mgroupView(mg));
            }
            JsonObject mg = id != null && state.mgroups.has(id) ? state.mgroups.getAsJsonObject(id) : null;
            if (mg == null) return fail("管理队伍不存在");
            if (r.method.equals("DELETE")) {
                if (!uid.equals(str(mg, "userid"))) return fail("只有创建者可以删除");
                state.mgroups.remove(id);
                return ok("data", true);
            }
            if (r.method.equals("PATCH") || r.method.equals("PUT")) {
                for (String k : new String[]{"name", "desc"}) if (r.p(k) != null) mg.addProperty(k, r.p(k));
            }
            return ok("data", mgroupView(mg));
        }
        switch (sub) {
            case "avatar": {
                JsonObject mg = s.length > 2 && state.mgroups.has(s[2]) ? state.mgroups.getAsJsonObject(s[2]) : null;
                if (mg == null || r.allFiles().isEmpty()) return fail("管理队伍不存在或没有图片");
                mg.addProperty("avatar", mediaUrl(r.allFiles().get(0)));
                return ok("data", mgroupView(mg));
            }
            case "list": { // type 1: survey groups I lead, 2: survey groups I joined, 3: managed groups I run
                String type = nz(r.p("type"));
                JsonArray list = new JsonArray();
                if (type.equals("3")) {
                    for (Map.Entry<String, JsonElement> e : state.mgroups.entrySet()) {
                        JsonObject mg = e.getValue().getAsJsonObject();
                        if (mg.getAsJsonArray("admins").contains(new JsonPrimitive(uid))) list.add(mgroupView(mg));
                    }
                } else {
                    for (Map.Entry<String, JsonElement> e : state.groups.entrySet()) {
                        JsonObject g = e.getValue().getAsJsonObject();
                        boolean lead = uid.equals(str(g, "userid"));
                        if (type.equals("1") ? lead : (!lead && inGroup(g, uid))) list.add(groupView(g));
                    }
                }
                return ok("result", list);
            }
            case "admin": return mgroupAdmins(r, uid);
            case "group":
            case "remove": {
                JsonObject mg = state.mgroups.has(nz(r.p("mid"))) ? state.mgroups.getAsJsonObject(r.p("mid")) : null;
                if (mg == null) return fail("管理队伍不存在");
                JsonElement cids = r.j("cids");
                if (cids == null || !cids.isJsonArray()) return fail("缺少队伍");
                for (JsonElement c : cids.getAsJsonArray()) {
                    JsonPrimitive cid = new JsonPrimitive(c.getAsString());
                    if (sub.equals("remove")) {
                        mg.getAsJsonArray("cgroups").remove(cid);
                    } else if (state.groups.has(cid.getAsString()) && !mg.getAsJsonArray("cgroups").contains(cid)) {
                        mg.getAsJsonArray("cgroups").add(cid);
                    }
                }
                return ok("data", mgroupView(mg));
            }
            default: return null;
        }
    }

    /** POST: join a managed group as an admin (mid); PUT: its creator removes admins (mid, uids). */
    private Object mgroupAdmins(Req r, String uid) {
        JsonObject mg = state.mgroups.has(nz(r.p("mid"))) ? state.mgroups.getAsJsonObject(r.p("mid")) : null;
        if (mg == null) return fail("管理队伍不存在");
        JsonArray admins = mg.getAsJsonArray("admins");
        if (r.method.equals("PUT")) {
            if (!uid.equals(str(mg, "userid"))) return fail("只有创建者可以移除管理员");
            JsonElement uids = r.j("uids");
            if (uids != null && uids.isJsonArray()) {
                for (JsonElement x : uids.getAsJsonArray()) if (!x.getAsString().equals(uid)) admins.remove(new JsonPrimitive(x.getAsString()));
            }
        } else if (!admins.contains(new JsonPrimitive(uid))) {
            admins.add(uid);
        }
        return ok("result", true);
    }

    // ---------------------------------------------------------------- marks

    private Object mark(Req r, String[] s) {
        String uid = me(r);
        if (uid == null) return fail("未登录");
        String sub = s.length > 1 ? s[1] : "";
        if (sub.equals("favorite") || sub.equals("nomap")) {
            JsonArray fav = state.favorites.has(uid) ? state.favorites.getAsJsonArray(uid) : new JsonArray();
            state.favorites.add(uid, fav);
            if (sub.equals("favorite") && r.method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : fav) {
                    if (!state.marks.has(id.getAsString())) continue;
                    JsonObject row = new JsonObject(); // {id, mark}: the id is the one mark/nomap/favorite/{id} takes
                    row.add("id", id);
                    row.add("mark", markView(state.marks.getAsJsonObject(id.getAsString()), uid));
                    list.add(row);
                }
                list = pageOf(list, r); // a page at a time (page, limit), as the other lists
                JsonObject o = ok("data", page(list));
                o.add("result", list);
                return o;
            }
            String id = s.length > 3 ? s[3] : r.p("id");
            if (id == null || !state.marks.has(id)) return fail("标注不存在");
            // a POST for a held favourite takes it back (the popups' star sends the same POST both ways)
            if (!fav.remove(new JsonPrimitive(id)) && !r.method.equals("DELETE")) fav.add(id);
            return ok("result", true);
        }
        if (sub.equals("cluster")) { // the group's marks, in Web Mercator metres as the 2D maps read them, and their clusters in degrees: one per square of about 100 px at the scale asked
            JsonArray filtered = marks(r.p("group_id") != null ? r.p("group_id") : r.p("groupid"), null, null);
            double cell = (r.p("scale") == null ? 0 : Double.parseDouble(r.p("scale"))) * 100 * 0.0254 / 96 / 111320; // degrees
            Map<String, double[]> cells = new LinkedHashMap<>(); // sum of lon, of lat, count
            for (JsonElement e : filtered) { // each a copy (markView): the held mark stays in degrees
                JsonObject g = e.getAsJsonObject().getAsJsonObject("geometry");
                if (g == null) continue;
                double x = g.getAsJsonArray("coordinates").get(0).getAsDouble(), y = g.getAsJsonArray("coordinates").get(1).getAsDouble();
                g.add("coordinates", GSON.toJsonTree(new double[]{x * 6378137 * Math.PI / 180, 6378137 * Math.log(Math.tan(Math.PI / 4 + y * Math.PI / 360))}));
                if (cell <= 0) continue;
                double[] sum = cells.computeIfAbsent(Math.floor(x / cell) + "," + Math.floor(y / cell), k -> new double[3]);
                sum[0] += x;
                sum[1] += y;
                sum[2]++;
            }
            JsonArray aggregated = new JsonArray();
            for (Map.Entry<String, double[]> c : cells.entrySet()) {
                double[] sum = c.getValue();
                JsonObject centre = GSON.fromJson("{\"spatialReference\":{\"wkid\":4326}}", JsonObject.class);
                centre.addProperty("x", sum[0] / sum[2]);
                centre.addProperty("y", sum[1] / sum[2]);
                JsonObject cluster = new JsonObject();
                cluster.addProperty("id", c.getKey());
                cluster.add("geoSourceData", centre);
                cluster.addProperty("count", (int) sum[2]);
                aggregated.add(cluster);
            }
            JsonObject data = new JsonObject();
            data.add("res_aggregated", aggregated);
            data.add("res_filtered", filtered);
            return ok("data", data);
        }
        if (sub.equals("group")) { // mark/group/list: my marks counted per group
            Map<String, JsonObject> byGroup = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : state.marks.entrySet()) {
                JsonObject mk = e.getValue().getAsJsonObject();
                if (!uid.equals(str(mk, "userid"))) continue;
                String gid = nz(str(mk, "groupid"));
                if (r.p("gid") != null && !r.p("gid").isEmpty() && !r.p("gid").equals(gid)) continue;
                JsonObject row = byGroup.computeIfAbsent(gid, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", k);
                    o.addProperty("name", state.groups.has(k) ? str(state.groups.getAsJsonObject(k), "name") : "我的标注");
                    o.addProperty("markCount", 0);
                    o.addProperty("level", 1);
                    return o;
                });
                row.addProperty("markCount", row.get("markCount").getAsInt() + 1);
                row.addProperty("markTime", str(mk, "createdAt"));
                row.addProperty("markTimeLong", mk.get("createdAtLong").getAsLong());
            }
            JsonArray list = new JsonArray();
            byGroup.values().forEach(list::add);
            return ok("data", list);
        }
        if (sub.isEmpty() && r.method.equals("POST")) return ok("result", markView(newMark(uid, r), uid));
        if (sub.isEmpty() && r.method.equals("GET") && r.p("id") == null) { // my marks (or my marks in group_id)
            JsonArray list = marks(r.p("group_id"), uid, null);
            JsonObject o = ok("result", list);
            o.addProperty("total", list.size());
            return o;
        }
        String id = sub.isEmpty() ? r.p("id") : sub;
        if (id == null || !state.marks.has(id)) return fail("标注不存在");
        JsonObject mk = state.marks.getAsJsonObject(id);
        if (r.method.equals("DELETE")) return deleteMark(uid, id);
        if (r.method.equals("PATCH") || r.method.equals("PUT")) {
            if (!uid.equals(str(mk, "userid"))) return fail("只能修改自己的标注");
            updateMark(mk, r);
        }
        return ok("result", markView(mk, uid));
    }

    private JsonObject newMark(String uid, Req r) {
        JsonObject mk = new JsonObject();
        String id = UUID.randomUUID().toString(); // with "-", which the app tells from its local (ObjectBox) ids
        long now = System.currentTimeMillis();
        mk.addProperty("id", id);
        mk.addProperty("userid", uid);
        mk.addProperty("operator", str(state.users.getAsJsonObject(uid), "fullname"));
        mk.addProperty("createdAt", iso(now));
        mk.addProperty("createdAtLong", now);
        mk.addProperty("type", 0);
        mk.addProperty("mtype", 0);
        mk.addProperty("filename", "");
        mk.add("filesinfo", new JsonObject());
        mk.add("filestime", new JsonObject());
        updateMark(mk, r);
        state.marks.add(id, mk);
        return mk;
    }

    /** Takes the fields a mark request sends (JSON or multipart) and the media files. */
    private void updateMark(JsonObject mk, Req r) {
        for (String k : new String[]{"name", "location", "groupid", "layerid", "spotid"}) if (r.p(k) != null) mk.addProperty(k, r.p(k));
        if (r.p("type") != null) mk.addProperty("type", Integer.parseInt(r.p("type")));
        if (r.p("layer_id") != null) mk.addProperty("layerid", r.p("layer_id")); // spot marks
        if (r.p("spot_id") != null && !r.p("spot_id").equals("null")) mk.addProperty("spotid", r.p("spot_id"));
        JsonElement attributes = r.j("attributes");
        if (attributes != null && attributes.isJsonObject()) mk.add("attributes", attributes);
        for (String k : new String[]{"description", "filesinfo", "filestime"}) {
            JsonElement e = r.j(k);
            if (e != null && e.isJsonObject()) mk.add(k, e);
        }
        JsonElement geometry = r.j("geometry");
        if (geometry != null && geometry.isJsonObject()) {
            mk.add("geom", geometry);
            mk.add("geometry", point(geometry.getAsJsonObject()));
        }
        JsonElement operator = r.j("operator_geometry");
        if (operator != null && operator.isJsonObject()) mk.add("operatorGeometry", point(operator.getAsJsonObject()));
        if (mk.has("description") && mk.getAsJsonObject("description").has("groupId")) {
            mk.addProperty("groupid", str(mk.getAsJsonObject("description"), "groupId"));
        }
        List<Path> media = r.allFiles();
        if (!media.isEmpty()) {
            String old = nz(str(mk, "filename"));
            mk.addProperty("filename", (old.isEmpty() ? "" : old + ",") + names(media));
        }
        mk.addProperty("updatedAt", iso(System.currentTimeMillis()));
    }

    /** A GeoJSON geometry as the point the lists read: a polygon by the mean of its vertices. */
    private static JsonObject point(JsonObject geometry) {
        List<double[]> pts = new ArrayList<>();
        collect(geometry.get("coordinates"), pts);
        double x = 0, y = 0;
        for (double[] p : pts) {
            x += p[0];
            y += p[1];
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", "Point");
        JsonArray c = new JsonArray();
        c.add(pts.isEmpty() ? 0 : x / pts.size());
        c.add(pts.isEmpty() ? 0 : y / pts.size());
        o.add("coordinates", c);
        return o;
    }

    private static void collect(JsonElement e, List<double[]> into) {
        if (e == null || !e.isJsonArray()) return;
        JsonArray a = e.getAsJsonArray();
        if (a.size() >= 2 && a.get(0).isJsonPrimitive()) {
            into.add(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
        } else {
            for (JsonElement x : a) collect(x, into);
        }
    }

    private JsonObject markView(JsonObject mk, String uid) {
        JsonObject v = mk.deepCopy();
        boolean fav = uid != null && state.favorites.has(uid) && state.favorites.getAsJsonArray(uid).contains(new JsonPrimitive(str(mk, "id")));
        v.addProperty("favorite", fav);
        v.addProperty("collected", fav);
        v.addProperty("sync", true);
        return v;
    }

    private JsonArray marks(String groupId, String userId, String layerId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : state.marks.entrySet()) {
            JsonObject mk = e.getValue().getAsJsonObject();
            if (groupId != null && !groupId.equals(str(mk, "groupid"))) continue;
            if (userId != null && !userId.equals(str(mk, "userid"))) continue;
            if (layerId != null && !layerId.equals(str(mk, "layerid"))) continue;
            list.add(markView(mk, userId));
        }
        return list;
    }

    private Object deleteMark(String uid, String id) {
        if (id == null || !state.marks.has(id)) return fail("标注不存在");
        JsonObject mk = state.marks.getAsJsonObject(id);
        if (!uid.equals(str(mk, "userid"))) return fail("只能删除自己的标注");
        state.marks.remove(id);
        for (Map.Entry<String, JsonElement> e : state.favorites.entrySet()) e.getValue().getAsJsonArray().remove(new JsonPrimitive(id));
        return ok("result", true);
    }

    // ---------------------------------------------------------------- tracks

    private Object track(Req r, String[] s) {
        String uid = me(r);
        if (uid == null) return fail("未登录");
        String sub = s.length > 1 ? s[1] : "";
        if (sub.equals("mark")) { // track/mark/list: my marks
            JsonArray list = marks(r.p("groupid"), uid, null);
            JsonObject o = ok("result", list);
            o.addProperty("total", list.size());
            return o;
        }
        if (sub.isEmpty()) { // one row per user, group and day; each fix is appended to it
            String gid = nz(r.p("groupid"));
            JsonElement pos = r.j("pos");
            if (pos == null || !pos.isJsonArray()) return fail("缺少位置");
            for (JsonElement fix : pos.getAsJsonArray()) {
                JsonArray f = fix.getAsJsonArray();
                String time = f.size() > 2 ? f.get(2).getAsString() : iso(System.currentTimeMillis());
                String createdAt = time.replace(' ', 'T');
                String day = createdAt.length() >= 10 ? createdAt.substring(0, 10) : createdAt;
                JsonObject row = null;
                for (JsonElement t : state.tracks) {
                    JsonObject to = t.getAsJsonObject();
                    if (uid.equals(str(to, "userid")) && gid.equals(str(to, "groupid")) && str(to, "createdAt").startsWith(day)) row = to;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", newId());
                    row.addProperty("userid", uid);
                    row.addProperty("groupid", gid);
                    row.addProperty("createdAt", createdAt);
                    row.add("position", new JsonArray());
                    state.tracks.add(row);
                }
                JsonObject p = new JsonObject();
                p.addProperty("longitude", f.get(0).getAsDouble());
                p.addProperty("latitude", f.get(1).getAsDouble());
                p.addProperty("time", time);
                p.addProperty("updatedAt", java.time.Instant.now().toString());
                row.getAsJsonArray("position").add(p);
                row.add("lastPos", p);
                row.addProperty("lastLocation", time);
                row.addProperty("updatedAt", createdAt);
            }
            return ok("result", true);
        }
        JsonArray rows = new JsonArray();
        String userid = r.p("userid") != null ? r.p("userid") : r.p("user_id");
        String gid = r.p("groupid") != null ? r.p("groupid") : r.p("group_id") != null ? r.p("group_id") : r.p("id");
        for (JsonElement t : state.tracks) {
            JsonObject to = t.getAsJsonObject();
            if (userid != null && !userid.equals(str(to, "userid"))) continue;
            if (userid == null && gid != null && !gid.equals(str(to, "groupid"))) continue;
            if (r.p("date") != null && !str(to, "createdAt").startsWith(r.p("date"))) continue;
            rows.add(to);
        }
        return ok("data", page(rows));
    }

    // ---------------------------------------------------------------- offline map packages

    private Object offline(Req r, String[] s) {
        String sub = s.length > 1 ? s[1] : "";
        switch (sub) {
            case "size": {
                JsonObject data = new JsonObject();
                data.addProperty("size", tiles(r).size() * 20L * 1024);
                return ok("data", data);
            }
            case "pack": {
                int id = state.seq++;
                JsonObject pkg = new JsonObject();
                pkg.addProperty("id", id);
                pkg.addProperty("name", r.p("name") != null ? r.p("name") : (nz(r.p("category")) + "离线包" + id));
                pkg.addProperty("imei", nz(r.p("imei")));
                pkg.addProperty("source", nz(r.p("source")));
                pkg.addProperty("minZoom", Double.parseDouble(r.p("minZoom") == null ? "0" : r.p("minZoom")));
                pkg.addProperty("maxZoom", Double.parseDouble(r.p("maxZoom") == null ? "0" : r.p("maxZoom")));
                pkg.addProperty("url", nz(r.p("url")));
                pkg.addProperty("zip", "offline_" + id);
                pkg.addProperty("createdAt", iso(System.currentTimeMillis()));
                try {
                    long size = pack(pkg, r);
                    pkg.addProperty("status", 1); // packed, not yet downloaded
                    pkg.addProperty("progress", 100);
                    pkg.addProperty("size", String.valueOf(size)); // bytes, as the list's adapter parses it
                } catch (IOException e) {
                    return fail("打包失败: " + e.getMessage());
                }
                state.offline.add(String.valueOf(id), pkg);
                JsonObject data = new JsonObject();
                data.addProperty("pkgid", id);
                return ok("data", data);
            }
            case "list": {
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, JsonElement> e : state.offline.entrySet()) {
                    JsonObject pkg = e.getValue().getAsJsonObject();
                    if (r.p("imei") == null || r.p("imei").equals(str(pkg, "imei"))) rows.add(pkg);
                }
                return ok("data", page(newestFirst(rows))); // the list fragment starts a new package's download in first place
            }
            case "status": {
                String id = idText(r.p("id"));
                if (!state.offline.has(id)) return fail("离线包不存在");
                state.offline.getAsJsonObject(id).addProperty("status", Double.parseDouble(nz(r.p("status"))));
                return ok("result", true);
            }
            case "": { // DELETE {imei, ids}
                JsonElement ids = r.j("ids");
                if (ids == null || !ids.isJsonArray()) return fail("缺少离线包");
                for (JsonElement x : ids.getAsJsonArray()) {
                    String id = idText(x.getAsString());
                    if (state.offline.has(id)) {
                        try {
                            Files.deleteIfExists(dataDir.resolve("offline").resolve(str(state.offline.getAsJsonObject(id), "zip") + ".zip"));
                        } catch (IOException ignored) {
                        }
                        state.offline.remove(id);
                    }
                }
                return ok("result", true);
            }
            default: return null;
        }
    }

    private static String idText(String id) {
        return id == null ? "" : id.endsWith(".0") ? id.substring(0, id.length() - 2) : id;
    }

    /** The tiles {z, x, y} that a package request covers: its extent (lon/lat or web mercator) over its zooms. */
    private List<int[]> tiles(Req r) {
        List<int[]> tiles = new ArrayList<>();
        JsonElement extent = r.j("extent");
        if (extent == null || !extent.isJsonArray() || extent.getAsJsonArray().size() < 4) {
            JsonObject region = region(r.p("pac"));
            if (region == null) return tiles;
            extent = region.get("extent");
        }
        JsonArray e = extent.getAsJsonArray();
        double[] min = lonLat(e.get(0).getAsDouble(), e.get(1).getAsDouble());
        double[] max = lonLat(e.get(2).getAsDouble(), e.get(3).getAsDouble());
        int minZ = (int) Double.parseDouble(r.p("minZoom") == null ? "0" : r.p("minZoom"));
        int maxZ = Math.min(20, (int) Double.parseDouble(r.p("maxZoom") == null ? "0" : r.p("maxZoom")));
        for (int z = minZ; z <= maxZ; z++) {
            int x0 = tileX(min[0], z), x1 = tileX(max[0], z), y0 = tileY(max[1], z), y1 = tileY(min[1], z);
            for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) {
                tiles.add(new int[]{z, x, y});
                if (tiles.size() > 200000) return tiles;
            }
        }
        return tiles;
    }

    private JsonObject region(String pac) {
        if (pac == null) return null;
        for (JsonElement p : state.places) {
            if (pac.equals(str(p.getAsJsonObject(), "adcode")) && p.getAsJsonObject().has("extent")) return p.getAsJsonObject();
        }
        return null;
    }

    private static double[] lonLat(double x, double y) {
        if (Math.abs(x) <= 180 && Math.abs(y) <= 90) return new double[]{x, y};
        double lon = x / 20037508.34 * 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(y / 20037508.34 * Math.PI)));
        return new double[]{lon, lat};
    }

    private static int tileX(double lon, int z) {
        return (int) Math.max(0, Math.min((1 << z) - 1, Math.floor((lon + 180) / 360 * (1 << z))));
    }

    private static int tileY(double lat, int z) {
        double r = Math.toRadians(lat);
        return (int) Math.max(0, Math.min((1 << z) - 1, Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1 << z))));
    }

    /**
     * Packs the zip: the tiles this server holds under dataDir/tiles/{source}/{z}/{x}/{y}.{ext} (third-party tiles
     * are not fetched) as {zip}/{z}_{x}_{y}.{ext}, plus package.json naming every tile the request covers. Returns the
     * zip's size.
     */
    private long pack(JsonObject pkg, Req r) throws IOException {
        Path dir = Files.createDirectories(dataDir.resolve("offline"));
        Path zip = dir.resolve(str(pkg, "zip") + ".zip");
        String ext = r.p("tileExt") == null ? "png" : r.p("tileExt");
        Path held = dataDir.resolve("tiles").resolve(safeName(nz(r.p("source"))));
        List<int[]> tiles = tiles(r);
        JsonArray listed = new JsonArray();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (int[] t : tiles) {
                String name = t[0] + "/" + t[1] + "/" + t[2] + "." + ext;
                listed.add(name);
                Path tile = held.resolve(name);
                if (Files.isRegularFile(tile)) { // named as the app's local tile server reads them: {level}_{col}_{row}
                    out.putNextEntry(new ZipEntry(str(pkg, "zip") + "/" + t[0] + "_" + t[1] + "_" + t[2] + "." + ext));
                    out.write(Files.readAllBytes(tile));
                    out.closeEntry();
                }
            }
            JsonObject manifest = pkg.deepCopy();
            manifest.add("tiles", listed);
            out.putNextEntry(new ZipEntry(str(pkg, "zip") + "/package.json"));
            out.write(GSON.toJson(manifest).getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return Files.size(zip);
    }

    // ---------------------------------------------------------------- search and reverse geocoding

    /** Everything searchable this server holds: the gazetteer, marks and spots, as POIs. */
    private List<JsonObject> places() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement p : state.places) all.add(p.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : state.marks.entrySet()) {
            JsonObject mk = e.getValue().getAsJsonObject();
            if (!mk.has("geometry") || str(mk, "name") == null) continue;
            JsonArray c = mk.getAsJsonObject("geometry").getAsJsonArray("coordinates");
            JsonObject poi = new JsonObject();
            poi.addProperty("id", str(mk, "id"));
            poi.addProperty("name", str(mk, "name"));
            poi.addProperty("address", nz(str(mk, "location")));
            poi.addProperty("location", c.get(0).getAsDouble() + "," + c.get(1).getAsDouble());
            poi.addProperty("type", "标注");
            all.add(poi);
        }
        return all;
    }

    private Object search(Req r, String[] s) {
        String kw = nz(r.p("keywords")).trim();
        JsonArray pois = new JsonArray();
        for (JsonObject p : places()) {
            // Only gazetteer places, named marks and spots are searched, by a plain substring test
            // on name followed by address. AMap's keyword search, whose answer shape (status,
            // count, pois) this imitates, matches and ranks keywords against its own POI data
            // instead, so results here come back in stored order. A blank keyword matches nothing
            // here.
            if (!kw.isEmpty() && (nz(str(p, "name")) + nz(str(p, "address"))).contains(kw)) pois.add(p);
        }
        JsonObject amap = new JsonObject();
        amap.addProperty("status", "1");
        amap.addProperty("count", pois.size());
        JsonArray shown = new JsonArray();
        for (JsonElement p : amapPage(pois, r)) shown.add(named(p.getAsJsonObject()));
        amap.add("pois", shown);
        if (s.length > 1 && s[1].equals("layer")) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : spots(null, kw.isEmpty() ? null : kw)) {
                JsonObject sp = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("layername", str(sp, "layername"));
                row.addProperty("spotid", str(sp, "spotid"));
                row.add("center_geom", sp.has("center_geom") ? sp.get("center_geom") : JsonNull.INSTANCE);
                rows.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("count", rows.size());
            group.add("rows", amapPage(rows, r));
            JsonObject data = new JsonObject();
            data.add("amap", amap);
            data.add("group", group);
            return ok("data", data);
        }
        return amap;
    }

    /** One page of a result as AMap pages it: page (from 1) of offset rows, 1 and 20 by default. */
    private static JsonArray amapPage(JsonArray all, Req r) {
        int page = (int) Double.parseDouble(r.p("page") == null ? "1" : r.p("page"));
        int size = (int) Double.parseDouble(r.p("offset") == null ? "20" : r.p("offset"));
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) rows.add(all.get(i));
        return rows;
    }

    /** A POI with the province, city and district names (pname, cityname, adname) of the held places whose extent holds it. */
    private JsonObject named(JsonObject poi) {
        JsonObject named = poi.deepCopy();
        String[] xy = nz(str(poi, "location")).split(",");
        if (xy.length < 2) return named;
        double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
        for (JsonElement p : state.places) {
            JsonElement e = p.getAsJsonObject().get("extent");
            if (p == poi || e == null || !e.isJsonArray() || e.getAsJsonArray().size() != 4) continue;
            JsonArray ex = e.getAsJsonArray();
            if (x < ex.get(0).getAsDouble() || y < ex.get(1).getAsDouble() || x > ex.get(2).getAsDouble() || y > ex.get(3).getAsDouble()) continue;
            String code = nz(str(p.getAsJsonObject(), "adcode")); // 430000 a province, 430100 a city, 430104 a district
            String key = code.endsWith("0000") ? "pname" : code.endsWith("00") ? "cityname" : "adname";
            if (!named.has(key)) named.addProperty(key, str(p.getAsJsonObject(), "name"));
        }
        return named;
    }

    /** The nearest place this server holds names the address; with none, the coordinates do. */
    private Object regeo(Req r) {
        String[] xy = nz(r.p("location")).split(",");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        JsonObject regeocode = new JsonObject();
        if (xy.length < 2) {
            answer.addProperty("status", "0");
            answer.addProperty("info", "INVALID_PARAMS");
            regeocode.addProperty("formatted_address", "");
            answer.add("regeocode", regeocode);
            return answer;
        }
        double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonObject p : places()) {
            String[] pxy = nz(str(p, "location")).split(",");
            if (pxy.length < 2) continue;
            double d = metres(x, y, Double.parseDouble(pxy[0]), Double.parseDouble(pxy[1]));
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        String address = best == null
                ? String.format(Locale.ROOT, "%.6f,%.6f", x, y)
                : (nz(str(best, "address")).isEmpty() ? "" : str(best, "address")) + str(best, "name")
                + (bestD < 50 ? "" : String.format(Locale.ROOT, "附近%d米", Math.round(bestD)));
        regeocode.addProperty("formatted_address", address);
        JsonObject component = new JsonObject(); // the district: a held place whose extent [x0,y0,x1,y1] holds the point
        // This stub's addressComponent carries only district, from the last held place whose
        // extent holds the point, and an always-empty township. AMap's reverse geocoding also
        // fills province, city, adcode and the other address parts, and names the township from
        // its own data.
        component.addProperty("district", "");
        component.addProperty("township", "");
        for (JsonElement p : state.places) {
            JsonElement e = p.getAsJsonObject().get("extent");
            if (e != null && e.isJsonArray() && e.getAsJsonArray().size() == 4 && overlaps(new double[]{x, y, x, y}, new double[]{
                    e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble(),
                    e.getAsJsonArray().get(2).getAsDouble(), e.getAsJsonArray().get(3).getAsDouble()})) {
                component.addProperty("district", str(p.getAsJsonObject(), "name"));
            }
        }
        regeocode.add("addressComponent", component);
        answer.add("regeocode", regeocode);
        return answer;
    }

    private static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- works

    private Object work(Req r, String[] s) {
        String uid = me(r);
        String sub = s.length > 1 ? s[1] : "";
        if (sub.equals("list")) {
            int page = Integer.parseInt(r.p("page") == null ? "1" : r.p("page"));
            int limit = Integer.parseInt(r.p("limit") == null ? "10" : r.p("limit"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(state.works.size(), page * limit); i++) {
                list.add(state.works.get(state.works.size() - 1 - i)); // newest first
            }
            return ok("result", list);
        }
        if (uid == null) return fail("未登录");
        if (sub.equals("image") || sub.equals("video") || sub.equals("hunan")) {
            List<Path> files = r.allFiles();
            String media = files.isEmpty() ? nz(r.p("media")) : mediaUrl(files.get(0));
            if (media.isEmpty()) return fail("没有作品");
            JsonObject u = state.users.getAsJsonObject(uid);
            JsonObject w = new JsonObject();
            w.addProperty("id", newId());
            w.addProperty("userid", uid);
            w.addProperty("title", nz(r.p("title")));
            w.addProperty("description", nz(r.p("description")));
            w.addProperty("fullname", str(u, "fullname"));
            w.addProperty("headImage", state.avatars.has(uid) ? baseUrl + API + "media/" + state.avatars.get(uid).getAsString() : "");
            w.addProperty("createdAt", iso(System.currentTimeMillis()));
            w.addProperty("type", sub.equals("image") ? "image" : "video");
            w.addProperty("media", media);
            w.addProperty("realMedia", media);
            w.addProperty("cover", nz(r.p("cover")));
            w.addProperty("likeCount", "0");
            state.works.add(w);
            return ok("result", w);
        }
        for (int i = 0; i < state.works.size(); i++) {
            JsonObject w = state.works.get(i).getAsJsonObject();
            if (sub.equals(str(w, "id")) && r.method.equals("DELETE")) {
                if (!uid.equals(str(w, "userid"))) return fail("只能删除自己的作品");
                state.works.remove(i);
                return ok("result", true);
            }
        }
        return fail("作品不存在");
    }

    // ---------------------------------------------------------------- proof marks

    /** annotation/group/{custom,spot}/mark: POST adds a proof mark, PUT edits it, DELETE removes it; annotation/juzheng/mark lists mine. */
    private Object proofMark(Req r, String path) {
        String uid = me(r);
        if (uid == null) return fail("未登录");
        if (path.equals("annotation/juzheng/mark")) {
            if (r.method.equals("DELETE")) return deleteMark(uid, r.p("id"));
            return listResult(pageOf(proofs(uid, null), r));
        }
        if (!path.equals("annotation/group/custom/mark") && !path.equals("annotation/group/spot/mark")) return null;
        if (r.method.equals("DELETE")) return deleteMark(uid, r.p("mark_id"));
        if (r.method.equals("PUT") || r.method.equals("PATCH")) {
            String id = nz(r.p("mark_id"));
            if (!state.marks.has(id)) return fail("标注不存在");
            JsonObject mk = state.marks.getAsJsonObject(id);
            if (!uid.equals(str(mk, "userid"))) return fail("只能修改自己的标注");
            updateMark(mk, r);
            return ok("result", markView(mk, uid));
        }
        JsonObject mk = newMark(uid, r);
        mk.addProperty("proof", true);
        return ok("result", markView(mk, uid));
    }

    private JsonArray proofs(String uid, String groupId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : marks(groupId, uid, null)) if (e.getAsJsonObject().has("proof")) list.add(e);
        return list;
    }

    /** One page (page, limit; 1 and 10 by default) of a list. */
    private static JsonArray pageOf(JsonArray all, Req r) {
        int page = (int) Double.parseDouble(r.p("page") == null ? "1" : r.p("page"));
        int limit = (int) Double.parseDouble(r.p("limit") == null ? "10" : r.p("limit"));
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < Math.min(all.size(), page * limit); i++) rows.add(all.get(i));
        return rows;
    }

    private static JsonObject listResult(JsonArray rows) {
        JsonObject o = ok("result", rows);
        o.addProperty("total", rows.size());
        return o;
    }

    private JsonArray held(String kind) {
        if (!state.held.has(kind) || !state.held.get(kind).isJsonArray()) state.held.add(kind, new JsonArray());
        return state.held.getAsJsonArray(kind);
    }

    private JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));
        return out;
    }

    // ---------------------------------------------------------------- areas

    /** The lon/lat box {minX, minY, maxX, maxY} of a GeoJSON or ArcGIS geometry (object or its text), or null. */
    private static double[] box(JsonElement g) {
        if (g == null || g.isJsonNull()) return null;
        if (g.isJsonPrimitive()) {
            try {
                g = JsonParser.parseString(g.getAsString());
            } catch (RuntimeException e) {
                return null;
            }
        }
        List<double[]> pts = new ArrayList<>();
        if (g.isJsonArray()) collect(g, pts);
        if (g.isJsonObject()) {
            JsonObject o = g.getAsJsonObject();
            for (String k : new String[]{"coordinates", "rings", "paths"}) collect(o.get(k), pts);
            if (o.has("geometry")) collect(o.getAsJsonObject("geometry").get("coordinates"), pts);
            if (o.has("features")) {
                for (JsonElement f : o.getAsJsonArray("features")) {
                    double[] b = box(f);
                    if (b != null) pts.add(new double[]{b[0], b[1]});
                    if (b != null) pts.add(new double[]{b[2], b[3]});
                }
            }
            if (o.has("longitude") && o.has("latitude")) pts.add(new double[]{o.get("longitude").getAsDouble(), o.get("latitude").getAsDouble()});
        }
        if (pts.isEmpty()) return null;
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] p : pts) {
            b[0] = Math.min(b[0], p[0]);
            b[1] = Math.min(b[1], p[1]);
            b[2] = Math.max(b[2], p[0]);
            b[3] = Math.max(b[3], p[1]);
        }
        return b;
    }

    private static boolean overlaps(double[] a, double[] b) {
        return a == null || b == null || (a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3]);
    }

    /** The held items of a kind whose geometry ("geom", or longitude/latitude) meets the area. */
    private JsonArray within(String kind, double[] area) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : held(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (overlaps(area, box(o.has("geom") ? o.get("geom") : o))) rows.add(o);
        }
        return rows;
    }

    private static JsonObject pageData(JsonArray rows) {
        JsonObject o = ok("data", page(rows));
        o.getAsJsonObject("data").remove("total");
        return o;
    }

    // ---------------------------------------------------------------- the other endpoints

    private Object more(Req r, String[] s) {
        String uid = me(r);
        String sub = s.length > 1 ? s[1] : "";
        switch (s[0]) {
            case "proof": // proof/list: my proof marks, of a group when given
                return uid == null ? fail("未登录") : listResult(pageOf(proofs(uid, r.p("group_id")), r));
            case "share": { // share/list: the works I shared
                JsonArray mine = new JsonArray();
                for (JsonElement w : newestFirst(state.works)) if (nz(uid).equals(str(w.getAsJsonObject(), "userid"))) mine.add(w);
                return listResult(pageOf(mine, r));
            }
            case "region": { // the regions of a level under a parent pac; list answers in "data", list2 in "result"
                JsonArray rows = new JsonArray();
                for (JsonElement e : held("regions")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!nz(r.p("level")).equals(str(g, "level"))) continue;
                    if (!nz(r.p("pac")).isEmpty() && !r.p("pac").equals(str(g, "parent"))) continue;
                    rows.add(g);
                }
                return ok(sub.equals("list2") ? "result" : "data", rows);
            }
            case "layer": { // layer/info: a layer with its attribute keys (stored, or those of its spots)
                for (JsonElement l : state.layers) {
                    JsonObject layer = l.getAsJsonObject().deepCopy();
                    if (!nz(r.p("id")).equals(str(layer, "layerid")) && !nz(r.p("id")).equals(str(layer, "id"))) continue;
                    if (!layer.has("attr")) {
                        java.util.Set<String> keys = new java.util.LinkedHashSet<>();
                        for (JsonElement sp : spots(r.p("id"), null)) {
                            JsonElement a = sp.getAsJsonObject().get("attributes");
                            if (a != null && a.isJsonObject()) keys.addAll(a.getAsJsonObject().keySet());
                        }
                        JsonArray attr = new JsonArray();
                        for (String k : keys) {
                            JsonObject o = new JsonObject();
                            o.addProperty("key", k);
                            attr.add(o);
                        }
                        layer.add("attr", attr);
                    }
                    return ok("data", layer);
                }
                return fail("图层不存在");
            }
            case "services": return services(r, sub);
            case "timeline": { // the held images whose footprint meets the query geometry
                JsonElement q = r.j("queryGeometry");
                return ok("result", within("timeline", box(q)));
            }
            case "uav": return ok("rows", within("uav", box(r.j("geom"))));
            case "zp": {
                JsonArray all = within("pictures", box(r.j("geom"))), rows = new JsonArray();
                int size = (int) Double.parseDouble(r.p("pageSize") == null ? "100" : r.p("pageSize"));
                for (int i = 0; i < Math.min(size, all.size()); i++) rows.add(all.get(i));
                return ok("rows", rows);
            }
            case "pano": {
                if (sub.equals("url")) { // a panorama's viewer: a held panorama item, else the stored file
                    String name = nz(r.p("filename")).split(",")[0];
                    for (JsonElement p : held("panoramas")) {
                        for (JsonElement it : p.getAsJsonObject().getAsJsonArray("items")) {
                            if (name.equals(str(it.getAsJsonObject(), "thumbUrl"))) return ok("data", it.getAsJsonObject().get("redirectUrl"));
                        }
                    }
                    if (name.isEmpty() || !Files.isRegularFile(uploads.resolve(safeName(name)))) return fail("全景不存在");
                    return ok("data", mediaUrl(uploads.resolve(safeName(name))));
                }
                JsonArray rows = new JsonArray();
                for (JsonElement p : within("panoramas", box(r.j("geom")))) {
                    if (r.p("title") == null || nz(str(p.getAsJsonObject(), "title")).contains(r.p("title"))) rows.add(p);
                }
                return ok("list", rows);
            }
            case "cloud": { // cloud/image: the held UAV image chosen by id, or the first one with an image over the area
                if (r.p("start_time") != null) { // or the held cloud frames {time, url} of the days asked, in time order
                    List<JsonObject> frames = new ArrayList<>();
                    for (JsonElement e : held("cloud")) {
                        String day = nz(str(e.getAsJsonObject(), "time"));
                        day = day.substring(0, Math.min(10, day.length()));
                        if (day.compareTo(r.p("start_time")) >= 0 && day.compareTo(nz(r.p("end_time"))) <= 0) frames.add(e.getAsJsonObject());
                    }
                    frames.sort((a, b) -> nz(str(a, "time")).compareTo(nz(str(b, "time"))));
                    return ok("data", frames);
                }
                double[] area = box(r.j("geom"));
                for (JsonElement e : held("uav")) {
                    JsonObject u = e.getAsJsonObject();
                    boolean chosen = r.p("id") != null ? r.p("id").equals(str(u, "id")) : overlaps(area, box(u.get("geom")));
                    if (chosen && u.has("img")) {
                        JsonObject d = new JsonObject();
                        d.addProperty("img", str(u, "img"));
                        d.addProperty("geom", str(u, "geom"));
                        d.addProperty("requestData", r.json == null ? GSON.toJson(r.params) : r.json.toString());
                        return ok("data", d);
                    }
                }
                return envelope(404, false, "该区域没有云影像");
            }
            case "analysis": return slope(r);
            case "statistics": return statistics(r, sub);
            case "threed": { // held 3D results by province, city, district and name
                JsonArray rows = new JsonArray();
                for (JsonElement e : held("threed")) {
                    JsonObject t = e.getAsJsonObject();
                    boolean keep = true;
                    for (String k : new String[]{"province_name", "city_name", "district_name"}) {
                        keep &= nz(r.p(k)).isEmpty() || r.p(k).equals(str(t, k));
                    }
                    if (keep && (nz(r.p("searchName")).isEmpty() || nz(str(t, "user_see_file_name")).contains(r.p("searchName")))) rows.add(t);
                }
                return pageData(pageOf(rows, r));
            }
            case "ms": return groundSamples(r, s);
            case "videoExport": return videoExport(r, sub, uid);
            case "nature": return nature(r, sub, uid);
            case "story": return listResult(pageOf(held("stories"), r));
            case "pan": return pan(r, sub, uid);
            case "auth": return auth(r, sub, uid);
            case "captcha": return captcha();
            case "tle": return tle(r, sub);
            default: return null;
        }
    }

    /** services/token issues a token for the imagery services; services/query[/new] filters the held services by their props. */
    private Object services(Req r, String sub) {
        if (sub.equals("token")) {
            if (nz(r.p("username")).isEmpty()) return fail("缺少用户名");
            String token = UUID.randomUUID().toString().replace("-", "");
            serviceTokens.add(token);
            JsonObject content = new JsonObject();
            content.addProperty("token", token);
            return account(true, "", content);
        }
        boolean isNew = r.seg.size() > 4 && r.seg.get(4).equals("new");
        if (!isNew && !serviceTokens.contains(nz(r.p("token")))) return account(false, "令牌无效", new JsonArray());
        JsonElement data = r.j("data"), p = r.j("p");
        int n = p != null && p.isJsonObject() && p.getAsJsonObject().has("n") ? p.getAsJsonObject().get("n").getAsInt() : Integer.MAX_VALUE;
        JsonArray rows = new JsonArray();
        for (JsonElement e : held("services")) {
            JsonObject svc = e.getAsJsonObject();
            if (!svc.has("props")) svc.add("props", new JsonArray());
            boolean keep = true;
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has("props")) {
                for (JsonElement f : data.getAsJsonObject().getAsJsonArray("props")) {
                    boolean found = false;
                    for (JsonElement prop : svc.getAsJsonArray("props")) {
                        found |= nz(str(f.getAsJsonObject(), "code")).equals(str(prop.getAsJsonObject(), "code"))
                                && (str(f.getAsJsonObject(), "value") == null || str(f.getAsJsonObject(), "value").equals(str(prop.getAsJsonObject(), "value")));
                    }
                    keep &= found;
                }
            }
            if (keep && rows.size() < n) rows.add(svc);
        }
        return account(true, "", rows);
    }

    /** Heights come from the held spot heights (the nearest one to each end); with none held the ground is flat. */
    private Object slope(Req r) {
        double[] a = {Double.parseDouble(r.p("ha_lon")), Double.parseDouble(r.p("ha_lat"))};
        double[] b = {Double.parseDouble(r.p("hb_lon")), Double.parseDouble(r.p("hb_lat"))};
        double ha = height(a), hb = height(b), d = metres(a[0], a[1], b[0], b[1]);
        JsonObject o = envelope(200, true, "ok");
        o.addProperty("distance", d);
        o.addProperty("slope", d == 0 ? 0 : Math.toDegrees(Math.atan(Math.abs(hb - ha) / d)));
        o.addProperty("height_a", String.valueOf(ha));
        o.addProperty("height_b", String.valueOf(hb));
        return o;
    }

    private double height(double[] at) {
        double best = Double.MAX_VALUE, h = 0;
        for (JsonElement e : held("heights")) {
            JsonObject p = e.getAsJsonObject();
            double d = metres(at[0], at[1], p.get("lon").getAsDouble(), p.get("lat").getAsDouble());
            if (d < best) {
                best = d;
                h = p.get("height").getAsDouble();
            }
        }
        return h;
    }

    /** statistics/start counts the held layers over the drawn area (rows and areas, as WebActivity reads them); statistics/list lists a user's results. */
    private Object statistics(Req r, String sub) {
        if (sub.equals("list")) {
            JsonArray mine = new JsonArray();
            for (JsonElement e : newestFirst(state.statistics)) {
                if (r.p("userId") == null || r.p("userId").equals(str(e.getAsJsonObject(), "userId"))) mine.add(e);
            }
            JsonObject o = pageData(pageOf(mine, r));
            o.addProperty("msg", "ok");
            return o;
        }
        double[] area = box(r.j("geom"));
        JsonElement boundary = r.j("boundary");
        if (area == null && boundary != null && boundary.isJsonArray() && boundary.getAsJsonArray().size() == 4) {
            area = new double[4];
            for (int i = 0; i < 4; i++) area[i] = boundary.getAsJsonArray().get(i).getAsDouble();
        }
        if (area == null) return fail("缺少查询范围");
        JsonArray drawn = new JsonArray();
        polygons(r.j("geom"), drawn);
        Geometry ground = drawn.size() > 0 ? jts(drawn) : new GeometryFactory().toGeometry(new Envelope(area[0], area[2], area[1], area[3]));
        // each held layer ("count_layers": {id, title, ..., image, features: [{attributes, geometry}]}): the rows of its
        // features that share ground with the area, each with that area in mu, by the layer's id
        JsonArray counts = new JsonArray();
        JsonObject base = new JsonObject(), images = new JsonObject();
        JsonArray over = within("timeline", area);
        images.addProperty("hd", over.size() > 0 ? str(over.get(0).getAsJsonObject(), "appid") : null);
        for (JsonElement e : held("count_layers")) {
            JsonObject layer = e.getAsJsonObject().deepCopy();
            JsonArray rows = new JsonArray();
            for (JsonElement ft : layer.has("features") ? layer.remove("features").getAsJsonArray() : new JsonArray()) {
                JsonArray shape = new JsonArray();
                polygons(ft.getAsJsonObject().get("geometry"), shape);
                double mu = squareMetres(ground.intersection(jts(shape))) / 666.67;
                if (mu <= 0) continue;
                JsonObject attributes = ft.getAsJsonObject().getAsJsonObject("attributes");
                JsonObject line = attributes == null ? new JsonObject() : attributes.deepCopy();
                line.addProperty("area", Math.round(mu * 100) / 100.0);
                rows.add(line);
            }
            base.addProperty(str(layer, "id"), rows.toString());
            if (layer.has("image")) images.add(str(layer, "id"), layer.remove("image"));
            layer.addProperty("count", rows.size());
            counts.add(layer);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", state.seq++);
        row.addProperty("userId", r.p("userId") != null ? r.p("userId") : me(r));
        row.addProperty("boundary", boundary == null ? GSON.toJson(area) : boundary.toString());
        row.addProperty("location", r.p("location"));
        JsonObject multi = new JsonObject();
        multi.addProperty("type", "MultiPolygon");
        multi.add("coordinates", drawn);
        row.addProperty("geom", multi.toString());
        row.addProperty("baseData", base.toString());
        row.addProperty("countsLayer", counts.toString());
        row.addProperty("imageList", images.toString());
        row.addProperty("status", 1);
        row.addProperty("createdAt", iso(System.currentTimeMillis()));
        row.addProperty("updatedAt", iso(System.currentTimeMillis()));
        state.statistics.add(row);
        return ok("data", row);
    }

    /** The polygons (lists of [x, y] rings) of a GeoJSON geometry, feature or feature collection, as MultiPolygon coordinates. */
    private static void polygons(JsonElement g, JsonArray into) {
        if (g == null) return;
        if (g.isJsonObject()) {
            for (String k : new String[]{"features", "geometry", "coordinates"}) polygons(g.getAsJsonObject().get(k), into);
        } else if (g.isJsonArray() && g.getAsJsonArray().size() > 0) {
            JsonElement first = g.getAsJsonArray().get(0);
            boolean rings = first.isJsonArray() && first.getAsJsonArray().size() > 0 && first.getAsJsonArray().get(0).isJsonArray()
                    && first.getAsJsonArray().get(0).getAsJsonArray().get(0).isJsonPrimitive();
            if (rings) into.add(g);
            else for (JsonElement e : g.getAsJsonArray()) polygons(e, into);
        }
    }

    /** MultiPolygon coordinates (closed rings, the first of each polygon its shell) as one JTS geometry. */
    private static Geometry jts(JsonArray polygons) {
        GeometryFactory f = new GeometryFactory();
        List<Geometry> all = new ArrayList<>();
        for (JsonElement p : polygons) {
            LinearRing[] rings = new LinearRing[p.getAsJsonArray().size()];
            for (int i = 0; i < rings.length; i++) {
                JsonArray ring = p.getAsJsonArray().get(i).getAsJsonArray();
                Coordinate[] c = new Coordinate[ring.size()];
                for (int j = 0; j < c.length; j++) c[j] = new Coordinate(ring.get(j).getAsJsonArray().get(0).getAsDouble(), ring.get(j).getAsJsonArray().get(1).getAsDouble());
                rings[i] = f.createLinearRing(c);
            }
            all.add(f.createPolygon(rings[0], java.util.Arrays.copyOfRange(rings, 1, rings.length)));
        }
        return f.buildGeometry(all).union();
    }

    /** The geodesic area (WGS84) of the polygons of a lon/lat geometry. */
    private static double squareMetres(Geometry g) {
        double m2 = 0;
        for (int i = 0; i < g.getNumGeometries(); i++) {
            if (!(g.getGeometryN(i) instanceof Polygon)) continue;
            Polygon p = (Polygon) g.getGeometryN(i);
            m2 += ringArea(p.getExteriorRing());
            for (int h = 0; h < p.getNumInteriorRing(); h++) m2 -= ringArea(p.getInteriorRingN(h));
        }
        return m2;
    }

    private static double ringArea(LinearRing ring) {
        PolygonArea area = new PolygonArea(Geodesic.WGS84, false);
        for (Coordinate c : ring.getCoordinates()) area.AddPoint(c.y, c.x);
        return Math.abs(area.Compute().area);
    }

    /** ms/type: the held classes; ms/list: held samples by name, class path and date; ms/data/{id}: one sample's chart data. */
    private Object groundSamples(Req r, String[] s) {
        if (s.length > 1 && s[1].equals("type")) return ok("data", held("ms_types"));
        if (s.length > 2 && s[1].equals("data")) {
            for (JsonElement e : held("ms")) {
                JsonObject m = e.getAsJsonObject();
                if (s[2].equals(str(m, "id"))) return ok("data", m.has("data") ? m.get("data") : m);
            }
            return fail("样本不存在");
        }
        JsonArray rows = new JsonArray();
        JsonElement classes = r.j("classifyArray");
        for (JsonElement e : held("ms")) {
            JsonObject m = e.getAsJsonObject();
            String name = nz(r.p("feature_type"));
            if (!name.isEmpty() && !(nz(str(m, "feature_type")) + nz(str(m, "dot_mark"))).contains(name)) continue;
            String day = nz(str(m, "created_at"));
            if (r.p("start_date") != null && day.compareTo(r.p("start_date")) < 0) continue;
            if (r.p("end_date") != null && day.substring(0, Math.min(10, day.length())).compareTo(r.p("end_date")) > 0) continue;
            if (classes != null && classes.isJsonArray()) {
                JsonArray own = m.has("classify") ? m.getAsJsonArray("classify") : new JsonArray();
                boolean keep = own.size() >= classes.getAsJsonArray().size();
                for (int i = 0; keep && i < classes.getAsJsonArray().size(); i++) keep = own.get(i).getAsInt() == classes.getAsJsonArray().get(i).getAsInt();
                if (!keep) continue;
            }
            rows.add(m);
        }
        return pageData(pageOf(rows, r));
    }

    /**
     * Video export: the renderer is an outside service. A job is stored here and is done once its video lies in
     * dataDir/videos/{id}.mp4; videoExport/file/{id} serves it.
     */
    private Object videoExport(Req r, String sub, String uid) {
        if (sub.equals("generate")) {
            if (uid == null) return fail("未登录");
            JsonObject job = new JsonObject();
            job.addProperty("id", newId());
            job.addProperty("userid", uid);
            job.add("request", r.json == null ? new JsonObject() : r.json);
            job.addProperty("createdAt", iso(System.currentTimeMillis()));
            state.videos.add(job);
            return ok("result", job);
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : state.videos) {
            if (!nz(r.p("id")).equals(str(e.getAsJsonObject(), "id"))) continue;
            boolean done = Files.isRegularFile(dataDir.resolve("videos").resolve(safeName(r.p("id")) + ".mp4"));
            JsonObject st = new JsonObject();
            st.addProperty("status", done ? 1 : 0);
            st.addProperty("progress", done ? "100" : "0");
            result.add(st);
        }
        return ok("result", result);
    }

    /** The nature list is the shared works, seen by the caller: liked, favourited, avatar as Base64, image media by file name. */
    private JsonObject natureView(JsonObject w, String uid) {
        JsonObject v = w.deepCopy();
        String id = str(w, "id");
        JsonArray likes = state.likes.has(id) ? state.likes.getAsJsonArray(id) : new JsonArray();
        v.addProperty("likeCount", String.valueOf(likes.size()));
        v.addProperty("liked", uid != null && likes.contains(new JsonPrimitive(uid)));
        v.addProperty("favorited", uid != null && state.natureFavorites.has(uid) && state.natureFavorites.getAsJsonArray(uid).contains(new JsonPrimitive(id)));
        String media = nz(str(w, "media"));
        if ("image".equals(str(w, "type"))) v.addProperty("media", media.substring(media.lastIndexOf('/') + 1));
        String head = "";
        try {
            String owner = nz(str(w, "userid"));
            if (state.avatars.has(owner)) head = Base64.getEncoder().encodeToString(Files.readAllBytes(uploads.resolve(state.avatars.get(owner).getAsString())));
        } catch (IOException ignored) {
        }
        v.addProperty("headImage", head);
        return v;
    }

    private JsonObject work(String id) {
        for (JsonElement w : state.works) if (nz(id).equals(str(w.getAsJsonObject(), "id"))) return w.getAsJsonObject();
        return null;
    }

    private Object nature(Req r, String sub, String uid) {
        switch (sub) {
            case "": {
                JsonArray rows = new JsonArray();
                for (JsonElement w : pageOf(newestFirst(state.works), r)) rows.add(natureView(w.getAsJsonObject(), uid));
                return ok("result", rows);
            }
            case "url": { // a video export's file, or the work whose media holds the id
                for (JsonElement v : state.videos) {
                    if (nz(r.p("id")).equals(str(v.getAsJsonObject(), "id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("url", baseUrl + API + "videoExport/file/" + r.p("id"));
                        return ok("result", o);
                    }
                }
                for (JsonElement w : state.works) {
                    JsonObject wo = w.getAsJsonObject();
                    if (!nz(r.p("id")).isEmpty() && nz(str(wo, "media")).contains(r.p("id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("url", nz(str(wo, "realMedia")));
                        return ok("result", o);
                    }
                }
                return fail("资源不存在");
            }
            case "like":
            case "favorite": {
                if (uid == null) return fail("未登录");
                if (sub.equals("favorite") && r.method.equals("GET")) {
                    JsonArray rows = new JsonArray();
                    JsonArray fav = state.natureFavorites.has(uid) ? state.natureFavorites.getAsJsonArray(uid) : new JsonArray();
                    for (JsonElement id : newestFirst(fav)) {
                        JsonObject w = work(id.getAsString());
                        if (w == null) continue;
                        JsonObject row = new JsonObject();
                        row.add("hunan", natureView(w, uid));
                        rows.add(row);
                    }
                    return ok("result", pageOf(rows, r));
                }
                if (r.p("id") == null && sub.equals("favorite")) return work(r, new String[]{"work", "hunan"}); // publishing
                if (work(r.p("id")) == null) return fail("作品不存在");
                JsonObject map = sub.equals("like") ? state.likes : state.natureFavorites;
                String key = sub.equals("like") ? r.p("id") : uid;
                JsonPrimitive member = new JsonPrimitive(sub.equals("like") ? uid : r.p("id"));
                JsonArray set = map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
                if (!set.remove(member)) set.add(member); // each request toggles
                map.add(key, set);
                return ok("result", set.contains(member));
            }
            default: return null;
        }
    }

    /** pan/price: the held drive offers; pan/files: the media of my marks (GET, filtered) and their removal (PUT ids). */
    private Object pan(Req r, String sub, String uid) {
        if (sub.equals("price")) {
            JsonObject data = new JsonObject();
            data.add("pan", held("pan_prices"));
            return ok("data", data);
        }
        if (uid == null) return fail("未登录");
        List<String> drop = r.method.equals("PUT") ? java.util.Arrays.asList(nz(r.p("ids")).split(",")) : List.of();
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> e : state.marks.entrySet()) {
            JsonObject mk = e.getValue().getAsJsonObject();
            if (!uid.equals(str(mk, "userid")) || nz(str(mk, "filename")).isEmpty()) continue;
            List<String> kept = new ArrayList<>();
            for (String name : str(mk, "filename").split(",")) {
                if (drop.contains(name)) {
                    try {
                        Files.deleteIfExists(uploads.resolve(safeName(name)));
                    } catch (IOException ignored) {
                    }
                    continue;
                }
                kept.add(name);
                JsonObject f = panFile(mk, name);
                String day = nz(str(f, "created_at")).substring(0, 10);
                double mb = f.get("size").getAsDouble() / 1048576;
                if (r.p("group") != null && !r.p("group").equals(str(mk, "groupid"))) continue;
                if (r.p("layer") != null && !r.p("layer").equals(str(mk, "layerid"))) continue;
                if (r.p("start_time") != null && day.compareTo(r.p("start_time")) < 0) continue;
                if (r.p("end_time") != null && day.compareTo(r.p("end_time")) > 0) continue;
                if (r.p("min_size") != null && mb < Double.parseDouble(r.p("min_size"))) continue; // sizes in MB
                if (r.p("max_size") != null && mb > Double.parseDouble(r.p("max_size"))) continue;
                rows.add(f);
            }
            mk.addProperty("filename", String.join(",", kept));
        }
        JsonObject o = envelope(200, true, "ok");
        o.addProperty("count", rows.size());
        o.add("rows", rows);
        return o;
    }

    private JsonObject panFile(JsonObject mk, String name) {
        Path file = uploads.resolve(safeName(name));
        JsonObject f = new JsonObject();
        f.addProperty("id", name);
        f.addProperty("name", name.contains("_") ? name.substring(name.indexOf('_') + 1) : name);
        f.addProperty("isdir", false);
        f.addProperty("dirtype", 0);
        try {
            f.addProperty("size", Files.size(file));
        } catch (IOException e) {
            f.addProperty("size", 0);
        }
        String lower = name.toLowerCase(Locale.ROOT);
        boolean video = lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov");
        f.addProperty("type", video ? 1 : 0);
        f.addProperty("thumb", video ? null : name);
        f.addProperty("cloud_filename", name);
        f.addProperty("owned", true);
        f.addProperty("created_at", nz(str(mk, "createdAt")).replace('T', ' '));
        String gid = str(mk, "groupid");
        if (gid != null && state.groups.has(gid)) {
            JsonObject g = new JsonObject();
            g.addProperty("id", gid);
            g.addProperty("name", str(state.groups.getAsJsonObject(gid), "name"));
            f.add("groups", g);
        }
        for (JsonElement l : state.layers) {
            if (str(mk, "layerid") != null && str(mk, "layerid").equals(str(l.getAsJsonObject(), "layerid"))) {
                JsonObject gl = new JsonObject();
                gl.addProperty("id", str(mk, "layerid"));
                gl.addProperty("name", str(l.getAsJsonObject(), "layername"));
                f.add("group_layer", gl);
            }
        }
        return f;
    }

    /**
     * Real-name and company authentication: auth/image keeps the three ID pictures, auth/idcard checks the ID
     * number's form and check digit (the registry check is an outside service) and marks the user authenticated,
     * auth/company files an application to join an organisation.
     */
    private Object auth(Req r, String sub, String uid) {
        JsonObject u = uid == null ? null : state.users.getAsJsonObject(uid);
        if (u == null) return account(false, "未登录", null);
        switch (sub) {
            case "image": {
                JsonObject pics = new JsonObject();
                for (String k : new String[]{"front", "back", "handheld"}) {
                    if (!r.files.containsKey(k)) return account(false, "缺少证件照片", null);
                    pics.addProperty(k, r.files.get(k).get(0).getFileName().toString());
                }
                u.add("authImages", pics);
                return account(true, "上传成功", pics);
            }
            case "idcard": {
                String id = nz(r.p("idcard")).toUpperCase(Locale.ROOT);
                if (!u.has("authImages")) return account(false, "请先上传证件照片", null);
                if (!idCardValid(id)) return account(false, "身份证号码无效", null);
                u.addProperty("idcard", id);
                if (r.p("fullname") != null) u.addProperty("fullname", r.p("fullname"));
                u.addProperty("identityAuth", true);
                return account(true, "认证成功", null);
            }
            case "company": {
                if (orgName(r.p("org")).isEmpty()) return account(false, "组织不存在", null);
                JsonObject apply = new JsonObject();
                apply.addProperty("org", r.p("org"));
                apply.addProperty("message", nz(r.p("message")));
                apply.addProperty("status", "pending");
                apply.addProperty("createdAt", iso(System.currentTimeMillis()));
                u.add("orgApply", apply);
                return account(true, "申请已提交", apply);
            }
            default: return null;
        }
    }

    /** An 18-character resident ID: 17 digits and the ISO 7064 MOD 11-2 check character. */
    private static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** org/users: the members of my organisation; org/image: a picture for an application; org/approve: apply for a new one. */
    private Object org(Req r, String[] s) {
        String sub = s.length > 1 ? s[1] : "";
        if (sub.equals("users")) {
            JsonObject mine = meUser(r);
            String org = mine == null ? null : str(mine, "org");
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, JsonElement> e : state.users.entrySet()) {
                JsonObject u = e.getValue().getAsJsonObject();
                if (str(u, "org") == null || (org != null && !org.equals(str(u, "org")))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", e.getKey());
                row.addProperty("org_user_id", e.getKey());
                row.addProperty("fullname", str(u, "fullname"));
                row.addProperty("org_id", str(u, "org"));
                row.addProperty("org_name", orgName(str(u, "org")));
                row.addProperty("phone", str(u, "cellphone"));
                row.addProperty("createdAt", str(u, "regdate"));
                row.addProperty("updatedAt", str(u, "regdate"));
                rows.add(row);
            }
            JsonObject o = ok("rows", pageOf(rows, r));
            o.addProperty("total", rows.size());
            return o;
        }
        if (sub.equals("image")) {
            if (r.allFiles().isEmpty()) return fail("没有图片");
            JsonObject o = ok(null, null);
            o.addProperty("orgImage", r.allFiles().get(0).getFileName().toString());
            return o;
        }
        if (sub.equals("approve")) {
            String expected = captchas.remove(nz(r.p("captchaId")));
            if (expected == null || !expected.equalsIgnoreCase(nz(r.p("captchaCode")).trim())) return fail("验证码错误");
            if (nz(r.p("name")).isEmpty()) return fail("缺少组织名称");
            JsonObject org = new JsonObject();
            org.addProperty("id", String.valueOf(state.seq++));
            for (String k : new String[]{"name", "shortname", "cellphone", "address", "legalPerson", "contactPerson", "registNumber", "orgImage"}) {
                org.addProperty(k, nz(r.p(k)));
            }
            org.addProperty("applicant", me(r));
            state.orgs.add(org);
            JsonObject o = ok("result", org);
            o.addProperty("success", "ok");
            return o;
        }
        return null;
    }

    /** A picture captcha: four characters drawn on a PNG, kept until an application uses it. */
    private Object captcha() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
        g.drawString(text.toString(), 12, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String id = UUID.randomUUID().toString();
        captchas.put(id, text.toString());
        JsonObject o = ok(null, null);
        o.addProperty("id", id);
        o.addProperty("captcha", "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray()));
        return o;
    }

    /**
     * Satellites (TLE): orbit data and pass predictions come from outside services; the server answers from the
     * held satellites and their predicted passes (GeoJSON features with citycode, noradNumber, sdate, edate and an
     * optional coverage share). Areas come from the held regions' administrative codes.
     */
    private Object tle(Req r, String sub) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        switch (sub) {
            case "default":
            case "list":
            case "detail": {
                JsonArray rows = new JsonArray();
                List<String> ids = java.util.Arrays.asList(nz(r.p("ids")).split(","));
                for (JsonElement e : held("satellites")) {
                    JsonObject sat = e.getAsJsonObject();
                    if (sub.equals("detail") && nz(r.p("noradNumber")).equals(str(sat, "noradNumber"))) {
                        o.add("data", sat);
                        return o;
                    }
                    boolean keep = sub.equals("default") ? (nz(r.p("ids")).isEmpty() ? sat.has("default") : ids.contains(str(sat, "noradNumber")))
                            : (nz(r.p("resolution")).isEmpty() || r.p("resolution").equals(str(sat, "resolution")))
                            && (nz(r.p("country")).isEmpty() || r.p("country").equals(str(sat, "country")))
                            && (nz(r.p("satelliteType")).isEmpty() || r.p("satelliteType").equals(str(sat, "type")));
                    if (keep) rows.add(sat);
                }
                if (sub.equals("detail")) o.addProperty("code", 1);
                o.add("data", rows);
                return o;
            }
            case "area": { // type 1 provinces, 2 cities of a province, 3 counties of a city
                int type = (int) Double.parseDouble(nz(r.p("type")).isEmpty() ? "1" : r.p("type"));
                String parent = nz(r.p("code"));
                JsonArray rows = new JsonArray();
                for (JsonElement e : held("regions")) {
                    String code = nz(str(e.getAsJsonObject(), "pac"));
                    if (code.length() < 6) continue;
                    int level = code.substring(2).matches("0*") ? 1 : code.substring(4).matches("0*") ? 2 : code.substring(6).matches("0*") ? 3 : 4;
                    if (level != type || (type > 1 && !code.startsWith(parent.substring(0, Math.min(parent.length(), 2 * (type - 1)))))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("code", code);
                    row.addProperty("name", str(e.getAsJsonObject(), "name"));
                    row.addProperty("prettyname", str(e.getAsJsonObject(), "name"));
                    rows.add(row);
                }
                o.add("data", rows);
                return o;
            }
            case "track":
            case "forecast": {
                List<String> ids = java.util.Arrays.asList(nz(r.p("noradNumbers")).split(","));
                String from = nz(r.p("sdate")).replace('/', '-'), to = nz(r.p("edate")).replace('/', '-');
                JsonArray features = new JsonArray();
                double uncovered = 1;
                for (JsonElement e : held("satellite_passes")) {
                    JsonObject props = e.getAsJsonObject().getAsJsonObject("properties");
                    String sdate = nz(str(props, "sdate")).replace('/', '-');
                    if (!ids.contains(str(props, "noradNumber")) || !nz(str(props, "citycode")).startsWith(nz(r.p("citycode")))) continue;
                    if ((!from.isEmpty() && sdate.compareTo(from) < 0) || (!to.isEmpty() && sdate.substring(0, Math.min(sdate.length(), to.length())).compareTo(to) > 0)) continue;
                    if (sub.equals("forecast")) {
                        o.add("data", e);
                        return o;
                    }
                    features.add(e);
                    uncovered *= 1 - (props.has("coverage") ? props.get("coverage").getAsDouble() : 0);
                }
                if (sub.equals("forecast")) {
                    o.addProperty("code", 1);
                    return o;
                }
                JsonObject forecast = new JsonObject();
                forecast.addProperty("type", "FeatureCollection");
                forecast.add("features", features);
                JsonArray list = new JsonArray();
                list.add(forecast);
                JsonObject data = new JsonObject();
                data.addProperty("coverageRate", 1 - uncovered);
                data.add("forecastList", list);
                o.add("data", data);
                return o;
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private String newId() {
        return Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(state.seq++);
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text.isEmpty() ? " " : text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("QR code: " + e.getMessage(), e);
        }
    }
}
