/*
 * Checks the My account tab and the screens it opens, under Robolectric against a per-test
 * StubServer and Flow's helpers. Tests open the tab through myAccountTab, which clears earlier
 * started activities so that started() sees only the activity a click opens. They cover which
 * items need a login, the FAQ list and its web pages, feedback, settings with cache clearing,
 * About us and log-out, the messages screen and the web page screen.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.main.activity.WebViewActivity;
import com.teltezo.jiluedu.personal.activity.AboutUsActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.personal.activity.QuestionFeedBackActivity;
import com.teltezo.jiluedu.personal.activity.UserMsgActivity;
import com.teltezo.jiluedu.personal.activity.UserSafeActivity;
import com.teltezo.jiluedu.personal.activity.UserServiceActivity;
import com.teltezo.jiluedu.personal.activity.UserSetActivity;
import com.teltezo.jiluedu.testing.Ui;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My account, customer service and feedback, settings and log-out, the web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** Logged out: the header offers log-in, and items that need a login open the login screen. */
    @Test
    public void myAccountLoggedOutOffersLogin() throws Exception {
        // Logged out, the header and the safety item open the login screen, while service and
        // settings open without a login.
        MainActivity main = myAccountTab();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        click(main, R.id.head_bar);
        started(LoginActivity.class);
        click(main, R.id.person_my_safe);
        started(LoginActivity.class);
        click(main, R.id.person_my_service);
        started(UserServiceActivity.class);
        click(main, R.id.person_my_set);
        started(UserSetActivity.class);
    }

    /** Logged in: the header shows the user and the items open their screens. */
    @Test
    public void myAccountLoggedInShowsTheUser() throws Exception {
        // Logged in, the header shows the seeded user's name and the safety, message and feedback
        // items open their own screens.
        login(server);
        MainActivity main = myAccountTab();
        assertEquals("小明", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        click(main, R.id.person_my_safe);
        started(UserSafeActivity.class);
        click(main, R.id.person_my_message);
        started(UserMsgActivity.class);
        click(main, R.id.person_my_suggestion);
        started(QuestionFeedBackActivity.class);
    }

    /** The FAQ list, shown once also after a load-more, each item opening its page. */
    @Test
    public void faqItemsOpenTheirPages() throws Exception {
        UserServiceActivity service = launch(UserServiceActivity.class);
        waitFor("questions listed", () -> Ui.findByText(service.getWindow().getDecorView(), "1、如何购买课程？") != null);
        RecyclerView rows = ((PullRecycleView) service.findViewById(R.id.service_question_pull)).getRecyclerView();
        // Counted before load-more, so the later check shows the FAQ rows are not added a second
        // time.
        int shown = rows.getAdapter().getItemCount();
        AtomicBoolean answered = new AtomicBoolean();
        // onChanged marks that the load-more answer has reached the adapter, so the count is
        // compared only after it.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered.set(true);
            }
        });
        service.onLoadMore(); // what the list does at its end
        waitFor("load-more answered", answered::get);
        assertEquals(shown, rows.getAdapter().getItemCount());
        clickText(service, "1、如何购买课程？");
        Intent page = started(WebViewActivity.class);
        // The page title is the item text without its "1、" prefix, and the page URL is on the test
        // server with post id 1.
        assertEquals("如何购买课程？", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith(server.baseUrl()));
        assertEquals("1", page.getStringExtra("post_id"));
    }

    /** Feedback is sent and the screen closes; an empty one is refused. */
    @Test
    public void feedbackIsSentAndEmptyOneRefused() throws Exception {
        login(server);
        QuestionFeedBackActivity feedback = launch(QuestionFeedBackActivity.class);
        View submit = Ui.findByText(feedback.getWindow().getDecorView(), "提交");
        // Tapping submit with nothing typed is refused with a toast.
        Ui.tap(feedback, submit);
        assertEquals("请填写反馈内容", toast());

        type(feedback, R.id.question_edit, "希望增加夜间模式");
        Ui.tap(feedback, submit);
        // A dialog shows once the feedback is sent; confirming it closes the screen.
        waitFor("sent", () -> dialog() != null);
        okDialog();
        assertTrue(feedback.isFinishing());
    }

    /** Settings show the version and About us; log-out tells the server and clears the session. */
    @Test
    public void settingsAboutAndLogout() throws Exception {
        login(server);
        String token = UserSessionManager.getInstance().getToken();
        UserSetActivity set = launch(UserSetActivity.class);
        String version = ((TextView) set.findViewById(R.id.version_text)).getText().toString();
        // The version shown is the package's versionName.
        assertEquals(set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName, version);
        assertFalse(((TextView) set.findViewById(R.id.cache_text)).getText().toString().isEmpty());
        // Clearing the cache after confirming its dialog shows 0KB.
        click(set, R.id.person_clear_cache);
        okDialog();
        assertEquals("0KB", ((TextView) set.findViewById(R.id.cache_text)).getText().toString());

        click(set, R.id.person_about_us);
        AboutUsActivity about = follow(AboutUsActivity.class);
        // About us shows the same version as settings.
        assertEquals(version, ((TextView) about.findViewById(R.id.version_text)).getText().toString());

        // Log-out closes settings and clears the session at once; the server then gets a request
        // carrying the old token, which is why the token was kept beforehand.
        click(set, R.id.person_login_out);
        assertTrue(set.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        waitFor("server told", () -> token.equals(server.lastHeaders().get("token")));

        // A fresh tab shows the logged-out header again.
        MainActivity main = myAccountTab();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    /** The messages screen opens empty. */
    @Test
    public void messagesScreenOpensEmpty() {
        UserMsgActivity msg = launch(UserMsgActivity.class);
        assertTrue(Ui.visibleTexts(msg).contains(msg.getString(R.string.person_my_message)));
        // With no messages, the list's empty text is shown.
        assertTrue(msg.findViewById(R.id.pull_recycle_empty_text).isShown());
    }

    /** The web page screen shows its title and loads its URL. */
    @Test
    public void webPageShowsTitleAndUrl() {
        WebViewActivity.startWithPostId(host(), "关于", server.baseUrl() + "/pages/protocol.html", "7");
        WebViewActivity web = follow(WebViewActivity.class);
        assertTrue(Ui.visibleTexts(web).contains("关于"));
        WebView view = web.findViewById(R.id.web_view);
        // The web view's last loaded URL must be exactly the URL passed to startWithPostId.
        assertEquals(server.baseUrl() + "/pages/protocol.html", shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Opens the main screen, moves the pager to page 3, the My account tab, and idles so it binds;
     * clearing the started activities leaves only those the test's own clicks start.
     */
    static MainActivity myAccountTab() {
        MainActivity main = launch(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.activity_main_tab_view_pager)).setCurrentItem(3);
        idle();
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }
}
