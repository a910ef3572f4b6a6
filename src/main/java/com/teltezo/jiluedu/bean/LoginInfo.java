package com.teltezo.jiluedu.bean;

/**
 * The session token that later requests send in the "token" header.
 */
public class LoginInfo {

    private String token;

    public String getToken() {
        return token;
    }
}
