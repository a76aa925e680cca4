/*
 * Keeps the logged-in user and credentials in step across memory, shared preferences and cookies.
 * init restores the saved UserInfo into HeContext and reloads the saved Authentication.
 * loginToNative and loginToThird both end in saveLogin on success, which writes both records, sets
 * cookies and updates push tags. getAuthentication reloads from preferences on every call, so
 * stored changes made elsewhere win. Call init before anything else, since every preference access
 * uses the context it stores.
 */
package com.talrilia.training.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.LoginInfo;
import com.talrilia.training.bean.MsgEntity;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.utils.JPushTagsUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录：账号密码登录和第三方(QQ、微博、微信)授权登录。登录成功后保存用户信息和登录凭证，
 * 设置 cookie，再通过 ILoginResult 回调调用方(登录成功事件由调用方发出)。
 */
public class LoginManager {

    private static final String DESCRIPTOR_LOGIN = "com.umeng.login";
    /**
     * Created lazily under the class lock by getInstance, giving one instance per process.
     */
    private static LoginManager INSTANCE;

    /**
     * The application context, so the singleton holds no Activity.
     */
    private Context mContext;
    /**
     * Cached copy; null before login, after clearLocalUserInfo, or when nothing is saved.
     */
    private Authentication mAuthentication;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LoginManager();
        }
        return INSTANCE;
    }

    /**
     * 恢复上次保存的登录用户和登录凭证
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Null when no user was saved; in that case HeContext is left as it is.
        UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObjetct(mContext,
                TrainingConst.SharedPreferences.USER_INF, UserInfo.class);
        if (userInfo != null) {
            HeContext.getInstance().setCurrentUserInfo(userInfo);
        }
        mAuthentication = (Authentication) SharePreferenceUtils.getObjetct(mContext,
                TrainingConst.SharedPreferences.AUTHENTICATION, Authentication.class);
    }

    /**
     * Before init, mContext is null, so the cached field, itself still null, is returned
     * unchanged.
     */
    public Authentication getAuthentication() {
        // 网页登录(LoginActivity)和昵称页(UserInfoWebActivity)直接改写保存的凭证，以保存的为准
        if (mContext != null) {
            mAuthentication = (Authentication) SharePreferenceUtils.getObjetct(mContext,
                    TrainingConst.SharedPreferences.AUTHENTICATION, Authentication.class);
        }
        return mAuthentication;
    }

    /**
     * Clears the cached credentials and both stored records; HeContext's current user and its
     * cookies are not changed here.
     */
    public void clearLocalUserInfo() {
        mAuthentication = null;
        SharePreferenceUtils.clearSharedPreferences(mContext, TrainingConst.SharedPreferences.USER_INF);
        SharePreferenceUtils.clearSharedPreferences(mContext, TrainingConst.SharedPreferences.AUTHENTICATION);
    }

    /**
     * 第三方登录用的友盟服务，授权的回调(onActivityResult)也经过它
     */
    public UMSocialService configPlatform(Activity activity) {
        // Every call returns the service registered under the login descriptor, which loginToThird
        // and the authorization result both go through.
        return UMServiceFactory.getUMSocialService(DESCRIPTOR_LOGIN);
    }

    public void loginToNative(String userName, String password, final ILoginResult result) {
        // Fires before the request, so the caller sees a start even if the request fails at once.
        result.onStartLogin();
        // A missing push id is sent as an empty string rather than null.
        String pushId = SharePreferenceUtils.getValue(mContext, TrainingConst.SharedPreferences.JPUSH_ID, String.class);
        TrainingApi.getInstance().getNativeLogin(userName, password, pushId == null ? "" : pushId, "", "", "",
                new ResultCallback<MsgEntity>() {
                    @Override
                    public void onSuccess(MsgEntity entity) {
                        // The entity is parsed before the status check; success needs both a 0
                        // status and a non-null entity.
                        LoginInfo info = entity.getEntity(LoginInfo.class);
                        if (entity.getStatus() == 0 && info != null) {
                            saveLogin(info);
                            result.onLoginFinished(true, entity.getMsg());
                        } else {
                            // Any non-zero status or missing entity ends up here; an empty msg
                            // becomes the fixed failure text.
                            result.onLoginFinished(false, TextUtils.isEmpty(entity.getMsg()) ? "登录失败" : entity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        result.onLoginFinished(false, failureMessage(e));
                    }
                });
    }

    /**
     * 先到第三方平台授权，再用平台和 openid 登录自己的账号
     */
    public void loginToThird(Activity activity, UMSocialService service, SHARE_MEDIA platform, final ILoginResult result) {
        service.doOauthVerify(activity, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // For third-party login the start signal comes from the SDK's onStart, not from
                // this class.
                result.onStartLogin();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // A missing bundle or uid fails without contacting the server.
                String uid = value == null ? null : value.getString("uid");
                if (TextUtils.isEmpty(uid)) {
                    result.onLoginFinished(false, "授权失败");
                    return;
                }
                // Serialised as a JSON object with the two keys platform and openid, and sent as
                // one string parameter.
                Map<String, String> bindUser = new HashMap<>();
                bindUser.put("platform", platform.toString());
                bindUser.put("openid", uid);
                TrainingApi.getInstance().getThirdLogin(new Gson().toJson(bindUser), new DefaultResultCallback() {
                    @Override
                    public void onSuccess(ResultEntity entity) {
                        LoginInfo info = entity.getEntity(LoginInfo.class);
                        if (entity.getStatus() == 0 && info != null) {
                            saveLogin(info);
                            // Success passes a null message here, while native login passes the
                            // server's msg.
                            result.onLoginFinished(true, null);
                        } else {
                            result.onLoginFinished(false, TextUtils.isEmpty(entity.getError()) ? "登录失败" : entity.getError());
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        result.onLoginFinished(false, failureMessage(e));
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                result.onLoginFinished(false, "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                result.onLoginFinished(false, "授权取消");
            }
        });
    }

    /**
     * 与网页登录(LoginActivity)一样：保存用户和凭证，设置接口和 WebView 的 cookie，更新推送标签
     */
    private void saveLogin(LoginInfo info) {
        // e.g. nickName "" and userName "abc" gives the name "abc".
        String name = TextUtils.isEmpty(info.getNickName()) ? info.getUserName() : info.getNickName();
        UserInfo userInfo = new UserInfo(info.getUserId(), name, info.getPhoto());
        SharePreferenceUtils.saveObject(mContext, TrainingConst.SharedPreferences.USER_INF, userInfo);
        HeContext.getInstance().setCurrentUserInfo(userInfo);
        // Built before it is saved, so the cached copy and the stored one match.
        mAuthentication = new Authentication(info.getToken(), info.getSnapCookie(), info.getStateCookie(), info.getState());
        SharePreferenceUtils.saveObject(mContext, TrainingConst.SharedPreferences.AUTHENTICATION, mAuthentication);
        HeContext.getInstance().setCookie(TrainingApi.HOST, info.getSnapCookie(), info.getStateCookie(), info.getToken());
        JPushTagsUtils.getInstance().initTags(info.getUserId());
    }

    private String failureMessage(BaseException e) {
        // An InternalException with code -1 shows its own text; every other failure shows the
        // generic retry message.
        if (e instanceof InternalException && ((InternalException) e).getCode() == -1) {
            return e.toString();
        }
        return "登录失败，请稍后重试";
    }

    /**
     * Native login always calls onStartLogin first; every branch shown then ends in a single
     * onLoginFinished call.
     */
    public interface ILoginResult {
        void onStartLogin();

        /**
         * On failure msg is never null; on success it may be null.
         */
        void onLoginFinished(boolean isLogin, String msg);
    }
}
