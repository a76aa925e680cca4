/*
 * Opens HotBlockListActivity in two ways and checks its paging. Without an extra, the hot-block
 * fragment lists six blocks, shows its end-of-data footer, and passes a tapped block on as a
 * StockList built from the block's name and code. With a StockList extra, the stock fragment shows
 * that ranking a page at a time. footer and footerText read the full adapter's last row, which is
 * the load-more footer.
 */
package com.talrilia.training.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 热门板块页: 板块分页; 一个板块或排行的股票, 每页 20 只. */
public class HotBlockListActivityTest extends AppTestBase {

    @Test
    public void theBlocksFitOnePageAndABlockOpensItsStocks() {
        HotBlockListActivity act = open(HotBlockListActivity.class);
        final ListView list = (ListView) act.getSupportFragmentManager().findFragmentById(R.id.hot_block_list_fragment)
                .getView().findViewById(R.id.list_view);
        waitUntil(() -> wrapped(list).getCount() == 6);
        assertEquals("已加载全部", footerText(list));
        BlockInfo first = (BlockInfo) wrapped(list).getItem(0);
        // Clicking at the header count selects the first data row, which is the same block read
        // above.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        StockList block = nextStarted().getParcelableExtra(HotBlockListActivity.STOCK_LIST);
        assertEquals(first.getName(), block.getName());
        // The block's code is a numeric string, and the StockList carries it as an int block id.
        assertEquals(Integer.parseInt(first.getCode()), block.getBlockID());
    }

    @Test
    public void aRankingsStocksComeTwentyAPage() {
        // 与行情页排行的 "更多" 一样: 全部 A 股 (252) 按涨幅 (15) 降序
        StockList ranking = new StockList();
        ranking.setBlockID(252);
        ranking.setTitle(15);
        ranking.setDirection(0);
        ranking.setName("涨幅榜");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotBlockListActivity.class)
                .putExtra(HotBlockListActivity.STOCK_LIST, ranking);
        HotBlockListActivity act = open(HotBlockListActivity.class, intent);
        assertEquals("涨幅榜", ((TextView) act.findViewById(R.id.title)).getText().toString());
        final ListView list = (ListView) act.getSupportFragmentManager().findFragmentById(R.id.hot_stock_list_fragment)
                .getView().findViewById(R.id.stock_list_view);
        // Each page replaces the rows instead of appending them. The next page is therefore
        // spotted by the first row's id changing while the count stays at 20.
        waitUntil(() -> wrapped(list).getCount() == 20);
        long top = ((StockSimpleInfo) wrapped(list).getItem(0)).getId();
        footer(list).findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> ((StockSimpleInfo) wrapped(list).getItem(0)).getId() != top);
        assertEquals(20, wrapped(list).getCount());
        footer(list).findViewById(R.id.xlistview_footer_content).performClick();
        // 不到 60 只 A 股: 第三页不满 20 只, 没有下一页
        waitUntil(() -> wrapped(list).getCount() < 20);
        assertEquals("已加载全部", footerText(list));
        // The short third page must still differ from the first page.
        assertNotEquals(top, ((StockSimpleInfo) wrapped(list).getItem(0)).getId());
    }

    private static View footer(ListView list) {
        // For a footer position, HeaderViewListAdapter returns the footer view that was added to
        // the list, so clicks on it reach the list's own footer.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String footerText(ListView list) {
        return ((TextView) footer(list).findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
    }
}
