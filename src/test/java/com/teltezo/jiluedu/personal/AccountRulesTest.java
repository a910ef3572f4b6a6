/*
 * Checks the rules the account screens rest on, using Flow's static helpers to start screens,
 * type, click and read toasts against a per-test StubServer. It covers the session kept by
 * UserSessionManager across a re-init and its clearing, the token header sent only once logged in
 * with appkey always sent, the checks that refuse bad input before any code is sent or screen
 * opened, and the SMS countdown that locks the code button until the screen stops.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.personal.activity.PreLoginActivity;
import com.teltezo.jiluedu.personal.activity.RegisterActivity;
import com.teltezo.jiluedu.personal.activity.UserServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The rules the account jobs rest on: the session, the token header, the input checks, the countdown. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server from Flow for each test.
        server = server();
    }

    @Test
    public void sessionIsKeptAcrossRestartsAndClearedOnLogout() throws Exception {
        login(server);
        // Re-initialising from the application reads the session back as a restart would; the
        // login must still hold.
        UserSessionManager.init(app());
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        UserSessionManager.getInstance().clearLoginInfo();
        // After clearLoginInfo, a new init must find neither a login nor a token.
        UserSessionManager.init(app());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertNull(UserSessionManager.getInstance().getToken());
    }

    @Test
    public void tokenIsSentOnlyWhenLoggedIn() throws Exception {
        UserServiceActivity before = launch(UserServiceActivity.class);
        // Waiting for the FAQ text makes sure the request has been sent before its headers are
        // read.
        waitFor("faq request", () -> shows(before, "1、如何购买课程？"));
        assertFalse(server.lastHeaders().containsKey("token"));
        // The appkey header is sent whether or not the user is logged in.
        assertEquals("jilu_mobile", server.lastHeaders().get("appkey"));

        login(server);
        UserServiceActivity after = launch(UserServiceActivity.class);
        waitFor("faq request", () -> shows(after, "1、如何购买课程？"));
        assertEquals(UserSessionManager.getInstance().getToken(), server.lastHeaders().get("token"));
    }

    @Test
    public void badPhoneIsRefusedBeforeAnyCodeIsSent() {
        PreLoginActivity.start(host(), "regist");
        PreLoginActivity pre = follow(PreLoginActivity.class);
        type(pre, R.id.phone_edit, "12800000000");
        // A number starting 128 is refused on the spot: the toast shows, no SMS code is recorded
        // and no screen starts.
        click(pre, R.id.post_has_bean);
        assertEquals(pre.getString(R.string.check_phone), toast());
        assertNull(server.lastSmsCode("12800000000"));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void digitsOnlyPasswordAndEmptyCodeAreRefused() {
        RegisterActivity.start(host(), "13700000001");
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.code_edit, "123456");
        type(register, R.id.pass_edit, "123456");
        click(register, R.id.post_has_bean);
        // A password of digits only is refused even with a code filled in.
        assertEquals(register.getString(R.string.check_phone_and_password_regis), toast());
        // Then the password is valid and the code is empty, to check the code rule on its own.
        type(register, R.id.code_edit, "");
        type(register, R.id.pass_edit, PASSWORD);
        click(register, R.id.post_has_bean);
        assertEquals("请填写验证码", toast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void countdownLocksTheCodeButtonUntilTheScreenStops() throws Exception {
        RegisterActivity.start(host(), "13700000001");
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        TextView code = c.get().findViewById(R.id.get_code);
        // Either 60 or 59 is accepted because a tick may pass before the text is read.
        waitFor("countdown shown", () -> "60".equals(code.getText().toString()) || "59".equals(code.getText().toString()));
        assertFalse(code.isEnabled());
        // Stopping the screen ends the countdown; after idling, the button is back to its send
        // text and enabled.
        c.pause().stop();
        idle();
        assertEquals(c.get().getString(R.string.send_sms_code), code.getText().toString());
        assertTrue(code.isEnabled());
    }
}
