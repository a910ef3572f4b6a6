package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.personal.activity.PreLoginActivity;
import com.teltezo.jiluedu.personal.activity.RevisePhoneOrPassActivity;
import com.teltezo.jiluedu.personal.activity.UserSafeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** A flow that ends "go to the home page" comes back to the one home screen, whose tabs show the new login state. */
@RunWith(RobolectricTestRunner.class)
public class HomeAgainTest {

    @Test
    public void aPasswordChangeReturnsToTheHomeScreenLoggedOut() throws Exception {
        StubServer server = server();
        login(server);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ((ViewPager) main.findViewById(R.id.activity_main_tab_view_pager)).setCurrentItem(3);
        idle();
        shadowOf(app()).clearNextStartedActivities(); // the permission request
        TextView name = main.findViewById(R.id.user_name);
        assertEquals("小明", name.getText().toString());

        // 账户安全 -> 修改密码: the code goes to the phone, then the new password
        click(main, R.id.person_my_safe);
        home.pause().stop();
        click(follow(UserSafeActivity.class), R.id.person_edit_pass);
        PreLoginActivity pre = follow(PreLoginActivity.class);
        type(pre, R.id.phone_edit, PHONE);
        click(pre, R.id.post_has_bean);
        waitFor("code screen started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        RevisePhoneOrPassActivity revise = follow(RevisePhoneOrPassActivity.class);
        type(revise, R.id.code_edit, server.lastSmsCode(PHONE));
        type(revise, R.id.pass_edit, "xyz789");
        click(revise, R.id.post_has_bean);
        waitFor("done dialog", () -> dialog() != null);
        okDialog();

        Intent again = started(MainActivity.class);
        // singleTask: Android brings the home screen that is there to the front, with the new intent, instead of a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
        home.restart().newIntent(again).resume();
        idle();
        assertEquals("点击登录", name.getText().toString());
    }
}
