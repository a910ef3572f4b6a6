package com.teltezo.jiluedu.api;

import org.robolectric.RuntimeEnvironment;

import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.LoginInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Points the app at the replacement server and starts every test logged out, on fresh seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected StubServer server;

    @Before
    public void pointAppAtServer() {
        server = StubServer.shared();
        server.reset();
        UserSessionManager.init(RuntimeEnvironment.getApplication());
        UserSessionManager.getInstance().clearLoginInfo();
    }

    /** Logs in through AccountApi as the app does, and keeps the session. */
    protected void logIn(String phone, String password) throws InterruptedException {
        Result<LoginInfo> login = new Result<>();
        AccountApi.getInstance().login(this, phone, password, login);
        UserSessionManager.getInstance().setLoginInfo(login.get());
    }
}
