/*
 * Bundles a token, two cookie strings and a state string into one value. All four are set in the
 * constructor and only read afterwards. Serializable lets the whole object be written out and read
 * back in one piece.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 登录凭证：userToken 与两个登录 cookie，序列化保存在 "autherntication_info"；checklogin 的应答也解析成它。
 */
public class Authentication implements Serializable {

    private String token;
    private String snapCookie;
    private String stateCookie;
    private String state;

    /**
     * Stores the values as given, including null.
     */
    public Authentication(String token, String snapCookie, String stateCookie, String state) {
        this.token = token;
        this.snapCookie = snapCookie;
        this.stateCookie = stateCookie;
        this.state = state;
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

    public String getState() {
        return state;
    }
}
