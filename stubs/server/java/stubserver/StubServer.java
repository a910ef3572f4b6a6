// The replacement server of the app. The app's own server can't be had, so this is a small working
// replacement: it answers every path the app's API classes call (POST, JSON body, headers appKey,
// timestamp and token) with the envelope {err_code, err_msg, rsp_data}, gzipped for a client that
// accepts it, working on in-memory state
// seeded from stubserver/seed.json (see Store). Handlers: AccountHandler, CourseHandler,
// CenterHandler, ShopHandler and FileHandler (uploads, files, pages).
// Tests: StubServer.shared() starts one server per JVM and points the app at it through the System
// property "jiluedu.server". Standalone: java ... stubserver.StubServer [port] (default 8080).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public final class StubServer implements AutoCloseable {

    /** The System property the app's AppConfig reads its server root from. */
    public static final String PROPERTY = "jiluedu.server";

    /** err_code values of this server. */
    static final int ERR_LOGIN = 100401;
    static final int ERR_PARAM = 100400;
    static final int ERR_NOT_FOUND = 100404;
    static final int ERR_STATE = 100409;

    private static StubServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    final Store store;
    private volatile Map<String, String> lastHeaders = new HashMap<>();
    /** Exchanges being answered, and when the last one ended (System.nanoTime). */
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswered;

    /** One API call: its JSON body, its headers and the store. */
    interface Route {
        JsonElement handle(Call call);
    }

    /** An answer with err_code != 0. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The request as a route sees it. */
    static final class Call {
        final JsonObject body;
        final Headers headers;
        final Store store;

        Call(JsonObject body, Headers headers, Store store) {
            this.body = body;
            this.headers = headers;
            this.store = store;
        }

        /** The logged-in user of the "token" header, or null. */
        Store.User user() {
            return store.userByToken(headers.getFirst("token"));
        }

        Store.User requireUser() {
            Store.User user = user();
            if (user == null) {
                throw new ApiError(ERR_LOGIN, "请先登录");
            }
            return user;
        }

        int integer(String name, int fallback) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? fallback : e.getAsInt();
        }

        int requireInt(String name) {
            if (!body.has(name)) {
                throw new ApiError(ERR_PARAM, "缺少参数 " + name);
            }
            return body.get(name).getAsInt();
        }

        String text(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        String requireText(String name) {
            String value = text(name);
            if (value.isEmpty()) {
                throw new ApiError(ERR_PARAM, "缺少参数 " + name);
            }
            return value;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        new AccountHandler(store).register(routes);
        new CourseHandler(store).register(routes);
        new CenterHandler(store).register(routes);
        new ShopHandler(store).register(routes);
        FileHandler files = new FileHandler(store);
        files.register(routes);
        Filter counted = new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                busy.incrementAndGet();
                try {
                    chain.doFilter(exchange);
                } finally {
                    lastAnswered = System.nanoTime();
                    busy.decrementAndGet();
                }
            }

            @Override
            public String description() {
                return "counts the exchanges in progress";
            }
        };
        http.createContext("/api/", this::api).getFilters().add(counted);
        http.createContext("/", files::serve).getFilters().add(counted);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** A new server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /**
     * The server of this JVM, started on first use on a free port; also sets the System property
     * "jiluedu.server" to its root, before the app's AppConfig reads it.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(PROPERTY, shared.baseUrl());
        }
        return shared;
    }

    /** The root URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return store.base;
    }

    /** The last code "sent by SMS" to this phone, or null. It never goes out in a response. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Marks an unpaid order paid, as a payment notice would, and enrols its buyer. */
    public void markPaid(int orderId) {
        store.markPaid(orderId);
    }

    /**
     * With true, getUploadUrl answers source "wangsu": the app then uploads through the Wangsu SDK
     * to this server's /upload/wangsu with the upload token it was given. reset() turns it off.
     */
    public void useWangsuUploads(boolean on) {
        synchronized (store) {
            store.wangsuUploads = on;
        }
    }

    /** The feedback received so far, oldest first: {content, osType, osVersion, appVersion, userId}. */
    public List<JsonObject> feedbacks() {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            store.feedbacks.forEach(f -> copy.add(f.deepCopy()));
            return copy;
        }
    }

    /** Headers of the last /api/ request (names in lower case). */
    public Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    /** Back to the seed data: accounts, orders, topics, comments and uploads made since are gone. */
    public void reset() {
        store.reset();
    }

    /** True when no exchange is being answered and none ended in the last quietMs. */
    public boolean isQuiet(long quietMs) {
        return busy.get() == 0 && System.nanoTime() - lastAnswered > quietMs * 1_000_000L;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        lastHeaders = headers;
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        if (route == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "no such API: " + path);
            return;
        }
        JsonObject body;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isBlank() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            send(exchange, 400, "text/plain", "body is not a JSON object");
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonElement data;
            synchronized (store) {
                data = route.handle(new Call(body, exchange.getRequestHeaders(), store));
            }
            answer.addProperty("err_code", 0);
            answer.addProperty("err_msg", "");
            answer.add("rsp_data", data == null ? JsonNull.INSTANCE : data);
        } catch (ApiError e) {
            answer.addProperty("err_code", e.code);
            answer.addProperty("err_msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
            return;
        }
        byte[] json = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        String accepts = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepts != null && accepts.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(json);
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            json = zipped.toByteArray();
        }
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("jiluedu replacement server at " + server.baseUrl()
                + " (start the app with -D" + PROPERTY + "=" + server.baseUrl() + ")");
    }
}
