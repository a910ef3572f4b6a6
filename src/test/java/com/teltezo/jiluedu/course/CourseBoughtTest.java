/*
 * Robolectric UI tests for the screens of a course once it is opened: the bought page with its
 * live banner and comment dialog, the outline list, the comment list, and the comment form. Each
 * test runs between CourseRun.start() and CourseRun.end(). Pages are always opened through
 * CourseInfoUnBuyActivity.launch, which picks the bought or not-bought screen. Tests then click
 * rows, dialog buttons and the form, and check the intents that were started, toasts, dialog text
 * and list rows as they load from the test server. The login state is changed between steps to
 * check which checks come first.
 */
package com.teltezo.jiluedu.course;

import static com.teltezo.jiluedu.course.CourseRun.course;
import static com.teltezo.jiluedu.course.CourseRun.fragment;
import static com.teltezo.jiluedu.testing.Login.login;
import static com.teltezo.jiluedu.course.CourseRun.row;
import static com.teltezo.jiluedu.course.CourseRun.started;
import static com.teltezo.jiluedu.course.CourseRun.texts;
import static com.teltezo.jiluedu.course.CourseRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.PeriodsBean;
import com.teltezo.jiluedu.course.activity.CourseAdditionalActivity;
import com.teltezo.jiluedu.course.activity.CourseCommentAddActivity;
import com.teltezo.jiluedu.course.activity.CourseInfoBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseLiveActivity;
import com.teltezo.jiluedu.course.activity.CourseTopicAddActivity;
import com.teltezo.jiluedu.course.fragment.CourseCommentFragment;
import com.teltezo.jiluedu.course.fragment.CourseOutlineFragment;
import com.teltezo.jiluedu.course.view.FlowLayout;
import com.teltezo.jiluedu.course.view.StareView;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The page after purchase, the outline, comments, writing one; and the bought gate. */
@RunWith(RobolectricTestRunner.class)
public class CourseBoughtTest {

    @Before
    public void setUp() {
        // Paired with end() in tearDown so each test starts from a fresh CourseRun.
        CourseRun.start();
    }

    @After
    public void tearDown() {
        CourseRun.end();
    }

    /**
     * Launch always goes through CourseInfoUnBuyActivity.launch, and the screen it routes to
     * depends on ownership. The started intent's class is asserted against the wanted type before
     * the activity is built, so a wrong route fails here with both names instead of in a cast.
     */
    private <T extends Activity> T page(int courseId, Class<T> type) throws Exception {
        Activity from = CourseRun.host();
        CourseInfoUnBuyActivity.launch(from, course(courseId));
        Intent intent = CourseRun.startedCourseScreen(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return CourseRun.show(type, intent).get();
    }

    /**
     * The outline comes from the server, so this waits until a row containing "第2课时" exists before
     * returning the inner RecyclerView.
     */
    private RecyclerView outline(android.support.v4.app.FragmentActivity page) throws Exception {
        PullRecycleView list = fragment(page, CourseOutlineFragment.class).getView().findViewById(R.id.course_detail_outlin_rv_list);
        RecyclerView rv = list.getRecyclerView();
        waitFor("outline loaded", () -> row(rv, "第2课时") != null);
        return rv;
    }

    @Test
    public void theBoughtPageShowsTheNextLivePeriodAndEntersIt() throws Exception {
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        TextView notice = page.findViewById(R.id.course_info_txt_live_notice);
        // The banner fills in once data arrives: wait for the prefix, then compare the full text.
        waitFor("live banner", () -> notice.getText().toString().startsWith("正在直播"));
        assertEquals("正在直播：第2课时 一次函数的应用", notice.getText().toString());
        page.findViewById(R.id.course_info_txt_live_btn).performClick();
        Intent live = started(page);
        assertEquals(CourseLiveActivity.class.getName(), live.getComponent().getClassName());
        // The started live screen gets the period as a Serializable extra "periods"; here it is
        // period 12.
        assertEquals(12, ((PeriodsBean) live.getSerializableExtra("periods")).getId());
    }

    @Test
    public void theDialogOpensQuestionOrCommentForResult() throws Exception {
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        Ui.tap(page, page.findViewById(R.id.course_info_buy_btn_comment));
        // The comment button opens a dialog. Its question button starts CourseTopicAddActivity for
        // a result, with courseId 1, and closes the dialog. Its comment button starts
        // CourseCommentAddActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.custom_course_comment_answer).performClick();
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CourseTopicAddActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(1, ask.getIntExtra("courseId", 0));
        assertFalse(dialog.isShowing());

        Ui.tap(page, page.findViewById(R.id.course_info_buy_btn_comment));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_course_comment_comment).performClick();
        assertEquals(CourseCommentAddActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theDialogAsksToLogInFirst() throws Exception {
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        // The login is cleared after the page is shown, so the page was built as bought but the
        // dialog now sees no user.
        com.teltezo.jiluedu.base.UserSessionManager.getInstance().clearLoginInfo();
        Ui.tap(page, page.findViewById(R.id.course_info_buy_btn_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_course_comment_comment).performClick();
        // Without a login the comment choice starts LoginActivity with a plain start, not for a
        // result, and the dialog stays open.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theOutlineEntersLiveAndMaterialsWhenBought() throws Exception {
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        RecyclerView rv = outline(page);
        // The row for period 12 shows "直播中", and its play button opens the live screen for that
        // period.
        View live = row(rv, "第2课时");
        assertTrue(texts(live).contains("直播中"));
        live.findViewById(R.id.item_course_outlin_btn_play).performClick();
        Intent intent = started(page);
        assertEquals(CourseLiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, ((PeriodsBean) intent.getSerializableExtra("periods")).getId());

        View first = row(rv, "第1课时");
        // The materials button of the first row opens CourseAdditionalActivity with period 11.
        first.findViewById(R.id.item_course_outlin_btn_additional).performClick();
        intent = started(page);
        assertEquals(CourseAdditionalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, ((PeriodsBean) intent.getSerializableExtra("periods")).getId());

        row(rv, "第3课时").findViewById(R.id.item_course_outlin_btn_play).performClick();
        // Period 3 has not started, so play shows a dialog with this message instead of opening a
        // screen.
        assertEquals("直播还未开始！", CourseRun.dialogMessage());
    }

    @Test
    public void aPercentSignInAPeriodTitleOrTopicShowsAsWritten() throws Exception {
        // Edits the running server's data in place through reflection, holding the store's lock so
        // the edit is not interleaved with the server's own use of it.
        Object store = ReflectionHelpers.getField(StubServer.shared(), "store");
        synchronized (store) {
            JsonObject period = ReflectionHelpers.<JsonObject>getField(store, "seed").getAsJsonArray("courses")
                    .get(0).getAsJsonObject().getAsJsonArray("periods").get(0).getAsJsonObject(); // course 1, period 11
            // Both the period title and its first outline entry get a percent sign, which the row
            // must show unchanged.
            period.addProperty("title", "提分50%");
            period.getAsJsonArray("outlines").set(0, new JsonPrimitive("100%掌握"));
        }
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        RecyclerView rv = outline(page);
        // The row joins the number and title as "第1课时:" plus the title, and each outline entry
        // gets a "period-entry" prefix: the first entry of period 1 reads "1-1 100%掌握".
        assertTrue(texts(row(rv, "第1课时")).contains("第1课时:提分50%"));
        // the topics show under their period, open from the start
        waitFor("topics listed", () -> texts(row(rv, "第1课时")).contains("1-1 100%掌握"));
    }

    @Test
    public void theOutlineOfACourseNotBoughtShowsStatesOnlyAndRefuses() throws Exception {
        login("13800000000");
        // User 13800000000 does not own course 4, so the not-bought screen opens.
        CourseInfoUnBuyActivity page = page(4, CourseInfoUnBuyActivity.class);
        RecyclerView rv = outline(page);
        View row = row(rv, "第1课时");
        View play = row.findViewById(R.id.item_course_outlin_btn_play);
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_course_outlin_btn_additional).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_course_outlin_status).getVisibility());
        // performClick still calls the listener of a GONE view, so this checks the row's own
        // refusal: a toast, and no screen started.
        play.performClick();
        assertEquals(page.getString(R.string.you_not_buy), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // With the login cleared, the materials button goes to LoginActivity rather than to the
        // not-bought toast.
        com.teltezo.jiluedu.base.UserSessionManager.getInstance().clearLoginInfo();
        row.findViewById(R.id.item_course_outlin_btn_additional).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits until the comment list holds the row of the comment by "小红", and returns the list.
     */
    private PullRecycleView comments(CourseInfoBuyActivity page) throws Exception {
        PullRecycleView list = fragment(page, CourseCommentFragment.class).getView().findViewById(R.id.course_comment_rv_list);
        waitFor("comments loaded", () -> row(list.getRecyclerView(), "小红") != null);
        return list;
    }

    @Test
    public void commentsShowWithTheRatingSummary() throws Exception {
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        PullRecycleView list = comments(page);
        View comment = row(list.getRecyclerView(), "小红");
        // That comment shows five stars and both of its item titles.
        assertEquals(5, ((StareView) comment.findViewById(R.id.course_comment_stareview)).getScore());
        assertTrue(texts(comment).contains("讲解清晰"));
        assertTrue(texts(comment).contains("干货满满"));
        // The summary header is looked up by an item title; its stat-title view shows the match is
        // the header, and its first percent reads "100%".
        View header = row(list.getRecyclerView(), "讲解清晰");
        assertNotNull("rating summary header", header.findViewById(R.id.course_comment_txt_stat_title_1));
        assertEquals("100%", ((TextView) header.findViewById(R.id.course_comment_txt_stat_percent_1)).getText().toString());
    }

    @Test
    public void writeACommentNeedsAnItemAndShowsOnReturn() throws Exception {
        CourseRun.appStart();
        login("13800000000");
        CourseInfoBuyActivity page = page(1, CourseInfoBuyActivity.class);
        comments(page);
        Ui.tap(page, page.findViewById(R.id.course_info_buy_btn_comment));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_course_comment_comment).performClick();
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        CourseCommentAddActivity write = CourseRun.show(CourseCommentAddActivity.class, intent).get();
        FlowLayout items = write.findViewById(R.id.comment_add_flowlayout);
        // The form's item choices load from the server; it waits until all four are in the
        // FlowLayout.
        waitFor("comment items", () -> items.getChildCount() == 4);
        View send = Ui.findByText(write.getWindow().getDecorView(), write.getString(R.string.comment_send));

        // Sending with nothing chosen is refused with the please-select-items toast.
        send.performClick();
        assertEquals(write.getString(R.string.please_select_items), ShadowToast.getTextOfLatestToast());
        ((TextView) write.findViewById(R.id.comment_add_ed)).setText("你是笨蛋");
        Ui.findByText(items, "互动有趣").performClick();
        send.performClick();
        // With an item chosen, this text is refused with the sensitive-word toast, and the form
        // stays open.
        assertEquals(write.getString(R.string.have_sensitive_word_insert_again), ShadowToast.getTextOfLatestToast());

        ((TextView) write.findViewById(R.id.comment_add_ed)).setText("很有收获");
        // Choosing the fourth star sets the score 4 that the listed comment must show.
        Ui.tap(write, write.findViewById(R.id.stare_view_4));
        send.performClick();
        // An accepted comment finishes the form with RESULT_OK.
        waitFor("comment sent", write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // Hands the page the form's result for the same intent, which makes the page reload its
        // comment list.
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, null);
        PullRecycleView list = fragment(page, CourseCommentFragment.class).getView().findViewById(R.id.course_comment_rv_list);
        // The new comment appears as a row found by "小明", with four stars and the chosen item.
        waitFor("new comment listed", () -> row(list.getRecyclerView(), "小明") != null);
        View mine = row(list.getRecyclerView(), "小明");
        assertEquals(4, ((StareView) mine.findViewById(R.id.course_comment_stareview)).getScore());
        assertTrue(texts(mine).contains("互动有趣"));
    }
}
