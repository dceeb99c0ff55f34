/*
 * Stand-in server: not part of the app. One in-process HTTP server on this machine that answers
 * every host the code calls (sdk-server.example, sdk.example, gamesdk.example,
 * mini.game-sdk.example, openapi.game-server.example, the storage host, api.weixin.qq.com).
 * start() points the JVM's standard proxy settings at it, so the app keeps its host names.
 * Each part registers its routes with route(host, path, handler); state lives in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One request as the stand-in sees it. */
    public static class Request {
        public String method, host, path, contentType;
        public boolean https;
        public byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public org.json.JSONObject json;

        public String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            return json == null ? null : json.optString(name, null);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** What a handler answers: a status, a content type and bytes. */
    public static class Reply {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body = new byte[0];

        public static Reply json(Object json) {
            Reply r = new Reply();
            r.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Reply status(int status) {
            Reply r = new Reply();
            r.status = status;
            return r;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    /** host + path of each request that came over plain HTTP, not through the HTTPS side. */
    public static final Set<String> PLAIN = ConcurrentHashMap.newKeySet();
    /** host + path answered 503, as a server that is down answers. */
    public static final Set<String> DOWN = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    /** Registers a handler for host + path; a path ending in '*' matches its prefix. */
    public static synchronized void route(String host, String path, Handler handler) {
        ROUTES.put(host + path, handler);
    }

    /** The `{code, msg, data}` envelope the client code parses. */
    public static org.json.JSONObject envelope(int code, String msg, Object data) {
        org.json.JSONObject o = new org.json.JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
            if (data != null) o.put("data", data);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** A `{code, msg, data}` reply. */
    public static Reply reply(int code, String msg, Object data) {
        return Reply.json(envelope(code, msg, data));
    }

    /** A request field, trimmed, or "" when it is missing. */
    public static String text(Request req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    /** Starts the server once and points http(s) proxy settings at it; clears PLAIN and DOWN; returns its port. */
    public static synchronized int start() throws IOException {
        PLAIN.clear();
        DOWN.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            Parts.registerAll();
        }
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        return server.getAddress().getPort();
    }

    public static String base(String host) {
        return "http://" + host + "/";
    }

    private static Handler find(String host, String path) {
        Handler h = ROUTES.get(host + path);
        if (h != null) return h;
        String best = null;
        for (String key : ROUTES.keySet()) {
            if (key.endsWith("*") && (host + path).startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : ROUTES.get(best);
    }

    static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = read(ex);
            Handler h = find(req.host, req.path);
            if (!req.https) PLAIN.add(req.host + req.path);
            reply = h == null ? Reply.status(404) : DOWN.contains(req.host + req.path) ? Reply.status(503) : h.handle(req);
            System.out.println("[stand-in] " + req.method + " " + req.host + req.path + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        req.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        req.method = ex.getRequestMethod();
        req.https = ex instanceof HttpsExchange;
        req.path = uri.getRawPath();
        req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            req.body = buf.toByteArray();
        }
        parseForm(uri.getRawQuery(), req.params);
        String text = req.text().trim();
        if (text.startsWith("{")) {
            try {
                req.json = new org.json.JSONObject(text);
            } catch (org.json.JSONException ignored) {
            }
        } else if (req.contentType != null && req.contentType.contains("form-urlencoded")) {
            parseForm(text, req.params);
        }
        return req;
    }

    private static void parseForm(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
