/*
 * LoginManager.loginToThird counts a login as successful only when status is 0 and a LoginInfo
 * entity is present; otherwise it shows error, or a fixed text if error is empty. Setters let the
 * parser fill all three values.
 */
package com.talrilia.training.bean;

/**
 * DefaultGsonParser 的结果：应答的 "status"、"error"、"serverTime"(毫秒)，注册的键在 BaseEntity 里。
 */
public class ResultEntity extends BaseEntity {

    private int status;
    private String error;
    private long serverTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
