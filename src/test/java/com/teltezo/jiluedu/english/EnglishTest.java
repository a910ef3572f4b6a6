package com.teltezo.jiluedu.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.english.activity.EnglishWebViewLoadActivity;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.pay.Login;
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

import stubserver.StubServer;

/** Issue 9: the English tab (E1), buying (E2) and a lesson with its JS bridge (E3). */
@RunWith(RobolectricTestRunner.class)
public class EnglishTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void englishTabListsCoursesAndSendsLoggedOutBuyersToLogin() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            android.view.ViewGroup tabs = main.findViewById(R.id.activity_main_menu_tablayout);
            tabs.getChildAt(2).performClick();
            PullRecycleView list = main.findViewById(R.id.english_pull_view);
            assertTrue(Ui.idleUntil(() -> main.findViewById(R.id.start_pay) != null, 10_000));
            // a course not bought: buying needs a log-in first
            View pay = null;
            for (int i = 0; i < list.getRecyclerView().getChildCount() && pay == null; i++) {
                View b = list.getRecyclerView().getChildAt(i).findViewById(R.id.start_pay);
                if (b != null && b.isShown()) pay = b;
            }
            assertTrue(pay != null && pay.performClick());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void buyingShowsTheServersGoodsAndTotal() throws Exception {
        Login.seedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayShopActivity.class)
                .putExtra("path", 3).putExtra("courseId", 2);
        try (ActivityController<PayShopActivity> c = Robolectric.buildActivity(PayShopActivity.class, intent).setup()) {
            TextView total = c.get().findViewById(R.id.pay_money_all);
            assertTrue(Ui.idleUntil(() -> total.getText().length() > 0, 10_000));
            assertTrue(((android.support.v7.widget.RecyclerView) c.get().findViewById(R.id.pay_recycle)).getAdapter().getItemCount() >= 1);
        }
    }

    @Test
    public void lessonLoadsTheMobileUrlAndTheBridgeSetsTheBackBehaviour() throws Exception {
        Login.seedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishWebViewLoadActivity.class)
                .putExtra("englishId", 1);
        try (ActivityController<EnglishWebViewLoadActivity> c = Robolectric.buildActivity(EnglishWebViewLoadActivity.class, intent).setup()) {
            WebView web = c.get().findViewById(R.id.web_view);
            assertTrue(Ui.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000));
            String lesson = shadowOf(web).getLastLoadedUrl();
            assertTrue(lesson, lesson.startsWith(StubServer.shared().baseUrl()));

            // type 7 with "0": back asks the page to show its exit pop-up
            new JsBridge().send_commond("{\"id\":\"1\",\"type\":7,\"params\":[\"0\"]}");
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(web).setCanGoBack(true);
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("javascript:ShowExitPopUpForAndroid()", shadowOf(web).getLastLoadedUrl());
        }
    }
}
