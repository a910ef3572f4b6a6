/*
 * Robolectric tests of the course Q&A. They cover asking a question with a photo on the topic-add
 * screen, seeing it listed on the bought course page, opening a topic's replies and replying with
 * a photo, and refusing empty or sensitive text. Photo picking is simulated: a small JPEG is
 * written to the cache and returned as the result of the picker intent the screen started, through
 * the activity shadow. Reply rights travel in the detail intent's isBuy extra and the topic's
 * isCanReply; the logged-out test checks both are 0 and that the reply controls are hidden.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.TopicBean;
import com.teltezo.jiluedu.course.activity.CourseInfoBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseInfoUnBuyActivity;
import com.teltezo.jiluedu.course.activity.CourseQuestionTopicDetailActivity;
import com.teltezo.jiluedu.course.activity.CourseTopicAddActivity;
import com.teltezo.jiluedu.course.activity.ImageDetailBrowserActivity;
import com.teltezo.jiluedu.course.fragment.CourseQuestionTopicFragment;
import com.teltezo.photolibrary.MediaChoseActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The Q&A list, a topic's replies and replying, asking; and isCanReply. */
@RunWith(RobolectricTestRunner.class)
public class CourseQuestionTest {

    @Before
    public void setUp() throws Exception {
        CourseRun.start();
        CourseRun.appStart();
        // Storage permissions are granted up front so no permission request interrupts the photo
        // steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        CourseRun.end();
    }

    /** A photo on the device, as the photo picker hands back its path. */
    private static String photo(String name) throws Exception {
        // Writes a 40×30 ARGB bitmap as a JPEG at quality 90 into the app cache and returns its
        // absolute path, the form the picker result carries.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the photo picker the screen opened (request 1101) with the given paths. */
    private static void pick(Activity screen, int maxCount, String... paths) {
        // Takes the pending for-result start and checks it is the picker with chose_mode 1 and the
        // expected max count (6 in both callers).
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same start, in the list of all starts
        assertEquals(MediaChoseActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("chose_mode", 0));
        assertEquals(maxCount, picker.intent.getIntExtra("max_chose_count", 0));
        Intent data = new Intent();
        ArrayList<String> list = new ArrayList<>();
        for (String p : paths) {
            list.add(p);
        }
        data.putStringArrayListExtra("data", list);
        // Delivers RESULT_OK with the path list under "data", as the picker would, to the screen
        // that asked.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    private CourseInfoBuyActivity bought() throws Exception {
        Activity from = CourseRun.host();
        CourseInfoUnBuyActivity.launch(from, course(1));
        Intent intent = CourseRun.startedCourseScreen(from);
        assertEquals(CourseInfoBuyActivity.class.getName(), intent.getComponent().getClassName());
        // User 1 owns course 1, so launching the unbought screen must lead to the bought one.
        return CourseRun.show(CourseInfoBuyActivity.class, intent).get();
    }

    /** Asks a question with text and one photo, as the bought page's dialog opens the screen. */
    private void ask(String text) throws Exception {
        // Opened directly with courseId 1, the extra the bought page's dialog would pass.
        CourseTopicAddActivity ask = CourseRun.show(CourseTopicAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseTopicAddActivity.class).putExtra("courseId", 1)).get();
        RecyclerView images = ask.findViewById(R.id.topic_rv_list);
        row(images, "").findViewById(R.id.topic_add_img).performClick(); // the add slot
        pick(ask, 6, photo("q.jpg"));
        // A count of 2 means the uploaded photo has joined the image list beside the add slot.
        waitFor("photo uploaded", () -> images.getAdapter().getItemCount() == 2);
        ((TextView) ask.findViewById(R.id.topic_edit)).setText(text);
        Ui.findByText(ask.getWindow().getDecorView(), ask.getString(R.string.comment_send)).performClick();
        waitFor("question sent", ask::isFinishing);
        // The screen reports RESULT_OK to its caller when it finishes after sending.
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
    }

    /** Native graphics, as on a device: the photo is decoded from its file (ThumbnailCompressor). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void askAQuestionWithAPhotoAndItListsWithTheOthersAndItsImage() throws Exception {
        // Login comes first and the question is asked before the bought page loads, so its first
        // topic page already includes the new question.
        login("13800000000");
        ask("二次函数怎么画？");
        CourseInfoBuyActivity page = bought();
        CourseQuestionTopicFragment topics = fragment(page, CourseQuestionTopicFragment.class);
        RecyclerView rv = ((PullRecycleView) topics.getView().findViewById(R.id.course_question_rv_list)).getRecyclerView();
        waitFor("newest topic listed", () -> row(rv, "二次函数怎么画？") != null);
        waitFor("the older one on the same page", () -> row(rv, "一次函数的k和b") != null);

        RecyclerView images = row(rv, "二次函数怎么画？").findViewById(R.id.topic_img_rv_list);
        // Tapping the topic's photo opens the image browser with one image, whose URL points at
        // the local server it was uploaded to.
        row(images, "").performClick();
        Intent browser = started(page);
        assertEquals(ImageDetailBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getStringArrayListExtra("images").size());
        assertTrue(browser.getStringArrayListExtra("images").get(0).startsWith("http://127.0.0.1"));
    }

    private CourseQuestionTopicDetailActivity topic(CourseInfoBuyActivity page) throws Exception {
        CourseQuestionTopicFragment topics = fragment(page, CourseQuestionTopicFragment.class);
        RecyclerView rv = ((PullRecycleView) topics.getView().findViewById(R.id.course_question_rv_list)).getRecyclerView();
        waitFor("topic listed", () -> row(rv, "一次函数的k和b") != null);
        row(rv, "一次函数的k和b").findViewById(R.id.topic_reply_btn_show_more).performClick();
        Intent intent = started(page);
        assertEquals(CourseQuestionTopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 means a 1 here must come from the intent: the bought page marks the
        // course as bought.
        assertEquals(1, intent.getIntExtra("isBuy", 0));
        return CourseRun.show(CourseQuestionTopicDetailActivity.class, intent).get();
    }

    @Test
    public void repliesListAndAReplyWithAPhotoIsAdded() throws Exception {
        login("13800000000");
        CourseQuestionTopicDetailActivity detail = topic(bought());
        RecyclerView replies = ((PullRecycleView) detail.findViewById(R.id.all_reply_rv_list)).getRecyclerView();
        waitFor("replies listed", () -> row(replies, "k决定倾斜方向") != null);

        // The send button opens the input dialog; its image button starts the picker from the
        // detail screen, which receives the result.
        detail.findViewById(R.id.all_reply_btn_send).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        Ui.tap(input, input.findViewById(R.id.comment_input_img));
        pick(detail, 6, photo("r.jpg"));
        waitFor("photo uploaded", () -> ShadowToast.showedToast("图片上传完成"));

        TextView edit = input.findViewById(R.id.comment_input_et_edit);
        edit.setText("那k=0呢？笨蛋");
        input.findViewById(R.id.comment_input_btn_send).performClick();
        // The refused text keeps the dialog open, so the cleaned text is sent from the same field.
        assertEquals(detail.getString(R.string.have_sensitive_word_insert_again), ShadowToast.getTextOfLatestToast());

        edit.setText("那k=0呢？");
        input.findViewById(R.id.comment_input_btn_send).performClick();
        waitFor("reply listed", () -> row(replies, "那k=0呢？") != null);
        assertTrue(ShadowToast.showedToast("发送成功"));
        View mine = row(replies, "那k=0呢？");
        assertTrue(texts(mine).contains("小明"));
        // The new reply row shows the poster's name and exactly one image.
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.reply_rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void noReplyWhenTheTopicSaysIsCanReplyIsNot1() throws Exception {
        // logged out, the server answers isCanReply 0 for the topic
        Activity from = CourseRun.host();
        CourseInfoUnBuyActivity.launch(from, course(1));
        CourseInfoUnBuyActivity page = CourseRun.show(CourseInfoUnBuyActivity.class, CourseRun.startedCourseScreen(from)).get();
        CourseQuestionTopicFragment topics = fragment(page, CourseQuestionTopicFragment.class);
        RecyclerView rv = ((PullRecycleView) topics.getView().findViewById(R.id.course_question_rv_list)).getRecyclerView();
        waitFor("topic listed", () -> row(rv, "一次函数的k和b") != null);
        row(rv, "一次函数的k和b").findViewById(R.id.topic_reply_btn_show_more).performClick();
        Intent intent = started(page);
        // The default of 1 means the 0 read here must come from the intent itself.
        assertEquals(0, intent.getIntExtra("isBuy", 1));
        assertEquals(0, ((TopicBean) intent.getSerializableExtra("topicBean")).getIsCanReply());
        CourseQuestionTopicDetailActivity detail = CourseRun.show(CourseQuestionTopicDetailActivity.class, intent).get();
        assertEquals(View.GONE, detail.findViewById(R.id.all_reply_btn_send).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.all_reply_bottom_line).getVisibility());
    }

    @Test
    public void anEmptyOrSensitiveQuestionIsRefused() throws Exception {
        login("13800000000");
        CourseTopicAddActivity ask = CourseRun.show(CourseTopicAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseTopicAddActivity.class).putExtra("courseId", 1)).get();
        View send = Ui.findByText(ask.getWindow().getDecorView(), ask.getString(R.string.comment_send));
        send.performClick();
        // Empty text is refused first; the sensitive text is refused next, and the screen stays
        // open after both.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.topic_edit)).setText("作弊的方法");
        send.performClick();
        assertEquals(ask.getString(R.string.have_sensitive_word_insert_again), ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());
    }
}
