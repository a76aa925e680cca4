package com.talrilia.training.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A login saved as the login screens save it is restored when the app starts again, and logout forgets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStateTest {

    @Test
    public void savedLoginIsRestoredOnStartAndClearedByLogout() {
        Application app = RuntimeEnvironment.getApplication();
        TalriLiaHttpClient.init(app);
        SharePreferenceUtils.saveObject(app, TrainingConst.SharedPreferences.USER_INF, new UserInfo("1001", "张三", "p.png"));
        SharePreferenceUtils.saveObject(app, TrainingConst.SharedPreferences.AUTHENTICATION,
                new Authentication("tk", "snap", "st", "1"));

        HeContext.init(app);
        assertTrue(HeContext.getInstance().isLogin());
        assertEquals("张三", HeContext.getInstance().getCurrentUserInfo().getName());
        assertEquals("tk", LoginManager.getInstance().getAuthentication().getToken());

        HeContext.getInstance().clearCache();
        assertFalse(HeContext.getInstance().isLogin());
        assertNull(LoginManager.getInstance().getAuthentication());
        // 下次启动时没有可恢复的登录
        assertNull(SharePreferenceUtils.getObjetct(app, TrainingConst.SharedPreferences.USER_INF, UserInfo.class));
        assertNull(SharePreferenceUtils.getObjetct(app, TrainingConst.SharedPreferences.AUTHENTICATION, Authentication.class));
    }
}
