/*
 * Pairs a UserInfo with a LoginInfo; the two-argument constructor fills both at once, while the
 * no-argument one leaves both null until the setters run.
 */
package com.teltezo.jiluedu.bean;

public class UserLoginInfo {
    UserInfo mUserInfo;
    LoginInfo mLoginInfo;

    public UserLoginInfo(UserInfo userInfo, LoginInfo loginInfo){
        mUserInfo=userInfo;
        mLoginInfo=loginInfo;

    }

    public UserLoginInfo(){}

    public LoginInfo getmLoginInfo() {
        return mLoginInfo;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmLoginInfo(LoginInfo mLoginInfo) {
        this.mLoginInfo = mLoginInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
