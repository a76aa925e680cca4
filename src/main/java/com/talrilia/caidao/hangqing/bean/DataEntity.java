/*
 * Adds an int result and a message to BaseEntity's fields; an unset result reads as 0, which the
 * class comment treats as success.
 */
package com.talrilia.caidao.hangqing.bean;

/**
 * 指标云接口的返回：result为0表示成功，msg为提示，data放在BaseEntity里
 */
public class DataEntity extends BaseEntity {
    private int result;
    private String msg;

    public DataEntity() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
