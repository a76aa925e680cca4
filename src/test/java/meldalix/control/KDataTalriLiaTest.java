/*
 * Checks that KDataTalriLia.setKData turns a StockKLine into its KPoints array. Dates are cut from
 * the 14-digit time strings according to the bar type, prices stay integers, volume and amount are
 * divided by 100, and the first moving average is filled. stockKLine gives each field a step by
 * index so every value can be traced; bar i closes at 1000+100i.
 */
package meldalix.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.StockKLine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KDataTalriLiaTest {

    private static StockKLine stockKLine(String... times) {
        List<KLine> list = new ArrayList<KLine>();
        for (int i = 0; i < times.length; i++) {
            KLine k = new KLine();
            k.setTime(times[i]);
            k.setOpenPrice(1000 + i * 10);
            k.setHigh(1100 + i * 10);
            k.setLow(900 + i * 10);
            // Closes step by 100 while opens step by 10, so the average and the open of a bar give
            // different numbers.
            k.setClosePrice(1000 + i * 100);
            // For bar 1 the volume is 123457, and 123457/100 truncates to 1234; the amount is
            // 9876543/100 = 98765.
            k.setVolume(123456 + i);
            k.setAmount(9876543);
            list.add(k);
        }
        StockKLine sk = new StockKLine();
        sk.setPriceWeight(100);
        sk.setkLineList(list);
        return sk;
    }

    @Test
    public void dayBarsKeepOrderAndPricesInHundredths() {
        KDataTalriLia kData = new KDataTalriLia();
        // Type 33 is the day bar, dated yyyyMMdd, so the first bar becomes 20150608.
        kData.setKData(stockKLine("20150608000000", "20150609000000", "20150610000000",
                "20150611000000", "20150612000000"), (byte) 33, 0);

        assertEquals(5, kData.getCount());
        assertEquals(20150608, kData.m_KPoints[0].m_nDate);
        assertEquals(20150612, kData.m_KPoints[4].m_nDate);
        // 价格仍是以分为单位的整数，图表除以 100 显示；量、额除以 100（手）
        assertEquals(1400, kData.m_KPoints[4].m_nCur);
        assertEquals(1040, kData.m_KPoints[4].m_nOpen);
        assertEquals(1234, kData.m_KPoints[1].m_nVol);
        assertEquals(98765, kData.m_KPoints[1].m_nSum);
        // curPrice is static and takes the last bar's close (1400), so it is shared across
        // instances and tests.
        assertEquals(1400, KDataTalriLia.curPrice);
        // 第一条均线取 4 根：前 4 根为 0，第 5 根为 (1100+1200+1300+1400)/4
        assertEquals(0, kData.m_KPoints[3].m_nAvg5);
        assertEquals(1250, kData.m_KPoints[4].m_nAvg5);
    }

    @Test
    public void minuteBarsAreDatedMonthDayHourMinute() {
        KDataTalriLia kData = new KDataTalriLia();
        // Under type 35 the date keeps MMddHHmm, so "20150610093500" gives 06100935 and the int
        // drops its leading zero.
        kData.setKData(stockKLine("20150610093500", "20150610094000"), (byte) 35, 0);

        assertEquals(6100935, kData.m_KPoints[0].m_nDate);
        assertEquals(6100940, kData.m_KPoints[1].m_nDate);
        assertEquals(35, kData.m_KPoints[1].getKlineType());
    }
}
