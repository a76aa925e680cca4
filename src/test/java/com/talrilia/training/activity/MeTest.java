/*
 * Robolectric tests of the Me tab: what it shows logged out and logged in, the screen each row
 * opens, renaming through the nickname page, and the favourites list. meTab opens the main screen
 * and switches to Me. click taps a view and returns the intent it started, which open can then
 * launch. Server results such as the portrait, the unread dot and the favourites rows are awaited
 * with waitUntil.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.fragment.MeFragment;
import com.talrilia.training.common.LoginManager;
import com.talrilia.training.hangqing.CharacterIndexActivity;

import org.junit.Test;

public class MeTest extends AppTestBase {

    private static MainActivity meTab() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    /**
     * Returns whatever nextStarted yields after the tap, which may be null when the tap starts
     * nothing.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void loggedInMeShowsTheUserAndTheUnreadDotFromTheServersCounters() {
        MainActivity loggedOut = meTab();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.unlogin_layout).getVisibility());
        // Logged out, the portrait tap starts nothing, so a further nextStarted must be null too.
        click(loggedOut, R.id.img_header);
        assertEquals(null, nextStarted());

        login("zhangsan", "abc123");
        MainActivity main = meTab();
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        final ImageView portrait = main.findViewById(R.id.img_header);
        // The portrait counts as loaded only once it holds a bitmap exactly 180 pixels wide.
        waitUntil(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 180);
        // The unread dot is the icon view inside the message-center row, not a view of its own on
        // the tab.
        final View dot = main.findViewById(R.id.item_message_center).findViewById(R.id.mineitemview_icon);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachRowOpensItsScreen() {
        login("zhangsan", "abc123");
        MainActivity main = meTab();
        // rows[i] must open screens[i]: both arrays hold eleven entries in matching order, and the
        // last two rows both open WebActivity.
        int[] rows = {R.id.item_message_center, R.id.item_adviser_info, R.id.item_favorite_live, R.id.item_favorite,
                R.id.item_radar, R.id.item_lesson, R.id.item_value_added, R.id.item_value_private_opinion,
                R.id.item_value_my_index, R.id.item_order, R.id.item_wallet};
        Class<?>[] screens = {MessageCenterActivity.class, MyAdviserMessageActivity.class, FavoriteLiveActivity.class,
                MyFavoriteActivity.class, MyRadarActivity.class, MyLessonActivity.class, PrivateListActivity.class,
                MyPrivateOpinionActivity.class, CharacterIndexActivity.class, WebActivity.class, WebActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), click(main, rows[i]).getComponent().getClassName());
        }
        // The settings button lives in MeFragment's own view, so it is reached through the
        // fragment manager.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(R.id.right_button).performClick();
            }
        }
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theNicknamePageRenamesTheUserInMe() {
        login("zhangsan", "abc123");
        MainActivity main = meTab();
        UserInfoWebActivity page = open(UserInfoWebActivity.class, click(main, R.id.img_header));
        // The page hands over a new name and a new token; after idling, Me's label, HeContext and
        // LoginManager must all carry them.
        page.updateNickname("张三丰", "token2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("张三丰", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("张三丰", HeContext.getInstance().getCurrentUserInfo().getName());
        assertEquals("token2", LoginManager.getInstance().getAuthentication().getToken());
    }

    @Test
    public void favouritesListTheUsersArticles() {
        login("zhangsan", "abc123");
        MyFavoriteActivity favourites = open(MyFavoriteActivity.class, click(meTab(), R.id.item_favorite));
        final ListView list = favourites.findViewById(R.id.my_favorite_xlistview);
        // The count must exceed the header and footer views, so at least one real article row has
        // arrived.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
