/*
 * LoginManager.loginToNative counts a login as successful only when status is 0 and a LoginInfo
 * entity is present; otherwise it shows msg, or a fixed text if msg is empty.
 */
package com.talrilia.training.bean;

/**
 * ResultMsgParser 的结果(登录)：应答的 "status" 和 "msg"。
 */
public class MsgEntity extends BaseEntity {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
