/*
 * Stands in for the app's backend on this machine: the API host behind net/ApiService, the STS
 * credentials service, Aliyun OSS object upload (path style, as the OSS client uses for an IP
 * endpoint) and the media host. Point the app at it with -Daivp.backend=<getBaseUrl()>.
 */
package com.melrodor.aivp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    final BackendStore store;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.store = new BackendStore(getBaseUrl() + "/");
    }

    /** Starts the stand-in on 127.0.0.1 at the given port, or at a free one for 0. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** The value for -Daivp.backend, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The audit flag v1/product/info reports (false unless set). */
    public void setAudit(boolean audit) {
        store.setAudit(audit);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            if (method.equals("PUT")) {
                BackendStore.Reply r = store.putObject(path, ex.getRequestHeaders().getFirst("x-oss-security-token"),
                        ex.getRequestBody().readAllBytes());
                if (r.etag != null) ex.getResponseHeaders().set("ETag", r.etag);
                send(ex, r.status, r.type, r.body);
                return;
            }
            if (path.equals(BackendStore.STS_PATH)) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(store.sts()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The app's calls send their fields as a form body (GETs send none).
            Map<String, String> p = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String route = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            Object reply = api(route, p, ex);
            if (reply != null) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] media = method.equals("GET") ? store.media(path) : null;
            if (media == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, BackendStore.contentType(path), media);
        }
    }

    private Object api(String route, Map<String, String> p, HttpExchange ex) {
        BackendStore s = store;
        String userId = ex.getRequestHeaders().getFirst("userId");
        String token = ex.getRequestHeaders().getFirst("token");
        try {
            switch (route) {
                case "v1/user/login": return s.login(p.get("code"));
                case "v1/user/info": return s.userInfo(p.get("userId"), token);
                case "v1/product/info": return s.productInfo(ex.getRequestHeaders().getFirst("packageName"));
                case "v1/lightning/material/categories": return s.categories();
                case "v1/lightning/material/videos": return s.videos(p);
                case "v3/watermark/tutorial": return s.tutorials();
                case "v1/watermark/unifiedparse": return s.parseShare(p.get("shareUrl"));
                case "v2/aivp/video/edit": return s.editVideo(s.caller(userId, token), p);
                case "v2/aivp/user/task/info": return s.taskInfo(s.caller(userId, token), p.get("taskId"));
                case "v2/aivp/user/tasks": return s.tasks(s.caller(userId, token));
                case "v1/aivp/user/task/delete": return s.deleteTask(s.caller(userId, token), p.get("taskId"));
                case "v2/good/virtual": return s.goods();
                case "v1/ali/pay/prepay": return s.prepay(s.caller(userId, token), p.get("goodId"), "alipay", ex.getRemoteAddress().getAddress().getHostAddress());
                case "v1/wechat/pay/prepay": return s.prepay(s.caller(userId, token), p.get("goodId"), "wechat", ex.getRemoteAddress().getAddress().getHostAddress());
                case "v1/balance/order/all": return s.orders(s.caller(userId, token));
                default: return null;
            }
        } catch (IllegalArgumentException e) {
            return BackendStore.fail(400, e.getMessage());
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
