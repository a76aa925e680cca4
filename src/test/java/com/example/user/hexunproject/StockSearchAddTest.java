/*
 * Robolectric tests of stock search reached from the home screen. They cover searching by name,
 * adding to my stocks while logged in or out, opening a result's detail, and the history of opened
 * stocks shown on a fresh search screen.
 */
package com.example.user.hexunproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.TrainingApi;
import com.talrilia.caidao.hangqing.bean.MyMoneyStockList;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.hangqing.MyStockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 从行情主页进搜索: 按名称搜, 加自选 (先登录), 点一行看详情并记入历史 (最多 5 条). */
public class StockSearchAddTest extends AppTestBase {

    @Test
    public void aStockFoundByNameIsAddedToMyStocksAndOpensItsDetail() {
        login("zhangsan", "abc123");
        StockSearchActivity search = openSearch();
        ListView list = type(search, "招远");
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_item_add).performClick();
        waitUntil(() -> "添加自选成功".equals(ShadowToast.getTextOfLatestToast()));
        // Fetched from TrainingApi after the toast, so the add must already be stored; the new
        // 3012 comes first.
        TrainingApi.getInstance().getMyMoneyStockList(standIn.callback(ResultCallback.class));
        assertEquals("3012,3001,3005", standIn.<MyMoneyStockList>answer().getInnercode());

        // Clicking the row opens MainActivity with that row's inner code and finishes the search
        // screen.
        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(MainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3012L, detail.getLongExtra("stockCode", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void loggedOutAddingOpensTheLoginInstead() {
        StockSearchActivity search = openSearch();
        ListView list = type(search, "600036");
        // When logged out, the add button starts LocalLoginActivity and no toast is waited for.
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_item_add).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void historyKeepsTheLastFiveOpenedNewestFirstAndMovesAReopenedOneUp() {
        // Each pass opens a new search, types a code and opens its first row. Newest first, the
        // history is then 600030, 000001, 600036, 601318, 600519, with the repeated 600030 kept
        // once, at the top.
        for (String code : new String[]{"600000", "600030", "600519", "601318", "600036", "000001", "600030"}) {
            ListView list = type(open(StockSearchActivity.class), code);
            list.performItemClick(null, 0, 0);
        }
        StockSearchActivity search = open(StockSearchActivity.class);
        ListView history = (ListView) search.findViewById(R.id.search_lv);
        assertEquals(5, history.getAdapter().getCount());
        // 最早的 600000 挤掉; 再次打开的 600030 回到最前
        assertEquals("600030", code(history, 0));
        assertEquals("000001", code(history, 1));
        assertEquals("600519", code(history, 4));
    }

    /** 行情主页的搜索按钮打开的搜索页. */
    private StockSearchActivity openSearch() {
        MyStockActivity home = open(MyStockActivity.class);
        home.findViewById(com.talrilia.training.R.id.search).performClick();
        return open(StockSearchActivity.class, nextStarted());
    }

    /**
     * The list is read right after setText, so the tests rely on the search running on the text
     * change itself.
     */
    private static ListView type(StockSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_input)).setText(text);
        return (ListView) search.findViewById(R.id.search_lv);
    }

    private static String code(ListView list, int i) {
        // Builds a fresh row from the adapter and reads its code cell.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.search_item_code)).getText().toString();
    }
}
