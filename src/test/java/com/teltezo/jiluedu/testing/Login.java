/*
 * Test helper that logs a user in through AccountApi and stores first the LoginInfo, then the
 * UserInfo, in UserSessionManager. The info request is chained inside the login callback. Results
 * reach the main thread as looper messages, so login blocks the test by idling the looper for up
 * to 10 s until done holds the user or the error. It then asserts that the session is logged in.
 */
package com.teltezo.jiluedu.testing;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.UserInfo;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;

/** Logs a seed user of the replacement server in as LoginActivity does: login, then the user's info, both kept. */
public final class Login {
  private Login() {}

  public static void seedUser() throws InterruptedException {
    // Every login made by this class uses the password abc123; this is the default phone.
    login("13800000000");
  }

  public static void login(String phone) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    // Holds the UserInfo on success or the KBaseException on a login error, and either one ends
    // the wait.
    final AtomicReference<Object> done = new AtomicReference<>();
    AccountApi.getInstance().login(app, phone, "abc123", new ResultCallback.EventBusCallback<LoginInfo>() {
      @Override
      public void onSuccess(LoginInfo info) {
        UserSessionManager.getInstance().setLoginInfo(info);
        AccountApi.getInstance().getUserInfo(app, new ResultCallback.EventBusCallback<UserInfo>() {
          @Override
          public void onSuccess(UserInfo user) {
            UserSessionManager.getInstance().setUserInfo(user);
            done.set(user);
          }
        });
      }

      @Override
      public void onError(KBaseException e) {
        // Only the login call records an error; the info callback overrides onSuccess alone.
        done.set(e);
      }
    });
    assertTrue("login answered", Ui.idleUntil(() -> done.get() != null, 10_000));
    // done.get() is in the message, so a failure shows the exception or the user.
    assertTrue("logged in: " + done.get(), UserSessionManager.getInstance().isLoggedIn());
  }
}
