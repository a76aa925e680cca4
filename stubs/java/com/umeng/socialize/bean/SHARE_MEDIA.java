/*
 * Stand-in for the Umeng social SDK's platform enum (the SDK is not available here): the three
 * platforms the app signs in with and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN
}
