package com.talrilia.base.exception;

/**
 * HTTP协议层异常
 */
public class HttpException extends BaseException {
}
