/*
 * Builds a three-bar KData by hand in setUp and hands it to a KLine view. Each test then creates
 * an indicator on that view, calls its setData and compares its formatted strings per bar index
 * with hand-worked values. The bars are set directly, without setKData, so the counts and the
 * decimal setting are filled in explicitly.
 */
package meldalix.control.KLineIndex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import dataStructure.KData;
import dataStructure.KPoints;
import meldalix.control.KDataTalriLia;
import meldalix.control.KLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 指标按 ChartKlineDataControl 交给 K 线图的数据计算，与手算值比较。
 * 三根日K（开、高、低、收，单位分）：收盘 10.00、12.00、11.00。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KLineIndexTest {
    /**
     * A new KLine is built before every test, so indicator results never carry over between tests.
     */
    private KLine kLine;

    @Before
    public void setUp() {
        int[][] bars = {{1000, 1050, 950, 1000}, {1000, 1250, 1000, 1200}, {1200, 1220, 1080, 1100}};
        KData kData = new KDataTalriLia();
        kData.m_KPoints = new KPoints[bars.length];
        for (int i = 0; i < bars.length; i++) {
            KPoints p = new KPoints();
            p.m_nOpen = bars[i][0];
            p.m_nHigh = bars[i][1];
            p.m_nLow = bars[i][2];
            p.m_nCur = bars[i][3];
            kData.m_KPoints[i] = p;
        }
        // nCount and nPageSize both cover all three bars because the points were assigned directly
        // rather than through setKData.
        kData.nCount = (short) bars.length;
        kData.nPageSize = bars.length;
        kData.klineType = 33;
        // Two decimals means the price indicators are printed in yuan from values kept in fen.
        kData.m_CodeInfo.m_bDecimal = 2;
        kLine = new KLine(RuntimeEnvironment.getApplication(), null);
        kLine.setData(kData);
    }

    @Test
    public void macdIsEma12MinusEma26WithDea9() {
        // EMA12 = 1030.77, 1041.42；EMA26 = 1014.81, 1021.13；DIF = 15.95, 20.30；DEA = 3.19, 6.61
        MACD macd = new MACD(kLine);
        // MACD's setData takes the view again, whereas KDJ and RSI take no argument.
        macd.setData(kLine);
        // DIF 15.95 fen prints as "0.16", and MACD is 2*(DIF-DEA) = 2*(15.95-3.19) = 25.52, which
        // prints as "0.26".
        assertEquals("0.16", macd.getDIFInfo(1));
        assertEquals("0.03", macd.getDEAInfo(1));
        assertEquals("0.26", macd.getMACDInfo(1));
        assertEquals("0.20", macd.getDIFInfo(2));
        assertEquals("0.07", macd.getDEAInfo(2));
        assertEquals("0.27", macd.getMACDInfo(2));
    }

    @Test
    public void kdjSmoothsRsvByThirds() {
        // RSV = 50, 83.33, 50；K = 50, 61.11, 57.41；D = 50, 53.70, 54.94；J = 3K-2D
        KDJ kdj = new KDJ(kLine);
        kdj.setData();
        // KDJ values are percentages and are not divided by 100; on the first bar K, D and RSV are
        // all 50.
        assertEquals("50.00", kdj.getKInfo(0));
        assertEquals("61.11", kdj.getKInfo(1));
        assertEquals("53.70", kdj.getDInfo(1));
        // J = 3*61.11 - 2*53.70 = 183.33 - 107.40 = 75.93.
        assertEquals("75.93", kdj.getJInfo(1));
        assertEquals("57.41", kdj.getKInfo(2));
        assertEquals("54.94", kdj.getDInfo(2));
        assertEquals("62.35", kdj.getJInfo(2));
    }

    @Test
    public void rsiSmoothsGainsAgainstChanges() {
        // 涨 200 后跌 100：第三根 RSI(N) = 100*2(N-1)/(3N-2)
        RSI rsi = new RSI(kLine);
        rsi.setData();
        // getRSIInfo(i) gives the three RSI lines at bar i, and at bar 1 the only move so far is
        // the 200 gain, so every line is 100.
        assertArrayEquals(new String[]{"100.00", "100.00", "100.00"}, rsi.getRSIInfo(1));
        // At bar 2 the formula gives N=6: 100*10/16 = 62.50, N=12: 100*22/34 = 64.71, and N=24:
        // 100*46/70 = 65.71.
        assertArrayEquals(new String[]{"62.50", "64.71", "65.71"}, rsi.getRSIInfo(2));
    }
}
