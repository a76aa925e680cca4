package com.talrilia.base.http;

import com.talrilia.base.exception.BaseException;

/**
 * 网络请求结果回调接口 Title:ResultCallback
 */
public interface ResultCallback<T> {
    /** 请求成功的回调 */
    void onSuccess(T result);

    /** 请求失败的回调 */
    void onFailure(BaseException e);

}
