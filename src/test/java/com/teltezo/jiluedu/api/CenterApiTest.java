/*
 * Calls the study, English, order, teacher, CMS and system wrappers against the server's seed data
 * and checks answers by id, count or a known text. Some flows chain calls. A profile edit is read
 * back with loadStudentInfo. An English lesson is bought, ordered, marked paid on the server, then
 * opened and given a recording upload. Pages the API only links to are fetched with Http.get to
 * check their content.
 */
package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.teltezo.jiluedu.bean.BlockInfo;
import com.teltezo.jiluedu.bean.BuyCourseBean;
import com.teltezo.jiluedu.bean.CenterStudyInfo;
import com.teltezo.jiluedu.bean.EnglishTopClumn;
import com.teltezo.jiluedu.bean.OralEnglishInfo;
import com.teltezo.jiluedu.bean.OrderInfo;
import com.teltezo.jiluedu.bean.PayConfig;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.bean.QuestionInfo;
import com.teltezo.jiluedu.bean.SchoolInfo;
import com.teltezo.jiluedu.bean.StudentInfo;
import com.teltezo.jiluedu.bean.TeacherDetalisInfo;
import com.teltezo.jiluedu.bean.TeacherInfo;
import com.teltezo.jiluedu.bean.VersionInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Study centre, profile, English, teachers, CMS and system calls. */
public class CenterApiTest extends ApiTestBase {

    @Test
    public void studyCentreListsTodaysClassMyCoursesAndEnglish() throws Exception {
        logIn("13800000000", "abc123");
        Result<CenterStudyInfo> study = new Result<>();
        // The first argument is null here while most calls pass the test object; after logIn the
        // call must still answer.
        StudyApi.getInstance().loadCenterStudyInfo(null, study);
        CenterStudyInfo info = study.get();
        // Seed data for this user: today's first period has id 12, and the first course and first
        // English item both have id 1.
        assertEquals(12, info.getTodayPeriods().get(0).getId());
        assertEquals(1, info.getCourses().get(0).getId());
        assertEquals(1, info.getEnglishs().get(0).getId());
        Result<List<PeriodsBean>> periods = new Result<>();
        StudyApi.getInstance().loadPeriods(this, 0, periods);
        assertEquals(3, periods.get().size());
    }

    @Test
    public void profileEditIsReadBack() throws Exception {
        logIn("13800000000", "abc123");
        Result<List<SchoolInfo>> schools = new Result<>();
        // The first school from loadSchools replaces the loaded student's school along with a new
        // nickname. The read-back must show that school's name and the new nickname.
        StudyApi.getInstance().loadSchools(this, 2, 2, schools);
        SchoolInfo school = schools.get().get(0);
        Result<StudentInfo> before = new Result<>();
        StudyApi.getInstance().loadStudentInfo(this, before);
        StudentInfo student = before.get();
        student.setSchool(school);
        student.setNickname("明明");
        Result<String> edit = new Result<>();
        StudyApi.getInstance().updateStudentInfo(this, student, edit);
        edit.get();
        Result<StudentInfo> after = new Result<>();
        StudyApi.getInstance().loadStudentInfo(this, after);
        assertEquals("名山区中学", after.get().getSchool().getSchoolName());
        assertEquals("明明", after.get().getNickname());
    }

    @Test
    public void boughtEnglishLessonOpensAndTakesARecording() throws Exception {
        logIn("13900000000", "abc123");
        Result<BuyCourseBean> buy = new Result<>();
        // Buying returns goods that createOrderAndPay turns into an order. That order is listed as
        // unpay until the test marks it paid on the server, after which lesson 3 can be loaded.
        EnglishApi.getInstance().buyEnglish(this, 3, buy);
        Result<PayConfig> pay = new Result<>();
        OrderApi.getInstance().createOrderAndPay(this, buy.get().getRsp_data().getGoodsList(), "wxpay", pay);
        pay.get();
        Result<List<OrderInfo>> orders = new Result<>();
        OrderApi.getInstance().loadOrders(this, 0, "unpay", orders);
        server.markPaid(orders.get().get(0).getId());

        Result<OralEnglishInfo> lesson = new Result<>();
        EnglishApi.getInstance().loadEnglishInfo(this, 3, lesson);
        // The lesson's mobile page must contain the course title and the send_commond text.
        String page = Http.get(lesson.get().getMobileUrl());
        assertTrue(page.contains("高中英语演讲入门"));
        assertTrue(page.contains("send_commond"));

        // Posts raw bytes straight to the record path. err_code 0 means accepted, and view_url
        // must serve back the same five bytes as text.
        HttpURLConnection upload = (HttpURLConnection) new URL(server.baseUrl() + "/upload/record/take1.amr").openConnection();
        upload.setDoOutput(true);
        upload.setRequestMethod("POST");
        upload.setRequestProperty("content-type", "text/html");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(new byte[]{35, 33, 65, 77, 82});
        }
        JSONObject answer;
        try (InputStream in = upload.getInputStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(0, answer.getInt("err_code"));
        assertEquals("#!AMR", Http.get(answer.getString("view_url")));
    }

    @Test
    public void englishCatalogueSaysWhatTheCallerOwns() throws Exception {
        logIn("13800000000", "abc123");
        Result<List<OralEnglishInfo>> all = new Result<>();
        // Page 0 of the English catalogue holds 3 items; isBuy must be 1 for the first and 0 for
        // the second for this user.
        EnglishApi.getInstance().loadDefaultEnglishPage(this, 0, all);
        List<OralEnglishInfo> englishs = all.get();
        assertEquals(3, englishs.size());
        assertEquals(1, englishs.get(0).getIsBuy());
        assertEquals(0, englishs.get(1).getIsBuy());
        Result<String> grade = new Result<>();
        EnglishApi.getInstance().loadGradeUrl(this, grade);
        assertTrue(Http.get(grade.get()).contains("新概念英语"));
    }

    @Test
    public void teachersFilterByStageAndShowTheirProfile() throws Exception {
        Result<List<TeacherInfo>> teachers = new Result<>();
        // Two teachers in the seed data match these filter arguments, and teacher 1's detail names
        // their school.
        TeacherApi.getInstance().loadTeachers(this, 0, 10, 0, 3, 0, teachers);
        assertEquals(2, teachers.get().size());
        Result<TeacherDetalisInfo> detail = new Result<>();
        TeacherApi.getInstance().loadTeacherDetail(this, 1, detail);
        assertEquals("雨城区实验中学", detail.get().getSchoolName());
    }

    @Test
    public void homeBlocksBannerAndFaq() throws Exception {
        Result<List<BlockInfo>> blocks = new Result<>();
        // The mobile_index page has 6 blocks. The first is the slider block, whose code
        // MediaItemType maps to BANNER, and its first post carries a course.
        CmsApi.getInstance().loadBlockList(this, "mobile_index", blocks);
        List<BlockInfo> home = blocks.get();
        assertEquals(6, home.size());
        assertEquals("MOBILE_INDEX_SLIDER", home.get(0).getBlockCode());
        assertNotNull(home.get(0).getPosts().get(0).getCourse());
        Result<EnglishTopClumn> banner = new Result<>();
        CmsApi.getInstance().loadBanner(this, banner);
        assertTrue(Http.get(banner.get().getProperties().getLink_url()).contains("每天说英语"));
        Result<List<QuestionInfo>> faqs = new Result<>();
        CmsApi.getInstance().loadQuestions(this, faqs);
        assertTrue(Http.get(faqs.get().get(0).getH5Url()).contains("<html>"));
    }

    @Test
    public void systemWordsVersionAndFeedback() throws Exception {
        Result<String> words = new Result<>();
        SystemApi.getInstance().loadSensitiveWords(this, words);
        // The sensitive words arrive as one string that must contain a known word, and the latest
        // version must have build number 1.
        assertTrue(words.get().contains("作弊"));
        Result<VersionInfo> version = new Result<>();
        SystemApi.getInstance().loadLatestVersion(this, version);
        assertEquals(1, version.get().getBuildNumber());
        Result<String> feedback = new Result<>();
        // Feedback is sent with the application context. The server keeps each received body, and
        // the first must report the device's Android release and app version 1.0.
        StudyApi.getInstance().submitFeedback(RuntimeEnvironment.getApplication(), "希望增加物理课", feedback);
        feedback.get();
        com.google.gson.JsonObject received = server.feedbacks().get(0);
        assertEquals(android.os.Build.VERSION.RELEASE, received.get("osVersion").getAsString());
        assertEquals("1.0", received.get("appVersion").getAsString());
    }
}
