/*
 * Follows the stock detail screen's day-K indicator flow: sign in, open MainActivity for one
 * stock, switch to day bars, press the index button, then drive the picker activity it starts and
 * come back. The detail controller is paused and stopped while the picker runs and is restarted
 * afterwards, so its resume picks up the choice that the picker leaves in ChartKlineDataControl's
 * shared indexId. lastDea recomputes the expected chart title from the KLine's own bars, so the
 * final check does not depend on fixed prices.
 */
package com.example.user.hexunproject.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.ListView;

import com.example.user.hexunproject.MainActivity;
import com.example.user.hexunproject.R;
import com.example.user.hexunproject.control.ChartKlineDataControl;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.index.DrawColumn;
import com.talrilia.caidao.hangqing.index.DrawItem;
import com.talrilia.training.AppTestBase;

import java.util.List;

import dataStructure.KPoints;

import meldalix.control.KLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** 个股详情日K的指标按钮打开指标选择，选中的指标回到日K上计算 */
public class PinnedSectionListActivityTest extends AppTestBase {

    @Test
    public void pickerListsTheUsersIndicesAndTheChosenOneGoesOnTheDayKLine() throws Exception {
        login("zhangsan", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("stockCode", 3001L);
        ActivityController<MainActivity> detail = Robolectric.buildActivity(MainActivity.class, intent).setup();
        KLine kline = (KLine) detail.get().findViewById(R.id.stock_info_klin_view);
        detail.get().findViewById(R.id.stock_info_radio_btn_k_day).performClick();
        // Day bars load asynchronously; the index button is pressed only once the chart holds
        // data.
        waitUntil(() -> kline.getDataCount() > 0);
        detail.get().findViewById(R.id.index_btn).performClick();
        Intent started = nextStarted();
        // The default of true makes the check fail if the "ish" extra is missing, not only if it
        // is true.
        assertFalse(started.getBooleanExtra("ish", true));
        detail.pause().stop();

        // The captured Intent is reused, so the picker opens with the same extras the detail
        // screen put on it.
        PinnedSectionListActivity picker = open(PinnedSectionListActivity.class, started);
        ListView list = picker.getListView();
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // 服务器上张三的指标只列出技术指标7644
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("技术指标", list.getAdapter().getItem(0).toString());
        assertEquals("主力追踪", list.getAdapter().getItem(1).toString());
        // Clicking the first row, the "技术指标" heading, must leave indexId at 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, ChartKlineDataControl.getIntence().indexId);
        // 再点一次取消选中，第三次重新选中
        for (int i = 0; i < 3; i++) {
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertEquals(i == 1 ? 0 : 7644, ChartKlineDataControl.getIntence().indexId);
        }
        // title_left_ok must finish the picker; isFinishing confirms that finish was called.
        picker.findViewById(R.id.title_left_ok).performClick();
        assertTrue(picker.isFinishing());

        // Running the detail screen back through restart, start and resume is what makes it read
        // the chosen index, after which the button shows that index's name.
        detail.restart().start().resume();
        assertEquals("主力追踪", ((Button) detail.get().findViewById(R.id.index_btn)).getText().toString());
        // 主图指标(龙骨线)：公式引擎替身按这只股票的收盘价算出DIF、DEA两条线和DIF>DEA处的柱，K线标题是最后一根的DEA
        waitUntil(() -> ReflectionHelpers.getField(kline, "indexData") != null);
        List<DrawItem> items = ((StockKLine.IndexData) ReflectionHelpers.getField(kline, "indexData")).getDrawItemList();
        assertEquals("DIF", items.get(0).getName());
        assertEquals("DEA", items.get(1).getName());
        assertTrue(items.get(2) instanceof DrawColumn);
        // longgu is read only after one draw into an offscreen bitmap of the view's size; the test
        // relies on that draw to fill it.
        kline.draw(new Canvas(Bitmap.createBitmap(kline.getWidth(), kline.getHeight(), Bitmap.Config.ARGB_8888)));
        // The 1e-4 tolerance absorbs the gap between the double recomputation and the float field.
        assertEquals(lastDea(kline.getKData().m_KPoints), (float) ReflectionHelpers.getField(kline, "longgu"), 1e-4);
    }

    /** DEA:EMA(CLOSE,N2), N2 26; EMA a=2/(N+1) seeded with the first value */
    private static double lastDea(KPoints[] bars) {
        double dea = 0;
        for (int i = 0; i < bars.length; i++) {
            // m_nCur holds the price times 100, so dividing by 100.0 gives the close, e.g. 1027
            // becomes 10.27.
            double close = bars[i].m_nCur / 100.0;
            // With N2 = 26, a = 2/27; closes 10.00 then 10.27 give dea 10.00, then 10.00 + 2/27 ×
            // 0.27 = 10.02.
            dea = i == 0 ? close : dea + 2 / 27.0 * (close - dea);
        }
        return dea;
    }
}
