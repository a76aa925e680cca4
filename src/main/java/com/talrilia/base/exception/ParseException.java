/*
 * Keeps the exception thrown while parsing as this exception's cause.
 */
package com.talrilia.base.exception;

/**
 * 数据解析异常，包装解析时抛出的原始异常
 */
public class ParseException extends BaseException {

    public ParseException(Throwable cause) {
        super(cause);
    }
}
