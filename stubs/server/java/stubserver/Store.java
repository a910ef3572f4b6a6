// State of the replacement server (the app's real server can't be had): the catalogue read from
// stubserver/seed.json, and what the app changes in memory: accounts, sessions, SMS codes,
// enrolments, orders, questions, replies, comments, feedback and uploads. It also renders the JSON
// objects the app's beans read (CourseInfo, PeriodsBean, TeacherInfo, OralEnglishInfo, ...).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    final String base;
    final Path uploadDir;
    JsonObject seed;
    long start;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();      // phone + "|" + type -> code
    final Map<String, String> lastSms = new HashMap<>();       // phone -> last code
    final Map<String, String[]> verifyTokens = new HashMap<>(); // token -> {phone, type}
    final List<Order> orders = new ArrayList<>();
    final List<Topic> topics = new ArrayList<>();
    final List<Reply> replies = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Integer> uploadTokens = new HashMap<>(); // Wangsu-style upload token -> user id
    boolean wangsuUploads;                                      // getUploadUrl answers source "wangsu"
    final Map<String, Integer> searches = new LinkedHashMap<>();
    int nextId;

    static final class User {
        int id;
        String phone, password, nickname = "", name = "", headimg = "";
        int areaId, stageId, schoolId, gradeId, classId;
        final Set<Integer> courses = new LinkedHashSet<>();
        final Map<Integer, long[]> englishs = new LinkedHashMap<>(); // id -> {effTime, expTime} in seconds
    }

    static final class Order {
        int id, userId, goodsId, state, reasonId;
        String orderNum, goodsType, price, payType;
        long time; // seconds
    }

    static final class Topic {
        int id, courseId, userId;
        String content;
        List<String> medias = new ArrayList<>();
        long time;
    }

    static final class Reply {
        int id, topicId, userId, teacherId;
        String content;
        List<String> medias = new ArrayList<>();
        JsonArray seedMedias = new JsonArray(); // media items of the seed, in the app's Medias form
        long time;
    }

    static final class Comment {
        int id, courseId, userId, score;
        String content;
        List<Integer> citemIds = new ArrayList<>();
        long time;
    }

    static final class Upload {
        String key, name, mediaType;
        Path path;
        long size;
    }

    Store(String base) {
        this.base = base;
        try {
            uploadDir = Files.createTempDirectory("jiluedu-stub-files");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        reset();
    }

    synchronized void reset() {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        seed = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        start = System.currentTimeMillis() / HOUR * HOUR;
        users.clear();
        sessions.clear();
        smsCodes.clear();
        lastSms.clear();
        verifyTokens.clear();
        orders.clear();
        topics.clear();
        replies.clear();
        comments.clear();
        feedbacks.clear();
        uploads.clear();
        uploadTokens.clear();
        wangsuUploads = false;
        searches.clear();
        nextId = 1000;
        for (JsonElement e : list("hotwords")) {
            searches.put(e.getAsString(), 0);
        }
        for (JsonElement e : list("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.phone = o.get("phone").getAsString();
            u.password = o.get("password").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.name = o.get("name").getAsString();
            u.areaId = o.get("areaId").getAsInt();
            u.stageId = o.get("stageId").getAsInt();
            u.schoolId = o.get("schoolId").getAsInt();
            u.gradeId = o.get("gradeId").getAsInt();
            u.classId = o.get("classId").getAsInt();
            for (JsonElement c : o.getAsJsonArray("courses")) {
                u.courses.add(c.getAsInt());
            }
            for (JsonElement en : o.getAsJsonArray("englishs")) {
                enrolEnglish(u, en.getAsInt());
            }
            users.put(u.id, u);
        }
        for (JsonElement e : list("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = nextId++;
            c.courseId = o.get("courseId").getAsInt();
            c.userId = o.get("userId").getAsInt();
            c.score = o.get("score").getAsInt();
            c.content = o.get("content").getAsString();
            for (JsonElement i : o.getAsJsonArray("citemIds")) {
                c.citemIds.add(i.getAsInt());
            }
            c.time = start - o.get("agoHours").getAsLong() * HOUR;
            comments.add(c);
        }
        for (JsonElement e : list("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = nextId++;
            t.courseId = o.get("courseId").getAsInt();
            t.userId = o.get("userId").getAsInt();
            t.content = o.get("content").getAsString();
            t.time = start - o.get("agoHours").getAsLong() * HOUR;
            topics.add(t);
            for (JsonElement re : o.getAsJsonArray("replies")) {
                JsonObject ro = re.getAsJsonObject();
                Reply r = new Reply();
                r.id = nextId++;
                r.topicId = t.id;
                r.teacherId = ro.get("teacherId").getAsInt();
                r.content = ro.get("content").getAsString();
                if (ro.has("medias")) {
                    r.seedMedias = ro.getAsJsonArray("medias");
                }
                r.time = start - ro.get("agoHours").getAsLong() * HOUR;
                replies.add(r);
            }
        }
    }

    // ---------------------------------------------------------------- look-ups

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    JsonObject find(String listName, int id) {
        for (JsonElement e : list(listName)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject require(String listName, int id) {
        JsonObject o = find(listName, id);
        if (o == null) {
            throw new StubServer.ApiError(StubServer.ERR_NOT_FOUND, "不存在: " + listName + " " + id);
        }
        return o;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.id);
        return token;
    }

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    String newSmsCode(String phone, String type) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        smsCodes.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        return code;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    long days(JsonObject o, String name) {
        return start + o.get(name).getAsLong() * DAY;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    String fileUrl(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : base + "/files/" + key;
    }

    static boolean ids(JsonObject o, String name, int id) {
        for (JsonElement e : o.getAsJsonArray(name)) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- courses

    boolean bought(User user, int courseId) {
        return user != null && user.courses.contains(courseId);
    }

    JsonObject teacherInfo(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsInt());
        o.addProperty("name", t.get("name").getAsString());
        o.addProperty("photo", t.get("photo").getAsString());
        o.addProperty("subtitle", t.get("subtitle").getAsString());
        return o;
    }

    int signedCount(JsonObject c) {
        int id = c.get("id").getAsInt();
        int n = c.get("signedCount").getAsInt();
        for (User u : users.values()) {
            if (u.courses.contains(id)) {
                n++;
            }
        }
        return n;
    }

    double score(JsonObject c) {
        int id = c.get("id").getAsInt();
        int sum = 0, n = 0;
        for (Comment m : comments) {
            if (m.courseId == id) {
                sum += m.score;
                n++;
            }
        }
        return n == 0 ? c.get("score").getAsDouble() : Math.round(10.0 * sum / n) / 10.0;
    }

    JsonObject courseInfo(JsonObject c) {
        long classStart = days(c, "classStartDays"), classEnd = days(c, "classEndDays");
        int classState = now() < classStart ? 1 : now() < classEnd ? 2 : 3;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("title", c.get("title").getAsString());
        o.addProperty("subtitle", c.get("subtitle").getAsString());
        o.addProperty("thumb", base + "/static/img/course" + c.get("id").getAsInt() + ".png");
        o.addProperty("price", c.get("price").getAsString());
        o.addProperty("score", score(c));
        o.addProperty("signedCount", signedCount(c));
        o.addProperty("totalClassCount", c.getAsJsonArray("periods").size());
        // the app's CourseInfo reads these in seconds (its getters multiply by 1000)
        o.addProperty("classStartTime", classStart / 1000);
        o.addProperty("classEndTime", classEnd / 1000);
        o.addProperty("signStartTime", days(c, "signStartDays") / 1000);
        o.addProperty("signEndTime", days(c, "signEndDays") / 1000);
        o.addProperty("classState", classState);
        o.addProperty("classStateDesc", classState == 1 ? "未开课" : classState == 2 ? "开课中" : "已结课");
        o.addProperty("classTimeDesc", c.getAsJsonArray("periods").size() + "课时");
        o.addProperty("courseType", c.get("courseType").getAsString());
        o.addProperty("auditState", 1);
        o.addProperty("isCanOpen", c.has("isCanOpen") ? c.get("isCanOpen").getAsInt() : 1);
        o.addProperty("canNotOpenReason", c.has("canNotOpenReason") ? c.get("canNotOpenReason").getAsString() : "");
        return o;
    }

    /** 1 not started, 2 live, 3 ended, 4 playback. */
    int periodState(JsonObject p) {
        long begin = start + p.get("startHours").getAsLong() * HOUR;
        long end = begin + p.get("minutes").getAsLong() * 60_000L;
        if (now() < begin) {
            return 1;
        }
        if (now() < end) {
            return 2;
        }
        return p.has("playback") ? 4 : 3;
    }

    JsonObject period(JsonObject c, JsonObject p, int serial) {
        JsonObject teacher = require("teachers", c.getAsJsonArray("teacherIds").get(0).getAsInt());
        long begin = start + p.get("startHours").getAsLong() * HOUR;
        int state = periodState(p);
        int id = p.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("courseId", c.get("id").getAsInt());
        o.addProperty("courseTitle", c.get("title").getAsString());
        o.addProperty("title", p.get("title").getAsString());
        o.addProperty("serialNumber", serial);
        // seconds: PeriodsBean.getOnTime multiplies by 1000 (the live times, unread, in the same unit)
        o.addProperty("onTime", begin / 1000);
        o.addProperty("liveStartTime", begin / 1000);
        o.addProperty("liveEndTime", (begin + p.get("minutes").getAsLong() * 60_000L) / 1000);
        o.addProperty("lessonDuration", p.get("minutes").getAsLong());
        o.addProperty("state", state);
        o.addProperty("stateDesc", new String[]{"", "未开始", "直播中", "已结束", "看回放"}[state]);
        o.addProperty("teacherId", teacher.get("id").getAsInt());
        o.addProperty("teacherName", teacher.get("name").getAsString());
        o.add("teacher", teacherInfo(teacher));
        o.addProperty("liveActionId", id);
        o.addProperty("coursewareFile", base + "/pages/material?period=" + id + "&kind=courseware");
        o.addProperty("homeworkFile", base + "/pages/material?period=" + id + "&kind=homework");
        if (state == 4) {
            o.addProperty("liveRecordId", id);
            o.addProperty("liveRecordFile", base + "/static/video/period" + id + ".mp4");
        }
        JsonArray outlines = new JsonArray();
        int index = 1;
        for (JsonElement line : p.getAsJsonArray("outlines")) {
            JsonObject l = new JsonObject();
            l.addProperty("index", index++);
            l.addProperty("content", line.getAsString());
            outlines.add(l);
        }
        o.add("outlines", outlines);
        return o;
    }

    List<JsonObject> periods(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        int serial = 1;
        for (JsonElement p : c.getAsJsonArray("periods")) {
            out.add(period(c, p.getAsJsonObject(), serial++));
        }
        return out;
    }

    /** The course and period of a period id, or an error. */
    JsonObject[] coursePeriod(int periodId) {
        for (JsonElement c : list("courses")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("periods")) {
                if (p.getAsJsonObject().get("id").getAsInt() == periodId) {
                    return new JsonObject[]{c.getAsJsonObject(), p.getAsJsonObject()};
                }
            }
        }
        throw new StubServer.ApiError(StubServer.ERR_NOT_FOUND, "课时不存在");
    }

    static boolean isToday(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().equals(LocalDate.now(zone));
    }

    // ---------------------------------------------------------------- English

    void enrolEnglish(User user, int englishId) {
        JsonObject e = require("englishs", englishId);
        long eff = now() / 1000;
        user.englishs.put(englishId, new long[]{eff, eff + e.get("validDays").getAsLong() * 86400});
    }

    JsonObject english(JsonObject e, User user) {
        int id = e.get("id").getAsInt();
        long[] time = user == null ? null : user.englishs.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", e.get("title").getAsString());
        o.addProperty("subtitle", e.get("subtitle").getAsString());
        o.addProperty("thumb", e.get("thumb").getAsString());
        o.addProperty("price", e.get("price").getAsString());
        o.addProperty("isBuy", time == null ? 0 : 1);
        o.addProperty("gradeId", e.get("gradeId").getAsInt());
        o.add("grade", require("grades", e.get("gradeId").getAsInt()));
        if (time != null) {
            o.addProperty("effTime", time[0]);
            o.addProperty("expTime", time[1]);
            o.addProperty("effTimeDesc", e.get("validDays").getAsInt() + "天有效");
            o.addProperty("mobileUrl", base + "/pages/lesson.html?id=" + id);
        } else {
            o.addProperty("effTimeDesc", "购买后" + e.get("validDays").getAsInt() + "天有效");
        }
        o.addProperty("linkUrl", base + "/pages/lesson.html?id=" + id);
        o.addProperty("webUrl", base + "/pages/lesson.html?id=" + id);
        return o;
    }

    // ---------------------------------------------------------------- goods and orders

    JsonObject goods(String type, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", id);
        o.addProperty("goodsType", type);
        o.addProperty("goodsUnit", "份");
        if ("course".equals(type)) {
            JsonObject c = require("courses", id);
            o.addProperty("goodsName", c.get("title").getAsString());
            o.addProperty("goodsDesc", c.get("subtitle").getAsString());
            o.addProperty("goodsPrice", c.get("price").getAsString());
            o.addProperty("goodsThumb", base + "/static/img/course" + id + ".png");
            o.addProperty("effTime", days(c, "classStartDays") / 1000);
            o.addProperty("expTime", days(c, "classEndDays") / 1000);
        } else if ("english".equals(type)) {
            JsonObject e = require("englishs", id);
            o.addProperty("goodsName", e.get("title").getAsString());
            o.addProperty("goodsDesc", e.get("subtitle").getAsString());
            o.addProperty("goodsPrice", e.get("price").getAsString());
            o.addProperty("goodsThumb", e.get("thumb").getAsString());
            o.addProperty("effTime", now() / 1000);
            o.addProperty("expTime", now() / 1000 + e.get("validDays").getAsLong() * 86400);
        } else {
            throw new StubServer.ApiError(StubServer.ERR_PARAM, "未知商品类型: " + type);
        }
        return o;
    }

    static final String[] ORDER_STATES = {"", "待支付", "已支付", "已取消", "已退款", "退款审核中", "已关闭"};

    JsonObject orderInfo(Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("id", order.id);
        o.addProperty("orderNum", order.orderNum);
        o.addProperty("orderTime", order.time);
        o.addProperty("state", order.state);
        o.addProperty("stateDesc", ORDER_STATES[order.state]);
        o.addProperty("totalPrice", order.price);
        o.addProperty("isCanApplyRefund", order.state == 2 ? 1 : 0);
        o.addProperty("isCanApplyInvoice", 0);
        o.add("goods", goods(order.goodsType, order.goodsId));
        return o;
    }

    void enrol(User user, String goodsType, int goodsId) {
        if ("course".equals(goodsType)) {
            user.courses.add(goodsId);
        } else {
            enrolEnglish(user, goodsId);
        }
    }

    synchronized void markPaid(int orderId) {
        for (Order order : orders) {
            if (order.id == orderId && order.state == 1) {
                order.state = 2;
                enrol(users.get(order.userId), order.goodsType, order.goodsId);
                return;
            }
        }
        throw new IllegalArgumentException("no unpaid order " + orderId);
    }

    // ---------------------------------------------------------------- people

    /** The name and avatar of a question's or reply's author, a student or a teacher. */
    void author(JsonObject o, int userId, int teacherId) {
        if (teacherId != 0) {
            JsonObject t = require("teachers", teacherId);
            o.addProperty("userId", teacherId);
            o.addProperty("nickname", t.get("name").getAsString());
            o.addProperty("headimg", t.get("photo").getAsString());
            o.addProperty("userIdentify", "teacher");
        } else {
            User u = users.get(userId);
            o.addProperty("userId", userId);
            o.addProperty("nickname", u.nickname);
            o.addProperty("headimg", headimg(u));
            o.addProperty("userIdentify", "student");
        }
    }

    String headimg(User u) {
        return u.headimg.isEmpty() ? base + "/static/img/avatar" + u.id + ".png" : fileUrl(u.headimg);
    }

    JsonArray medias(List<String> keys) {
        JsonArray a = new JsonArray();
        for (String key : keys) {
            Upload up = uploads.get(key);
            JsonObject m = new JsonObject();
            m.addProperty("mediaId", up == null ? 0 : Math.abs(key.hashCode()));
            m.addProperty("mediaType", up == null ? "image" : up.mediaType);
            m.addProperty("mediaUrl", fileUrl(key));
            m.addProperty("thumbnail", fileUrl(key));
            m.addProperty("duration", 0);
            a.add(m);
        }
        return a;
    }

    List<String> mediaKeys(JsonObject body) {
        List<String> keys = new ArrayList<>();
        if (body.has("medias")) {
            for (JsonElement e : body.getAsJsonArray("medias")) {
                if (!uploads.containsKey(e.getAsString())) {
                    throw new StubServer.ApiError(StubServer.ERR_PARAM, "文件未上传: " + e.getAsString());
                }
                keys.add(e.getAsString());
            }
        }
        return keys;
    }

    static <T> List<T> newestFirst(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }
}
