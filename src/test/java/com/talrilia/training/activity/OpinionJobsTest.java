package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.fragment.opinion.OpinionAllFragment;
import com.talrilia.training.fragment.opinion.OpinionMarketplaceFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OpinionJobsTest extends AppTestBase {

    private static ListView list(OpinionActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return (ListView) f.getView().findViewById(R.id.adviser_fragment_tabhost_views_list);
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void opinionTabsListTheTeachersOpinionsAndARowOpensItsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("consultantId", "101");
        OpinionActivity activity = open(OpinionActivity.class, intent);
        final ListView all = list(activity, OpinionAllFragment.class);
        waitUntil(() -> all.getAdapter().getCount() > 2);
        assertEquals(4, all.getAdapter().getCount()); // header, 6003, 6001, footer
        assertEquals(0, list(activity, OpinionMarketplaceFragment.class).getAdapter().getCount() - 2);
        View row = all.getChildAt(1);
        assertEquals("内参：明日重点", ((TextView) row.findViewById(R.id.tabhost_views_item_viewtitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tabhost_views_item_isprivete).getVisibility());

        all.performItemClick(row, 1, 1);
        Intent detail = nextStarted();
        assertEquals(OpinionDetailActivity.class.getName(), detail.getComponent().getClassName());
        OpinionDetailActivity page = open(OpinionDetailActivity.class, detail);
        WebView web = (WebView) page.findViewById(R.id.opiniondetail_webview);
        assertEquals("http://m.tg.portal.example/narticle.aspx?id=6003&apptype=0", shadowOf(web).getLastLoadedUrl());

        page.shareLink("王明远", "内参：明日重点", "http://img.cd.example/t/101.png");
        page.findViewById(R.id.right_button).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.customshareboard_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.customshareboard_success), ShadowToast.getTextOfLatestToast());
    }
}
