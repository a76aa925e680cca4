package com.talrilia.caidao.hangqing.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock database as the app's start sets it up: the shipped database copied on first start, found by code
 * and by keyword; and the daily alarm's download of the lists.
 */
public class DaoManagerTest extends AppTestBase {

    @Test
    public void findsStocksInTheCopiedDatabase() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // the start's downloads (of the same lists) are over
        waitUntil(dao::isStockDataAvailable);

        assertEquals("招远银行", dao.findStockListByCode("600036").get(0).getName());
        assertEquals(2, dao.findStockListByCode("000001").size());
        assertEquals("SSE", dao.findStockDataById(2318).getSecuex());

        List<Long> ids = new ArrayList<Long>();
        for (HxStockInfo info : dao.findStockDataByKeyWords("南银")) {
            ids.add(info.getId());
        }
        assertTrue(ids.contains(3005L));
        assertEquals(3012L, (long) dao.findStockDataByKeyWords("600036").get(0).getId());
        // 搜索：A股或三大指数，关键字在任何位置
        List<HxStockInfo> found = dao.findStokByConditions("指", 1, 2318, 2185, 2121);
        assertEquals(3, found.size());
        assertEquals(1, dao.findStopStockCount());
    }

    @Test
    public void theDailyAlarmDownloadsTheListsSubListIncludedAndKnowsANewlySuspendedStock() {
        Application app = RuntimeEnvironment.getApplication();
        DaoManager dao = DaoManager.getInstance(app);
        // the start's downloads, the sub list included, are in
        waitUntil(dao::isDbAvailable);
        String subBefore = SharePreferenceUtils.getValue(app, "sub_update_time", String.class);
        assertFalse(StockManager.getInstance().isStopStock(3001));

        standIn.server.suspend(3001);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (DaoUpdateManager.UPDATE_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
            }
        }
        // the alarm's downloads are asked for
        shadowOf(Looper.getMainLooper()).idle();
        // known, and the stop list, the whole list and then its sub list are in (a stock-info reload that the start's
        // downloads began may read the new stop list before the whole list is in)
        waitUntil(() -> StockManager.getInstance().isStopStock(3001) && dao.isDbAvailable());
        assertEquals(2, dao.findStopStockCount());
        assertNotEquals(subBefore, SharePreferenceUtils.getValue(app, "sub_update_time", String.class));
    }
}
