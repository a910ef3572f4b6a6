/*
 * Robolectric tests for the English tab, the pay screen, a lesson web page driven through its JS
 * bridge, and the My English screen. setUp only resets the shared replacement server; tests that
 * need a user seed one with Login.seedUser. The lesson tests open EnglishWebViewLoadActivity for
 * lesson 1 and wait until its page URL is loaded. They then send JSON commands (id, type, params)
 * through JsBridge.send_commond, idle the main looper, and check the WebView's last loaded URL,
 * the activity's recorder and the latest dialog. Controllers are closed by try-with-resources.
 */
package com.teltezo.jiluedu.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.english.activity.EnglishWebViewLoadActivity;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.testing.Login;
import com.teltezo.jiluedu.personal.activity.UserOralEnglishActivity;
import com.teltezo.jiluedu.pay.activity.PayShopActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The English tab, buying, a lesson with its JS bridge and my English. */
@RunWith(RobolectricTestRunner.class)
public class EnglishTest {

    @Before
    public void setUp() {
        // Unlike the course tests, no login is cleared here, so each test that needs a user seeds
        // one itself.
        StubServer.shared().reset();
    }

    @Test
    public void englishTabListsCoursesAndSendsLoggedOutBuyersToLogin() throws Exception {
        // the banner's answer comes after the courses are laid out, as it can on a device
        CountDownLatch coursesShown = new CountDownLatch(1);
        // This interceptor runs on the request's thread. It holds the banner request for up to 10
        // s until the test counts the latch down, and passes every request on unchanged.
        HttpClient.RequestInterceptor bannerLast = (request, builder, tag) -> {
            if (request.url().encodedPath().endsWith("/cms/block/publish/getInfo")) {
                try {
                    coursesShown.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return builder;
        };
        // The interceptor list is shared by the whole HttpClient, so the finally block removes
        // this entry again. Otherwise it would stay active for later tests.
        HttpClient.getInstance().getInterceptors().add(bannerLast);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // straight to the English tab: the pager's smooth scroll only moves on when the window draws
            ((android.support.v4.view.ViewPager) main.findViewById(R.id.activity_main_tab_view_pager)).setCurrentItem(2, false);
            PullRecycleView list = main.findViewById(R.id.english_pull_view);
            // A start_pay button means course rows are laid out. Only then is the banner request
            // let through.
            assertTrue(Ui.idleUntil(() -> main.findViewById(R.id.start_pay) != null, 10_000));
            coursesShown.countDown();
            // The test waits for the banner image, which arrives after the rows.
            assertTrue(Ui.idleUntil(() -> list.findViewById(R.id.teltezo_lantern_slides_item_image) != null, 10_000));
            // under the banner, the courses in the server's order, each once
            List<String> titles = Arrays.asList("新概念英语 第一册", "初中英语听说训练", "高中英语演讲入门");
            // retainAll keeps the known titles in screen order, duplicates included. A match with
            // the start of titles means server order with no repeats. For example, [A, B] equals
            // titles.subList(0, 2), while [A, A] or [B, A] fails.
            List<String> shown = new ArrayList<>(Ui.visibleTexts(main));
            shown.retainAll(titles);
            assertTrue(shown.toString(), !shown.isEmpty() && shown.equals(titles.subList(0, shown.size())));
            // a course not bought: buying needs a log-in first
            View pay = null;
            // The loop picks the first shown pay button among the laid-out rows.
            for (int i = 0; i < list.getRecyclerView().getChildCount() && pay == null; i++) {
                View b = list.getRecyclerView().getChildAt(i).findViewById(R.id.start_pay);
                if (b != null && b.isShown()) pay = b;
            }
            assertTrue(pay != null);
            shadowOf(main).clearNextStartedActivities(); // the start's permission request
            Ui.tap(main, pay); // scrolled into the window first, as the user does
            // With no user, paying starts the login screen instead of the pay screen.
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Counting down again releases a banner request still blocked if the test failed
            // before the first countDown.
            coursesShown.countDown();
            HttpClient.getInstance().getInterceptors().remove(bannerLast);
        }
    }

    @Test
    public void buyingShowsTheServersGoodsAndTotal() throws Exception {
        Login.seedUser();
        // The extras path 3 and courseId 2 select what the pay screen asks the server for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class)
                .putExtra("path", 3).putExtra("courseId", 2);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, intent).setup()) {
            TextView total = c.get().findViewById(R.id.pay_money_all);
            // The total stays empty until the server's goods answer is bound.
            assertTrue(Ui.idleUntil(() -> total.getText().length() > 0, 10_000));
            assertTrue(((android.support.v7.widget.RecyclerView) c.get().findViewById(R.id.pay_recycle)).getAdapter().getItemCount() >= 1);
        }
    }

    /** Lesson 1 opened as EnglishCurrFragment opens it, once its page has been asked for. */
    private static ActivityController<EnglishWebViewLoadActivity> lessonLoaded() throws InterruptedException {
        // The lesson is considered opened once the WebView has been asked to load some URL. The
        // caller owns the returned controller and must close it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishWebViewLoadActivity.class)
                .putExtra("englishId", 1);
        ActivityController<EnglishWebViewLoadActivity> c = Robolectric.buildActivity(EnglishWebViewLoadActivity.class, intent).setup();
        WebView web = c.get().findViewById(R.id.web_view);
        assertTrue(Ui.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000));
        return c;
    }

    @Test
    public void lessonLoadsTheMobileUrlAndTheBridgeSetsTheBackBehaviour() throws Exception {
        Login.seedUser();
        try (ActivityController<EnglishWebViewLoadActivity> c = lessonLoaded()) {
            WebView web = c.get().findViewById(R.id.web_view);
            String lesson = shadowOf(web).getLastLoadedUrl();
            assertTrue(lesson, lesson.startsWith(StubServer.shared().baseUrl()));
            // the lesson's own site opens in place, beside the bridge; another site's page does not
            WebViewClient pages = shadowOf(web).getWebViewClient();
            // false means the WebView loads the lesson site's own pages in place. true means a
            // page from another site is handled by the app instead.
            assertFalse(pages.shouldOverrideUrlLoading(web, StubServer.shared().baseUrl() + "/pages/lesson?id=2"));
            assertTrue(pages.shouldOverrideUrlLoading(web, "http://example.com/record"));

            // type 7 with "0": back asks the page to show its exit pop-up
            new JsBridge().send_commond("{\"id\":\"1\",\"type\":7,\"params\":[\"0\"]}");
            // Idling lets the command's effect reach the activity before back is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            // The page reports history to go back to. Back must still follow the bridge's setting
            // and call the page's exit pop-up.
            shadowOf(web).setCanGoBack(true);
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("javascript:ShowExitPopUpForAndroid()", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void lessonRecordsStopsAndUploadsTheRecordingThenAnswersThePage() throws Exception {
        Login.seedUser();
        // RECORD_AUDIO is granted so that type 3 starts recording without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        try (ActivityController<EnglishWebViewLoadActivity> c = lessonLoaded()) {
            EnglishWebViewLoadActivity lesson = c.get();
            WebView web = c.get().findViewById(R.id.web_view);
            JsBridge uapp = new JsBridge();

            // 3: the permissions, then recording starts; 8: it stops
            uapp.send_commond("{\"id\":\"1\",\"type\":3,\"params\":[]}");
            shadowOf(Looper.getMainLooper()).idle();
            // The recorder is read from the activity's private field. It is read again after the
            // next recording, in case a new recorder replaced it.
            MediaRecorder recorder = ReflectionHelpers.getField(lesson, "recorder");
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
            assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadowOf(recorder).getOutputFormat());
            uapp.send_commond("{\"id\":\"2\",\"type\":8,\"params\":[]}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

            // record again; Robolectric's recorder writes nothing, so the test puts the sound where it was told to
            uapp.send_commond("{\"id\":\"3\",\"type\":3,\"params\":[]}");
            shadowOf(Looper.getMainLooper()).idle();
            recorder = ReflectionHelpers.getField(lesson, "recorder");
            // A short AMR header is written at the recorder's output path so the upload has a file
            // to send.
            Files.write(Paths.get(shadowOf(recorder).getOutputPath()), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            // 10: stop and upload to params[1] + params[0], then ProcessFinished(id, the server's answer)
            String base = StubServer.shared().baseUrl() + "/upload/record/";
            // Type 10 uploads to params[1] + params[0]. The test waits until the page's
            // ProcessFinished is called with id '4'.
            uapp.send_commond("{\"id\":\"4\",\"type\":10,\"params\":[\"lesson1.amr\",\"" + base + "\"]}");
            assertTrue(Ui.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:ProcessFinished('4',"), 10_000));
            String answer = shadowOf(web).getLastLoadedUrl();
            // The server's JSON answer is passed to the page as it came: err_code 0 and the
            // original file name.
            assertTrue(answer, answer.contains("\"err_code\":0") && answer.contains("\"ori_file_name\":\"lesson1.amr\""));
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        }
    }

    @Test
    public void backGoesBackInThePageWhenThePageSaysSo() throws Exception {
        Login.seedUser();
        try (ActivityController<EnglishWebViewLoadActivity> c = lessonLoaded()) {
            WebView web = c.get().findViewById(R.id.web_view);
            // Type 7 with "1" lets back move through the page's own history.
            new JsBridge().send_commond("{\"id\":\"1\",\"type\":7,\"params\":[\"1\"]}");
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(web).setCanGoBack(true);
            // Back is consumed (true) and goes back in the WebView exactly once, instead of
            // closing the lesson.
            assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
        }
    }

    @Test
    public void myEnglishShowsTheBoughtCourseWithItsValidityAndTheGradePage() throws Exception {
        Login.seedUser();
        try (ActivityController<UserOralEnglishActivity> c = Robolectric.buildActivity(UserOralEnglishActivity.class).setup()) {
            UserOralEnglishActivity mine = c.get();
            // A filled start time means the bought course row is bound.
            assertTrue(Ui.idleUntil(() -> mine.findViewById(R.id.curr_start_time) != null
                    && ((TextView) mine.findViewById(R.id.curr_start_time)).getText().length() > 0, 10_000));
            assertEquals("新概念英语 第一册", ((TextView) mine.findViewById(R.id.item_curr_title)).getText().toString());

            ((android.view.ViewGroup) mine.findViewById(R.id.oral_english_title_tab)).getChildAt(1).performClick(); // the grade tab
            // The grade tab's WebView may not exist until its page is created, hence the null
            // check inside the wait.
            assertTrue(Ui.idleUntil(() -> {
                WebView grade = mine.findViewById(R.id.web_view);
                return grade != null && shadowOf(grade).getLastLoadedUrl() != null;
            }, 10_000));
            assertEquals(StubServer.shared().baseUrl() + "/pages/grade?user=1",
                    shadowOf((WebView) mine.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void aFailedUploadAnswersThePageEmptyAndClosesTheProgressDialog() throws Exception {
        Login.seedUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        try (ActivityController<EnglishWebViewLoadActivity> c = lessonLoaded()) {
            WebView web = c.get().findViewById(R.id.web_view);
            JsBridge uapp = new JsBridge();
            uapp.send_commond("{\"id\":\"1\",\"type\":3,\"params\":[]}");
            shadowOf(Looper.getMainLooper()).idle();
            MediaRecorder recorder = ReflectionHelpers.getField(c.get(), "recorder");
            Files.write(Paths.get(shadowOf(recorder).getOutputPath()), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            // the server has no such upload address
            String base = StubServer.shared().baseUrl() + "/no/upload/";
            uapp.send_commond("{\"id\":\"2\",\"type\":10,\"params\":[\"lesson1.amr\",\"" + base + "\"]}");
            assertTrue(Ui.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:ProcessFinished('2',"), 10_000));
            // A failed upload still calls ProcessFinished with the same id, but with an empty
            // answer.
            assertEquals("javascript:ProcessFinished('2','')", shadowOf(web).getLastLoadedUrl());
            // The progress dialog shown for the upload is closed after the failure too.
            assertTrue(Ui.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10_000));
        }
    }

    /** A lesson page that asks for the upload before anything was recorded. */
    @Test
    public void anUploadWithNoRecordingLeavesTheLessonFreeOfTheProgressDialog() throws Exception {
        Login.seedUser();
        try (ActivityController<EnglishWebViewLoadActivity> c = lessonLoaded()) {
            WebView web = c.get().findViewById(R.id.web_view);
            String base = StubServer.shared().baseUrl() + "/upload/record/";
            // No recording was ever started before this upload request.
            new JsBridge().send_commond("{\"id\":\"1\",\"type\":10,\"params\":[\"lesson1.amr\",\"" + base + "\"]}");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog may be null if no dialog was ever created, or present but no longer
            // showing. Either passes.
            assertTrue("nothing to upload, nothing to wait for", dialog == null || !dialog.isShowing());
        }
    }
}
