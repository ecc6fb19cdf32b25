package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's three servers (the shop server, the open/price server and the portal), which can't be had here:
 * one small HTTP server on 127.0.0.1 that keeps its data in memory, seeded from seed.json beside this file, and answers
 * each endpoint the app calls in the envelope its transport expects. Paths: /shop/ (RequestType.HOST), /open (XMGHOST),
 * /portal/ (XMGPUX and the calendar page), /img/ (the images it names). The app is pointed at it by the system property
 * jsyg.local.server (see BaseApp.initServerByAppName and RequestType).
 */
public class LocalServer {

    public static final String PROPERTY = "jsyg.local.server";

    /** Answers one request; returns a Map/List (JSON), a String (text) or byte[] (PNG). */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** One request: its path and its query and form parameters. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static LocalServer instance;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final String base;
    public final Map<String, Object> seed;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();

    /** Users by phone number; tokens to phone numbers; the SMS codes sent, by phone number. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private int nextId = 1000;
    /** The quote series (current prices, K-lines). */
    public Quotes quotes;

    /** Starts the server once for this JVM, sets the setting that points the app at it, and returns it. */
    public static synchronized LocalServer start() throws IOException {
        if (instance == null) {
            instance = new LocalServer(0);
            System.setProperty(PROPERTY, instance.base);
        }
        return instance;
    }

    public static LocalServer get() {
        return instance;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("local server at " + s.base + " (run the app with -D" + PROPERTY + "=" + s.base + ")");
    }

    @SuppressWarnings("unchecked")
    private LocalServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (InputStream in = LocalServer.class.getResourceAsStream("seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) {
            Map<String, Object> user = new LinkedHashMap<>(u);
            user.put("pwd", md5((String) user.remove("password")));
            users.put((String) user.get("phoneNum"), user);
        }
        route("/img/", req -> imagePng(req.path));
        route("/portal/page/", req -> "<html><body><h3>" + req.path.substring("/portal/page/".length()) + "</h3></body></html>");
        Account.register(this);
        Shop.register(this);
        quotes = Quotes.register(this);
        Orders.register(this);
        Trades.register(this);
        Me.register(this);
        Money.register(this);
        Coupons.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Answers path with endpoint; returns the endpoint it answered with before, if any. */
    public Endpoint route(String path, Endpoint endpoint) {
        return routes.put(path, endpoint);
    }

    /** The next request to path fails with status 500 (as when the server is down); later ones are answered again. */
    public void failOnce(String path) {
        Endpoint[] before = new Endpoint[1];
        before[0] = route(path, req -> {
            route(path, before[0]);
            throw new IllegalStateException("down for one request");
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Req req = new Req(path);
        parse(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || !type.contains("json"))) {
            parse(new String(body, StandardCharsets.UTF_8), req.params);
        }
        Endpoint e = routes.get(path);
        // a route ending in "/" answers every path below it
        for (String p = path; e == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/', p.length() - 2) + 1);
            e = routes.get(p);
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        try {
            Object answer = e == null ? null : e.handle(req);
            if (e == null) {
                status = 404;
                out = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
                contentType = "text/plain; charset=utf-8";
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                contentType = "image/png";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                contentType = path.startsWith("/portal/page/") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception x) {
            status = 500;
            out = String.valueOf(x).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ---- envelopes -------------------------------------------------------------------------

    /** The shop server's envelope: {"code":1,"msg":"成功","data":data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "成功");
        m.put("data", data);
        return m;
    }

    /** A refusal in the same envelope; the app shows msg. */
    public static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    // ---- users ---------------------------------------------------------------------------

    /** The user that the request's accessToken (or access_token) belongs to, or null. */
    public Map<String, Object> user(Req req) {
        String token = req.params.containsKey("accessToken") ? req.get("accessToken") : req.get("access_token");
        String phone = tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    /** Registers a user (as regist.json does) with a balance; for a fresh account per test. */
    public Map<String, Object> addUser(String phone, String password, String balance) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", newId());
        u.put("phoneNum", phone);
        u.put("pwd", md5(password));
        u.put("nickName", "用户" + phone.substring(phone.length() - 4));
        u.put("sex", "1");
        u.put("balanceYes", balance);
        u.put("balanceNo", "0.00");
        u.put("inviteCode", "JS" + u.get("id"));
        users.put(phone, u);
        return u;
    }

    /**
     * Changes the user's available balance by delta and records the bill (type, signed amount, time in epoch seconds,
     * number, balance after it). Every change of money goes through here.
     */
    public synchronized void money(Map<String, Object> user, double delta, String type, String orderNum) {
        double balance = Double.parseDouble((String) user.get("balanceYes")) + delta;
        user.put("balanceYes", String.format(java.util.Locale.US, "%.2f", balance));
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("billTypeName", type);
        bill.put("billPrice", Math.round(delta * 100) / 100.0);
        bill.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        bill.put("orderNum", orderNum);
        bill.put("balance", user.get("balanceYes"));
        userList(user, "bills").add(bill);
    }

    /** One of the user's own lists (cart, focus, addresses, orders, trades, closedTrades, coupons, bills, ...). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> userList(Map<String, Object> user, String key) {
        return (List<Map<String, Object>>) user.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
    }

    /** A seeded goods item by id, or null. */
    public Map<String, Object> goods(String id) {
        for (Map<String, Object> g : list("goods")) {
            if (g.get("id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Sends an SMS code: the server stands in for the SMS gateway, so it prints the code and keeps it. */
    public String sendSms(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        smsCodes.put(phone, code);
        System.out.println("[local server] SMS to " + phone + ": " + code);
        return code;
    }

    /** A web page of the portal that the app shows in a WebView. */
    public String pageUrl(String name) {
        return base + "portal/page/" + name;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> seedMap(String key) {
        return (Map<String, Object>) seed.get(key);
    }

    public String imageUrl(String name) {
        return base + "img/" + name + ".png";
    }

    /** A plain placeholder picture: one solid colour chosen from the image's name. */
    public byte[] imagePng(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        if (v == null) {
            v = new ArrayList<Map<String, Object>>();
            seed.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }
}
