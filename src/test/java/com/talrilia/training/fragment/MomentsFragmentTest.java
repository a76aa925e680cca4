/*
 * Checks the feed tab of MainActivity against the articles held in the store of the standIn
 * server. feed finds the MomentsFragment among the activity's fragments, unwraps the list's
 * HeaderViewListAdapter to reach the MomentsAdapter, and waits for its first rows. The tests then
 * page, refresh and follow through the real views. Logged out, the feed is the home list with an
 * extra header row. Logged in, it shows the followed teachers' articles, or the home list again
 * when the user follows nobody.
 */
package com.talrilia.training.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.MainActivity;
import com.talrilia.training.adapter.MomentsAdapter;
import com.talrilia.training.bean.Article;

import org.junit.Test;

public class MomentsFragmentTest extends AppTestBase {

    /** The feed tab of the main screen, once its first page has arrived. */
    public static MomentsAdapter feed(MainActivity main) {
        // The list's headers and footer wrap its adapter in a HeaderViewListAdapter, so
        // getWrappedAdapter is needed to reach the MomentsAdapter.
        ListView list = (ListView) feedFragment(main).getView().findViewById(R.id.list_view);
        final MomentsAdapter adapter = (MomentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A non-empty adapter is taken as the sign that the first page has arrived.
        waitUntil(() -> adapter.getCount() > 0);
        return adapter;
    }

    public static MomentsFragment feedFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MomentsFragment) {
                return (MomentsFragment) f;
            }
        }
        // Throws instead of returning null, so a missing tab fails at the lookup and not later on
        // a null view.
        throw new AssertionError("no feed");
    }

    /**
     * Positions are in the wrapped adapter, so they count data rows only and skip the list's
     * header rows.
     */
    private static long id(MomentsAdapter adapter, int position) {
        return ((Article) adapter.getItem(position)).getId();
    }

    @Test
    public void loggedOutTheHomeArticlesComeNewestFirstTenAPage() {
        MainActivity main = open(MainActivity.class);
        final MomentsAdapter adapter = feed(main);
        View view = feedFragment(main).getView();
        ListView list = (ListView) view.findViewById(R.id.list_view);
        assertEquals(10, adapter.getCount());
        assertEquals(1013, id(adapter, 0));
        assertEquals(1004, id(adapter, 9));
        // the home header and the tip of the refresh
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals("暂无新动态", ((TextView) view.findViewById(R.id.update_count_tip)).getText().toString());

        // Tapping the footer loads the next page. That page arrives asynchronously, hence the wait
        // for more than ten rows.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> adapter.getCount() > 10);
        assertEquals(13, adapter.getCount());
        assertEquals(1001, id(adapter, 12));
        // a short page ends the list
        assertEquals("没有更多数据了", ((TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());

        // follow, logged out: the login screen first
        adapter.getView(0, null, list).findViewById(R.id.follow_btn).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Adds two copies of the first stored article, with ids 1014 and 1015, straight into the
     * server store. The refreshed first page must then start at 1015, and the tip must count the 2
     * new articles.
     */
    @Test
    public void aRefreshTellsHowManyArticlesCameSinceTheLastFirstPage() {
        MainActivity main = open(MainActivity.class);
        MomentsAdapter adapter = feed(main);
        for (long id = 1014; id <= 1015; id++) {
            // deepCopy leaves the stored article untouched when the id is overwritten on the copy.
            JsonObject article = standIn.server.store.list("articles").get(0).deepCopy();
            article.addProperty("id", id);
            standIn.server.store.add("articles", article);
        }
        // the feed's tab tapped again refreshes it
        main.findViewById(R.id.main_tab_moments).performClick();
        // Waits on the top row, because the newest article, 1015, lands there once the refresh
        // arrives.
        waitUntil(() -> id(adapter, 0) == 1015);
        assertEquals("更新2条财圈观点", ((TextView) feedFragment(main).getView().findViewById(R.id.update_count_tip)).getText().toString());
    }

    /**
     * zhangsan's followed feed holds six articles, every one by user 101, and has one header row
     * fewer than the logged-out feed.
     */
    @Test
    public void loggedInTheFollowedTeachersArticlesWithoutTheHomeHeader() {
        login("zhangsan", "abc123");
        MainActivity main = open(MainActivity.class);
        MomentsAdapter followed = feed(main);
        assertEquals(6, followed.getCount());
        // no home header
        assertEquals(1, ((ListView) feedFragment(main).getView().findViewById(R.id.list_view)).getHeaderViewsCount());
        for (int i = 0; i < followed.getCount(); i++) {
            assertEquals(101, ((Article) followed.getItem(i)).getUserID());
        }
    }

    /**
     * lisi follows nobody, so the home feed of ten is shown. The follow tapped on row 1 must reach
     * the server store for user 90002 and teacher 102 only.
     */
    @Test
    public void signedInFollowingNobodyTheHomeFeedFollowsOnTheServer() {
        login("lisi", "pass456");
        MainActivity main = open(MainActivity.class);
        final MomentsAdapter adapter = feed(main);
        assertEquals(10, adapter.getCount());
        ListView list = (ListView) feedFragment(main).getView().findViewById(R.id.list_view);
        // row 1: article 1012 of teacher 102
        adapter.getView(1, null, list).findViewById(R.id.follow_btn).performClick();
        // The follow list in the adapter changes once the follow reply is back; only then is the
        // store checked.
        waitUntil(() -> adapter.getFollowList().contains("102"));
        assertTrue(standIn.server.store.follows("90002", 102));
        assertFalse(standIn.server.store.follows("90002", 101));
    }
}
