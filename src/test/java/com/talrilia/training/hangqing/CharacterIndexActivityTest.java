/*
 * Walks the logged-in user's index screen through both of its list fragments and on into the
 * JavaScript bridge of the web page. The stock-picking row opens QuantizationStockActivity with
 * its type as a string extra. The technical row opens a page whose WebActivity bridge method
 * showIndex, called with the same id, must start the detail screen with an int id and the index
 * name. list finds the fragment of the given class and returns its myindex_listview.
 */
package com.talrilia.training.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.hangqing.fragment.StockIndexFragment;
import com.talrilia.training.hangqing.fragment.TechnologyIndexFragment;

import org.junit.Test;

import java.lang.reflect.Method;

/** 我的指数: 选股指标带剩余天数, 打开它选出的股票; 技术指标打开网页, 网页的桥用该指标打开个股详情. */
public class CharacterIndexActivityTest extends AppTestBase {

    @Test
    public void myIndicesShowTheirDaysLeftAndTheTechnicalPageOpensTheDetailWithItsIndex() throws Exception {
        login("zhangsan", "abc123");
        CharacterIndexActivity act = open(CharacterIndexActivity.class);
        final ListView stock = list(act, StockIndexFragment.class);
        waitUntil(() -> wrapped(stock).getCount() == 1);
        View row = wrapped(stock).getView(0, null, stock);
        assertEquals("底部放量", text(row, R.id.indexname));
        assertEquals("有效期剩", text(row, R.id.timetips));
        // The days-left text must parse as a whole number above zero.
        assertTrue(Integer.parseInt(text(row, R.id.endtime)) > 0);
        row.findViewById(R.id.info_layout).performClick();
        Intent picks = nextStarted();
        assertEquals(QuantizationStockActivity.class.getName(), picks.getComponent().getClassName());
        assertEquals("7650", picks.getStringExtra("type"));

        final ListView technical = list(act, TechnologyIndexFragment.class);
        waitUntil(() -> wrapped(technical).getCount() == 1);
        wrapped(technical).getView(0, null, technical).findViewById(R.id.info_layout).performClick();
        Intent page = nextStarted();
        assertEquals("https://index.example/zhibiao/7644/7644.html", page.getStringExtra("h5_url"));

        WebActivity web = open(WebActivity.class, page);
        // Robolectric's WebView shadow keeps each added JavaScript interface by name, so the
        // bridge object can be fetched and called without loading the page.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.my_webview)).getJavascriptInterface("javatojs");
        // Looked up on the bridge's runtime class; setAccessible allows the invoke even when that
        // class is not public.
        Method showIndex = bridge.getClass().getMethod("showIndex", String.class);
        showIndex.setAccessible(true);
        showIndex.invoke(bridge, "7644");
        Intent detail = nextStarted();
        assertEquals(MainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7644, detail.getIntExtra("indexId", 0));
        assertEquals("主力追踪", detail.getStringExtra("indexName"));
    }

    /**
     * Throws with the fragment type when none matches, so the failure names the missing list.
     */
    private static ListView list(CharacterIndexActivity act, Class<? extends Fragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.myindex_listview);
            }
        }
        throw new AssertionError("no " + type);
    }
}
