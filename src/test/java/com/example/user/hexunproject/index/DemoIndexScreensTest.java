/*
 * Exercises two demo signal-table screens and the trade-index list through the views they inflate,
 * reaching into each layout by resource id after AppTestBase.open starts the activity. The private
 * helpers header, arrow and text pull out a header cell, its right-hand compound drawable and a
 * TextView's string. The sort test compares Drawable identity rather than pixels, so it holds only
 * while the screen reuses one Drawable object per arrow state. Clicks that launch another screen
 * are checked through the Intent that nextStarted returns, without running the new activity.
 */
package com.example.user.hexunproject.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.user.hexunproject.R;
import com.talrilia.training.AppTestBase;

import org.junit.Test;

/** 演示用的指标界面：信号表格（固定首列、横向滚动列、排序箭头）和交易指标列表 */
public class DemoIndexScreensTest extends AppTestBase {

    @Test
    public void signalTablesShowTheirRowsAndColumns() {
        // Both activity types are held to identical expectations, so this loop passes only while
        // they inflate the same ids and the same demo rows.
        for (Class<? extends Activity> type : new Class[]{ChangeIndexActivity.class, IntelligentDiagnosisActivity.class}) {
            Activity act = open(type);
            assertEquals("股票/代码", text(act.findViewById(R.id.textView1)));
            assertEquals("交易指标名称", text(header(act, 2)));
            ListView lv = (ListView) act.findViewById(R.id.listView1);
            // The adapter counts header views along with data rows, so the 11 data rows are offset
            // by getHeaderViewsCount, and the first data row sits at that index rather than at 0.
            assertEquals(11 + lv.getHeaderViewsCount(), lv.getAdapter().getCount());
            View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
            assertEquals("世纪星源", text(row.findViewById(R.id.name)));
            assertEquals("000005", text(row.findViewById(R.id.code)));
            ViewGroup cells = (ViewGroup) row.findViewById(R.id.item_ly);
            // Children of item_ly are the row's scrolling cells; the second one (index 1) carries
            // the date text, and the fourth (index 3) must be hidden with GONE.
            assertEquals("2016/6/15", text(cells.getChildAt(1).findViewById(R.id.item_tv)));
            assertEquals(View.GONE, cells.getChildAt(3).getVisibility());

            act.findViewById(R.id.title_right_btn).performClick();
            assertEquals(TradeIndexlistActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void sortArrowCyclesDownUpNoneAndMovesToTheClickedColumn() {
        Activity act = open(ChangeIndexActivity.class);
        TextView price = header(act, 0), time = header(act, 1), name = header(act, 2);
        // The time column is not sorted yet, so its arrow slot serves as the reference for the "no
        // sort" state.
        Drawable none = arrow(time);
        price.performClick();
        Drawable down = arrow(price);
        price.performClick();
        Drawable up = arrow(price);
        assertNotSame(none, down);
        // Together with the later check, the three clicks on price cycle through down, up and back
        // to none, each shown by a different Drawable.
        assertNotSame(down, up);
        price.performClick();
        assertSame(none, arrow(price));
        // The fourth click puts price back to down; clicking time then moves the sort there, so
        // time must show down and price must drop back to none.
        price.performClick();
        time.performClick();
        assertSame(down, arrow(time));
        assertSame(none, arrow(price));
        // 不排序的列点了不变
        name.performClick();
        // The name column has no arrow at all, and clicking it must leave the sort on time
        // untouched.
        assertEquals(null, arrow(name));
        assertSame(down, arrow(time));
    }

    @Test
    public void tradeIndexListChecksAndUnchecksAll() {
        TradeIndexlistActivity act = open(TradeIndexlistActivity.class);
        ListView checked = (ListView) act.findViewById(R.id.listView1);
        ListView expired = (ListView) act.findViewById(R.id.listView2);
        // The checked list fills asynchronously; the expired list is checked straight afterwards,
        // on the expectation that it is filled by then.
        waitUntil(() -> checked.getAdapter().getCount() == 10);
        assertEquals(10, expired.getAdapter().getCount());
        // Rows are built straight from the adapters at position 3, without a layout pass.
        assertEquals("过期指标——3", text(expired.getAdapter().getView(3, null, expired).findViewById(R.id.item_center_tv)));
        assertEquals("93%", text(checked.getAdapter().getView(3, null, checked).findViewById(R.id.item_right_tv)));

        TextView all = (TextView) act.findViewById(R.id.title_right_btn);
        all.performClick();
        // The button's left drawable after the first click is the reference; a click on a single
        // row must leave it, and a second click on the button must replace it.
        Drawable unchecked = all.getCompoundDrawables()[0];
        checked.performItemClick(null, 0, 0);
        assertSame(unchecked, all.getCompoundDrawables()[0]);
        all.performClick();
        assertNotSame(unchecked, all.getCompoundDrawables()[0]);
    }

    private static TextView header(Activity act, int column) {
        ViewGroup ly = (ViewGroup) act.findViewById(R.id.header_ly);
        // Columns in header_ly are used as 0 for price, 1 for time and 2 for name, and each column
        // view holds its own header_tv.
        return (TextView) ly.getChildAt(column).findViewById(R.id.header_tv);
    }

    private static Drawable arrow(TextView tv) {
        // getCompoundDrawables returns left, top, right and bottom in that order; index 2 is the
        // right-hand slot where the sort arrow sits, and it is null when none is set.
        return tv.getCompoundDrawables()[2];
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
