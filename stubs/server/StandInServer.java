// Stand-in for the company's server, which can't be had here: a small HTTP server on loopback that
// keeps users and what the app sends in memory and builds each answer from that state and the request.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    /** The system property that RestClient.getAbsoluteUrl() reads. */
    public static final String URL_PROPERTY = "ewalking.server.url";

    public interface Endpoint {
        Object answer(Map<String, String> form, Map<String, Object> user);
    }

    private static StandInServer running;

    private final HttpServer http;
    private final Gson gson = new Gson();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> openEndpoints = new HashMap<>();
    /** Users by phone number; each user is a map of the fields UserInfo reads, plus "password". */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final List<String> crashLogs = new ArrayList<>();
    /** Funcs answered with an HTTP error status and no body, as a failing server does; reset() clears it. */
    public final Set<String> failing = new HashSet<>();
    /** Uploaded files by their stored name; served back under /files/. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Functions whose connection is dropped unanswered; reset() clears it. */
    public final Set<String> dropped = new HashSet<>();
    /** What the seed links to (pages, start pictures), by path; each made from its item's data. */
    private final Map<String, byte[]> pages = new HashMap<>();
    /** The companies of seed.json by id: each one's start picture and link. */
    Map<String, Map<String, Object>> companies;
    /** The key the app encrypts passwords with before they are sent. */
    public String aesKey;
    /** The hues of the seed's pictures, by kind. */
    static final float BADGE = 0.11f, BANNER = 0.6f, ICON = 0.33f;

    /** Starts the server once per JVM on a free loopback port and points the app at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        // As the given base URL, without the trailing slash.
        System.setProperty(URL_PROPERTY, running.url().substring(0, running.url().length() - 1));
        return running;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        reset();
        Account.register(this);
        Steps.register(this);
        Profile.register(this);
        Content.register(this);
        Devices.register(this);
        Matches.register(this);
        Rewards.register(this);
        Actions.register(this);
        Feed.register(this);
        Pay.register(this);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets everything and loads the seed users again. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        crashLogs.clear();
        failing.clear();
        files.clear();
        dropped.clear();
        Profile.reset(this);
        Steps.forget();
        Matches.forget();
        Actions.reset();
        Rewards.reset();
        Content.forget();
        Feed.reset();
        InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = StandInServer.class.getClassLoader().getResourceAsStream("server/seed.json");
        }
        Map<String, Object> seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        aesKey = (String) seed.get("aesKey");
        companies = (Map<String, Map<String, Object>>) seed.get("companies");
        for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) {
            users.put((String) u.get("phone"), u);
        }
    }

    /** An endpoint that needs a logged-in user (the "vcode" field). */
    public void on(String func, Endpoint endpoint) {
        endpoints.put(func, endpoint);
    }

    /** An endpoint that answers without a session. */
    public void onOpen(String func, Endpoint endpoint) {
        openEndpoints.put(func, endpoint);
    }

    /** Serves a plain page made from an item's title and text under the given path. */
    void page(String path, String title, String text) {
        page(path, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    void page(String path, byte[] content) {
        pages.put(path, content);
    }

    /** Serves a picture the seed names under files/: one plain colour, a shade of its kind's hue. */
    void picture(Object name, float hue) {
        if (name != null && !name.toString().isEmpty()) {
            float shade = Math.floorMod(name.hashCode(), 5) / 10f;
            page("/files/" + name, Account.picture(Color.HSBtoRGB(hue, 0.5f + shade, 1f - shade), 240, 240));
        }
    }

    /** The address under which an uploaded file is served back. */
    public String fileUrl(String stored) {
        return url() + "files/" + stored;
    }

    public static Map<String, Object> ok(Object info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("msg", "成功");
        if (info != null) {
            reply.put("info", info);
        }
        return reply;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", msg);
        return reply;
    }

    public Map<String, Object> userBySession(String vcode) {
        String phone = vcode == null ? null : sessions.get(vcode);
        return phone == null ? null : users.get(phone);
    }

    private synchronized Object dispatch(String path, Map<String, String> form) {
        if (path.endsWith("yqz/app/log")) {
            crashLogs.add(form.get("content"));
            return ok(null);
        }
        String func = path.substring(path.lastIndexOf('/') + 1);
        if (failing.contains(func)) {
            return null;
        }
        Endpoint open = openEndpoints.get(func);
        if (open != null) {
            return open.answer(form, userBySession(form.get("vcode")));
        }
        Endpoint endpoint = endpoints.get(func);
        if (endpoint == null) {
            return null;
        }
        Map<String, Object> user = userBySession(form.get("vcode"));
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        return endpoint.answer(form, user);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        if (exchange.getRequestURI().getRawQuery() != null) {
            parseForm(exchange.getRequestURI().getRawQuery(), form);
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form);
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/") || pages.containsKey(path)) {
            byte[] file = path.startsWith("/files/") && files.containsKey(path.substring(7)) ? files.get(path.substring(7)) : pages.get(path);
            if (file != null && path.endsWith(".html")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            }
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (file != null) {
                    os.write(file);
                }
            }
            return;
        }
        String func = path.substring(path.lastIndexOf('/') + 1);
        if (dropped.contains(func)) {
            exchange.close();
            return;
        }
        Object reply = dispatch(path, form);
        // The app keeps its stored score in step with this header.
        Map<String, Object> scored = userBySession(form.get("vcode"));
        if (scored != null && scored.get("score") instanceof Number) {
            exchange.getResponseHeaders().set("y-score", String.valueOf(((Number) scored.get("score")).intValue()));
        }
        byte[] out = (reply == null ? "{\"code\":0,\"msg\":\"no such endpoint\"}" : gson.toJson(reply))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into the form; a file part is kept under files and its name goes into the form. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName == null) {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String stored = "f" + (files.size() + 1) + "_" + fileName;
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                form.put(name, stored);
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
