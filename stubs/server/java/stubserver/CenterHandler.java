// The user's centre and the content of the replacement server (the app's real server can't be
// had): study centre (today's classes, my courses, my periods), the student profile, English
// courses (catalogue, mine, lesson info, grade page), CMS blocks and banner, FAQ, feedback,
// sensitive words and the latest app version.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Route;

/**
 * Serves the study-centre, profile, English-course and CMS routes that register adds to the shared
 * route map, building each answer from the Store's seed lists and the caller's User. Paged lists
 * are built whole and then cut with Store.page, using page and pageSize with defaults 0 and 10.
 * Course, English and teacher objects are shaped by the Store's courseInfo, english and
 * teacherInfo, as in the other handlers. applyProfile is shared with account sign-up, so both
 * paths check the same five picks.
 */
final class CenterHandler {

    private final Store store;

    CenterHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, Route> routes) {
        routes.put("/api/studycenter/mystudy/getDetail", this::studyCentre);
        routes.put("/api/center/myperiod/getPage", this::myPeriods);
        routes.put("/api/center/mycourse/getPage", this::myCourses);
        routes.put("/api/center/myaccount/getInfo", call -> profile(call.requireUser()));
        routes.put("/api/center/myaccount/editBase", this::editProfile);
        routes.put("/api/english/english/getPage", this::englishs);
        routes.put("/api/center/myenglish/getPage", this::myEnglishs);
        routes.put("/api/center/myenglish/getInfo", this::englishInfo);
        routes.put("/api/center/myenglish/getEnglishGrade", this::englishGrade);
        routes.put("/api/cms/block/publish/getList", this::blocks);
        routes.put("/api/cms/block/publish/getInfo", this::block);
        routes.put("/api/cms/faq/getList", this::faqs);
        routes.put("/api/cms/feedback/add", this::feedback);
        routes.put("/api/system/sensitiveword/getList", this::sensitiveWords);
        routes.put("/api/app/version/getLatest", this::version);
    }

    /**
     * Gathers the periods of every bought course and sorts them by onTime ascending, so periods of
     * different courses interleave by start time.
     */
    private List<JsonObject> myPeriodList(Store.User user) {
        List<JsonObject> all = new ArrayList<>();
        for (int id : user.courses) {
            all.addAll(store.periods(store.require("courses", id)));
        }
        all.sort(Comparator.comparingLong(p -> p.get("onTime").getAsLong()));
        return all;
    }

    private JsonObject studyCentre(Call call) {
        Store.User user = call.requireUser();
        List<JsonObject> today = new ArrayList<>();
        for (JsonObject p : myPeriodList(user)) {
            // onTime is in seconds while isToday takes milliseconds, hence the factor 1000: onTime
            // 3600 becomes 3600000.
            if (Store.isToday(p.get("onTime").getAsLong() * 1000)) {
                today.add(p);
            }
        }
        List<JsonObject> courses = new ArrayList<>();
        for (int id : user.courses) {
            courses.add(store.courseInfo(store.require("courses", id)));
        }
        List<JsonObject> englishs = new ArrayList<>();
        for (int id : user.englishs.keySet()) {
            englishs.add(store.english(store.require("englishs", id), user));
        }
        JsonObject o = new JsonObject();
        o.add("todayPeriods", Store.array(today));
        o.add("courses", Store.array(courses));
        o.add("englishs", Store.array(englishs));
        return o;
    }

    private JsonObject myPeriods(Call call) {
        List<JsonObject> all = myPeriodList(call.requireUser());
        // The list is sorted before paging, so the first page holds the earliest periods.
        return Store.wrap("periods", Store.array(Store.page(all, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject myCourses(Call call) {
        List<JsonObject> all = new ArrayList<>();
        // Courses keep the order of user.courses; they are not sorted.
        for (int id : call.requireUser().courses) {
            all.add(store.courseInfo(store.require("courses", id)));
        }
        return Store.wrap("courses", Store.array(Store.page(all, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject profile(Store.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", user.nickname);
        o.addProperty("headimg", store.headimg(user));
        o.addProperty("name", user.name);
        // When find gives null for a pick, its key is left out of the answer rather than sent
        // empty.
        add(o, "area", "areas", user.areaId);
        add(o, "stage", "stages", user.stageId);
        add(o, "school", "schools", user.schoolId);
        add(o, "grade", "grades", user.gradeId);
        add(o, "clasz", "classes", user.classId);
        return o;
    }

    private void add(JsonObject o, String name, String list, int id) {
        JsonObject item = store.find(list, id);
        if (item != null) {
            o.add(name, item);
        }
    }

    /** Name, nickname and the five picks of a profile; every id must name a known item. */
    static void applyProfile(Store store, Store.User user, Call call) {
        user.name = call.text("name");
        user.nickname = call.text("nickname");
        // Each id is read back from the item that require found rather than copied from the
        // request.
        user.areaId = store.require("areas", call.requireInt("areaId")).get("id").getAsInt();
        user.stageId = store.require("stages", call.requireInt("stageId")).get("id").getAsInt();
        user.schoolId = store.require("schools", call.requireInt("schoolId")).get("id").getAsInt();
        user.gradeId = store.require("grades", call.requireInt("gradeId")).get("id").getAsInt();
        user.classId = store.require("classes", call.requireInt("classId")).get("id").getAsInt();
    }

    private JsonObject editProfile(Call call) {
        Store.User user = call.requireUser();
        applyProfile(store, user, call);
        // An empty headimg keeps the current picture; name, nickname and the five picks are always
        // overwritten.
        if (!call.text("headimg").isEmpty()) {
            user.headimg = call.text("headimg");
        }
        return null;
    }

    private JsonObject englishs(Call call) {
        // The catalogue can be read without logging in, so user may be null when handed to
        // store.english.
        Store.User user = call.user();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list("englishs")) {
            all.add(store.english(e.getAsJsonObject(), user));
        }
        return Store.wrap("englishs", Store.array(Store.page(all, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject myEnglishs(Call call) {
        Store.User user = call.requireUser();
        List<JsonObject> all = new ArrayList<>();
        for (int id : user.englishs.keySet()) {
            all.add(store.english(store.require("englishs", id), user));
        }
        return Store.wrap("englishs", Store.array(Store.page(all, call.integer("page", 0), call.integer("pageSize", 10))));
    }

    private JsonObject englishInfo(Call call) {
        Store.User user = call.requireUser();
        JsonObject e = store.require("englishs", call.requireInt("id"));
        // Only bought English courses, the keys of user.englishs, can be opened; the check uses
        // the found item's id.
        if (!user.englishs.containsKey(e.get("id").getAsInt())) {
            throw new ApiError(StubServer.ERR_STATE, "您还没有购买该课程");
        }
        return store.english(e, user);
    }

    private JsonObject englishGrade(Call call) {
        Store.User user = call.requireUser();
        JsonObject o = new JsonObject();
        // The grade page is identified only by the user id in its query: user 7 gives
        // .../pages/grade?user=7.
        o.addProperty("englishGradeUrl", store.base + "/pages/grade?user=" + user.id);
        return o;
    }

    /** A CMS block with its posts' course, teacher, article or link filled in. */
    private JsonObject publish(JsonObject block) {
        JsonObject o = new JsonObject();
        // blockId is kept as a string on the block but sent as an int on each post, so it must
        // parse as a number.
        o.addProperty("blockId", block.get("blockId").getAsString());
        o.addProperty("blockCode", block.get("blockCode").getAsString());
        o.add("properties", block.get("properties"));
        JsonArray posts = new JsonArray();
        for (JsonElement e : block.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            String type = p.get("busiType").getAsString();
            int busiId = p.get("busiId").getAsInt();
            JsonObject post = new JsonObject();
            post.addProperty("id", p.get("id").getAsInt());
            // id and postId both carry the post's own id.
            post.addProperty("postId", p.get("id").getAsInt());
            post.addProperty("blockId", Integer.parseInt(block.get("blockId").getAsString()));
            post.addProperty("busiId", busiId);
            post.addProperty("busiType", type);
            post.addProperty("title", p.get("title").getAsString());
            // State is always 1, and ptime is the store's start time in seconds, the same for
            // every post.
            post.addProperty("state", 1);
            post.addProperty("ptime", (int) (store.start / 1000));
            // A busiType outside these four matches no branch and keeps only the base fields, with
            // no subtitle, thumb or linked object.
            if ("course".equals(type)) {
                JsonObject course = store.courseInfo(store.require("courses", busiId));
                post.add("course", course);
                post.addProperty("subtitle", course.get("subtitle").getAsString());
                // A course post's own thumb wins over the course's; teacher posts use the
                // teacher's photo, while article and olink posts must carry their own thumb.
                post.addProperty("thumb", p.has("thumb") ? p.get("thumb").getAsString() : course.get("thumb").getAsString());
            } else if ("teacher".equals(type)) {
                JsonObject teacher = store.teacherInfo(store.require("teachers", busiId));
                post.add("teacher", teacher);
                post.addProperty("subtitle", teacher.get("subtitle").getAsString());
                post.addProperty("thumb", teacher.get("photo").getAsString());
            } else if ("article".equals(type)) {
                JsonObject article = new JsonObject();
                article.addProperty("id", busiId);
                // The article is required only so that an unknown id fails; its id then goes into
                // the page link.
                article.addProperty("h5Url", store.base + "/pages/article?id=" + store.require("articles", busiId).get("id").getAsInt());
                post.add("article", article);
                post.addProperty("thumb", p.get("thumb").getAsString());
            } else if ("olink".equals(type)) {
                post.add("olink", store.require("olinks", busiId));
                post.addProperty("thumb", p.get("thumb").getAsString());
            }
            posts.add(post);
        }
        o.add("posts", posts);
        return o;
    }

    private JsonObject blocks(Call call) {
        String column = call.requireText("columnCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("blocks")) {
            // Blocks keep their seed order, and several blocks may share a column.
            if (column.equals(e.getAsJsonObject().get("columnCode").getAsString())) {
                out.add(publish(e.getAsJsonObject()));
            }
        }
        return Store.wrap("publishs", Store.array(out));
    }

    private JsonObject block(Call call) {
        String column = call.requireText("columnCode"), code = call.requireText("blockCode");
        for (JsonElement e : store.list("blocks")) {
            JsonObject b = e.getAsJsonObject();
            if (column.equals(b.get("columnCode").getAsString()) && code.equals(b.get("blockCode").getAsString())) {
                // The first block matching both codes wins.
                return publish(b);
            }
        }
        throw new ApiError(StubServer.ERR_NOT_FOUND, "栏目不存在");
    }

    private JsonObject faqs(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("faqs")) {
            // Copied so that removing articleId leaves the seed list intact for the next call.
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("h5Url", store.base + "/pages/article?id=" + f.remove("articleId").getAsInt());
            out.add(f);
        }
        // Sorted by sort ascending after the links are built.
        out.sort(Comparator.comparingInt(f -> f.get("sort").getAsInt()));
        return Store.wrap("faqs", Store.array(out));
    }

    private JsonObject feedback(Call call) {
        JsonObject f = new JsonObject();
        f.addProperty("content", call.requireText("content"));
        f.addProperty("osType", call.text("osType"));
        f.addProperty("osVersion", call.text("osVersion"));
        f.addProperty("appVersion", call.text("appVersion"));
        Store.User user = call.user();
        // Feedback is accepted without logging in and is then recorded with userId 0.
        f.addProperty("userId", user == null ? 0 : user.id);
        store.feedbacks.add(f);
        return null;
    }

    private JsonObject sensitiveWords(Call call) {
        List<String> words = new ArrayList<>();
        store.list("sensitiveWords").forEach(e -> words.add(e.getAsString()));
        JsonObject o = new JsonObject();
        // Sent as one comma-joined string: words a and b give "a,b", and an empty list gives an
        // empty string.
        o.addProperty("words", String.join(",", words));
        return o;
    }

    private JsonObject version(Call call) {
        // Copied so the seed keeps releaseDays for later calls; releaseTime is derived from it by
        // store.days, and the day count is dropped from the answer.
        JsonObject v = store.seed.getAsJsonObject("version").deepCopy();
        v.addProperty("releaseTime", store.days(v, "releaseDays"));
        v.remove("releaseDays");
        return v;
    }
}
