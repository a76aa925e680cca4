package com.talrilia.caidao.hangqing.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** On first start DaoManager copies the shipped stock database and finds stocks in it by code and by keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoManagerTest {

    @Test
    public void findsStocksInTheCopiedDatabase() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        dao.initDataBase();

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
}
