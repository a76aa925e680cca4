/*
 * Application-wide context wrapper holding the logged-in user and a shared PlayController, and
 * keeping HTTP and WebView cookies in step with login state. init must run first: it creates the
 * wrapper only once, but builds a new PlayController and initializes push and the login manager on
 * every call. setCookie stores the session cookies for the HTTP client and puts the user token
 * into the WebView cookie store; clearCache removes the user, both sets of cookies and the locally
 * saved user info.
 */
package com.talrilia.training.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.play.PlayController;
import com.umeng.fb.util.Res;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public final class HeContext extends ContextWrapper {

    /**
     * Replaced on every init call, so a reference taken earlier points to the old controller.
     */
    private static PlayController PLAY_CONTROLLER;

    public static PlayController getPlayController() {
        return PLAY_CONTROLLER;
    }

    private static HeContext sContext;

    private UserInfo mCurrentUserInfo;

    /**
     * Returns null until init has run.
     */
    public static HeContext getInstance() {
        return sContext;
    }

    public HeContext(Context base) {
        super(base);

    }

    public static void init(Context context) {
        if (sContext == null) {
            // Only the first context passed is kept; later calls leave the existing wrapper in
            // place.
            sContext = new HeContext(context);
        }
        PLAY_CONTROLLER = new PlayController(context);
        //init jpush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        Res.setPackageName("com.talrilia.training");

        LoginManager.getInstance().init(context);
    }

    public UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo mCurrentUserInfo) {
        this.mCurrentUserInfo = mCurrentUserInfo;
    }

    public boolean isLogin() {
        // Logged in means a user is set and its user ID is non-empty.
        return getCurrentUserInfo() != null && !TextUtils.isEmpty(getCurrentUserInfo().getUserId());
    }

    public void clearCache() {
        setCurrentUserInfo(null);
        TalriLiaHttpClient.getInstance().clearCookie();
        clearWebViewCookie();
        LoginManager.getInstance().clearLocalUserInfo();
    }

    public long getServerTime() {
        return TalriLiaHttpClient.getInstance().getDateTime();
    }

    /**
     * The three values go to the HTTP client under the cookie names used here, for the host's URI;
     * only the token is copied into WebView.
     */
    public void setCookie(String host, String snapCookie, String stateCookie, String userToken) {
        Map<String, String> cookieMap = new HashMap<>();
        cookieMap.put("SnapCookie", snapCookie);
        cookieMap.put("LoginStateCookie", stateCookie);
        cookieMap.put("userToken", userToken);
        TalriLiaHttpClient.getInstance().setCookie(URI.create(host), cookieMap);
        setWebViewCookie(userToken);
    }


    /**
     * 清除WebView Cookie
     */
    private void clearWebViewCookie() {

        //清理Cookie
        CookieSyncManager.createInstance(HeContext.getInstance());
        // The sync manager created just above is needed for the sync below, which flushes the
        // removal of every WebView cookie to storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public void setWebViewCookie(String userToken) {
        CookieSyncManager.createInstance(HeContext.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All WebView cookies are cleared first, so after this call only the token cookie remains.
        cookieManager.removeAllCookie();

        //设置userToken到cookie
        String userTokenString = "userToken=" + userToken + ";Domain=.portal.example;Path =/";
        // The cookie string carries domain and path attributes, so the token is sent to every host
        // under that domain and every path.
        cookieManager.setCookie(".portal.example", userTokenString);
        CookieSyncManager.getInstance().sync();
    }
}
