/*
 * Tests of the quantitative stock-pick screen and its index chooser, run after a login through
 * helpers inherited from AppTestBase (login, open, waitUntil, nextStarted). The first test reads
 * the pick adapter by reflection and waits until the asynchronous load has filled it. It then
 * drags the header and checks that a row built afterwards carries the same horizontal scroll. The
 * second test opens the chooser from the pick screen, clears the selection, picks one index and
 * completes, then checks that the pick screen shows its empty tip and the new type. Rows are found
 * by stock name through row, so the assertions do not depend on list order.
 */
package com.talrilia.training.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.view.SlidableListItem;
import com.talrilia.training.hangqing.view.SlidableListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 量化选股: 所选指标选出的股票 (停牌的标出), 横向拖动的列; 指标筛选: 全选、单选、上传后刷新. */
public class QuantizationStockActivityTest extends AppTestBase {

    @Test
    public void thePicksOfTheUsersIndicesShowWithSuspendedStocksMarked() {
        login("zhangsan", "abc123");
        QuantizationStockActivity act = open(QuantizationStockActivity.class);
        // The adapter is a private field read by reflection, so renaming stockListAdapter breaks
        // this test at run time rather than at compile time.
        final BaseAdapter picks = ReflectionHelpers.getField(act, "stockListAdapter");
        // Waiting on the suspended marker as well as the count means the column reads below run
        // only once that row holds its final text.
        waitUntil(() -> picks.getCount() == 3 && "停牌".equals(row(picks, "招远银行", R.id.increaseTV)));
        // A suspended pick shows "--" instead of a latest price.
        assertEquals("--", row(picks, "招远银行", R.id.latestPriceTV));
        assertTrue(row(picks, "华东酿造", R.id.increaseTV).endsWith("%"));
        assertEquals("底部放量", row(picks, "华东酿造", R.id.selectStockTV));

        // 向左拖表头: 可滚的列随之滚动, 各行跟着对齐
        SlidableListView columns = (SlidableListView) act.findViewById(R.id.stock_listview);
        // Runs pending main-looper work so the list and its header item are laid out before touch
        // events reach them.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A down at x=300 followed 50 ms later by a move to x=200 is a 100-pixel drag to the left,
        // which must leave the header scrolled to a positive x.
        columns.onTouch(columns.mHeaderItem, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        columns.onTouch(columns.mHeaderItem, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 12, 0));
        int x = columns.mHeaderItem.getScrollViewX();
        assertTrue(x > 0);
        // getView with a null convertView builds a fresh row, so this checks that new rows take
        // the header's current offset and line up with it.
        assertEquals(x, ((SlidableListItem) picks.getView(0, null, null)).getScrollViewX());
    }

    @Test
    public void choosingOneIndexUploadsItAndRefreshesThePicks() {
        login("zhangsan", "abc123");
        QuantizationStockActivity picks = open(QuantizationStockActivity.class);
        // The click starts the chooser; nextStarted supplies the intent it fired so that open can
        // launch that activity.
        picks.findViewById(R.id.select_tv).performClick();
        SelectIndexActivity select = open(SelectIndexActivity.class, nextStarted());
        final ExpandableListView modes = ((PullToRefreshExpandableListView) select.findViewById(R.id.grouped_list)).getRefreshableView();
        // The chooser's adapter is set only after its data arrives, so the test waits before
        // reading groups.
        waitUntil(() -> modes.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = modes.getExpandableListAdapter();
        // 服务器的两个模式, 加上本地的 "已过期"
        assertEquals(3, adapter.getGroupCount());
        assertEquals("已过期", ((TextView) adapter.getGroupView(2, true, null, modes).findViewById(R.id.group_title)).getText());
        // Each group's child is itself an ExpandableListView that holds that group's indices.
        ExpandableListView expired = (ExpandableListView) adapter.getChildView(2, 0, true, null, modes);
        assertEquals("突破新高", ((TextView) expired.getExpandableListAdapter().getChildView(0, 0, true, null, expired)
                .findViewById(R.id.index_title)).getText());
        View complete = select.findViewById(R.id.complete);
        // 没有带指标进来: 未过期的全选
        assertTrue(select.findViewById(R.id.select_view).isSelected() && complete.isEnabled());
        // With everything selected, clicking select-all clears the selection, and with nothing
        // chosen complete must be disabled.
        select.findViewById(R.id.select_view).performClick();
        assertFalse(complete.isEnabled());

        // 只选 "技术分析" 下的 主力追踪 (它今天没有选出股票)
        ExpandableListView group = (ExpandableListView) adapter.getChildView(0, 0, true, null, modes);
        View index = group.getExpandableListAdapter().getChildView(0, 0, true, null, group);
        assertEquals("主力追踪", ((TextView) index.findViewById(R.id.index_title)).getText());
        index.performClick();
        waitUntil(complete::isEnabled);
        complete.performClick();
        // The chooser finishes once its upload is done, and by then the pick screen has refreshed.
        waitUntil(select::isFinishing);
        TextView tips = (TextView) picks.findViewById(R.id.nostock_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("无数据", tips.getText().toString());
        // The screen's private type field, read by reflection, must hold exactly this string after
        // the single-index choice.
        assertEquals("7644", ReflectionHelpers.getField(picks, "type"));
    }

    /** The text in a column of the pick with that name. */
    private static String row(BaseAdapter picks, String name, int column) {
        // Builds each row anew and returns the column text of the first row whose stock name
        // matches; it returns null when none match, so equals checks fail and endsWith throws.
        for (int i = 0; i < picks.getCount(); i++) {
            View row = picks.getView(i, null, null);
            if (name.equals(((TextView) row.findViewById(R.id.stockNameTV)).getText().toString())) {
                return ((TextView) row.findViewById(column)).getText().toString();
            }
        }
        return null;
    }
}
