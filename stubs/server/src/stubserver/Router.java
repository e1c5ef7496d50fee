// Stands in for the app's REST backend (no such server can be had): maps each path that the app's
// RequestURL builds (the part after "/daqing/") to a handler, reads the request, checks the bearer
// token and writes the {code, msg, data} envelope that OpickLoader's BaseBean reads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router {
    interface Handler {
        /** Returns the data of a "200" answer (a JsonElement, String, Number, Boolean or null). */
        Object handle(Ctx c) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    static final String BASE = "/daqing/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** A path anyone may call; the caller's user is still known when a valid token comes with it. */
    void open(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    /** A path that needs a logged-in user: without a valid bearer token the answer is code "401". */
    void login(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().getRawPath();
        String path = uri.startsWith(BASE) ? uri.substring(BASE.length()) : uri.replaceFirst("^/", "");
        Route route = routes.get(path);
        if (route == null) {
            System.out.println("[stub-server] no endpoint for " + ex.getRequestMethod() + " " + uri);
            JsonObject out = envelope("404", "接口不存在: " + path, null);
            write(ex, 404, "application/json;charset=utf-8", text(ex, out).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        JsonObject user = store.userByToken(token);
        byte[] raw = readAll(ex.getRequestBody());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object[]> parts = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject req = new JsonObject();
        if (contentType.startsWith("multipart/form-data")) {
            parts = Media.parseMultipart(raw, contentType);
        } else if (raw.length > 0) {
            try {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                body = JsonNull.INSTANCE;
            }
        }
        if (body.isJsonObject()) req = body.getAsJsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) req.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        JsonObject out;
        try {
            if (route.login && user == null) throw new Ctx.Fail("401", "登录失效，请重新登录");
            Object data;
            // One request at a time: the handlers read and change the shared rows.
            synchronized (store) {
                data = route.handler.handle(new Ctx(store, path, req, body, token, user, parts));
            }
            if (data instanceof Ctx.Raw) {
                out = ((Ctx.Raw) data).body;
            } else {
                out = envelope("200", "操作成功", data);
            }
        } catch (Ctx.Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope("500", "服务器错误: " + e, null);
        }
        write(ex, 200, "application/json;charset=utf-8", text(ex, out).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(String code, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return out;
    }

    /** The JSON text, with the data's address marker replaced by this server's address. */
    private static String text(HttpExchange ex, JsonObject out) {
        return GSON.toJson(out).replace(Store.HOST, host(ex));
    }

    static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    static void write(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
