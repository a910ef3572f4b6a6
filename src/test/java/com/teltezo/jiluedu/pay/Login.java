package com.teltezo.jiluedu.pay;

import static org.junit.Assert.assertTrue;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.api.AccountApi;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.UserInfo;
import com.teltezo.jiluedu.testing.Ui;

/** Logs the server's seed user in through the app's own API calls, as LoginActivity does. */
public final class Login {
    private Login() {
    }

    public static void seedUser() throws InterruptedException {
        AccountApi.getInstance().login(Login.class, "13800000000", "abc123", new ResultCallback.EventBusCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                UserSessionManager.getInstance().setLoginInfo(info);
                AccountApi.getInstance().getUserInfo(Login.class, new ResultCallback.EventBusCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo user) {
                        UserSessionManager.getInstance().setUserInfo(user);
                    }
                });
            }
        });
        assertTrue(Ui.idleUntil(() -> UserSessionManager.getInstance().isLoggedIn()
                && UserSessionManager.getInstance().getUserInfo().getPhone() != null, 10_000));
    }
}
