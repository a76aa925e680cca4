/*
 * LoginManager.saveLogin turns this into a UserInfo and an Authentication, and sets snapCookie,
 * stateCookie and token as cookies for the API host. Every field is a string, userId included.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 登录接口应答里的 "user"：用户资料和登录 cookie，与网页登录回调 LoginSuccessV3 的参数相同。
 */
public class LoginInfo implements Serializable {

    private String userName;
    /**
     * Used as the display name when non-empty; otherwise userName is used.
     */
    private String nickName;
    private String userId;
    private String token;
    private String snapCookie;
    private String stateCookie;
    private String photo;
    private String state;

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSnapCookie() {
        return snapCookie;
    }

    public String getStateCookie() {
        return stateCookie;
    }

    public String getPhoto() {
        return photo;
    }

    public String getState() {
        return state;
    }
}
