/*
 * Covers LoginManager sign-in: a native login with a wrong and then a right password, restoring
 * the login from saved preferences through init, forgetting it through clearCache, and third-party
 * login where only a bound account succeeds. The result callback stores the outcome in loggedIn
 * and message; awaitResult runs the main looper until loggedIn is set. loggedIn is reset to null
 * before each further login, so the wait does not return on the previous answer.
 */
package com.talrilia.training.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInRule;

/**
 * Sign-in against the stand-in server (users of its seed data): the login is kept where HeContext and the screens
 * read it, survives a restart and is forgotten on logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private Application app;
    /**
     * null means no answer has arrived yet.
     */
    private Boolean loggedIn;
    private String message;
    private final LoginManager.ILoginResult result = new LoginManager.ILoginResult() {
        @Override
        public void onStartLogin() {
        }

        @Override
        public void onLoginFinished(boolean isLogin, String msg) {
            loggedIn = isLogin;
            message = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = TalriLiaHttpClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The client singleton is rebuilt for this application before HeContext is set up on it.
        instance.set(null, null);
        TalriLiaHttpClient.init(app);
        HeContext.init(app);
    }

    private void awaitResult() throws InterruptedException {
        // After 10 s the wait returns without failing; a still-null loggedIn then throws on
        // unboxing in assertTrue or assertFalse.
        long end = System.currentTimeMillis() + 10000;
        while (loggedIn == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void nativeLoginKeepsUserAndCookiesAndLogoutForgetsThem() throws Exception {
        LoginManager.getInstance().loginToNative("zhangsan", "wrong", result);
        awaitResult();
        assertFalse(loggedIn);
        assertEquals("用户名或密码错误", message);
        // A failed login leaves HeContext signed out.
        assertFalse(HeContext.getInstance().isLogin());

        loggedIn = null;
        LoginManager.getInstance().loginToNative("zhangsan", "abc123", result);
        awaitResult();
        assertTrue(loggedIn);
        assertEquals("90001", HeContext.getInstance().getCurrentUserInfo().getUserId());
        assertEquals("张三", HeContext.getInstance().getCurrentUserInfo().getName());
        String token = LoginManager.getInstance().getAuthentication().getToken();
        // A successful login also leaves a cookie in the HTTP client.
        assertTrue(TalriLiaHttpClient.getInstance().hasCookie());

        // 重新启动时恢复登录
        HeContext.getInstance().setCurrentUserInfo(null);
        LoginManager.getInstance().init(app);
        assertEquals("90001", HeContext.getInstance().getCurrentUserInfo().getUserId());
        assertEquals(token, LoginManager.getInstance().getAuthentication().getToken());

        // clearCache forgets the login in memory and removes the saved user and authentication.
        HeContext.getInstance().clearCache();
        assertFalse(HeContext.getInstance().isLogin());
        assertNull(LoginManager.getInstance().getAuthentication());
        assertNull(SharePreferenceUtils.getObjetct(app, TrainingConst.SharedPreferences.USER_INF, UserInfo.class));
        assertNull(SharePreferenceUtils.getObjetct(app, TrainingConst.SharedPreferences.AUTHENTICATION, Authentication.class));
    }

    @Test
    public void thirdPartyLoginSignsInTheBoundUserOnly() throws Exception {
        // A bare created Activity is enough to call loginToThird with.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LoginManager manager = LoginManager.getInstance();
        manager.loginToThird(activity, manager.configPlatform(activity), SHARE_MEDIA.SINA, result);
        awaitResult();
        assertFalse(loggedIn);
        // The SINA account is not bound, so the login fails with this message.
        assertEquals("该帐号尚未绑定", message);

        loggedIn = null;
        manager.loginToThird(activity, manager.configPlatform(activity), SHARE_MEDIA.QQ, result);
        awaitResult();
        assertTrue(loggedIn);
        // The QQ account is bound to user 90001, who is signed in.
        assertEquals("90001", HeContext.getInstance().getCurrentUserInfo().getUserId());
    }
}
