/*
 * Robolectric tests that drive the account-security screens end to end against a StubServer
 * assigned in setUp before each test. Each test moves from screen to screen with the statically
 * imported Flow helpers: it launches or follows an activity, types into its fields, taps the
 * submit view, then waits for the next started activity or dialog. The password and phone changes
 * begin logged in and end with isLoggedIn false and MainActivity started. Password recovery begins
 * logged out and ends on LoginActivity. assertLoginWorks then proves the new credentials with a
 * fresh login.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.personal.activity.PreLoginActivity;
import com.teltezo.jiluedu.personal.activity.RevisePhoneOrPassActivity;
import com.teltezo.jiluedu.personal.activity.UserSafeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The security menu, password change by SMS, phone change, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Assigned anew in setUp before every test, and the tests read their SMS codes back from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** Security menu -> change password by SMS; the login is cleared and home opens. */
    @Test
    public void changesPasswordBySms() throws Exception {
        login(server);
        UserSafeActivity safe = launch(UserSafeActivity.class);
        click(safe, R.id.person_edit_pass);
        // The security menu's password item leads to PreLoginActivity, and the phone typed there
        // is carried on to the revise screen, as the assertion below checks.
        PreLoginActivity pre = follow(PreLoginActivity.class);
        type(pre, R.id.phone_edit, PHONE);
        click(pre, R.id.post_has_bean);
        // next waits for the submission's request to come back, because the revise screen is only
        // started after that.
        RevisePhoneOrPassActivity revise = next(RevisePhoneOrPassActivity.class);
        assertEquals(PHONE, text(revise, R.id.phone_edit));

        // The code is the one the server recorded for PHONE, the same number typed on the previous
        // screen, so no real SMS is needed.
        type(revise, R.id.code_edit, server.lastSmsCode(PHONE));
        type(revise, R.id.pass_edit, "xyz789");
        click(revise, R.id.post_has_bean);
        // Success shows a dialog, not a new screen; MainActivity is only expected to start once OK
        // is pressed.
        waitFor("done dialog", () -> dialog() != null);
        okDialog();
        started(MainActivity.class);
        // The change ends the session, so the new password is proven below by a fresh login, not
        // by the old session.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertLoginWorks("xyz789");
    }

    /** Security menu -> change phone: the password is checked, then the new phone's code. */
    @Test
    public void changesPhone() throws Exception {
        login(server);
        UserSafeActivity safe = launch(UserSafeActivity.class);
        click(safe, R.id.person_edit_phone);
        PreLoginActivity pre = follow(PreLoginActivity.class);
        assertEquals(PHONE, text(pre, R.id.phone_edit));
        // A wrong password comes first: the screen stays and shows the check_pwd toast, and the
        // same PreLoginActivity is used for the correct attempt.
        type(pre, R.id.pass_edit, "abc999");
        click(pre, R.id.post_has_bean);
        waitFor("wrong password refused", () -> toastShown(pre.getString(R.string.check_pwd)));

        type(pre, R.id.pass_edit, PASSWORD);
        click(pre, R.id.post_has_bean);
        RevisePhoneOrPassActivity revise = next(RevisePhoneOrPassActivity.class);
        // A number other than PHONE, so the later login proves that the account moved to it.
        String newPhone = "13600000002";
        type(revise, R.id.new_phone_edit, newPhone);
        click(revise, R.id.new_get_code);
        // The new number gets its own code, and the request is asynchronous, so the code is read
        // only after the server has recorded one.
        waitFor("code sent", () -> server.lastSmsCode(newPhone) != null);
        type(revise, R.id.new_code_edit, server.lastSmsCode(newPhone));
        click(revise, R.id.post_has_bean);
        waitFor("done dialog", () -> dialog() != null);
        okDialog();
        started(MainActivity.class);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());

        // Logs in with newPhone and the unchanged PASSWORD; the login activity finishing is the
        // sign of success.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_edit, newPhone);
        type(login, R.id.pass_edit, PASSWORD);
        click(login, R.id.post_has_bean);
        waitFor("logged in with the new phone", login::isFinishing);
    }

    /** Forgot password from the login screen ends back on the login screen. */
    @Test
    public void recoversForgottenPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // This flow starts logged out from the login screen's lose_pass link, which is why there
        // is no login(server) call.
        click(login, R.id.lose_pass);
        PreLoginActivity pre = follow(PreLoginActivity.class);
        type(pre, R.id.phone_edit, PHONE);
        click(pre, R.id.post_has_bean);
        RevisePhoneOrPassActivity revise = next(RevisePhoneOrPassActivity.class);
        type(revise, R.id.code_edit, server.lastSmsCode(PHONE));
        type(revise, R.id.pass_edit, "new123");
        click(revise, R.id.post_has_bean);
        // Unlike the logged-in flows there is no done dialog: the wait is for any started
        // activity, which started then checks to be LoginActivity.
        waitFor("login screen again", () -> shadowOf(app()).peekNextStartedActivity() != null);
        started(LoginActivity.class);
        assertLoginWorks("new123");
    }

    /** The next screen, once the request before it has come back. */
    private static <T extends android.app.Activity> T next(Class<T> cls) throws Exception {
        // peekNextStartedActivity only looks and leaves the intent queued. The wait ends as soon
        // as any start is pending, and follow is given the expected class.
        waitFor(cls.getSimpleName() + " started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow(cls);
    }

    /**
     * The cast is unchecked, so id must name an EditText in the activity's layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Logs in with PHONE, waits for LoginActivity to finish, then checks that the session manager
     * reports a login.
     */
    private static void assertLoginWorks(String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_edit, PHONE);
        type(login, R.id.pass_edit, password);
        click(login, R.id.post_has_bean);
        waitFor("logged in with " + password, login::isFinishing);
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
    }
}
