/*
 * Robolectric tests that drive MainActivity against a StubServer that is reset before each test.
 * They tap home-feed slider pages, feed rows, "more" links, catalogue and teacher rows and the
 * study centre's go-to-class button, then check which activity the tap started or which sub-tab
 * and filtered list it led to. The private helpers are used in a fixed order: homeFeed waits for
 * the home list to fill, feedRow scrolls a block into view, open taps text inside that row, and
 * started reads the next intent queued on the application's shadow. The go-to-class test first
 * registers an account with raw HTTP posts to the stub server and stores the login in
 * UserSessionManager. It clears that login in finally, so later tests start logged out.
 */
package com.teltezo.jiluedu.main;

import static com.teltezo.jiluedu.main.HomeTest.innerAdapter;
import static com.teltezo.jiluedu.main.MainActivityTest.rows;
import static com.teltezo.jiluedu.main.MainActivityTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.BlockPostInfo;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.course.adapter.CourseAdapter;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.main.activity.WebViewActivity;
import com.teltezo.jiluedu.teacher.activity.TeacherDetalisActivity;
import com.teltezo.jiluedu.teacher.adapter.TeacherAdapter;
import com.teltezo.jiluedu.testing.Ui;
import com.teltezo.jiluedu.view.BannerItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

/** Opening feed items, "more", "go to class", and the paging of the course catalogue and the teacher list. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() {
        // Every test starts from the stub server's reset state, so server-side changes such as the
        // account registered below do not carry into the next test.
        StubServer.shared().reset();
    }

    /**
     * Fails the test unless the home list reaches at least six adapter items within 10 seconds. It
     * then drops every intent queued so far, because started() takes the next queued intent and
     * would otherwise return one that no tap started.
     */
    private static MainActivity homeFeed(ActivityController<MainActivity> c) throws InterruptedException {
        MainActivity main = c.get();
        assertTrue(Ui.idleUntil(() -> rows(main, R.id.media_info_module_rv_list) >= 6, 10_000));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request
        return main;
    }

    /** The home list's row for the block titled title, scrolled to the top of the list. */
    private static View feedRow(MainActivity main, String title) {
        // Only laid-out rows exist as child views, so each adapter position is scrolled to the top
        // and the main looper is idled before the visible children are searched. A layout manager
        // that is neither staggered-grid nor linear would throw ClassCastException at the cast.
        RecyclerView list = ((PullRecycleView) main.findViewById(R.id.media_info_module_rv_list)).getRecyclerView();
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            RecyclerView.LayoutManager lm = list.getLayoutManager();
            if (lm instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
            } else {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.item_list_cycle_title);
                // contentEquals compares characters against any CharSequence, so a styled title
                // still matches. Rows without a title view give null and are skipped.
                if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
            }
        }
        // Reached only after every adapter position has been scrolled in and none showed the
        // title.
        throw new AssertionError("no feed row " + title);
    }

    /** Taps the text as a finger does (the item_cycle_re card holding it opens the item); returns the activity it started, or null. */
    private static String open(MainActivity main, View root, String text) throws InterruptedException {
        // The assertion uses the searched text as its failure message when no view under root
        // shows it.
        View v = Ui.findByText(root, text);
        assertNotNull(text, v);
        Ui.tap(main, v);
        return started();
    }

    /** The activity started next (a course page starts once its detail arrives), or null. */
    private static String started() throws InterruptedException {
        // The result of idleUntil is not asserted, so after 3 seconds without an intent this
        // returns null; the cannot-open test relies on that null. getNextStartedActivity consumes
        // the intent, so each call sees the next one.
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Ui.idleUntil(() -> app.peekNextStartedActivity() != null, 3_000);
        Intent next = app.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Depth-first walk that adds v itself and every nested BannerItemView to out, then returns the
     * same list so calls can be chained.
     */
    private static List<BannerItemView> banners(View v, List<BannerItemView> out) {
        if (v instanceof BannerItemView) out.add((BannerItemView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) banners(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void feedItemsOpenTheirPages() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = homeFeed(c);
            // the slider's pages: a course, an article and an outside link
            Map<String, String> opened = new TreeMap<>();
            // Assumes the first banner in the window's view tree sits directly inside the slider's
            // ViewPager; any other parent type makes the cast throw.
            ViewPager slider = (ViewPager) banners(main.getWindow().getDecorView(), new ArrayList<>()).get(0).getParent();
            for (int i = 0; i < slider.getAdapter().getCount(); i++) {
                // Jumping without animation lets one idle settle the pager at page i, so the
                // current page's left edge equals the pager's scrollX.
                slider.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                for (BannerItemView page : banners(slider, new ArrayList<>())) {
                    if (page.getLeft() != slider.getScrollX()) continue; // a neighbour page, out of view
                    // The page's private "item" field is read by reflection to learn which
                    // business type it shows.
                    BlockPostInfo post = ReflectionHelpers.getField(page, "item");
                    // Only the first page of each business type is tapped. The TreeMap sorts keys,
                    // so toString lists article, course, olink in that order whatever order the
                    // pages come in.
                    if (opened.containsKey(post.getBusiType())) continue;
                    Ui.tap(main, page.findViewById(R.id.teltezo_lantern_slides_item_image));
                    opened.put(post.getBusiType(), started());
                }
            }
            // Three types were opened: the article and the outside link both land on
            // WebViewActivity, and the course lands on the unbought course page.
            assertEquals("{article=" + WebViewActivity.class.getName() + ", course=" + CourseInfoUnBuyActivity.class.getName()
                    + ", olink=" + WebViewActivity.class.getName() + "}", opened.toString());

            // The teacher block's card opens the teacher page, and the featured-course block's
            // card opens the unbought course page.
            assertEquals(TeacherDetalisActivity.class.getName(), open(main, feedRow(main, "名师推荐"), "王老师"));
            assertEquals(CourseInfoUnBuyActivity.class.getName(), open(main, feedRow(main, "精品课程"), "初二数学同步提高班"));
        }
    }

    /** Rule: a course the server marks isCanOpen 0 shows canNotOpenReason and opens nothing. */
    @Test
    public void aCourseThatCannotOpenShowsTheReason() throws Exception {
        // The failure message is read from the custom dialog view rather than a toast.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = homeFeed(c);
            // the server's course 15 is not open yet: the third featured course, swiped into view
            View featured = feedRow(main, "精品课程");
            ((RecyclerView) featured.findViewById(R.id.item_media_list_cycle)).scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            // open returns null here because started() times out with no intent queued.
            assertEquals(null, open(main, featured, "小学语文日记与周记"));
            TextView msg = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.custom_dlg_msg);
            assertEquals("课程正在筹备中，暂未开放", msg.getText().toString());
        }
    }

    /**
     * The home page's inner pager. In these tests index 0 is the feed, 1 the course catalogue and
     * 2 the teacher list.
     */
    private static ViewPager subTabs(MainActivity main) {
        return main.findViewById(R.id.teltezo_tab_pager_view_pager);
    }

    @Test
    public void moreSwitchesToTheSubTabWithTheBlocksFilter() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = homeFeed(c);
            // "初中" presets stage 2: three of the fifteen courses
            Ui.tap(main, feedRow(main, "初中").findViewById(R.id.item_list_cycle_more));
            shadowOf(Looper.getMainLooper()).idle();
            // The stage block's "more" moves the inner pager to the catalogue, which then reloads
            // with that block's filter.
            assertEquals(1, subTabs(main).getCurrentItem());
            PullRecycleView courses = main.findViewById(R.id.home_course_rv_list);
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(courses)).getData().size() == 3, 10_000));

            // feedRow searches the feed list, so the pager goes back to the feed before the
            // teacher block is looked up.
            subTabs(main).setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            Ui.tap(main, feedRow(main, "名师推荐").findViewById(R.id.item_list_cycle_more));
            shadowOf(Looper.getMainLooper()).idle();
            // The teacher block's "more" moves the pager to index 2, whose list fills with the
            // server's four teachers.
            assertEquals(2, subTabs(main).getCurrentItem());
            PullRecycleView teachers = main.findViewById(R.id.home_teacher_rv_list);
            assertTrue(Ui.idleUntil(() -> ((TeacherAdapter) innerAdapter(teachers)).getData().size() == 4, 10_000));
        }
    }

    /** Rule: a page shorter than the page size (20 courses, 10 teachers) stops load-more. */
    @Test
    public void aShortPageStopsPaging() throws Exception {
        // Opens the catalogue straight from a fresh activity without waiting for the feed. Fifteen
        // courses is below 20 and four teachers is below 10, so each first page is short.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            subTabs(main).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            PullRecycleView courses = main.findViewById(R.id.home_course_rv_list);
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(courses)).getData().size() == 15, 10_000));
            // noMore is a private flag of PullRecycleView read by reflection; the boxed Boolean is
            // compared with the literal true.
            assertEquals(true, ReflectionHelpers.getField(courses, "noMore"));

            subTabs(main).setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            PullRecycleView teachers = main.findViewById(R.id.home_teacher_rv_list);
            assertTrue(Ui.idleUntil(() -> ((TeacherAdapter) innerAdapter(teachers)).getData().size() == 4, 10_000));
            assertEquals(true, ReflectionHelpers.getField(teachers, "noMore"));
        }
    }

    @Test
    public void catalogueAndTeacherListItemsOpenTheirPages() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = homeFeed(c);
            subTabs(main).setCurrentItem(1, false);
            PullRecycleView courses = main.findViewById(R.id.home_course_rv_list);
            assertTrue(Ui.idleUntil(() -> courses.getRecyclerView().getChildCount() > 0, 10_000));
            // The first row's description view is tapped; started() then waits for the course
            // page, which starts once its detail arrives.
            Ui.tap(main, courses.getRecyclerView().getChildAt(0).findViewById(R.id.item_course_des_1));
            assertEquals(CourseInfoUnBuyActivity.class.getName(), started());

            subTabs(main).setCurrentItem(2, false);
            PullRecycleView teachers = main.findViewById(R.id.home_teacher_rv_list);
            assertTrue(Ui.idleUntil(() -> teachers.getRecyclerView().getChildCount() > 0, 10_000));
            // A tap anywhere on the teacher row opens the teacher page.
            Ui.tap(main, teachers.getRecyclerView().getChildAt(0));
            assertEquals(TeacherDetalisActivity.class.getName(), started());
        }
    }

    /**
     * Sends json as a UTF-8 POST body to the stub server and returns the response body decoded as
     * UTF-8. getInputStream throws IOException on an HTTP error status, so a refused step fails
     * the test.
     */
    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.shared().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void goToClassFromAnEmptyStudyCentreOpensTheCatalogue() throws Exception {
        // a new account: no courses, no English
        String phone = "13700000000";
        // Registration runs in three requests: send a code, check it using the code the stub
        // server recorded for this phone, then register with the returned token as vcode.
        post("/api/account/verifycode/send", "{\"phone\":\"" + phone + "\",\"type\":\"regist\"}");
        String check = post("/api/account/verifycode/check", "{\"phone\":\"" + phone + "\",\"type\":\"regist\",\"code\":\""
                + StubServer.shared().lastSmsCode(phone) + "\"}");
        // The regex must match the whole body because of the leading and trailing ".*". For
        // example, {"rsp_data":{"verifyToken":"abc"}} gives abc. With no match, replaceAll returns
        // the body unchanged.
        String token = check.replaceAll(".*\"verifyToken\":\"([^\"]+)\".*", "$1");
        String regist = post("/api/account/account/regist", "{\"phone\":\"" + phone + "\",\"vcode\":\"" + token
                + "\",\"password\":\"abc123\",\"areaId\":1,\"stageId\":2,\"schoolId\":2,\"gradeId\":4,\"classId\":1}");
        // [^}]* stops at the first closing brace, so this captures rsp_data only while it holds no
        // nested object. For example, {"rsp_data":{"token":"t"},"x":1} gives {"token":"t"}.
        String rsp = regist.replaceAll(".*\"rsp_data\":(\\{[^}]*\\}).*", "$1");
        UserSessionManager.getInstance().setLoginInfo(new Gson().fromJson(rsp, LoginInfo.class));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Study centre tab: the new account has no courses, so the go-to-class button appears
            // once the tab's data has loaded.
            selectTab(main, 1);
            View goToClass = main.findViewById(R.id.go_to_class);
            assertTrue(Ui.idleUntil(goToClass::isShown, 10_000));
            Ui.tap(main, goToClass);
            shadowOf(Looper.getMainLooper()).idle();
            // The outer pager returns to the home tab, and the inner pager is set to the
            // catalogue.
            assertEquals(0, ((ViewPager) main.findViewById(R.id.activity_main_tab_view_pager)).getCurrentItem());
            assertEquals(1, subTabs(main).getCurrentItem());
        } finally {
            // Runs even when an assertion fails, so the registered login never leaks into other
            // tests.
            UserSessionManager.getInstance().clearLoginInfo();
        }
    }
}
