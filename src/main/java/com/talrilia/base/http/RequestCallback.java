/*
 * Callback interface with argument-free success and error notifications, passing no result or
 * cause.
 */
package com.talrilia.base.http;

/**
 * 网络请求结果回调接口 Title:RequestCallback
 */
public interface RequestCallback {
    void onSuccess();

    void onError();
}
