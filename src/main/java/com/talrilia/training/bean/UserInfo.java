/*
 * Built by LoginManager.saveLogin from LoginInfo, using nickName as the name, or userName when
 * nickName is empty. userId and portrait are fixed at construction. Only name has a setter, so a
 * renamed user keeps the same object.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 当前登录用户，序列化保存在 "user_info"。userId 非空即为已登录。
 */
public class UserInfo implements Serializable {

    private String userId;
    private String name;
    private String portrait;

    public UserInfo(String userId, String name, String portrait) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }
}
