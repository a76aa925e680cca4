/*
 * Drives MyStockActivity's two panes: the market list shown when logged out and the selected-stock
 * list shown after login. Polling is checked through StockManager's private handler: a watcher
 * counts as polled when it is not paused and a message whose what equals its hashCode is queued.
 * openMine opens the screen, waits for the expected number of the user's stocks and asserts that
 * the pane is polling. myStocksOnServer reads back the stored innercode string, so edits can be
 * checked once they are sent.
 */
package com.talrilia.training.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.TrainingApi;
import com.talrilia.caidao.hangqing.bean.MyMoneyStockList;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.drag.DragSortListView;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.fragment.SelectedStockFragment;
import com.talrilia.training.hangqing.fragment.StockListFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** 行情主页: 未登录看行情 (指数、热门板块、四个排行), 登录看自选 (排序、编辑: 置顶、拖动、全选删除). */
public class MyStockActivityTest extends AppTestBase {

    @Test
    public void loggedOutTheMarketShowsIndicesBlocksAndRankingsPolledOnlyWhileShown() {
        MyStockActivity act = open(MyStockActivity.class);
        Fragment home = act.getSupportFragmentManager().findFragmentById(R.id.fragment_hangqing);
        StockListFragment market = (StockListFragment) child(home, R.id.fragment_stock_list);
        assertTrue(market.isShowing());
        final ListView list = (ListView) market.getView().findViewById(R.id.stock_list_view);
        // 四个排行各 10 只, 每个前面一行标题
        waitUntil(() -> wrapped(list).getCount() == 44);
        // Each ranking takes 11 rows, one title and ten stocks, so the titles sit at rows 0, 11,
        // 22 and 33, and row 33 is the fourth ranking.
        assertEquals("涨幅榜", ((StockList) wrapped(list).getItem(0)).getName());
        assertEquals("振幅榜", ((StockList) wrapped(list).getItem(33)).getName());
        waitUntil(() -> text(header(list, R.id.stock_02), R.id.stock_name).equals("创业板指"));
        assertEquals("上证指数", text(header(list, R.id.stock_00), R.id.stock_name));
        View board = header(list, R.id.board_06);
        waitUntil(() -> !text(board, R.id.stock_alias).isEmpty());
        assertEquals(View.GONE, market.getView().findViewById(R.id.loading_view).getVisibility());

        // The two watchers are private fields of the fragment and are read by reflection to check
        // their polling.
        StockWatcher<?> three = ReflectionHelpers.getField(market, "threeWatcher");
        StockWatcher<?> ranking = ReflectionHelpers.getField(market, "stockListWatcher");
        assertTrue(polled(three) && polled(ranking));
        // Showing the selected-stock pane must stop both market watchers, and showing the market
        // again must restart them.
        home.getView().findViewById(R.id.selected_stock).performClick();
        waitUntil(() -> !market.isShowing());
        assertFalse(polled(three) || polled(ranking));
        home.getView().findViewById(R.id.stock_list).performClick();
        waitUntil(() -> polled(three) && polled(ranking));

        header(list, R.id.board_01).performClick();
        StockList block = nextStarted().getParcelableExtra(HotBlockListActivity.STOCK_LIST);
        assertEquals(text(header(list, R.id.board_01), R.id.stock_name), block.getName());
        // Row 11 is the second ranking's title row, and its more button opens that ranking.
        wrapped(list).getView(11, null, list).findViewById(R.id.fold_more).performClick();
        assertEquals("跌幅榜", nextStarted().<StockList>getParcelableExtra(HotBlockListActivity.STOCK_LIST).getName());
        header(list, R.id.fold_more).performClick();
        // The more button in the header opens the block list with no StockList extra.
        assertNull(nextStarted().getParcelableExtra(HotBlockListActivity.STOCK_LIST));
    }

    /**
     * Each tap on the price column moves to the next state: ascending, then descending, then the
     * server order again, with 3001 back first.
     */
    @Test
    public void myStocksAreSortedByPriceThroughThreeStates() {
        login("zhangsan", "abc123");
        SelectedStockFragment mine = openMine(2);
        final ListAdapter stocks = wrapped((ListView) mine.getView().findViewById(R.id.pull_list));
        View row = stocks.getView(0, null, null);
        assertEquals("华东银行", text(row, R.id.stock_name));
        // The price is shown with exactly two decimals.
        assertTrue(text(row, R.id.stock_value).matches("\\d+\\.\\d\\d"));
        View value = mine.getView().findViewById(R.id.col_value);
        assertEquals(3001, id(stocks, 0));
        value.performClick();
        assertTrue(((StockSimpleInfo) stocks.getItem(0)).getPrice() < ((StockSimpleInfo) stocks.getItem(1)).getPrice());
        value.performClick();
        assertTrue(((StockSimpleInfo) stocks.getItem(0)).getPrice() > ((StockSimpleInfo) stocks.getItem(1)).getPrice());
        value.performClick();
        assertEquals(3001, id(stocks, 0));
    }

    @Test
    public void editModeReordersAndDeletesOnTheServer() {
        login("zhangsan", "abc123");
        // Adding 3012 through the API before the screen opens gives openMine three stocks.
        TrainingApi.getInstance().addMyMoneyStock(Collections.singletonList(3012L), standIn.callback(ResultCallback.class));
        standIn.answer();
        SelectedStockFragment mine = openMine(3);
        Fragment home = mine.getParentFragment();
        TextView edit = (TextView) home.getView().findViewById(R.id.edit_selected);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        DragSortListView drag = (DragSortListView) mine.getView().findViewById(R.id.list);
        assertEquals(View.VISIBLE, drag.getVisibility());
        // In edit mode, the selected list's watcher is not polling.
        assertFalse(polled(ReflectionHelpers.getField(mine, "watcher")));
        // 3012,3001,3005: 3005 置顶, 再把第 2 行拖到第 3 行
        drag.getAdapter().getView(2, null, drag).findViewById(R.id.stock_to_top).performClick();
        // Calls the drop listener directly instead of performing a drag. After the pin, the order
        // is 3005,3012,3001, and moving row 1 to row 2 gives 3005,3001,3012.
        ReflectionHelpers.<DragSortListView.DropListener>getField(drag, "mDropListener").drop(1, 2);
        // Leaving edit mode sends the new order, which the server then reports in innercode.
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        waitUntil(() -> "3005,3001,3012".equals(myStocksOnServer()));

        edit.performClick();
        // Select-all marks every row and selects the delete button. Deleting then empties the list
        // and the server's stored list, which reads back as null.
        mine.getView().findViewById(R.id.all_select_layout).performClick();
        assertTrue(mine.getView().findViewById(R.id.delete_view).isSelected());
        mine.getView().findViewById(R.id.delete_layout).performClick();
        waitUntil(() -> drag.getAdapter().getCount() == 0);
        assertNull(myStocksOnServer());
    }

    @Test
    public void theBannerCountOpensTheQuantisedPicks() {
        login("zhangsan", "abc123");
        SelectedStockFragment mine = openMine(2);
        final View banner = mine.getView().findViewById(R.id.operation2);
        // The banner text changes once the number of picks has arrived.
        waitUntil(() -> text(banner, R.id.stock_num).startsWith("今日选出"));
        banner.performClick();
        assertEquals(QuantizationStockActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * count is the number of stocks expected for the logged-in user. The pane must be showing, and
     * once the stocks are loaded it must be polling.
     */
    private SelectedStockFragment openMine(int count) {
        MyStockActivity act = open(MyStockActivity.class);
        SelectedStockFragment mine = (SelectedStockFragment) child(
                act.getSupportFragmentManager().findFragmentById(R.id.fragment_hangqing), R.id.fragment_selected_stock);
        assertTrue(mine.isShowing());
        final ListAdapter stocks = wrapped((ListView) mine.getView().findViewById(R.id.pull_list));
        waitUntil(() -> stocks.getCount() == count);
        assertTrue(polled(ReflectionHelpers.getField(mine, "watcher")));
        return mine;
    }

    private String myStocksOnServer() {
        TrainingApi.getInstance().getMyMoneyStockList(standIn.callback(ResultCallback.class));
        // innercode holds the user's stock ids comma-separated in stored order, and is null once
        // none are left.
        return standIn.<MyMoneyStockList>answer().getInnercode();
    }

    private static long id(ListAdapter stocks, int i) {
        return ((StockSimpleInfo) stocks.getItem(i)).getId();
    }

    /** 轮询中: 下一次调用已经排在 StockManager 的 handler 里. */
    private static boolean polled(StockWatcher<?> watcher) {
        Handler handler = ReflectionHelpers.getField(StockManager.getInstance(), "handler");
        return !watcher.isPause() && handler.hasMessages(watcher.hashCode());
    }

    private static Fragment child(Fragment parent, int id) {
        return parent.getChildFragmentManager().findFragmentById(id);
    }

    /** The header view of the list that holds the view with this id. */
    private static View header(ListView list, int id) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // A HeaderViewListAdapter puts its headers at positions 0 to getHeadersCount()-1, and
        // getView returns each header view itself, so a view found there is the one on screen.
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            View v = adapter.getView(i, null, list).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no header with " + id);
    }
}
