/*
 * Runs the course, shop, chat-token, media and upload API classes against the test server behind
 * ApiTestBase, and checks ids, states and error messages for fixed course and period ids. Each
 * call gets a fresh Result, and get() or error() idles the main looper for up to 10 s until the
 * callback lands. get() turns a failure into an AssertionError, so calls whose value is ignored
 * still fail the test when refused. logIn switches the caller between steps, so the same course
 * detail can answer differently before and after it.
 */
package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.teltezo.jiluedu.bean.CitemStatBean;
import com.teltezo.jiluedu.bean.CommentsBean;
import com.teltezo.jiluedu.bean.CourseDetailBean;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.CourseLiveBean;
import com.teltezo.jiluedu.bean.FileUploadRes;
import com.teltezo.jiluedu.bean.ReplysBean;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.bean.Uploadidentify;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The catalogue, a course's detail and live room, questions with images, and comments. */
public class CourseApiTest extends ApiTestBase {

    /**
     * Reads the first page of up to 20 courses with the given keyword, subject and teacher,
     * passing 0 to the other numeric arguments and null as the last string. It returns the ids in
     * the order the server sent them, so assertEquals on the list also checks that order.
     */
    private List<Integer> courseIds(String keyword, int subjectId, int teacherId) throws InterruptedException {
        Result<List<CourseInfo>> result = new Result<>();
        CourseApi.getInstance().getCourses(this, 0, 20, keyword, subjectId, 0, 0, teacherId, 0, null, result);
        List<Integer> ids = new ArrayList<>();
        // If the call failed, get() throws an AssertionError here, so an error can't pass as an
        // empty list.
        for (CourseInfo c : result.get()) {
            ids.add(c.getId());
        }
        return ids;
    }

    /**
     * Course detail as seen by whoever is logged in at that moment, or by no one.
     */
    private CourseDetailBean detail(int courseId) throws InterruptedException {
        Result<CourseDetailBean> result = new Result<>();
        CourseApi.getInstance().getCourseDetail(this, courseId, result);
        return result.get();
    }

    @Test
    public void catalogueFiltersAndSearchesFeedHotWords() throws Exception {
        // Teacher 3 should give courses 4 then 5, and subject 2 should give courses 1 then 3, in
        // exactly that order.
        assertEquals(List.of(4, 5), courseIds("", 0, 3));
        assertEquals(List.of(1, 3), courseIds("", 2, 0));
        // Runs the same search twice before the hot-word list is read, and that list is expected
        // to start with the searched word.
        for (int i = 0; i < 2; i++) {
            Result<List<CourseInfo>> search = new Result<>();
            // The search word goes in the last string argument, while the keyword argument stays
            // empty.
            CourseApi.getInstance().getCourses(this, 0, 10, "", 0, 0, 0, 0, 0, "口语", search);
            assertEquals(4, search.get().get(0).getId());
        }
        Result<List<String>> hot = new Result<>();
        CourseApi.getInstance().getHotwords(this, hot);
        assertEquals("口语", hot.get().get(0));
    }

    @Test
    public void detailSaysWhetherTheCallerBoughtTheCourse() throws Exception {
        // Read before logIn, so the detail has no buyer: isBuy is 0, while the three periods are
        // listed anyway.
        CourseDetailBean anonymous = detail(1);
        assertEquals(0, anonymous.getIsBuy());
        assertEquals(3, anonymous.getPeriods().size());
        // After logging in as an owner, the same course 1 reports isBuy 1, can't be bought again,
        // and has a recent period in state 2.
        logIn("13800000000", "abc123");
        CourseDetailBean mine = detail(1);
        assertEquals(1, mine.getIsBuy());
        // Compares the boxed Boolean from the getter with false.
        assertEquals(false, mine.getIsUserCanBuy());
        assertEquals(2, mine.getRecentPeriod().getState());
    }

    @Test
    public void freeCourseEnrolsAtOncePaidOneDoesNot() throws Exception {
        logIn("13900000000", "abc123");
        Result<com.teltezo.jiluedu.bean.BuyCourseBean> paid = new Result<>();
        // Course 4 is refused with the server's message, while course 2 goes through and then
        // shows isBuy 1 in its detail.
        ShopApi.getInstance().buyFreeCourse(this, 4, paid);
        assertEquals("该课程需要付费购买", paid.error().getMessage());
        Result<com.teltezo.jiluedu.bean.BuyCourseBean> free = new Result<>();
        ShopApi.getInstance().buyFreeCourse(this, 2, free);
        // The value is not used; get() only waits and fails the test if enrolling was refused.
        free.get();
        assertEquals(1, detail(2).getIsBuy());
    }

    @Test
    public void liveRoomAndChatTokenOnlyForBuyers() throws Exception {
        logIn("13900000000", "abc123");
        Result<CourseLiveBean> live = new Result<>();
        // Course 1, period 12 is bought by this user, so the room comes back with live state 2.
        CourseApi.getInstance().getLiveInfo(this, 1, 12, live);
        CourseLiveBean room = live.get();
        assertEquals(2, room.getLiveState());
        Result<String> token = new Result<>();
        // The room's user id is what the chat-token call takes; the token answer is a JSON string
        // whose "code" must be 200.
        ChatTokenApi.getInstance().getChatToken(this, room.getUserId(), token);
        assertEquals(200, new JSONObject(token.get()).getInt("code"));
        Result<CourseLiveBean> notBought = new Result<>();
        // Course 4 is not bought by this user, so asking for its period 41 room must fail with the
        // server's message.
        CourseApi.getInstance().getLiveInfo(this, 4, 41, notBought);
        assertEquals("您还没有购买该课程", notBought.error().getMessage());
    }

    @Test
    public void questionWithAnUploadedImageAndItsReply() throws Exception {
        logIn("13800000000", "abc123");
        // These media and upload calls take an Activity rather than the test, so a real one is set
        // up under Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result<Uploadidentify> where = new Result<>();
        MediaApi.getInstance().requestUploadUrl(activity, "image", where);
        Uploadidentify identify = where.get();
        // Five known bytes go into a temp file so the served copy can be compared byte for byte.
        File image = File.createTempFile("question", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(image.toPath(), bytes);
        Result<FileUploadRes> upload = new Result<>();
        // The same Uploadidentify supplies the URL and form field name and is also passed whole to
        // the uploader.
        FileUploader.getInstance().upload(activity, identify.getUploadUrl(), image.getPath(), identify.getFieldName(), identify, upload);
        FileUploadRes uploaded = upload.get();
        // Downloading the returned view URL must give back exactly the bytes written.
        try (InputStream in = new URL(uploaded.getView_url()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        Result<String> ask = new Result<>();
        // The upload result is attached as the question's only media, and the listed topic must
        // then carry the same view URL.
        CourseApi.getInstance().addTopic(activity, 1, "这道题怎么做？", Collections.singletonList(uploaded), ask);
        ask.get();
        Result<List<TopicBean>> topics = new Result<>();
        CourseApi.getInstance().getTopics(activity, 1, 0, 1, topics);
        // The first listed topic is expected to be the one just added.
        TopicBean topic = topics.get().get(0);
        assertEquals("这道题怎么做？", topic.getContent());
        assertEquals(uploaded.getView_url(), topic.getMedias().get(0).getMediaUrl());

        Result<String> reply = new Result<>();
        // A reply with no media: an empty list is passed, not null.
        CourseApi.getInstance().addReply(activity, topic.getId(), "我也想知道", new ArrayList<>(), reply);
        reply.get();
        Result<List<ReplysBean>> replies = new Result<>();
        CourseApi.getInstance().getReplys(activity, topic.getId(), 0, replies);
        assertEquals("我也想知道", replies.get().get(0).getContent());
    }

    @Test
    public void commentsCountInTheTagStatistics() throws Exception {
        logIn("13800000000", "abc123");
        Result<String> add = new Result<>();
        // Score 4, with the chosen item ids given as one comma-separated string, "2,4".
        CourseApi.getInstance().addComment(this, 1, 4, "很有收获", "2,4", add);
        add.get();
        Result<List<CommentsBean>> comments = new Result<>();
        CourseApi.getInstance().getComments(this, 1, 0, comments);
        // The newest comment comes first; its first item must be titled "互动有趣".
        CommentsBean newest = comments.get().get(0);
        assertEquals(4, newest.getScore());
        assertEquals("互动有趣", newest.getItems().get(0).getTitle());
        // Only the statistic with id 2 is checked: its count comes as the string "1", and its
        // percent is text ending in "%".
        for (CitemStatBean stat : detail(1).getCitemStatList()) {
            if (stat.getId() == 2) {
                assertEquals("1", stat.getCitemCount());
                assertTrue(stat.getPercent().endsWith("%"));
            }
        }
    }
}
