/*
 * Robolectric tests that drive the login screens as a user would, then check the login state
 * shared through HeContext, LoginManager and the HTTP client. loginScreen reaches the local login
 * screen through the Me tab, and signIn fills both fields and taps the login button. Login results
 * arrive asynchronously, so each test waits or idles the main looper before it asserts. The
 * web-login test checks that the page's success callback only counts once the web view has started
 * the same HTTPS page the activity loaded itself.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestBase {

    /**
     * Tapping the Me tab and then its login button must start exactly the activity that open
     * launches from the intent nextStarted hands back.
     */
    private static LocalLoginActivity loginScreen(MainActivity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.btn_user_login).performClick();
        return open(LocalLoginActivity.class, nextStarted());
    }

    private static void signIn(LocalLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aUserLogsInFromTheMeTabAndMeShowsTheUser() {
        MainActivity main = open(MainActivity.class);
        LocalLoginActivity login = loginScreen(main);
        signIn(login, "zhangsan", "abc123");
        // isLogin turns true before the login screen finishes and before Me refreshes on the main
        // looper, so the looper is idled 300 ms more before anything is asserted.
        waitUntil(() -> HeContext.getInstance().isLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(login.isFinishing());
        assertEquals("90001", HeContext.getInstance().getCurrentUserInfo().getUserId());
        assertTrue(LoginManager.getInstance().getAuthentication().getToken().length() > 0);
        assertTrue(com.talrilia.base.http.TalriLiaHttpClient.getInstance().hasCookie());
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.unlogin_layout).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAnEmptyFieldSendsNothingWeChatIsNotInstalled() {
        LocalLoginActivity login = loginScreen(open(MainActivity.class));
        // An empty password: once the looper has drained, ll_launcher is still gone and no toast
        // exists, which shows no request was made.
        signIn(login, "zhangsan", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, login.findViewById(R.id.ll_launcher).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        signIn(login, "zhangsan", "wrong");
        // The server's refusal text becomes the toast; it arrives asynchronously, so the test
        // polls for it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.ll_launcher).getVisibility());
        assertFalse(HeContext.getInstance().isLogin());

        // The WeChat entry only shows the third-party notice and leaves the screen open, while the
        // QQ entry below logs in as user 90001.
        login.findViewById(R.id.ll_wx).performClick();
        assertEquals(login.getString(R.string.login_user_third_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.ll_qq).performClick();
        waitUntil(() -> HeContext.getInstance().isLogin());
        assertEquals("90001", HeContext.getInstance().getCurrentUserInfo().getUserId());
    }

    @Test
    public void theWebLoginTakesTheUserOnlyFromItsOwnHttpsPage() {
        LoginActivity login = open(LoginActivity.class);
        WebView web = login.findViewById(R.id.webview);
        // The URL the activity loaded itself is the reference for which page may report a login.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://reg.vendor.example/h5/login.aspx"));

        // Same host but plain http: a success callback that follows must leave the user logged
        // out.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://reg.vendor.example/h5/login.aspx", null);
        login.LoginSuccessV3("wangwu", "王五", "90003", "t3", "snap", "state", "", "1");
        assertFalse(HeContext.getInstance().isLogin());

        // Replaying the exact loaded URL makes the next callback count; with an empty second
        // argument, the stored name is the first argument.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        login.LoginSuccessV3("wangwu", "", "90003", "t3", "snap", "state", "", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("wangwu", HeContext.getInstance().getCurrentUserInfo().getName());
        assertEquals("t3", LoginManager.getInstance().getAuthentication().getToken());
        assertTrue(login.isFinishing());
    }
}
