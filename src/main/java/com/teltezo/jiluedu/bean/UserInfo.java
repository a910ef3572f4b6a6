/*
 * Profile stored inside the saved session, which UserSessionManager writes and reads through Gson;
 * Gson fills these fields without setters.
 */
package com.teltezo.jiluedu.bean;

public class UserInfo {

    private int id;
    private String phone;
    private String nickname;
    private String headimg;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }
}
