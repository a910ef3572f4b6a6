/*
 * Walks registration from the login screen against the stub server, each test starting from reset
 * seed data and an empty session. The path is the register link to the phone screen with its
 * agreement link, then the code screen that gets an SMS code the server records, then the profile
 * screen whose pickers and input dialogs fill the account before save logs the new user in.
 * Screens are opened from the intents the app itself started, so each step checks the extras
 * handed to the next. The pick and enter helpers are static so other profile tests reuse them.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.main.activity.WebViewActivity;
import com.teltezo.jiluedu.personal.activity.EditUserInfoActivity;
import com.teltezo.jiluedu.personal.activity.EditeSecondayActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.personal.activity.PreLoginActivity;
import com.teltezo.jiluedu.personal.activity.RegisterActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Register from the login screen: phone and agreement, SMS code and password, profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A number that is not the seed user, so registration goes through as for a new account.
     */
    static final String NEW_PHONE = "13700000001";
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The login screen's register link, the agreement page, then the code is sent. */
    @Test
    public void phoneAndAgreementLeadToTheCodeScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.regis_now);
        PreLoginActivity pre = follow(PreLoginActivity.class);
        // Each poll taps the agreement link again and consumes one started intent, passing only
        // when that intent carries a non-empty URL.
        waitFor("agreement page opened with its URL", () -> {
            Ui.tap(pre, pre.findViewById(R.id.preson_agree_reg));
            Intent i = shadowOf(app()).getNextStartedActivity();
            return i != null && !TextUtils.isEmpty(i.getStringExtra("url"));
        });

        type(pre, R.id.phone_edit, NEW_PHONE);
        click(pre, R.id.post_has_bean);
        // peek leaves the intent in place so started() can then consume it and check its class.
        waitFor("register screen started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(NEW_PHONE, started(RegisterActivity.class).getStringExtra("phone"));
        assertNotNull(server.lastSmsCode(NEW_PHONE));
    }

    /** The code screen counts down, refuses a wrong code and passes the checked one on. */
    @Test
    public void codeAndPasswordLeadToTheProfile() throws Exception {
        RegisterActivity register = codeScreen();
        TextView codeButton = register.findViewById(R.id.get_code);
        // The code button's text turning into digits alone marks the countdown; it must be
        // disabled meanwhile.
        waitFor("countdown shown", () -> codeButton.getText().toString().matches("\\d+"));
        assertFalse(codeButton.isEnabled());

        String code = server.lastSmsCode(NEW_PHONE);
        // Picks a code sure to differ from the sent one: for a sent "482913" it types "000000",
        // and only if the sent code is "000000" does it type "111111".
        type(register, R.id.code_edit, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.pass_edit, PASSWORD);
        click(register, R.id.post_has_bean);
        waitFor("wrong code refused", () -> toastShown("验证码错误"));
        // A refused code must start no screen.
        assertTrue(shadowOf(app()).peekNextStartedActivity() == null);

        // Only the code is retyped; the password field still holds PASSWORD from before.
        type(register, R.id.code_edit, code);
        click(register, R.id.post_has_bean);
        waitFor("profile screen started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent profile = started(EditUserInfoActivity.class);
        // The profile screen gets the register flag, phone, password and a verified code as
        // extras, which it needs to create the account on save.
        assertTrue(profile.getBooleanExtra("register", false));
        assertEquals(NEW_PHONE, profile.getStringExtra("phone"));
        assertEquals(PASSWORD, profile.getStringExtra("psw"));
        assertFalse(TextUtils.isEmpty(profile.getStringExtra("vcode")));
    }

    /** The profile with its pickers creates the account and lands on MainActivity logged in. */
    @Test
    public void profileCreatesTheAccount() throws Exception {
        RegisterActivity register = codeScreen();
        type(register, R.id.code_edit, server.lastSmsCode(NEW_PHONE));
        type(register, R.id.pass_edit, PASSWORD);
        click(register, R.id.post_has_bean);
        waitFor("profile screen started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        EditUserInfoActivity edit = follow(EditUserInfoActivity.class);

        pick(edit, R.id.linear_area, "雨城区");
        pick(edit, R.id.linear_sort, "初中");
        pick(edit, R.id.linear_school, "雨城区实验中学");
        pick(edit, R.id.linear_grid, "初二");
        pick(edit, R.id.linear_class, "2班");
        enter(edit, R.id.linear_name, "张三");
        enter(edit, R.id.linear_nickname, "三三");

        Ui.tap(edit, Ui.findByText(edit.getWindow().getDecorView(), "保存"));
        waitFor("registered", () -> dialog() != null);
        okDialog();
        // Save must lead to MainActivity with the new phone and nickname in the session.
        started(MainActivity.class);
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(NEW_PHONE, UserSessionManager.getInstance().getUserInfo().getPhone());
        assertEquals("三三", UserSessionManager.getInstance().getUserInfo().getNickname());
    }

    /**
     * Reaches the code screen with NEW_PHONE entered, so the server has sent and recorded a code
     * for it.
     */
    private RegisterActivity codeScreen() throws Exception {
        PreLoginActivity pre = launchPreLogin();
        type(pre, R.id.phone_edit, NEW_PHONE);
        click(pre, R.id.post_has_bean);
        waitFor("register screen started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(RegisterActivity.class);
    }

    private PreLoginActivity launchPreLogin() {
        // The phone screen is started from a plain host activity, as the app's own screen would
        // start it.
        PreLoginActivity.start(host(), "regist");
        return follow(PreLoginActivity.class);
    }

    /** Opens the row's picker from the profile screen, picks the named entry and brings it back. */
    static void pick(EditUserInfoActivity edit, int row, String name) throws Exception {
        click(edit, row);
        // The row tap records a started-for-result intent; the test opens the picker itself from
        // that intent.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        EditeSecondayActivity picker = launch(EditeSecondayActivity.class, request.intent);
        ListView list = picker.findViewById(R.id.edit_second_selet_list);
        // The picker's list fills asynchronously, so the test polls until the named entry is
        // present.
        waitFor(name + " listed", () -> position(list, name) >= 0);
        shadowOf(list).performItemClick(position(list, name));
        // Choosing an entry must set a result and finish the picker.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the profile screen as the system
        // would, then the looper runs its handling.
        shadowOf(edit).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Linear search by entry name; returns -1 when absent, and each item must be a SecondInfoBean
     * or the cast throws.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(((com.teltezo.jiluedu.bean.SecondInfoBean) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Fills the name or nickname through its input dialog. */
    static void enter(Activity edit, int row, String text) {
        click(edit, row);
        // The row tap must have opened a showing input dialog, else the dialog is null and the
        // next line throws.
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.commentET)).setText(text);
        input.findViewById(R.id.commentBtn).performClick();
        idle();
    }
}
