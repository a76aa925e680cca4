/*
 * Holds an integer code beside the message and turns it into text for the user. The offline code
 * wins over any message, then a non-empty message is used, and otherwise a generic text containing
 * the code.
 */
package com.talrilia.base.exception;

import android.text.TextUtils;

/**
 * 网络请求内部异常<br>
 * code 为 -1 表示手机无网络连接，400~504 为 HTTP 状态码，0 为其它请求异常
 */
public class InternalException extends BaseException {
    /** 无网络连接 */
    private static final int CODE_OFFLINE = -1;

    private int code;

    public InternalException(String message) {
        // The one-argument form uses code 0, the generic request-failure case.
        this(0, message);
    }

    public InternalException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 调用方直接把结果toast给用户，所以返回可读的中文提示
     */
    @Override
    public String toString() {
        if (code == CODE_OFFLINE) {
            return "网络连接不可用，请检查网络设置";
        }
        if (!TextUtils.isEmpty(getMessage())) {
            return getMessage();
        }
        return "网络请求异常(" + code + ")";
    }
}
