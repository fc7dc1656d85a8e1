// Stand-in for the app's backend, for local testing only (binds 127.0.0.1).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

public class BackendServer {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Set<String> appTokens = ConcurrentHashMap.newKeySet();
    /** When not 0, every request is answered with this HTTP status and no body, as a failing server does. */
    public volatile int failStatus;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(port);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Backend stand-in on http://127.0.0.1:" + b.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (failStatus != 0) {
                send(ex, failStatus, "text/plain", new byte[0]);
                return;
            }
            String path = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getPath() : "";
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String appToken = ex.getRequestHeaders().getFirst("appToken");
            boolean appOk = appToken != null && appTokens.contains(appToken);
            if (path.equals("/api/app/config")) {
                String token = UUID.randomUUID().toString().replace("-", "");
                appTokens.add(token);
                json(ex, "{\"status\":0,\"msg\":\"ok\",\"data\":{\"appToken\":\"" + token + "\"}}");
            } else if (path.equals("/api/game/info")) {
                String platform = q.get("platform");
                if (!appOk) json(ex, "{\"status\":401,\"msg\":\"app token invalid\",\"data\":null}");
                else if (empty(platform)) json(ex, "{\"status\":400,\"msg\":\"platform missing\",\"data\":null}");
                else json(ex, "{\"status\":0,\"msg\":\"ok\",\"url\":\"" + esc("http://127.0.0.1:" + port()
                        + "/game/" + platform + "/index.html") + "\",\"data\":{\"appId\":\""
                        + "app_" + sha256(platform).substring(0, 8) + "\"}}");
            } else if (path.equals("/api/login/appid")) {
                String appId = q.get("appId"), token = q.get("token");
                if (!appOk) json(ex, "{\"status\":401,\"msg\":\"app token invalid\"}");
                else if (empty(token) || empty(appId)) json(ex, "{\"status\":1,\"msg\":\"token invalid\"}");
                else {
                    String openId = sha256(appId + ":" + token).substring(0, 16);
                    String ts = String.valueOf(System.currentTimeMillis() / 1000);
                    json(ex, "{\"status\":0,\"msg\":\"ok\",\"data\":{\"openId\":\"" + openId + "\",\"timestamp\":\""
                            + ts + "\",\"signature\":\"" + sha256(openId + ts + appId) + "\"}}");
                }
            } else if (path.startsWith("/api/bundle/") && path.substring(12).matches("[0-9A-Za-z._-]+")) {
                send(ex, 200, "application/zip", bundle(path.substring(12)));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static byte[] bundle(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write(("/* jaldetix bundle " + version + " */\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
