// Files and pages of the replacement server (the app's real server can't be had): the upload URL
// call, multipart uploads (login needed, one part named by the upload URL's fieldName), Wangsu-style
// uploads when switched on (multipart with the parts token, callback params and file; the token is
// the identify the upload URL call gave; answer {response: FileUploadRes JSON text, hash}), the raw
// POST upload of English recordings, all kept in a temp folder and served back under /files/;
// the update's apk (a stand-in file) at the version's path; placeholder images under /static/img/;
// and the small web pages the app opens: the English lesson (stubserver/lesson.html), the register
// protocol (stubserver/protocol.html), articles, course intros, the English grade page and period
// materials.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServer.Call;
import stubserver.StubServer.Route;

final class FileHandler {

    static final String FIELD_NAME = "file";

    private final Store store;

    FileHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("/api/media/media/getUploadUrl", this::uploadUrl);
    }

    private JsonObject uploadUrl(Call call) {
        Store.User user = call.requireUser();
        JsonObject o = new JsonObject();
        o.addProperty("fieldName", FIELD_NAME);
        if (store.wangsuUploads) {
            String token = UUID.randomUUID().toString().replace("-", "");
            store.uploadTokens.put(token, user.id);
            o.addProperty("uploadUrl", store.base + "/upload/wangsu");
            o.addProperty("source", "wangsu");
            o.addProperty("identify", token);
            o.addProperty("identifyName", "token");
        } else {
            o.addProperty("uploadUrl", store.base + "/upload");
            o.addProperty("source", "local");
            o.addProperty("identify", "");
            o.addProperty("identifyName", "");
        }
        return o;
    }

    /** Everything that is not under /api/. */
    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            serve(exchange, path, query);
        } catch (StubServer.ApiError | NumberFormatException | NullPointerException e) {
            StubServer.send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    private void serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        synchronized (store) {
            if (path.equals("/upload") && exchange.getRequestMethod().equals("POST")) {
                multipartUpload(exchange);
            } else if (path.equals("/upload/wangsu") && exchange.getRequestMethod().equals("POST")) {
                wangsuUpload(exchange);
            } else if (path.startsWith("/upload/record/") && exchange.getRequestMethod().equals("POST")) {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                Store.Upload up = keep(path.substring("/upload/record/".length()), "audio", bytes);
                StubServer.send(exchange, 200, "application/json; charset=utf-8", Store.GSON.toJson(uploaded(up)));
            } else if (path.startsWith("/files/") && store.uploads.containsKey(path.substring(7))) {
                Store.Upload up = store.uploads.get(path.substring(7));
                StubServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(up.path));
            } else if ((store.base + path).equals(store.seed.getAsJsonObject("version").get("path").getAsString())) {
                // the update package a newer build offers: a stand-in file, no real build of the app
                StubServer.send(exchange, 200, "application/vnd.android.package-archive",
                        "jiluedu update package (stand-in)\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/static/img/") && path.endsWith(".png")) {
                StubServer.send(exchange, 200, "image/png", image(path));
            } else if (path.equals("/pages/lesson.html")) {
                JsonObject e = store.require("englishs", Integer.parseInt(query.get("id")));
                page(exchange, resource("lesson.html").replace("{{title}}", escape(e.get("title").getAsString()))
                        .replace("{{id}}", e.get("id").getAsString()).replace("{{uploadBase}}", store.base + "/upload/record/"));
            } else if (path.equals("/pages/protocol.html")) {
                page(exchange, resource("protocol.html"));
            } else if (path.equals("/pages/article")) {
                JsonObject a = store.require("articles", Integer.parseInt(query.get("id")));
                page(exchange, html(a.get("title").getAsString(), a.get("text").getAsString()));
            } else if (path.equals("/pages/course")) {
                JsonObject c = store.require("courses", Integer.parseInt(query.get("id")));
                page(exchange, html(c.get("title").getAsString(), c.get("introduce").getAsString()));
            } else if (path.equals("/pages/grade")) {
                page(exchange, gradePage(store.users.get(Integer.parseInt(query.get("user")))));
            } else if (path.equals("/pages/material")) {
                JsonObject[] cp = store.coursePeriod(Integer.parseInt(query.get("period")));
                String kind = "homework".equals(query.get("kind")) ? "课后作业" : "课件";
                StubServer.send(exchange, 200, "text/plain; charset=utf-8", cp[0].get("title").getAsString() + " · "
                        + cp[1].get("title").getAsString() + " · " + kind + "\n" + String.join("\n", outlines(cp[1])) + "\n");
            } else {
                StubServer.send(exchange, 404, "text/plain", "not found: " + path);
            }
        }
    }

    private void multipartUpload(HttpExchange exchange) throws IOException {
        JsonObject answer;
        if (store.userByToken(exchange.getRequestHeaders().getFirst("token")) == null) {
            answer = new JsonObject();
            answer.addProperty("err_code", StubServer.ERR_LOGIN);
            answer.addProperty("err_msg", "请先登录");
        } else {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = type == null || !type.contains("boundary=") ? "" : type.substring(type.indexOf("boundary=") + 9);
            Part part = boundary.isEmpty() ? null : part(exchange.getRequestBody().readAllBytes(), boundary, FIELD_NAME);
            if (part == null || part.fileName == null) {
                answer = new JsonObject();
                answer.addProperty("err_code", StubServer.ERR_PARAM);
                answer.addProperty("err_msg", "没有名为 " + FIELD_NAME + " 的文件");
            } else {
                answer = uploaded(keep(part.fileName, "image", part.content));
            }
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", Store.GSON.toJson(answer));
    }

    /** As the Wangsu upload service answers: 401 for an unknown token, else {response, hash}. */
    private void wangsuUpload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null || !type.contains("boundary=") ? "" : type.substring(type.indexOf("boundary=") + 9);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Part token = boundary.isEmpty() ? null : part(body, boundary, "token");
        Part file = boundary.isEmpty() ? null : part(body, boundary, FIELD_NAME);
        JsonObject answer = new JsonObject();
        if (token == null || !store.uploadTokens.containsKey(new String(token.content, StandardCharsets.UTF_8))) {
            answer.addProperty("code", 401);
            answer.addProperty("message", "token is invalid");
            StubServer.send(exchange, 401, "application/json; charset=utf-8", Store.GSON.toJson(answer));
        } else if (file == null || file.fileName == null) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "file is empty");
            StubServer.send(exchange, 400, "application/json; charset=utf-8", Store.GSON.toJson(answer));
        } else {
            answer.addProperty("response", Store.GSON.toJson(uploaded(keep(file.fileName, "image", file.content))));
            answer.addProperty("hash", hash(file.content));
            StubServer.send(exchange, 200, "application/json; charset=utf-8", Store.GSON.toJson(answer));
        }
    }

    private static String hash(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store.Upload keep(String name, String mediaType, byte[] bytes) throws IOException {
        Store.Upload up = new Store.Upload();
        up.key = (store.nextId++) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        up.name = name;
        up.mediaType = mediaType;
        up.size = bytes.length;
        up.path = store.uploadDir.resolve(up.key);
        Files.write(up.path, bytes);
        store.uploads.put(up.key, up);
        return up;
    }

    /** The app reads the whole body as FileUploadRes after the err_code check. */
    private JsonObject uploaded(Store.Upload up) {
        JsonObject o = new JsonObject();
        o.addProperty("err_code", 0);
        o.addProperty("err_msg", "");
        o.addProperty("media_id", Math.abs(up.key.hashCode()));
        o.addProperty("mid", Math.abs(up.key.hashCode()));
        o.addProperty("media_type", up.mediaType);
        o.addProperty("ori_file_name", up.name);
        o.addProperty("file", up.key);
        o.addProperty("file_path", "/files/" + up.key);
        o.addProperty("fie_size", up.size);
        o.addProperty("duration", ""); // empty, as in the app's sample answer: nothing is measured
        o.addProperty("title", up.name);
        o.addProperty("view_url", store.fileUrl(up.key));
        o.addProperty("down_url", store.fileUrl(up.key));
        o.addProperty("thumbnail", store.fileUrl(up.key));
        o.addProperty("host", store.base);
        return o;
    }

    private static final class Part {
        String fileName;
        byte[] content;
    }

    /** The part of this name from a multipart/form-data body (fileName null for a plain field), or null. */
    private static Part part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String disposition = headers.toLowerCase().contains("content-disposition") ? headers : "";
            if (disposition.contains(" name=\"" + name + "\"")) {
                Part part = new Part();
                int f = disposition.indexOf("filename=\"") + 10;
                part.fileName = f < 10 ? null : disposition.substring(f, disposition.indexOf('"', f));
                part.content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return part;
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A plain coloured picture whose colour follows the name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String gradePage(Store.User user) {
        StringBuilder body = new StringBuilder();
        for (int id : user.englishs.keySet()) {
            JsonObject e = store.require("englishs", id);
            JsonObject grade = store.require("grades", e.get("gradeId").getAsInt());
            body.append(e.get("title").getAsString()).append(" — ").append(grade.get("gradeName").getAsString()).append('\n');
        }
        return html("我的英语等级", body.length() == 0 ? "还没有英语课程" : body.toString());
    }

    private static String[] outlines(JsonObject period) {
        String[] lines = new String[period.getAsJsonArray("outlines").size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = (i + 1) + ". " + period.getAsJsonArray("outlines").get(i).getAsString();
        }
        return lines;
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2><p>"
                + escape(text).replace("\n", "<br>") + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        StubServer.send(exchange, 200, "text/html; charset=utf-8", html);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = FileHandler.class.getResourceAsStream("/stubserver/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }
}
