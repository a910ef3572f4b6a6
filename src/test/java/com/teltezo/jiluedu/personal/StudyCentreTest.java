/*
 * Robolectric tests of MainActivity's study-centre tab and the personal screens it links to, each
 * run against a StubServer assigned in setUp. Most tests log in, start a screen through its static
 * start with host() and pick it up with follow. They then wait for server data to appear as text,
 * tap an entry, and check the started intent and the Serializable extra it carries. studyTab jumps
 * the pager to the tab without animation and empties the queue of started activities. open taps a
 * view and records the screen it starts, and file writes one-byte files to external storage for
 * the downloads screen.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.course.activity.CourseLiveActivity;
import com.teltezo.jiluedu.course.activity.CourseQuestionTopicDetailActivity;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.personal.activity.AllCurrHourActivity;
import com.teltezo.jiluedu.personal.activity.FileManageActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.personal.activity.UserAnswerActivity;
import com.teltezo.jiluedu.personal.activity.UserCurrActivity;
import com.teltezo.jiluedu.personal.activity.UserCurrClassActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The study centre tab, my classes, my courses, my questions, downloaded files. */
@RunWith(RobolectricTestRunner.class)
public class StudyCentreTest {
    /**
     * The course title that the tests wait for and tap as text, so it must match the title in the
     * server's data; it is also compared with the courseInfo extra.
     */
    static final String COURSE = "初二数学同步提高班";
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** Logged out: a log-in prompt. */
    @Test
    public void studyTabLoggedOutPromptsLogin() {
        // There is no login call, so the tab shows its no_login panel, and study_login on that
        // panel starts LoginActivity.
        MainActivity main = studyTab();
        assertTrue(main.findViewById(R.id.no_login).isShown());
        click(main, R.id.study_login);
        started(LoginActivity.class);
    }

    /**
     * Logged in: today's period, course and English course open their screens; "more" opens my classes, my courses,
     * my questions, downloaded files and my English.
     */
    @Test
    public void studyTabLoggedInListsAndLinks() throws Exception {
        login(server);
        MainActivity main = studyTab();
        // last_bar is waited for both to exist and to be shown, which only happens once the
        // logged-in study centre has loaded.
        waitFor("study centre loaded", () -> main.findViewById(R.id.last_bar) != null
                && main.findViewById(R.id.last_bar).isShown());
        assertFalse(main.findViewById(R.id.no_login).isShown());
        clickShown(main, R.id.last_bar);
        started(UserCurrActivity.class);
        // Holds the short class names, relative to the app's package, of the screens opened from
        // the list, compared with the expected names after the loop.
        java.util.Set<String> opened = new java.util.HashSet<>();
        android.support.v7.widget.RecyclerView rows = ((com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView)
                main.findViewById(R.id.home_study_rv_list)).getRecyclerView();
        // Rows are visited one at a time: each is scrolled to and the looper is run for 100 ms so
        // it gets laid out and bound, and a row that still has no view holder is skipped.
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            android.support.v7.widget.RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
            if (row == null) {
                continue;
            }
            // A period of today, the first course or English course of the row, and its "more".
            android.support.v7.widget.RecyclerView periods = row.itemView.findViewById(R.id.periods_item);
            // Only the first child of the nested periods list is opened, and only when that list
            // is shown and has children.
            if (periods != null && periods.isShown() && periods.getChildCount() > 0) {
                open(main, periods.getChildAt(0).findViewById(R.id.item_bar), opened);
            }
            open(main, row.itemView.findViewById(R.id.item_course_ll_1), opened);
            open(main, row.itemView.findViewById(R.id.item_list_cycle_more), opened);
        }
        // The set is the assertion message, so a failure lists the screens that did open.
        assertTrue(opened.toString(), opened.contains(".course.activity.CourseLiveActivity"));
        assertTrue(opened.toString(), opened.contains(".course.activity.CourseInfoBuyActivity"));
        assertTrue(opened.toString(), opened.contains(".english.activity.EnglishWebViewLoadActivity"));
        assertTrue(opened.toString(), opened.contains(".personal.activity.UserCurrClassActivity"));
        assertTrue(opened.toString(), opened.contains(".personal.activity.UserOralEnglishActivity"));
        // These two bars sit outside the list and are tapped after it has been scrolled through.
        clickShown(main, R.id.study_question_bar);
        started(UserAnswerActivity.class);
        clickShown(main, R.id.study_project_bar);
        started(FileManageActivity.class);
    }

    /** My classes, a live period opening the live room. */
    @Test
    public void myClassesOpenTheLiveRoom() throws Exception {
        login(server);
        UserCurrActivity.start(host());
        UserCurrActivity classes = follow(UserCurrActivity.class);
        // The test waits for this state label to appear, then taps it later; its appearance means
        // the list has been filled.
        waitFor("periods listed", () -> shows(classes, "直播中"));
        // rows bound again bottom first, as when scrolling back up: each date heads only its first period
        android.support.v7.widget.RecyclerView rows = ((com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView)
                classes.findViewById(R.id.user_curr_pull)).getRecyclerView();
        for (int i = rows.getChildCount() - 1; i >= 0; i--) {
            View row = rows.getChildAt(i);
            // getChildAdapterPosition gives each child's own position, so bindViewHolder binds the
            // same item again into its existing holder.
            rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row), rows.getChildAdapterPosition(row));
        }
        // Holds the date of the previous row that had a start time. It starts empty, so the first
        // dated row must show its title bar.
        String above = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView start = rows.getChildAt(i).findViewById(R.id.curr_start_text);
            if (start != null) {
                // The first 10 characters of the start text count as the date, so rows whose start
                // texts share that prefix belong to one day; a shorter text would make substring
                // throw.
                String date = start.getText().toString().substring(0, 10);
                // The title bar must be VISIBLE exactly when the date differs from the row above:
                // dates A, A, B give shown, hidden, shown.
                assertEquals(date, !date.equals(above), rows.getChildAt(i).findViewById(R.id.curr_title_bar).getVisibility() == View.VISIBLE);
                above = date;
            }
        }
        clickText(classes, "直播中");
        Intent live = started(CourseLiveActivity.class);
        // The tapped row's bean travels in the periods extra, and its getState must be 2.
        assertEquals(2, ((PeriodsBean) live.getSerializableExtra("periods")).getState());
    }

    /** My courses, then all periods of one. */
    @Test
    public void myCoursesOpenAllTheirPeriods() throws Exception {
        login(server);
        UserCurrClassActivity.start(host());
        UserCurrClassActivity courses = follow(UserCurrClassActivity.class);
        waitFor("courses listed", () -> shows(courses, COURSE));
        clickText(courses, COURSE);
        Intent all = started(AllCurrHourActivity.class);
        // The intent is only recorded, not run, so the same intent is handed to launch to open
        // AllCurrHourActivity.
        assertEquals(COURSE, ((CourseInfo) all.getSerializableExtra("courseInfo")).getTitle());
        AllCurrHourActivity hours = launch(AllCurrHourActivity.class, all);
        waitFor("periods listed", () -> showsPart(hours, "一次函数的图像"));
        assertTrue(showsPart(hours, "一次函数的应用"));
    }

    /** My questions, each opening the topic's replies. */
    @Test
    public void myQuestionsOpenTheTopic() throws Exception {
        // Uses a phone other than the default login, whose user has the question below;
        // emptyPageShowsEmptyView uses login(server) and expects no questions.
        login(server, "13900000000");
        UserAnswerActivity.start(host());
        UserAnswerActivity answers = follow(UserAnswerActivity.class);
        String question = "一次函数的k和b分别决定什么？";
        waitFor("questions listed", () -> shows(answers, question));
        clickText(answers, question);
        Intent topic = started(CourseQuestionTopicDetailActivity.class);
        assertEquals(question, ((TopicBean) topic.getSerializableExtra("topicBean")).getContent());
        // isBuy falls back to 0 when the extra is missing, so a value of 1 means the screen set
        // it.
        assertEquals(1, topic.getIntExtra("isBuy", 0));
    }

    /** Downloaded files listed, opened, and deleted in edit mode. */
    @Test
    public void downloadedFilesOpenAndDelete() throws Exception {
        // Storage is marked mounted and both storage permissions are granted first, so the two
        // files exist under AppConfig.downloadDir before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), AppConfig.downloadDir);
        dir.mkdirs();
        File a = file(dir, "课件.pdf");
        File b = file(dir, "作业.doc");

        FileManageActivity files = launch(FileManageActivity.class);
        waitFor("files listed", () -> shows(files, "课件.pdf") && shows(files, "作业.doc"));
        clickText(files, "课件.pdf");
        // getNextStartedActivity removes the intent from the queue, and opening the .pdf must
        // start a VIEW intent typed application/pdf.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());

        // This button text switches the screen to edit mode, which shows select_bar.
        clickText(files, "管理");
        assertTrue(files.findViewById(R.id.select_bar).isShown());
        // Select all, then delete, removes both files from disk and the pdf from the list.
        click(files, R.id.file_manage_select_all);
        click(files, R.id.file_manage_delete);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(shows(files, "课件.pdf"));
    }

    /** Rule: a page shorter than 10 ends paging ("no more" footer). */
    @Test
    public void shortPageEndsPaging() throws Exception {
        // The server's course list is shorter than 10, so the first page already shows the none
        // footer.
        login(server);
        UserCurrClassActivity.start(host());
        UserCurrClassActivity courses = follow(UserCurrClassActivity.class);
        waitFor("courses listed", () -> shows(courses, COURSE));
        View none = courses.findViewById(R.id.pull_recycle_footer_none);
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    /** Rule: nothing to list shows the empty view instead of rows. */
    @Test
    public void emptyPageShowsEmptyView() throws Exception {
        // The default login user has no questions, so the empty text must become shown.
        login(server);
        UserAnswerActivity.start(host());
        UserAnswerActivity answers = follow(UserAnswerActivity.class);
        waitFor("empty view", () -> answers.findViewById(R.id.pull_recycle_empty_text) != null
                && answers.findViewById(R.id.pull_recycle_empty_text).isShown());
    }

    /** Taps the view as a finger does if it is shown and tappable, and notes the screen it opens (maybe after a request). */
    private static void open(MainActivity main, View v, java.util.Set<String> opened) throws InterruptedException {
        // Views that are missing, hidden or without a click listener are skipped, so rows that
        // lack one of the optional views are passed over.
        if (v == null || !v.isShown() || !v.hasOnClickListeners()) {
            return;
        }
        com.teltezo.jiluedu.testing.Ui.tap(main, v);
        // Waits up to 5 s because some taps only start a screen after a request returns; the
        // result is ignored, so a tap that opens nothing records nothing.
        com.teltezo.jiluedu.testing.Ui.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 5_000);
        // getNextStartedActivity removes the intent from the queue, so the next tap's wait is not
        // satisfied by this one.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null) {
            opened.add(next.getComponent().getShortClassName());
        }
    }

    private static java.util.List<View> allShown(View v, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (v.isShown() && v.getId() == id && v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v.isShown() && v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(allShown(((android.view.ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    static MainActivity studyTab() {
        MainActivity main = launch(MainActivity.class);
        // straight to the tab: the pager's smooth scroll only moves on when the window draws
        ((ViewPager) main.findViewById(R.id.activity_main_tab_view_pager)).setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Starts queued while MainActivity came up are dropped, so later checks see only intents
        // from taps.
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A single byte, so each file exists and is not empty.
            out.write(1);
        }
        return f;
    }
}
