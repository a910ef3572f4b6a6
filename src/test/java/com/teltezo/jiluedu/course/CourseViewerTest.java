/*
 * Robolectric tests that drive the course screens against the shared replacement server. setUp
 * resets the server and logs out through CourseRun.start, then makes external storage usable.
 * tearDown destroys every screen opened through CourseRun. page() reaches a course screen the way
 * the app does: it opens the home screen, launches from it, catches the course screen that gets
 * started, and builds that screen with CourseRun.show so it is laid out before the server answers.
 * The tests then wait until views are bound, tap controls, and check the intents started, the
 * preferences saved and the files written.
 */
package com.teltezo.jiluedu.course;

import static com.teltezo.jiluedu.course.CourseRun.course;
import static com.teltezo.jiluedu.course.CourseRun.fragment;
import static com.teltezo.jiluedu.testing.Login.login;
import static com.teltezo.jiluedu.course.CourseRun.row;
import static com.teltezo.jiluedu.course.CourseRun.started;
import static com.teltezo.jiluedu.course.CourseRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltezo.baselibrary.image.JsonUtils;
import com.teltezo.baselibrary.image.PreferenceUtils;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.DownFileInfo;
import com.teltezo.jiluedu.course.activity.CourseAdditionalActivity;
import com.teltezo.jiluedu.course.activity.CourseInfoBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseQuestionTopicDetailActivity;
import com.teltezo.jiluedu.course.activity.ImageDetailBrowserActivity;
import com.teltezo.jiluedu.course.activity.VideoDetailFullActivity;
import com.teltezo.jiluedu.course.fragment.CourseIntroduceFragment;
import com.teltezo.jiluedu.course.fragment.CourseOutlineFragment;
import com.teltezo.jiluedu.course.fragment.CourseQuestionTopicFragment;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The intro and its video, a period's materials, the full-screen viewers. */
@RunWith(RobolectricTestRunner.class)
public class CourseViewerTest {
    /** The replacement server's root, for the URLs it serves. */
    private String base;

    @Before
    public void setUp() {
        // CourseRun.start resets the server and clears any login, so every test begins logged out.
        // The server root is kept so that URLs can be compared in full.
        base = CourseRun.start().baseUrl();
        // A mounted external storage gives the courseware download and the image save somewhere to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the storage permissions granted up front, the download and save paths run straight
        // through instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Destroys every screen built through CourseRun.show or host, including screens a test
        // opened twice. Without this, earlier screens would still be subscribed when the next test
        // runs.
        CourseRun.end();
    }

    /**
     * launch decides which course screen starts. The tests expect CourseInfoUnBuyActivity when
     * logged out and CourseInfoBuyActivity after login, and the class check below fails the test
     * on any other screen.
     */
    private <T extends Activity> ActivityController<T> page(int courseId, Class<T> type) throws Exception {
        Activity from = CourseRun.host();
        CourseInfoUnBuyActivity.launch(from, course(courseId));
        // Other starts are skipped, such as the home screen's permission request, until a screen
        // from the course package appears.
        Intent intent = CourseRun.startedCourseScreen(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return CourseRun.show(type, intent);
    }

    @Test
    public void theIntroShowsTheCourseAndPlaysItsVideoFullScreenAndBack() throws Exception {
        // Course 1 of the server's catalogue, which has an intro video.
        CourseInfoUnBuyActivity page = page(1, CourseInfoUnBuyActivity.class).get();
        View intro = fragment(page, CourseIntroduceFragment.class).getView();
        TextView title = intro.findViewById(R.id.course_info_txt_title);
        // The title stays empty until the course answer arrives, because the screen was laid out
        // while the server held its answers back.
        waitFor("intro bound", () -> title.getText().length() > 0);
        assertEquals("初二数学同步提高班", title.getText().toString());
        assertEquals("￥199.00", ((TextView) intro.findViewById(R.id.course_info_txt_price)).getText().toString());
        assertEquals(base + "/pages/course?id=1",
                shadowOf((WebView) intro.findViewById(R.id.course_info_webview)).getLastLoadedUrl());

        // Tapping play swaps the preview for the player in the same fragment.
        Ui.tap(page, intro.findViewById(R.id.course_info_video_btn_play));
        View player = intro.findViewById(R.id.course_info_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.course_info_video_preview).getVisibility());

        // Full screen hides the top bar and the bottom bar, and asks for sensor landscape.
        Ui.tap(page, player.findViewById(R.id.mp_control_fullscreen));
        assertEquals(View.GONE, page.findViewById(R.id.course_detail_appTopBar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.course_detail_bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        // full screen, the video follows the page's size, also when only its height changes (bars hiding)
        View detail = page.findViewById(R.id.course_detail_linearlayout);
        // The first dispatch sizes the video to the page. The page is then made 48 px taller with
        // the same width, and dispatched again. If the play layout reacted only to width changes,
        // the assertion below would still see the old height.
        detail.getViewTreeObserver().dispatchOnGlobalLayout();
        detail.layout(0, 0, detail.getWidth(), detail.getHeight() + 48);
        detail.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(detail.getHeight(), intro.findViewById(R.id.course_info_play_layout).getLayoutParams().height);

        // In full screen, back only leaves full screen: the bars come back, portrait is requested
        // again, and the page does not finish.
        page.onBackPressed();
        assertEquals(View.VISIBLE, page.findViewById(R.id.course_detail_appTopBar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.course_detail_bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCourseWithoutIntroVideoSaysSo() throws Exception {
        // Course 2 has no intro video in the server's data. Play therefore shows a toast and the
        // player stays hidden.
        CourseInfoUnBuyActivity page = page(2, CourseInfoUnBuyActivity.class).get();
        View intro = fragment(page, CourseIntroduceFragment.class).getView();
        TextView title = intro.findViewById(R.id.course_info_txt_title);
        waitFor("intro bound", () -> title.getText().length() > 0);
        Ui.tap(page, intro.findViewById(R.id.course_info_video_btn_play));
        assertEquals("当前视频不能播放", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, intro.findViewById(R.id.course_info_player).getVisibility());
    }

    /**
     * Opens the materials of period 1 from the outline tab of a bought course, and returns the
     * started intent so a test can show the materials screen more than once. row() measures and
     * lays out the list on each call, so rows exist without a drawn window.
     */
    private Intent materials(CourseInfoBuyActivity page) throws Exception {
        RecyclerView rv = ((PullRecycleView) fragment(page, CourseOutlineFragment.class).getView()
                .findViewById(R.id.course_detail_outlin_rv_list)).getRecyclerView();
        waitFor("outline loaded", () -> row(rv, "第1课时") != null);
        row(rv, "第1课时").findViewById(R.id.item_course_outlin_btn_additional).performClick();
        Intent intent = started(page);
        assertEquals(CourseAdditionalActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void coursewareDownloadsIsRememberedAndOpens() throws Exception {
        // The bought-course screen, and with it the outline's materials button, is only reached
        // when logged in.
        login("13800000000");
        Intent intent = materials(page(1, CourseInfoBuyActivity.class).get());
        CourseAdditionalActivity screen = CourseRun.show(CourseAdditionalActivity.class, intent).get();
        TextView courseware = screen.findViewById(R.id.course_additional_file_down_courseware);
        // The first click downloads. The label turns to the open text once the file is written.
        courseware.performClick();
        waitFor("downloaded", () -> "打开".contentEquals(courseware.getText()));
        assertEquals("下载已完成", ShadowToast.getTextOfLatestToast());

        // The download record is stored as JSON under key "11" of the "downfile" preferences. The
        // test reads the courseware's local path from it.
        DownFileInfo saved = JsonUtils.fromJsonString(DownFileInfo.class,
                (String) PreferenceUtils.get(screen, "downfile", "11", ""));
        File file = new File(saved.getCoursewareLocalPath());
        // The file lands directly inside AppConfig.downloadDir.
        assertTrue(file.getPath(), file.getParent().endsWith(AppConfig.downloadDir));
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").contains("课件"));

        // With the file present, a second click opens it with ACTION_VIEW and a content URI
        // instead of downloading again.
        courseware.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());

        // remembered for the period: a new visit offers to open it
        CourseAdditionalActivity again = CourseRun.show(CourseAdditionalActivity.class, intent).get();
        // A fresh screen built from the same intent reads the stored record. The courseware shows
        // the open label, while the homework, which was never downloaded, is visible but does not.
        assertEquals("打开", ((TextView) again.findViewById(R.id.course_additional_file_down_courseware)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.course_additional_file_down_homework).getVisibility());
        assertFalse("打开".contentEquals(((TextView) again.findViewById(R.id.course_additional_file_down_homework)).getText()));
    }

    @Test
    public void coursewareAndHomeworkDownloadingTogetherEachEndInTheirOwnRow() throws Exception {
        login("13800000000");
        Intent intent = materials(page(1, CourseInfoBuyActivity.class).get());
        CourseAdditionalActivity screen = CourseRun.show(CourseAdditionalActivity.class, intent).get();
        TextView courseware = screen.findViewById(R.id.course_additional_file_down_courseware);
        TextView homework = screen.findViewById(R.id.course_additional_file_down_homework);
        courseware.performClick();
        // Both downloads are in flight at once. Each answer must update its own label, and the
        // stored record must end up holding both paths.
        homework.performClick(); // before the courseware's answer is handled
        waitFor("both downloaded", () -> "打开".contentEquals(courseware.getText()) && "打开".contentEquals(homework.getText()));

        // The record holds both local paths, and each file has its own content: the courseware's
        // text in one and the homework's text in the other.
        DownFileInfo saved = JsonUtils.fromJsonString(DownFileInfo.class,
                (String) PreferenceUtils.get(screen, "downfile", "11", ""));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(saved.getCoursewareLocalPath()).toPath()), "UTF-8").contains("课件"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(saved.getHomeworkLocalPath()).toPath()), "UTF-8").contains("课后作业"));
    }

    @Test
    public void anImageFullScreenIsSavedToTheImageFolder() throws Exception {
        // Two images with init_position 1, so the browser opens on the second one.
        ArrayList<String> images = new ArrayList<>();
        images.add(base + "/static/img/course1.png");
        images.add(base + "/static/img/course2.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailBrowserActivity.class)
                .putExtra("init_position", 1).putStringArrayListExtra("images", images);
        ImageDetailBrowserActivity browser = CourseRun.show(ImageDetailBrowserActivity.class, intent).get();
        assertEquals(1, ((android.support.v4.view.ViewPager) browser.findViewById(R.id.media_topline_viewpager)).getCurrentItem());
        // The download button saves the image currently shown. The toast names the folder, and the
        // wait lasts until that toast appears.
        Ui.tap(browser, browser.findViewById(R.id.image_bowser_down));
        waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(AppConfig.imageDir + "文件夹"));
        // Exactly one non-empty file in the image folder, so only the shown image was saved.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConfig.imageDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aReplyVideoPlaysFullScreen() throws Exception {
        // the teacher's reply to the course's question carries a video
        login("13800000000");
        // The question tab lives on the bought-course screen, hence the login above.
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class).get();
        RecyclerView topics = ((PullRecycleView) fragment(page, CourseQuestionTopicFragment.class).getView()
                .findViewById(R.id.course_question_rv_list)).getRecyclerView();
        // The topic row is found by the start of its title once the topics have loaded.
        waitFor("topic listed", () -> row(topics, "一次函数的k和b") != null);
        row(topics, "一次函数的k和b").findViewById(R.id.topic_reply_btn_show_more).performClick();
        Activity topic = CourseRun.show(CourseQuestionTopicDetailActivity.class, started(page)).get();
        RecyclerView replies = ((PullRecycleView) topic.findViewById(R.id.all_reply_rv_list)).getRecyclerView();
        waitFor("reply listed", () -> row(replies, "k决定倾斜方向") != null);
        // The reply row holds its own list of attachments. row() with "" returns that list's first
        // laid-out item, the video, whose click starts the full-screen video screen with the url
        // extra.
        row((RecyclerView) row(replies, "k决定倾斜方向").findViewById(R.id.reply_rv_list), "").performClick();
        Intent intent = started(topic);
        assertEquals(VideoDetailFullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/static/video/reply1.mp4", intent.getStringExtra("url"));
        VideoDetailFullActivity video = CourseRun.show(VideoDetailFullActivity.class, intent).get();
        View player = video.findViewById(R.id.video_detail_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        Ui.tap(video, player.findViewById(R.id.mp_control_fullscreen));
        // Here full screen requests plain landscape, unlike the intro's sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // The first back only leaves full screen. The second back finishes the screen.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }
}
