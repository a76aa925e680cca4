/*
 * Setters exist only for result, message and stateCode, the values the parser fills, so code that
 * needs the outcome should read those rather than getStatus().
 */
package com.talrilia.training.bean;

/**
 * ResultGsonParser 的结果：应答的 "result"、"message"、"statecode"。status 没有解析器写入，保持 0。
 */
public class StateResultEntity extends BaseEntity {

    private int result;
    private String message;
    private int stateCode;
    private int status;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStatus() {
        return status;
    }
}
