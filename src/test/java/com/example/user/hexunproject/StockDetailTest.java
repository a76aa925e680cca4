/*
 * Robolectric tests of the stock detail screen, built on AppTestBase's open, waitUntil,
 * nextStarted and login. Each test opens MainActivity with a stockCode extra, waits for views to
 * fill in, then clicks views or dispatches touch events. They cover the quote, order book and deal
 * list, the minute chart, day, week and month K-lines, the index-only rows, indicator switching,
 * adding and removing a my-stock entry, and the landscape chart with adjustment, five-minute bars,
 * tap and drag.
 */
package com.example.user.hexunproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;

import meldalix.control.KLine;
import meldalix.control.MinChart;
import meldalix.control.MinZipDataTalriLia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StockDetailTest extends AppTestBase {

    /**
     * The long code goes under the "stockCode" key; the first test shows that 3001 is displayed as
     * 600000.
     */
    private static MainActivity openStock(long code) {
        // as a quote row (StockListAdapter) opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("stockCode", code);
        return open(MainActivity.class, intent);
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The middle cell of the first order-book / deals row. */
    private static String firstRow(MainActivity detail) {
        // Reads the middle cell before the first, joined by "|", so the patterns below check the
        // price first and the label or time second.
        LinearLayout row = (LinearLayout) detail.findViewById(R.id.step_detail_ll_0);
        return ((TextView) row.getChildAt(1)).getText().toString() + "|" + ((TextView) row.getChildAt(0)).getText();
    }

    @Test
    public void detailShowsTheQuoteOrderBookAndKLinesOfEveryPeriod() {
        MainActivity detail = openStock(3001);
        // The title, price and first order-book row fill in asynchronously, so each is waited for
        // before it is checked.
        waitUntil(() -> text(detail, R.id.stock_info_title_center_up_tv).contains("600000"));
        assertTrue(text(detail, R.id.stock_info_title_center_up_tv).contains("华东银行"));
        waitUntil(() -> text(detail, R.id.stock_info_price).matches("\\d+\\.\\d\\d"));
        waitUntil(() -> firstRow(detail).matches("\\d+\\.\\d\\d\\|.*"));
        // the minute chart has the last trading day's minutes up to now, whatever the hour
        MinChart minutes = (MinChart) detail.findViewById(R.id.myminchart);
        waitUntil(() -> minutes.getMinData() != null && ((MinZipDataTalriLia) minutes.getMinData()).minPointsLen > 0);
        // a tap on the order book shows the deals: times instead of the five levels
        assertTrue(firstRow(detail).endsWith("卖5"));
        detail.findViewById(R.id.stock_info_step_detail_ll).performClick();
        waitUntil(() -> firstRow(detail).matches("\\d+\\.\\d\\d\\|\\d\\d:\\d\\d"));

        KLine kline = (KLine) detail.findViewById(R.id.stock_info_klin_view);
        int[] periods = {R.id.stock_info_radio_btn_k_day, R.id.stock_info_radio_btn_k_week, R.id.stock_info_radio_btn_k_month};
        // Starting at MAX_VALUE lets the day period pass with any count; week must then have fewer
        // bars than day, and month fewer than week.
        int previous = Integer.MAX_VALUE;
        for (int period : periods) {
            detail.findViewById(period).performClick();
            waitUntil(() -> kline.getDataCount() > 0);
            assertTrue(kline.getDataCount() < previous);
            previous = kline.getDataCount();
        }
    }

    @Test
    public void anIndexShowsItsRiseAndFallCountsAndHidesTheStockOnlyRow() {
        MainActivity detail = openStock(2318);
        // Code 2318 is shown as an index: its value row counts falling stocks, the in-dish row is
        // visible and the ratio row is hidden.
        waitUntil(() -> text(detail, R.id.stock_info_value_value).matches("\\d+"));
        assertEquals("下跌家数", text(detail, R.id.stock_info_value));
        assertTrue(detail.findViewById(R.id.stock_info_in_dish_value).isShown());
        assertFalse(detail.findViewById(R.id.stock_info_ratio).isShown());
    }

    @Test
    public void chartTapsCycleTheIndicatorAndOpenTheLandscapeChart() {
        MainActivity detail = openStock(3001);
        KLine kline = (KLine) detail.findViewById(R.id.stock_info_klin_view);
        detail.findViewById(R.id.stock_info_radio_btn_k_day).performClick();
        waitUntil(() -> kline.getDataCount() > 0);
        // Advances the main looper 100 ms so posted work runs before the taps, whose positions
        // come from the chart's height.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // zIndex is a private KLine field read by reflection. A tap three quarters down must
        // change it, and a tap a quarter down must start HorizontalScreenActivity.
        int before = org.robolectric.util.ReflectionHelpers.getField(kline, "zIndex");
        tap(kline, kline.getHeight() * 3 / 4);
        assertNotEquals(before, (int) org.robolectric.util.ReflectionHelpers.getField(kline, "zIndex"));
        tap(kline, kline.getHeight() / 4);
        assertEquals(HorizontalScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addAndRemoveMyStockFromTheDetail() {
        // Adding needs a logged-in user; the same bottom bar adds on the first click and removes
        // on the second, and each is confirmed by a toast.
        login("zhangsan", "abc123");
        MainActivity detail = openStock(3003);
        detail.findViewById(R.id.stock_info_bottom_ll).performClick();
        waitUntil(() -> "添加自选成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(com.talrilia.caidao.hangqing.StockManager.getInstance().isMyStock(3003));
        detail.findViewById(R.id.stock_info_bottom_ll).performClick();
        waitUntil(() -> "删除自选成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void landscapeChartSwitchesExRightsPeriodsAndShowsTheTouchedBar() throws Exception {
        MainActivity detail = openStock(3001);
        KLine portrait = (KLine) detail.findViewById(R.id.stock_info_klin_view);
        detail.findViewById(R.id.stock_info_radio_btn_k_day).performClick();
        waitUntil(() -> portrait.getDataCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        tap(portrait, portrait.getHeight() / 4);
        // Builds the landscape screen from the exact intent the portrait tap started.
        HorizontalScreenActivity landscape = open(HorizontalScreenActivity.class, nextStarted());
        // Android turns it as its manifest entry asks
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                landscape.getPackageManager().getActivityInfo(landscape.getComponentName(), 0).screenOrientation);
        KLine kline = (KLine) landscape.findViewById(R.id.stock_info_klin_view);
        landscape.findViewById(R.id.stock_info_radio_btn_k_day).performClick();
        waitUntil(() -> kline.getDataCount() > 0);
        // 600000 paid dividends in 2025 and 2026: forward adjustment lowers the oldest bar
        int plain = kline.getKData().m_KPoints[0].m_nCur;
        landscape.findViewById(R.id.klin_right_ctrl_com_b).performClick();
        waitUntil(() -> kline.getKData() != null && kline.getKData().m_KPoints[0].m_nCur < plain);

        landscape.findViewById(R.id.stock_info_radio_btn_k_min_5).performClick();
        // 35 is the klineType that the five-minute button loads.
        waitUntil(() -> kline.getDataCount() > 0 && kline.getKData().klineType == 35);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // a tap shows the touched bar's prices in the title; a drag (crosshair off) pans the bars
        paint(kline);
        tap(kline, kline.getHeight() / 2);
        paint(kline);
        assertTrue(text(landscape, R.id.stock_zdf_open).matches("\\d+\\.\\d\\d"));
        tap(kline, kline.getHeight() / 2);
        // A 100-pixel move to the right within 300 ms must change the first visible bar.
        int start = kline.getStartPos();
        long now = SystemClock.uptimeMillis();
        kline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        kline.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 200, 50, 0));
        assertNotEquals(start, kline.getStartPos());
    }

    /** What the screen's next frame does: the chart lays out its areas when it paints. */
    private static void paint(View view) {
        // createBitmap needs a positive width and height, so the view must already be laid out.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    private static void tap(View view, int y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the horizontal centre and the given y, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }
}
