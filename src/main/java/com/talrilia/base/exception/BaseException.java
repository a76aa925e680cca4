/*
 * Root checked exception for request and data-handling failures; each constructor only hands a
 * message or cause to Exception.
 */
package com.talrilia.base.exception;

/**
 * 网络请求及数据处理异常的基类，ResultCallback.onFailure 回调此类型
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
