// Courses of the replacement server (the app's real server can't be had): the pick lists (areas,
// stages, grades, subjects, tags, schools, classes), teachers, the course catalogue with its
// filters and hot words, a course's detail (isBuy for the caller), the live room and chat token,
// questions and replies, comments and comment tags.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Route;

/**
 * Serves the course routes that register adds to the shared route map, reading seed lists from the
 * Store and keeping questions, replies, comments and search counts in the Store's lists. Numeric
 * filters take 0 as "no filter", and paged lists are built whole and then cut by Store.page.
 * Adding topics, replies and comments, and opening the live room, go through buyer, so only a
 * logged-in user who bought the course can do them. Most reading routes also answer callers who
 * are not logged in. New records draw ids from the same counter as new users.
 */
final class CourseHandler {

    private final Store store;

    CourseHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("/api/course/area/getList", call -> Store.wrap("areas", store.list("areas")));
        routes.put("/api/course/stage/getList", call -> Store.wrap("stages", store.list("stages")));
        routes.put("/api/course/grade/getList", call -> Store.wrap("grades", store.list("grades")));
        routes.put("/api/course/subject/getList", call -> Store.wrap("subjects", store.list("subjects")));
        routes.put("/api/course/tag/getList", call -> Store.wrap("tags", store.list("tags")));
        // Read from the classes list but answered under the key classs.
        routes.put("/api/course/class/getList", call -> Store.wrap("classs", store.list("classes")));
        routes.put("/api/course/school/getList", this::schools);
        routes.put("/api/course/teacher/getPage", this::teachers);
        routes.put("/api/course/teacher/getInfo", this::teacher);
        routes.put("/api/course/course/getPage", this::courses);
        routes.put("/api/course/hotword/getList", this::hotwords);
        routes.put("/api/course/course/getDetail", this::detail);
        routes.put("/api/course/period/getLiveInfo", this::liveInfo);
        routes.put("/api/live/chat/getToken", this::chatToken);
        routes.put("/api/course/answer/topic/getPage", this::topics);
        routes.put("/api/course/answer/topic/getMyPage", this::myTopics);
        routes.put("/api/course/answer/topic/add", this::addTopic);
        routes.put("/api/course/answer/reply/getPage", this::replies);
        routes.put("/api/course/answer/reply/add", this::addReply);
        routes.put("/api/course/comment/getPage", this::comments);
        routes.put("/api/course/comment/add", this::addComment);
        routes.put("/api/course/citem/getList", call -> Store.wrap("citems", store.list("citems")));
    }

    private JsonObject schools(Call call) {
        int areaId = call.integer("areaId", 0), stageId = call.integer("stageId", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("schools")) {
            JsonObject s = e.getAsJsonObject();
            // A 0 for either id drops that test: areaId 3 with stageId 0 gives every school of
            // area 3 at any stage.
            if ((areaId == 0 || s.get("areaId").getAsInt() == areaId) && (stageId == 0 || s.get("stageId").getAsInt() == stageId)) {
                out.add(s);
            }
        }
        return Store.wrap("schools", Store.array(out));
    }

    private JsonObject teachers(Call call) {
        int courseId = call.integer("courseId", 0), stageId = call.integer("stageId", 0), subjectId = call.integer("subjectId", 0);
        // A course id, when given, must exist, and the teacher then has to be listed in that
        // course's teacherIds.
        JsonObject course = courseId == 0 ? null : store.require("courses", courseId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("teachers")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            if ((course == null || Store.ids(course, "teacherIds", id))
                    && (stageId == 0 || Store.ids(t, "stageIds", stageId))
                    && (subjectId == 0 || t.get("subjectId").getAsInt() == subjectId)) {
                out.add(store.teacherInfo(t));
            }
        }
        return Store.wrap("teachers", Store.array(Store.page(out, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject teacher(Call call) {
        JsonObject t = store.require("teachers", call.requireInt("id"));
        JsonObject o = store.teacherInfo(t);
        // The detail adds school, position and introduce on top of the list fields from
        // teacherInfo.
        o.addProperty("schoolName", t.get("schoolName").getAsString());
        o.addProperty("position", t.get("position").getAsString());
        o.addProperty("introduce", t.get("introduce").getAsString());
        return o;
    }

    private JsonObject courses(Call call) {
        // Both keyword and kw are read and joined with a space, so keyword=math alone gives math,
        // while two given values must appear together as "a b".
        String keyword = (call.text("keyword") + " " + call.text("kw")).trim();
        int subjectId = call.integer("subjectId", 0), stageId = call.integer("stageId", 0), gradeId = call.integer("gradeId", 0);
        int teacherId = call.integer("teacherId", 0), tagId = call.integer("tagId", 0);
        if (!keyword.isEmpty()) {
            // Every non-empty search is counted for hotwords before filtering, even when nothing
            // matches.
            store.searches.merge(keyword, 1, Integer::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("courses")) {
            JsonObject c = e.getAsJsonObject();
            // Title and subtitle are joined without a gap, so a keyword can match across their
            // seam.
            String text = c.get("title").getAsString() + c.get("subtitle").getAsString();
            if ((keyword.isEmpty() || text.contains(keyword))
                    && (subjectId == 0 || c.get("subjectId").getAsInt() == subjectId)
                    && (stageId == 0 || c.get("stageId").getAsInt() == stageId)
                    && (gradeId == 0 || c.get("gradeId").getAsInt() == gradeId)
                    && (teacherId == 0 || Store.ids(c, "teacherIds", teacherId))
                    && (tagId == 0 || Store.ids(c, "tagIds", tagId))) {
                out.add(store.courseInfo(c));
            }
        }
        return Store.wrap("courses", Store.array(Store.page(out, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    /** The most searched keywords, the seed's hot words first among equals. */
    private JsonObject hotwords(Call call) {
        // Counts are sorted high to low and cut to at most 8 words.
        List<String> words = store.searches.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(8).map(Map.Entry::getKey).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        words.forEach(a::add);
        return Store.wrap("hotwords", a);
    }

    private JsonObject detail(Call call) {
        JsonObject c = store.require("courses", call.requireInt("id"));
        Store.User user = call.user();
        int id = c.get("id").getAsInt();
        boolean bought = store.bought(user, id);
        long now = Store.now();
        // The sign-up window is half-open: buying is offered from signStartDays up to but not at
        // signEndDays, and only to someone who hasn't bought.
        boolean inSignTime = now >= store.days(c, "signStartDays") && now < store.days(c, "signEndDays");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("isBuy", bought ? 1 : 0);
        o.addProperty("isUserCanBuy", !bought && inSignTime ? 1 : 0);
        o.addProperty("introduce", c.get("introduce").getAsString());
        o.addProperty("introduceUrl", store.base + "/pages/course?id=" + id);
        o.addProperty("introduceVideo", c.get("introduceVideo").getAsString());
        o.addProperty("introduceVideoThumb", store.base + "/static/img/course" + id + ".png");
        o.add("course", store.courseInfo(c));
        // The head teacher is looked up apart from teacherIds and need not be among them.
        o.add("headTeacher", store.teacherInfo(store.require("teachers", c.get("headTeacherId").getAsInt())));
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonElement t : c.getAsJsonArray("teacherIds")) {
            teachers.add(store.teacherInfo(store.require("teachers", t.getAsInt())));
        }
        o.add("teachers", Store.array(teachers));
        List<JsonObject> periods = store.periods(c);
        o.add("periods", Store.array(periods));
        // recentPeriod is the earliest period whose state is 2 or lower; when every period is past
        // that state, the key is left out.
        JsonObject recent = periods.stream().filter(p -> p.get("state").getAsInt() <= 2)
                .min(Comparator.comparingLong(p -> p.get("onTime").getAsLong())).orElse(null);
        if (recent != null) {
            o.add("recentPeriod", recent);
        }
        o.add("citems", store.list("citems"));
        o.add("citemStatList", citemStats(id));
        return o;
    }

    /** How often each comment tag was chosen for the course, with its share of the comments. */
    private JsonArray citemStats(int courseId) {
        // Only comments on this course count, and each tag of the seed list is listed, even with a
        // zero count.
        List<Store.Comment> mine = store.comments.stream().filter(m -> m.courseId == courseId).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (JsonElement e : store.list("citems")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            long count = mine.stream().filter(m -> m.citemIds.contains(id)).count();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("citemName", e.getAsJsonObject().get("title").getAsString());
            o.addProperty("citemCount", String.valueOf(count));
            // Integer division rounds down: a tag on 2 of 3 comments gives 100*2/3 = 66, and with
            // no comments the share is 0.
            o.addProperty("percent", String.valueOf(mine.isEmpty() ? 0 : 100 * count / mine.size())); // CitemStatBean adds the sign
            a.add(o);
        }
        return a;
    }

    private Store.User buyer(Call call, int courseId) {
        Store.User user = call.requireUser();
        if (!store.bought(user, courseId)) {
            throw new ApiError(StubServer.ERR_STATE, "您还没有购买该课程");
        }
        return user;
    }

    private JsonObject liveInfo(Call call) {
        int courseId = call.requireInt("courseId");
        Store.User user = buyer(call, courseId);
        JsonObject[] cp = store.coursePeriod(call.requireInt("periodId"));
        // A period of another course is refused, so buying one course doesn't open another
        // course's room.
        if (cp[0].get("id").getAsInt() != courseId) {
            throw new ApiError(StubServer.ERR_PARAM, "课时不属于该课程");
        }
        JsonObject c = cp[0], p = cp[1];
        int periodId = p.get("id").getAsInt();
        // The first entry of teacherIds is the teacher shown for the live room.
        JsonObject teacher = store.require("teachers", c.getAsJsonArray("teacherIds").get(0).getAsInt());
        int state = store.periodState(p);
        String host = store.base.replaceFirst("^http://", "");
        JsonObject o = new JsonObject();
        o.addProperty("courseId", courseId);
        o.addProperty("courseTitle", c.get("title").getAsString());
        o.addProperty("periodId", periodId);
        o.addProperty("periodTitle", p.get("title").getAsString());
        // The room number is 900000 plus the period id: period 7 gives 900007.
        o.addProperty("imNumber", String.valueOf(900000 + periodId));
        o.addProperty("userId", String.valueOf(user.id));
        o.addProperty("userNickname", user.nickname);
        o.addProperty("userHeadimg", store.headimg(user));
        o.addProperty("teacherId", teacher.get("id").getAsInt());
        o.addProperty("teacherName", teacher.get("name").getAsString());
        o.addProperty("teacherPhoto", teacher.get("photo").getAsString());
        o.addProperty("thumb", store.base + "/static/img/course" + courseId + ".png");
        o.addProperty("liveState", state);
        o.addProperty("rtmpUrl", "rtmp://" + host + "/live/period" + periodId);
        o.addProperty("hlsUrl", store.base + "/live/period" + periodId + ".m3u8");
        o.addProperty("preImage", store.base + "/static/img/course" + courseId + ".png");
        o.addProperty("preVideo", store.base + "/static/video/course" + courseId + ".mp4");
        // Only a period in state 4 gets a playback file.
        if (state == 4) {
            o.addProperty("playbackFile", store.base + "/static/video/period" + periodId + ".mp4");
        }
        return o;
    }

    /** In the chat service's token format, which the chat SDK takes whole. */
    private JsonObject chatToken(Call call) {
        Store.User user = call.requireUser();
        // The userId the client sends must be the logged-in user's own id, compared as text.
        if (!String.valueOf(user.id).equals(call.text("userId"))) {
            throw new ApiError(StubServer.ERR_PARAM, "用户不符");
        }
        JsonObject data = new JsonObject();
        data.addProperty("appId", "jiluedu-stub");
        data.addProperty("appAccount", String.valueOf(user.id));
        // miUserId is 100000 plus the user id: user 5 gives 100005.
        data.addProperty("miUserId", String.valueOf(100000 + user.id));
        String token = UUID.randomUUID().toString();
        data.addProperty("token", token);
        // the chat service's stand-in (stubs/libs MIMCRelay) accepts only tokens the server issued
        com.xiaomi.mimc.common.MIMCRelay.issue(token, String.valueOf(user.id));
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    private JsonObject topic(Store.Topic t, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("courseId", t.courseId);
        o.addProperty("courseTitle", store.require("courses", t.courseId).get("title").getAsString());
        o.addProperty("content", t.content);
        store.author(o, t.userId, 0);
        o.addProperty("questionTime", t.time / 1000); // seconds, as TopicBean reads it
        // New replies are appended to store.replies, so the last matching one is the newest added
        // and becomes lastReply.
        List<Store.Reply> rs = store.replies.stream().filter(r -> r.topicId == t.id).collect(Collectors.toList());
        o.addProperty("replyCount", rs.size());
        // State is 1 while unanswered and 2 once any reply exists.
        o.addProperty("state", rs.isEmpty() ? 1 : 2);
        // isCanReply follows the viewer's purchase of the topic's course, the same test buyer
        // applies in addReply.
        o.addProperty("isCanReply", store.bought(viewer, t.courseId) ? 1 : 0);
        o.add("medias", store.medias(t.medias));
        if (!rs.isEmpty()) {
            o.add("lastReply", reply(rs.get(rs.size() - 1)));
        }
        return o;
    }

    private JsonObject reply(Store.Reply r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("topicId", r.topicId);
        o.addProperty("content", r.content);
        store.author(o, r.userId, r.teacherId);
        o.addProperty("replyTime", r.time / 1000); // seconds, as ReplyBean/ReplysBean read it
        o.addProperty("state", 1);
        // addReply never sets teacherId, so replies added through it are always student replies;
        // only replies whose teacherId is set elsewhere in the Store show as teacher.
        o.addProperty("type", r.teacherId != 0 ? "teacher" : "student");
        JsonArray medias = store.medias(r.medias);
        // Seed media are appended after the uploaded ones.
        medias.addAll(r.seedMedias);
        o.add("medias", medias);
        return o;
    }

    /** Whole-body page: {page, pageSize, totalRows, <name>[]}. */
    private static JsonObject page(Call call, String name, List<JsonObject> all) {
        int page = call.integer("page", 0), size = call.integer("pageSize", 10);
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("pageSize", size);
        // totalRows counts all rows before paging, so the app can tell how many pages there are.
        o.addProperty("totalRows", all.size());
        o.add(name, Store.array(Store.page(all, page, size)));
        return o;
    }

    private JsonObject topics(Call call) {
        int courseId = call.requireInt("courseId");
        Store.User viewer = call.user();
        // Newest first, then filtered to the course; anyone may read, and viewer only decides
        // isCanReply.
        List<JsonObject> all = Store.newestFirst(store.topics).stream().filter(t -> t.courseId == courseId)
                .map(t -> topic(t, viewer)).collect(Collectors.toList());
        return page(call, "topics", all);
    }

    private JsonObject myTopics(Call call) {
        Store.User user = call.requireUser();
        // Lists the caller's own questions across every course.
        List<JsonObject> all = Store.newestFirst(store.topics).stream().filter(t -> t.userId == user.id)
                .map(t -> topic(t, user)).collect(Collectors.toList());
        return page(call, "topics", all);
    }

    private JsonObject addTopic(Call call) {
        int courseId = call.requireInt("courseId");
        Store.User user = buyer(call, courseId);
        Store.Topic t = new Store.Topic();
        // The counter is shared with users, replies and comments, so no two records get the same
        // id.
        t.id = store.nextId++;
        t.courseId = courseId;
        t.userId = user.id;
        t.content = call.requireText("content");
        t.medias = store.mediaKeys(call.body);
        // Kept in milliseconds; topic divides it by 1000 when sending.
        t.time = Store.now();
        store.topics.add(t);
        return null;
    }

    private Store.Topic findTopic(int id) {
        // An unknown topic id is a not-found error rather than an empty list.
        return store.topics.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> new ApiError(StubServer.ERR_NOT_FOUND, "问题不存在"));
    }

    private JsonObject replies(Call call) {
        Store.Topic t = findTopic(call.requireInt("topicId"));
        // Replies are listed in stored order, not newest first like topics and comments, and
        // reading them needs no login.
        List<JsonObject> all = store.replies.stream().filter(r -> r.topicId == t.id).map(this::reply).collect(Collectors.toList());
        return page(call, "replys", all);
    }

    private JsonObject addReply(Call call) {
        Store.Topic t = findTopic(call.requireInt("topicId"));
        // Only buyers of the question's course may answer it.
        Store.User user = buyer(call, t.courseId);
        Store.Reply r = new Store.Reply();
        r.id = store.nextId++;
        r.topicId = t.id;
        r.userId = user.id;
        r.content = call.requireText("content");
        r.medias = store.mediaKeys(call.body);
        r.time = Store.now();
        store.replies.add(r);
        return null;
    }

    private JsonObject comments(Call call) {
        int courseId = call.requireInt("courseId");
        List<JsonObject> all = new ArrayList<>();
        for (Store.Comment m : Store.newestFirst(store.comments)) {
            if (m.courseId != courseId) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            store.author(o, m.userId, 0);
            o.addProperty("ctime", m.time); // milliseconds: CommentsBean reads it unscaled
            o.addProperty("score", m.score);
            o.addProperty("content", m.content);
            JsonArray items = new JsonArray();
            for (int id : m.citemIds) {
                // Each stored tag id is looked up again, so the full tag object goes out, not just
                // its id.
                items.add(store.require("citems", id));
            }
            o.add("items", items);
            all.add(o);
        }
        return Store.wrap("comments", Store.array(Store.page(all, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject addComment(Call call) {
        int courseId = call.requireInt("courseId");
        Store.User user = buyer(call, courseId);
        int score = call.requireInt("score");
        // Only 1 to 5 passes, and 0 is refused with the message asking for a rating.
        if (score < 1 || score > 5) {
            throw new ApiError(StubServer.ERR_PARAM, "请评分");
        }
        Store.Comment m = new Store.Comment();
        m.id = store.nextId++;
        m.courseId = courseId;
        m.userId = user.id;
        m.score = score;
        m.content = call.text("content");
        // citemIds is a comma list with blanks skipped, so "2, 5," gives 2 and 5; each id must be
        // a known tag, and a non-number makes parseInt throw NumberFormatException.
        for (String id : call.text("citemIds").split(",")) {
            if (!id.isBlank()) {
                store.require("citems", Integer.parseInt(id.trim()));
                m.citemIds.add(Integer.parseInt(id.trim()));
            }
        }
        m.time = Store.now();
        // Nothing is stored until every tag id has been checked, so a bad id leaves no partial
        // comment.
        store.comments.add(m);
        return null;
    }
}
