package com.talrilia.base.http;

/**
 * 网络出错异常封装类
 */
public class HXException extends Exception {
}
