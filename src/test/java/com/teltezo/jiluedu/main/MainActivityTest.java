/*
 * Robolectric tests of MainActivity covering tab switching and bar visibility, toolbar buttons,
 * double-back exit, the offline bar, each tab's server content, the logged-in account tab and the
 * error dialog raised by a KBaseException posted on EventBus. selectTab and rows are
 * package-visible helpers that FeedTest and HomeTest also use. Tests that put a login into
 * UserSessionManager clear it in finally. The offline test sets the shadow ConnectivityManager
 * before the activity is built, so setup already sees no network.
 */
package com.teltezo.jiluedu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.UserInfo;
import com.teltezo.jiluedu.main.activity.LocationActivity;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.main.activity.SearchActivity;
import com.teltezo.jiluedu.pay.activity.ShopGiftActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


import org.greenrobot.eventbus.EventBus;

import stubserver.StubServer;

/** The four tabs, the offline bar, and each tab's content from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /**
     * Taps the index-th child of the tab layout, which assumes the children are the tabs in order,
     * then idles so the page switch runs.
     */
    static void selectTab(MainActivity main, int index) {
        ViewGroup tabs = main.findViewById(R.id.activity_main_menu_tablayout);
        Ui.tap(main, tabs.getChildAt(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns -1 when the list is not in the view tree yet or has no adapter, so idleUntil
     * predicates such as ">= 4" stay false instead of throwing. The count is the wrapper
     * adapter's, not the app adapter's data size.
     */
    static int rows(MainActivity main, int pullRecycleViewId) {
        PullRecycleView list = main.findViewById(pullRecycleViewId);
        if (list == null) return -1;
        RecyclerView.Adapter<?> adapter = list.getRecyclerView().getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Wi-Fi is always reported disconnected, so only the mobile state decides connectivity. When
     * offline, the active network is null rather than a disconnected info.
     */
    private static void setMobileNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, state);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
    }

    @Test
    public void tabsSwitchPagesAndTitleBar() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            View topBar = main.findViewById(R.id.appTopBar);
            assertEquals(View.VISIBLE, topBar.getVisibility());

            selectTab(main, 1);
            assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.activity_main_tab_view_pager)).getCurrentItem());
            // Tab 1 hides the home top bar and shows the toolbar titled with the study-centre
            // string.
            assertEquals(View.GONE, topBar.getVisibility());
            assertEquals(View.VISIBLE, main.getToolbar().getVisibility());
            assertEquals(main.getString(R.string.nav_study_center), main.getTitleTextView().getText().toString());

            selectTab(main, 2);
            assertEquals(main.getString(R.string.nav_english), main.getTitleTextView().getText().toString());

            selectTab(main, 3);
            // The account tab hides the toolbar and the offline bar.
            assertEquals(View.GONE, main.getToolbar().getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.net_bar).getVisibility());

            selectTab(main, 0);
            assertEquals(View.VISIBLE, topBar.getVisibility());
            assertEquals(View.GONE, main.getToolbar().getVisibility());
        }
    }

    @Test
    public void toolbarButtonsOpenGiftCityAndSearch() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Parallel arrays: tapping ids[i] must start targets[i]. Each started intent is
            // consumed, so the next iteration sees only its own.
            int[] ids = {R.id.activity_main_toolbar_btn_right, R.id.activity_main_area_name, R.id.activity_search_item};
            Class<?>[] targets = {ShopGiftActivity.class, LocationActivity.class, SearchActivity.class};
            for (int i = 0; i < ids.length; i++) {
                Ui.tap(main, main.findViewById(ids[i]));
                Intent started = shadowOf(main).getNextStartedActivity();
                assertEquals(targets[i].getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // The first press only warns with a toast.
            main.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());

            Thread.sleep(2100); // the code measures wall-clock time
            // Clears the recorded toast so the next assertion sees a toast shown by the later
            // press.
            ShadowToast.reset();
            main.onBackPressed();
            assertEquals("a later press only shows the toast again", "再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());

            // This press comes within two seconds of the previous one, so the activity finishes.
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void offlineBarShowsUntilTheNetworkComesBack() {
        // Set before the activity is built, so its startup check sees no network.
        setMobileNetwork(false);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            View netBar = main.findViewById(R.id.net_bar);
            assertEquals(View.VISIBLE, netBar.getVisibility());
            Ui.tap(main, main.findViewById(R.id.net_tip));
            assertEquals(main.getString(R.string.pull_net_new_check), ShadowToast.getTextOfLatestToast());

            setMobileNetwork(true);
            // The connectivity broadcast makes the activity re-check the network; idling delivers
            // it before the bar is checked.
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, netBar.getVisibility());
        }
    }

    @Test
    public void eachTabShowsItsContentFromTheServer() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Home feed: slider, teachers, fine courses and the course-tab blocks
            assertTrue(Ui.idleUntil(() -> rows(main, R.id.media_info_module_rv_list) >= 4, 10_000));

            selectTab(main, 1);
            // Logged out, the study centre shows its log-in prompt.
            assertEquals("logged out: the log-in prompt", View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());

            selectTab(main, 2);
            // the three English courses of the server, under the banner once it arrives
            assertTrue(Ui.idleUntil(() -> rows(main, R.id.english_pull_view) >= 4, 10_000));

            selectTab(main, 3);
            // Logged out, the account tab shows the log-in text as the name and hides the
            // description.
            assertEquals("点击登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.user_des).getVisibility());
        }
    }

    @Test
    public void myAccountShowsTheLoggedInUser() {
        Gson gson = new Gson();
        // A login with only a token, plus user info with an id and nickname, is enough for the
        // account tab to show the nickname and description.
        UserSessionManager.getInstance().setLoginInfo(gson.fromJson("{\"token\":\"t1\"}", LoginInfo.class));
        UserSessionManager.getInstance().setUserInfo(gson.fromJson("{\"id\":1,\"nickname\":\"小明\"}", UserInfo.class));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            selectTab(main, 3);
            assertEquals("小明", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
            assertEquals(View.VISIBLE, main.findViewById(R.id.user_des).getVisibility());
        } finally {
            UserSessionManager.getInstance().clearLoginInfo();
        }
    }

    @Test
    public void aFailedRequestShowsTheErrorDialogWhileTheScreenIsInFront() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The message carried by the posted exception appears in the custom dialog.
            EventBus.getDefault().post(new KBaseException(1, 100409, "报名时间已过"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("报名时间已过", ((TextView) dialog.findViewById(R.id.custom_dlg_msg)).getText().toString());
            // OK closes the dialog before the activity is paused.
            dialog.findViewById(R.id.custom_dlg_btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // After pause, the same event shows no dialog; ShadowDialog.reset makes the null check
            // cover only this post.
            c.pause();
            ShadowDialog.reset();
            EventBus.getDefault().post(new KBaseException(1, 100409, "报名时间已过"));
            assertEquals("paused: no dialog", null, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void anErrorArrivingAsTheScreenClosesDoesNotSilenceLaterOnes() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            // Two quick presses finish the activity, and the error is posted while it is
            // finishing.
            main.onBackPressed();
            main.onBackPressed(); // the user leaves while a request is under way
            assertTrue(main.isFinishing());
            EventBus.getDefault().post(new KBaseException(1, 100409, "报名时间已过"));
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // In a new activity, an error posted afterwards still shows a dialog with its message.
            ShadowDialog.reset();
            EventBus.getDefault().post(new KBaseException(1, 100409, "报名时间已过"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("the next screen's error is shown", dialog != null && dialog.isShowing());
            assertEquals("报名时间已过", ((TextView) dialog.findViewById(R.id.custom_dlg_msg)).getText().toString());
        }
    }
}
