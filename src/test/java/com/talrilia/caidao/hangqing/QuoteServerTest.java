/*
 * Calls TrainingApi and DaoManager against the server that StandInRule provides, one request and
 * answer at a time: each call gets its callback from cb(), and standIn.answer() returns what that
 * callback received. setUp and tearDown null the HTTP client and DAO singletons so no Application
 * or database handle crosses tests, and the client is re-initialised on this test's Application.
 * Most checks test relations inside the answers (order, week aggregates, list order, 304 handling)
 * rather than fixed values.
 */
package com.talrilia.caidao.hangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.MyMoneyStockList;
import com.talrilia.caidao.hangqing.bean.ResultState;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.dao.DaoManager;
import com.talrilia.caidao.hangqing.parser.StockSimpleInfoParser;
import com.talrilia.training.bean.MsgEntity;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInRule;

/** The quote library's calls against the stand-in server: quotes, K-lines, rankings, my stocks, database downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteServerTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final TrainingApi api = TrainingApi.getInstance();

    @Before
    public void setUp() throws Exception {
        reset(TalriLiaHttpClient.class, "mInstance");
        reset(DaoManager.class, "instance");
        TalriLiaHttpClient.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reset(DaoManager.class, "instance");
    }

    @Test
    public void quoteListAnswersEachAskedCodeInOrder() {
        // Three codes joined by commas; the answer must list them in the order asked.
        api.getStockInfo("sse000001,szse399001,szse399006", new StockSimpleInfoParser(null), cb());
        List<StockSimpleInfo> quotes = standIn.answer();
        assertEquals(3, quotes.size());
        assertEquals(2318, quotes.get(0).getId());
        assertEquals("深证成指", quotes.get(1).getStockName());
        assertEquals(2121, quotes.get(2).getId());
    }

    @Test
    public void weekBarIsMadeOfItsDays() {
        // up to last Sunday: a whole week, not one still trading
        String sunday = LocalDate.now().with(DayOfWeek.MONDAY).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "235959";
        // A count of -10 asks for ten bars back from that time, -1 for the single latest week bar.
        api.getStockKLine("SSE600000", sunday, -10, StockKLineWatcher.KLineType.DAY.value(), cb());
        List<KLine> days = standIn.<StockKLine>answer().getkLineList();
        api.getStockKLine("SSE600000", sunday, -1, StockKLineWatcher.KLineType.WEEK.value(), cb());
        KLine week = standIn.<StockKLine>answer().getkLineList().get(0);
        List<KLine> ofWeek = new ArrayList<>();
        for (KLine day : days) {
            // Days are grouped by the Monday of their date, and only those sharing the week bar's
            // Monday are kept.
            if (monday(day.getTime()).equals(monday(week.getTime()))) {
                ofWeek.add(day);
            }
        }
        long volume = 0;
        // Starting high at 0 works because prices are positive.
        int high = 0;
        for (KLine day : ofWeek) {
            volume += day.getVolume();
            high = Math.max(high, day.getHigh());
        }
        // The week bar must open at its first day's open and close at its last day's close, which
        // relies on the day bars coming in time order.
        assertEquals(ofWeek.get(0).getOpenPrice(), week.getOpenPrice());
        assertEquals(ofWeek.get(ofWeek.size() - 1).getClosePrice(), week.getClosePrice());
        assertEquals(high, week.getHigh());
        assertEquals(volume, week.getVolume());
    }

    @Test
    public void rankingIsSortedByChange() {
        // block 252: all A shares; title 15: change, direction 0: descending
        api.getSortList("252", "15", "0", "0", 10, StockSimpleInfoParser.COLUMN_STOCK_SIMPLE,
                new StockSimpleInfoParser(null), cb());
        List<StockSimpleInfo> ranking = standIn.answer();
        assertEquals(10, ranking.size());
        for (int i = 1; i < ranking.size(); i++) {
            // Each change rate must be at least the next one's; equal values are allowed.
            assertTrue(ranking.get(i - 1).getUpDownRate() >= ranking.get(i).getUpDownRate());
        }
    }

    @Test
    public void addedStockIsListedFirstForTheSignedInUser() {
        // The common TrainingApi login runs first, because the my-stocks calls act on the
        // signed-in user.
        com.talrilia.training.common.TrainingApi.getInstance()
                .getNativeLogin("zhangsan", "abc123", "", "", "", "", cb());
        assertEquals(0, standIn.<MsgEntity>answer().getStatus());
        api.addMyMoneyStock(Collections.singletonList(3008L), cb());
        assertEquals(1, standIn.<ResultState>answer().getState());
        api.getMyMoneyStockList(cb());
        // The newly added code must come first, ahead of the codes already held.
        assertEquals("3008,3001,3005", standIn.<MyMoneyStockList>answer().getInnercode());
    }

    @Test
    public void stopListDownloadAnswers304ToItsOwnLastModified() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // The download runs asynchronously, so its results are polled below.
        dao.downloadStockDBFile(DaoManager.STOP_DB_URL);
        StandInRule.waitFor(dao::isStopDataAvailable);
        // the download keeps the answer's Last-Modified just after it marks the data available
        StandInRule.waitFor(() -> com.talrilia.base.utils.SharePreferenceUtils.getValue(
                RuntimeEnvironment.getApplication(), "stop_update_time", String.class) != null);
        assertEquals(1, dao.findStopStockCount());
        // emptied here: only a whole file (200) would fill it again, a 304 leaves it
        String path = RuntimeEnvironment.getApplication().getDatabasePath("stock.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // The table is emptied directly in the database file, behind the DAO's back.
        db.execSQL("DELETE FROM HX_STOCK_SUSPENSION_INFO");
        db.close();
        // The second download is expected to send the saved Last-Modified; a 304 keeps the table
        // empty, which the count of 0 confirms.
        dao.downloadStockDBFile(DaoManager.STOP_DB_URL);
        StandInRule.waitFor(dao::isStopDataAvailable);
        assertEquals(0, dao.findStopStockCount());
    }

    private static LocalDate monday(String time) {
        // The first eight characters of a bar time are the date in yyyyMMdd form.
        return LocalDate.parse(time.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE).with(DayOfWeek.MONDAY);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        // Each class names its singleton field differently, so the field name is passed in.
        instance.set(null, null);
    }

    @SuppressWarnings("unchecked")
    private <T> ResultCallback<T> cb() {
        // The raw ResultCallback class yields a raw callback, which is returned as
        // ResultCallback<T> through an unchecked cast.
        return standIn.callback(ResultCallback.class);
    }
}
