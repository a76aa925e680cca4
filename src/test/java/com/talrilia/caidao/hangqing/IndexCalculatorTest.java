/*
 * Runs IndexCalculator.start on DataList inputs built from two daily bars and one dividend record,
 * and inspects the StockKLine passed to the callback. run waits by sleeping and idling the main
 * looper for about five seconds, so the callback is expected to be delivered on the main thread.
 * Prices are integers scaled by setPriceWeight(100), so the 0.5 dividend equals 50 price units,
 * e.g. a close of 1000 becomes 950.
 */
package com.talrilia.caidao.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.talrilia.caidao.hangqing.bean.FormulaInfo;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockKLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** IndexCalculator adjusts bars by a dividend (0.5 per share from 20160701), each bar once, and gives no index for a formula the engine answers with an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndexCalculatorTest {

    @Before
    public void setUp() {
        IndexCalculator.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static StockKLine bars() {
        List<KLine> list = new ArrayList<KLine>();
        // The first bar falls before the ex-date 20160701 and the second falls on it, so each
        // adjustment direction touches exactly one bar.
        String[] days = {"20160630000000", "20160701000000"};
        int[] close = {1000, 950};
        for (int i = 0; i < days.length; i++) {
            KLine k = new KLine();
            k.setTime(days[i]);
            k.setOpenPrice(close[i]);
            k.setClosePrice(close[i]);
            // High and low sit 10 units around the close, so the tests can see that highs move
            // with the close.
            k.setHigh(close[i] + 10);
            k.setLow(close[i] - 10);
            k.setLastClosePrice(close[i]);
            list.add(k);
        }
        StockKLine kLine = new StockKLine();
        kLine.setkLineList(list);
        kLine.setPriceWeight(100);
        return kLine;
    }

    private static List<StockDividend> dividend() {
        StockDividend d = new StockDividend();
        d.setDividends(0.5f);
        d.setDate("20160701");
        return Collections.singletonList(d);
    }

    private static StockKLine run(IndexCalculator.DataList data) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final StockKLine[] out = new StockKLine[1];
        IndexCalculator.getInstance().start(7, data, new IndexCalculator.ResultCallback() {
            @Override
            public void callback(int id, StockKLine kLine) {
                // The id passed to start must come back unchanged.
                assertEquals(7, id);
                out[0] = kLine;
            }
        });
        // Up to 500 rounds of 10 ms; on timeout null is returned and the caller's first
        // dereference fails.
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    @Test
    public void forwardAdjustsBarsBeforeTheExDateAndBackwardThoseFrom() throws Exception {
        StockKLine forward = run(new IndexCalculator.DataList().putStockKLine(bars(), StockKLineWatcher.KLineType.DAY)
                .putStockDividend(dividend()).putEXRight(StockKLineWatcher.EXRight.RIGHT_F));
        // Forward adjustment lowers bars before the ex-date by 50: close 1000 becomes 950 and high
        // 1010 becomes 960, while the ex-date bar stays at 950.
        assertEquals(950, forward.getkLineList().get(0).getClosePrice());
        assertEquals(960, forward.getkLineList().get(0).getHigh());
        assertEquals(950, forward.getkLineList().get(1).getClosePrice());

        StockKLine backward = run(new IndexCalculator.DataList().putStockKLine(bars(), StockKLineWatcher.KLineType.DAY)
                .putStockDividend(dividend()).putEXRight(StockKLineWatcher.EXRight.RIGHT_B));
        // Backward adjustment raises bars from the ex-date on by 50: close 950 becomes 1000 and
        // high 960 becomes 1010, while the earlier bar keeps 1000.
        assertEquals(1000, backward.getkLineList().get(0).getClosePrice());
        assertEquals(1000, backward.getkLineList().get(1).getClosePrice());
        assertEquals(1010, backward.getkLineList().get(1).getHigh());

        // 增量更新把缓存里已复权的K线再送来：不再复权
        StockKLine again = run(new IndexCalculator.DataList().putStockKLine(backward, StockKLineWatcher.KLineType.MINUTE_5)
                .putStockDividend(dividend()).putEXRight(StockKLineWatcher.EXRight.RIGHT_B));
        // Had the already adjusted bars been shifted again, the close would read 1050; 1000 shows
        // each bar is adjusted once.
        assertEquals(1000, again.getkLineList().get(1).getClosePrice());
    }

    @Test
    public void aFormulaWithANameTheEngineDoesNotKnowDrawsNothing() throws Exception {
        SimpleIndex index = new SimpleIndex();
        // A formula named MA whose source uses one parameter N.
        index.setFormulaInfo(new Gson().fromJson("{\"type\":0,\"name\":\"MA\",\"src\":\"MA5:MA(CLOSE,N);\",\"pn\":1,\"pi\":[[\"N\",5,1,100]]}",
                FormulaInfo.class));
        StockKLine kLine = run(new IndexCalculator.DataList().putStockKLine(bars(), StockKLineWatcher.KLineType.DAY).putIndex(index));
        // MA不是替身引擎认得的名字：答错误码，不出指标
        assertNull(kLine.getIndexData());
    }
}
