/*
 * Stand-in for the Umeng social SDK's UMSocialService (the SDK is not available here). It talks
 * to no platform: sign-in hands back an identity for the chosen platform at once, and a share
 * reports that it was handed on. Answers come on the main thread, after the call returns.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Locale;

public class UMSocialService {

    /** The code a finished share reports. */
    public static final int SHARE_OK = 200;

    private final String descriptor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Config config = new Config();
    private String shareContent;
    private UMImage shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Signs in without a platform app: the identity handed back is "uid" = the platform's name
     * in lower case + "-openid" (qq-openid, sina-openid, weixin-openid).
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Bundle value = new Bundle();
                value.putString("uid", platform.name().toLowerCase(Locale.US) + "-openid");
                listener.onComplete(value, platform);
            }
        });
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        Log.d("UMSocialService", descriptor + " share to " + platform + ": " + shareContent + " " + shareMedia);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, SHARE_OK);
            }
        });
    }

    public static class Config {
        /**
         * No platform app is started for a result here, so no request code has a handler.
         */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
