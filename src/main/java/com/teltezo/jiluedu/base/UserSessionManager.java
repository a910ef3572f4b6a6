package com.teltezo.jiluedu.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teltezo.baselibrary.image.PreferenceUtils;
import com.teltezo.jiluedu.bean.LoginInfo;
import com.teltezo.jiluedu.bean.UserInfo;
import com.teltezo.jiluedu.bean.UserLoginInfo;

/**
 * The logged-in user: the login token and the user info, kept across restarts as one JSON text
 * (UserLoginInfo) in the SharedPreferences file "user_session". init(Context) must run once where
 * the app starts, before the first request; it reads the saved session.
 */
public class UserSessionManager {

    private static final String PREF_NAME = "user_session";
    private static final String PREF_KEY = "user_login_info";

    private static UserSessionManager instance;

    private Context context;
    private UserLoginInfo session = new UserLoginInfo();

    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    public static void init(Context context) {
        UserSessionManager manager = getInstance();
        manager.context = context.getApplicationContext();
        String json = (String) PreferenceUtils.get(manager.context, PREF_NAME, PREF_KEY, "");
        manager.session = TextUtils.isEmpty(json) ? new UserLoginInfo() : new Gson().fromJson(json, UserLoginInfo.class);
    }

    public boolean isLoggedIn() {
        return session.getmLoginInfo() != null && !TextUtils.isEmpty(session.getmLoginInfo().getToken());
    }

    public String getToken() {
        return isLoggedIn() ? session.getmLoginInfo().getToken() : null;
    }

    /**
     * Never null: logged out, an empty UserInfo (HomeMyFragment reads it in both states).
     */
    public UserInfo getUserInfo() {
        return session.getmUserInfo() != null ? session.getmUserInfo() : new UserInfo();
    }

    /**
     * The time of the request being built, in milliseconds.
     */
    public long refreshTimestamp() {
        return System.currentTimeMillis();
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        session.setmLoginInfo(loginInfo);
        save();
    }

    public void setUserInfo(UserInfo userInfo) {
        session.setmUserInfo(userInfo);
        save();
    }

    public void clearLoginInfo() {
        session = new UserLoginInfo();
        save();
    }

    private void save() {
        if (context != null) {
            PreferenceUtils.put(context, PREF_NAME, PREF_KEY, new Gson().toJson(session));
        }
    }
}
