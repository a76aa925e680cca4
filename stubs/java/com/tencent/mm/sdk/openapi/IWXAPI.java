/*
 * Stand-in for the WeChat SDK's IWXAPI (the SDK is not available here): the checks the login
 * screen makes before offering WeChat sign-in.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
