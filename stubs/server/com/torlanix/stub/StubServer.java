/*
 * The stub web API server for the tests and the start command: a small HTTP server on 127.0.0.1
 * (a free port) that serves the paths of the app's Retrofit services from the data files beside it
 * (data/*.json), doing the real work of each call.
 */
package com.torlanix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /**
     * Answers one call: a String is sent as it is (JSON or HTML), anything else as JSON.
     */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String host;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            parse(exchange.getRequestURI().getRawQuery());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /**
     * Data of the startup, CMS, coupon and promotion calls; a test may change it, e.g. the service Status.
     */
    public final JsonObject startup = data("startup").getAsJsonObject();
    public final JsonObject cms = data("cms").getAsJsonObject();
    public final JsonObject coupon = data("coupon").getAsJsonObject();
    public final JsonObject promotion = data("promotion").getAsJsonObject();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        // one thread per exchange: an https request for an image ("https:" + "//host/...") stalls its
        // exchange until the client gives up, and must not hold up the other calls meanwhile
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        StartupApi.register(this);
        CmsApi.register(this);
        CouponApi.register(this);
        PromotionApi.register(this);
        PromotionV2Api.register(this);
        WebPages.register(this);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The web API host of this server, as AppConfig.setWebApiHost takes it.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * A path ending in "*" also serves every path below it.
     */
    public void handle(String method, String path, Handler handler) {
        handlers.put(method + " " + path, handler);
    }

    /**
     * Answers this call as before, but only after millis: an answer still on its way.
     */
    public void delay(String method, String path, long millis) {
        Handler handler = find(method, path);
        handle(method, path, r -> {
            Thread.sleep(millis);
            return handler.handle(r);
        });
    }

    /**
     * Reads data/<name>.json beside this class.
     */
    public static JsonElement data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Handler find(String method, String path) {
        Handler handler = handlers.get(method + " " + path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        String body;
        String contentType = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange);
            Handler handler = find(request.method, request.path);
            if (handler == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                body = "{\"error\":\"no such path\"}";
            } else {
                Object result = handler.handle(request);
                body = result instanceof String ? (String) result : GSON.toJson(result);
                if (body.startsWith("<")) {
                    contentType = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
