/*
 * Drives the login screen against the shared stub server through the Flow helpers, checking both
 * the outcome on screen and the state kept in UserSessionManager. Every test starts from reset
 * server data, an empty session and a seed user whose password the app's input check accepts. A
 * good login must finish the screen, store the session so a re-init finds it, and prefill the
 * phone next time; a wrong password or a missing phone must leave the screen open and nobody
 * logged in.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.personal.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // Must come before any login attempt: it replaces the seed user's password through the
        // server's forgot-password calls, so PASSWORD is what the server checks in every test
        // here.
        setPassword(server, PHONE, PASSWORD);
    }

    @Test
    public void logsInKeepsSessionAndPrefillsPhoneNextTime() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_edit, PHONE);
        type(login, R.id.pass_edit, PASSWORD);
        click(login, R.id.post_has_bean);
        // The login screen finishing is the only signal that the request came back; waitFor fails
        // the test if that never happens within its limit.
        waitFor("login screen closed", login::isFinishing);

        UserSessionManager session = UserSessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("小明", session.getUserInfo().getNickname());
        // A restart reads the session back from storage.
        UserSessionManager.init(app());
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(PHONE, UserSessionManager.getInstance().getUserInfo().getPhone());

        // A second, fresh screen must come up with the logged-in phone already in the field.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.phone_edit)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_edit, PHONE);
        type(login, R.id.pass_edit, "abc999");
        click(login, R.id.post_has_bean);
        String message = login.getString(R.string.check_phone_and_password_login);
        waitFor("error shown", () -> toastShown(message));
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // The button stays off until the password has six characters: a tap does nothing.
        assertFalse(login.findViewById(R.id.post_has_bean).isClickable());
        click(login, R.id.post_has_bean);
        // A null toast shows the disabled button ran no check and sent nothing.
        assertNull(toast());
        type(login, R.id.pass_edit, PASSWORD);
        assertTrue(login.findViewById(R.id.post_has_bean).isClickable());
        // With no phone the app's own check refuses it before any request.
        click(login, R.id.post_has_bean);
        assertEquals(login.getString(R.string.check_phone_and_password_login), toast());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }
}
