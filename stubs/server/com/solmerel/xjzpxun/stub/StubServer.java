// Stub server, the stand-in for the app's backend (test code): its core.
package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver) answering the URLs of
 * constant/Constants.java under /admin from the seed file stubs/server/data.json and in-memory state.
 * Each area registers its routes in its own module (AccountApi, TikuApi, CourseApi, LiveApi, MainApi).
 */
public class StubServer {

    /** One request: path, query/form parameters (decoded), raw body and multipart files. */
    public static class Req {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public byte[] body = new byte[0];

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A route answers with a JSON-able object, or a String sent as it is. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    private static StubServer running;

    private final Map<String, Route> routes = new HashMap<>();
    /** Seed data (stubs/server/data.json), by area key. */
    public final JSONObject data;
    /** Users by id: id, phone, password, name, sex, region, icon and per-area keys. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Files served under /admin/uploadFile/<name>. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** phone -> the verification code last sent to it. */
    private final Map<String, String> codes = new HashMap<>();
    /** Prints each code it sends, the SMS the phone would receive (when the stub runs on its own). */
    private boolean printSms;
    /** phone -> courseId -> {limitBeginTime, limitEndTime} (epoch ms): the active question banks. The stub fills
     *  none (activation codes are refused, orders stay unpaid); only test code puts a bank here. */
    public final Map<String, Map<String, long[]>> activations = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final java.util.Random random = new java.util.Random();
    private HttpServer http;
    private String baseUrl;

    public StubServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        registerUsers();
        AccountApi.register(this);
        TikuApi.register(this);
        CourseApi.register(this);
        LiveApi.register(this);
        MainApi.register(this);
    }

    /** The seed, from the project's root (where tests, AppHost and main run). */
    private static File seedFile() {
        return new File("stubs/server/data.json");
    }

    /** Starts one server for this JVM (port 0 = a free one) unless backend.url is set; returns the base URL. */
    public static synchronized String ensureStarted() {
        String url = System.getProperty("backend.url", "");
        if (!url.isEmpty()) {
            return url;
        }
        try {
            running = new StubServer();
            url = running.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("backend.url", url);
        return url;
    }

    /** The server started by ensureStarted in this class loader, if any. */
    public static StubServer get() {
        return running;
    }

    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/admin/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/admin";
        return baseUrl;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer();
        server.printSms = true;
        System.out.println("stub server at " + server.start(port));
    }

    /** Registers a route for a path below /admin, e.g. "/web/userInfo/Login". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Core user routes every area rests on: codes per phone, register, exists, login. */
    private void registerUsers() {
        route("/web/aviation/sendMessagePSW", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(r.p("phone"), code);
            if (printSms) {
                System.out.println("SMS to " + r.p("phone") + ": " + code);
            }
            return ok(code);
        });
        // the phone's inbox (not a backend URL): the code last sent to it, for AppHost's sms step
        route("/sms/inbox", r -> ok(codes.get(r.p("phone"))));
        route("/web/userInfo/hasUser", r -> status(userByPhone(r.p("phone")) != null));
        route("/web/userInfo/addUser2", r -> {
            if (r.p("phone").isEmpty() || userByPhone(r.p("phone")) != null) {
                return fail("用户已存在");
            }
            if (!codeSent(r.p("phone"), r.p("code"))) {
                return fail("验证码错误");
            }
            return ok(createUser(r.p("phone"), r.p("password")).getString("id"));
        });
        // the code of the phone, or the user's password; a valid code for a new phone creates its account
        route("/web/userInfo/Login", r -> {
            JSONObject u = userByPhone(r.p("phone"));
            boolean codeOk = !r.p("password").isEmpty() && r.p("password").equals(codes.get(r.p("phone")));
            boolean pwOk = u != null && !r.p("password").isEmpty() && r.p("password").equals(u.getString("password"));
            if (!codeOk && !pwOk) {
                return fail("验证码错误");
            }
            if (u == null) {
                u = createUser(r.p("phone"), "");
            }
            JSONObject d = new JSONObject(true);
            d.put("id", u.getString("id"));
            d.put("phone", u.getString("phone"));
            d.put("icon", u.getString("icon"));
            return ok(d);
        });
    }

    // ---- helpers for the modules ----

    /** Whether code is the one last sent to phone. */
    boolean codeSent(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", true);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    public static JSONObject fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("status", false);
        o.put("message", message);
        return o;
    }

    /** {"status": b}, the answer of the yes/no routes. */
    public static JSONObject status(boolean b) {
        JSONObject o = new JSONObject(true);
        o.put("status", b);
        return o;
    }

    /** The first item of arr whose key is value, or null. */
    public static JSONObject find(JSONArray arr, String key, String value) {
        for (int i = 0; i < arr.size(); i++) {
            if (arr.getJSONObject(i).getString(key).equals(value)) {
                return arr.getJSONObject(i);
            }
        }
        return null;
    }

    /** The items from..from+count-1 of a list (fewer at its end). */
    public static JSONArray page(java.util.List<?> all, int from, int count) {
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A copy of the given keys of an object, in that order. */
    public static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    /** The URL a file is served at (see file()). */
    public String fileUrl(String name) {
        return baseUrl + "/uploadFile/" + name;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public JSONObject user(String id) {
        return id == null ? null : users.get(id);
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public JSONObject createUser(String phone, String password) {
        JSONObject u = new JSONObject(true);
        u.put("id", newId());
        u.put("phone", phone);
        u.put("password", password);
        u.put("name", "");
        u.put("icon", "");
        u.put("pumpkinCount", 0);
        users.put(u.getString("id"), u);
        return u;
    }

    /** The seed array under area.key (never null). */
    public JSONArray seed(String area, String key) {
        JSONObject a = data.getJSONObject(area);
        JSONArray arr = a == null ? null : a.getJSONArray(key);
        return arr == null ? new JSONArray() : arr;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            if (req.path.startsWith("/uploadFile/")) {
                serveFile(ex, req.path.substring("/uploadFile/".length()));
                return;
            }
            Route r = routes.get(req.path);
            if (r == null) {
                send(ex, 404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (this) {
                out = r.handle(req);
            }
            String text = out instanceof String ? (String) out : JSON.toJSONString(out);
            send(ex, 200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String path = ex.getRequestURI().getRawPath();
        req.path = decode(path.substring("/admin".length()));
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        try (InputStream in = ex.getRequestBody()) {
            req.body = readAll(in);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(req.bodyText(), req.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, req.body, req.params, req.files);
        }
        return req;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** %XX decoding; a '+' stays a '+' (the app builds its query strings without encoding). */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An uploaded file, or a placeholder made for the name: a solid PNG for images, filler bytes for media. */
    public synchronized byte[] file(String name) throws IOException {
        byte[] b = uploads.get(name);
        if (b == null) {
            if (name.matches("(?i).*\\.(png|jpg|jpeg|gif)$")) {
                System.setProperty("java.awt.headless", "true");
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new Color(0x3366CC ^ (name.hashCode() & 0x7F7F7F)));
                g.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                b = out.toByteArray();
            } else {
                b = new byte[256 * 1024];
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (i * 31 + name.length());
                }
            }
            uploads.put(name, b);
        }
        return b;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b = file(name);
        String range = ex.getRequestHeaders().getFirst("Range");
        String type = name.matches("(?i).*\\.(png|jpg|jpeg|gif)$") ? "image/png" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].trim().isEmpty() ? Integer.parseInt(se[1].trim()) : b.length - 1;
            if (start >= b.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            end = Math.min(end, b.length - 1);
            byte[] part = java.util.Arrays.copyOfRange(b, start, end + 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + b.length);
            send(ex, 206, type, part);
            return;
        }
        send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
