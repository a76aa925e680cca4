/*
 * Covers the settings screen reached from the Me tab: the push switch, feedback and about entries
 * while signed out, and logout after a login. The push switch's state is checked both against
 * JPushInterface and against a newly opened settings screen. Logout must clear the login, the HTTP
 * cookies, the authentication and the stored push tags, close the settings screen and switch the
 * Me tab to its signed-out layout.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.fragment.MeFragment;
import com.talrilia.training.widget.MineItemView;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

public class SettingTest extends AppTestBase {

    /**
     * Clicks the Me tab, finds MeFragment among the attached fragments, clicks its right_button
     * and opens the settings screen from the intent that click started.
     */
    private static SettingActivity fromMe(MainActivity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(R.id.right_button).performClick();
            }
        }
        return open(SettingActivity.class, nextStarted());
    }

    @Test
    public void pushSwitchFeedbackAndAbout() {
        SettingActivity setting = fromMe(open(MainActivity.class));
        // While signed out the logout button is GONE.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());
        CheckBox push = ((MineItemView) setting.findViewById(R.id.item_push_notification)).getCheckBox();
        assertTrue(push.isChecked());
        push.performClick();
        // Unchecking the switch stops push; a new settings screen then reads the state back as
        // unchecked.
        assertTrue(JPushInterface.isPushStopped(setting));
        assertFalse(open(SettingActivity.class).<MineItemView>findViewById(R.id.item_push_notification).getCheckBox().isChecked());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(setting));

        setting.findViewById(R.id.item_feedback).performClick();
        Intent feedback = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        open(FeedbackActivity.class, feedback);
        setting.findViewById(R.id.item_about).performClick();
        AboutActivity about = open(AboutActivity.class, nextStarted());
        assertEquals("版本号：1.4.0", ((TextView) about.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void logoutForgetsTheUserCookiesAndTagsAndMeShowsLoggedOut() {
        login("zhangsan", "abc123");
        final Context app = HeContext.getInstance();
        // The tags are stored some time after login, so the wait makes the later isEmpty check
        // prove that logout cleared them.
        waitUntil(() -> !tags(app).isEmpty());
        MainActivity main = open(MainActivity.class);
        SettingActivity setting = fromMe(main);
        setting.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation; the positive button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Looper time lets the logout's posted work finish before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(HeContext.getInstance().isLogin());
        assertFalse(TalriLiaHttpClient.getInstance().hasCookie());
        assertNull(com.talrilia.training.common.LoginManager.getInstance().getAuthentication());
        assertTrue(tags(app).isEmpty());
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
    }

    private static Set<String> tags(Context context) {
        // A missing "tags" key reads as an empty set, so never stored and cleared look the same.
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getStringSet("tags", java.util.Collections.<String>emptySet());
    }
}
