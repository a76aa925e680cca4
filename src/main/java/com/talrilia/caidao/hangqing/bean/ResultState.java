/*
 * Carries a watch-list call's outcome as two ints, read through getState and getCode; both are 0
 * until filled.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;

/**
 * 自选股操作结果：state为1表示成功，code为错误码（1005自选数量已达上限）
 */
public class ResultState implements Serializable {
    private int state;
    private int code;

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }
}
