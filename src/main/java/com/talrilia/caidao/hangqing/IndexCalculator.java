/*
 * Prepares K-line data for drawing in an AsyncTask. It first adjusts prices in place using the
 * dividend records. Then, for daily K-lines with an index chosen, it sends the formula and bars as
 * JSON to the native formula engine and turns the engine's results into draw items stored on the
 * StockKLine. A process-wide singleton holds the engine flag and a weak set of bars already
 * adjusted, so bars sent again in later batches are not adjusted twice. Indexes are only computed
 * after init has loaded the library, and the callback receives the same StockKLine on the main
 * thread.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockInfo;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.dao.HxFinanceInfo;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;
import com.talrilia.caidao.hangqing.index.CalculateResult;
import com.talrilia.caidao.hangqing.index.DrawColumn;
import com.talrilia.caidao.hangqing.index.DrawItem;
import com.talrilia.caidao.hangqing.index.DrawLine;
import com.talrilia.caidao.hangqing.index.DrawStick;
import com.talrilia.caidao.hangqing.index.DrawText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import talrilia.fml.runner.HXFmlRunner;

/**
 * K线计算：按分红送配做前/后复权，再用公式引擎计算所选指标，结果放进StockKLine.IndexData。
 * 计算在后台执行，回调在主线程。
 */
public class IndexCalculator {
    public static final String TAG = "IndexCalculator";

    /** 公式引擎的日K线类型（同HXFmlRunner的MACD示例），指标只在日K上计算 */
    private static final int ENGINE_K_TYPE_DAY = 8;

    private static IndexCalculator INSTANCE;

    /**
     * One Gson instance converts the formula, the engine's result JSON and the quote and finance
     * data.
     */
    private final Gson gson = new Gson();
    /**
     * Set only by a successful init; while it is false, calculateIndex returns null, so only price
     * adjustment happens.
     */
    private boolean engineLoaded;
    /** 已复权的K线：增量更新时缓存里复权过的K线会随新K线再次送来，不能再复权一次 */
    private final Set<KLine> adjusted = Collections.newSetFromMap(new WeakHashMap<KLine, Boolean>());

    private IndexCalculator() {
    }

    public static IndexCalculator getInstance() {
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from creating two
        // instances.
        if (INSTANCE == null) {
            synchronized (IndexCalculator.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IndexCalculator();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 加载公式引擎
     */
    public void init(Context context) {
        try {
            // loadLibrary maps the name to the platform library file. Calling init again retries
            // the load, and engineLoaded stays true once it has been set.
            System.loadLibrary("hxfml");
            engineLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // 同一进程里另一个类加载器已加载过引擎时，这里不能再加载：只复权，不算指标
            Log.e(TAG, "formula engine not loaded: " + e.getMessage());
        }
    }

    /**
     * Each call runs one AsyncTask, and id is handed back with the result so callers can match
     * them. AsyncTask.execute must be called from the main thread. The caller's DataList and its
     * StockKLine are changed in place on the background thread.
     */
    public void start(final int id, final DataList data, final ResultCallback callback) {
        new AsyncTask<Void, Void, StockKLine>() {

            @Override
            protected StockKLine doInBackground(Void... params) {
                exRight(data);
                // Indexes are computed only for daily bars with an index set, and only after
                // adjustment, so the engine sees adjusted prices. For other K-line types the
                // existing IndexData is left as it was.
                if (data.index != null && data.kLine != null && data.kLineType == StockKLineWatcher.KLineType.DAY) {
                    data.kLine.setIndexData(calculateIndex(data));
                }
                // The same StockKLine that came in is returned, which is null when none was set.
                return data.kLine;
            }

            @Override
            protected void onPostExecute(StockKLine kLine) {
                if (callback != null) {
                    // Runs on the main thread. Without a callback the work is still done, and its
                    // effect is visible only through the changed StockKLine.
                    callback.callback(id, kLine);
                }
            }
        }.execute();
    }

    /**
     * 复权：前复权时除权日之后的K线不动，之前的K线按时间顺序逐次除权；
     * 后复权时除权日之前的K线不动，之后的K线从最近一次起逐次复原
     */
    private void exRight(DataList data) {
        // EX means no adjustment, and a missing dividend list, K-line or bar list also returns
        // early, leaving prices untouched.
        if (data.exRight == StockKLineWatcher.EXRight.EX || data.dividends == null
                || data.kLine == null || data.kLine.getkLineList() == null) {
            return;
        }
        // Sorting a copy leaves the caller's list in its order. Dates are compared as text with
        // the first eight characters of each bar's time, so they need the same yyyyMMdd form.
        List<StockDividend> dividends = new ArrayList<StockDividend>(data.dividends);
        Collections.sort(dividends, new Comparator<StockDividend>() {
            @Override
            public int compare(StockDividend a, StockDividend b) {
                return a.getDate().compareTo(b.getDate());
            }
        });
        boolean forward = data.exRight == StockKLineWatcher.EXRight.RIGHT_F;
        for (KLine k : data.kLine.getkLineList()) {
            // Set.add returns false for a bar already in the weak set, so a bar adjusted by an
            // earlier call is skipped. Membership follows KLine's equals and hashCode, and entries
            // disappear once nothing else holds the bar.
            if (!adjusted.add(k)) {
                continue;
            }
            // The bar's day is the yyyyMMdd prefix of the yyyyMMddHHmmss time that toEngineData
            // parses.
            String day = k.getTime().substring(0, 8);
            if (forward) {
                // Every event dated after the bar's day is applied, oldest first. Example: with
                // events on 20200601 and 20210601, a bar of 20200301 gets both, a bar of 20201201
                // only the second, and a bar of 20210601 none.
                for (StockDividend d : dividends) {
                    if (day.compareTo(d.getDate()) < 0) {
                        // Each price is rounded back to a whole number after every event, so
                        // rounding happens once per applied event; the previous close is adjusted
                        // along with the bar's prices.
                        k.setOpenPrice(Math.round(d.exRightF(k.getOpenPrice())));
                        k.setClosePrice(Math.round(d.exRightF(k.getClosePrice())));
                        k.setHigh(Math.round(d.exRightF(k.getHigh())));
                        k.setLow(Math.round(d.exRightF(k.getLow())));
                        k.setLastClosePrice(Math.round(d.exRightF(k.getLastClosePrice())));
                    }
                }
            } else {
                // Backward adjustment walks the events newest first and applies each event dated
                // on or before the bar's day. Example: with the same two events, a bar of 20210601
                // gets 20210601 and then 20200601, while a bar of 20200301 gets none.
                for (int i = dividends.size() - 1; i >= 0; i--) {
                    StockDividend d = dividends.get(i);
                    if (day.compareTo(d.getDate()) >= 0) {
                        k.setOpenPrice(Math.round(d.exRightB(k.getOpenPrice())));
                        k.setClosePrice(Math.round(d.exRightB(k.getClosePrice())));
                        k.setHigh(Math.round(d.exRightB(k.getHigh())));
                        k.setLow(Math.round(d.exRightB(k.getLow())));
                        k.setLastClosePrice(Math.round(d.exRightB(k.getLastClosePrice())));
                    }
                }
            }
        }
    }

    /**
     * 用公式引擎计算指标，返回按K线下标对齐的绘图项；没有公式、引擎没有加载或计算出错时返回null
     */
    private StockKLine.IndexData calculateIndex(DataList data) {
        // A null result here still replaces any earlier IndexData, because start stores whatever
        // this method returns.
        if (!engineLoaded || data.index.getFormulaInfo() == null || data.kLine.getkLineList() == null) {
            return null;
        }
        List<DrawItem> drawItems = new ArrayList<DrawItem>();
        // A new runner is created for each call and released in finally, whether execution
        // succeeds, reports an error or throws.
        HXFmlRunner runner = new HXFmlRunner();
        try {
            // Formula and data are both set before Execute: the formula as its Gson JSON form, and
            // the data as the JSON built by toEngineData.
            runner.SetFormula(gson.toJson(data.index.getFormulaInfo()));
            runner.SetData(toEngineData(data));
            // Execute returns a status JSON. A status that parses to null or has a non-zero
            // errCode is logged (-1 is printed for a missing status) and gives no index.
            CalculateResult state = gson.fromJson(runner.Execute(), CalculateResult.class);
            if (state == null || state.getErrCode() != 0) {
                Log.e(TAG, "index " + data.index.getIndexID() + " error " + (state == null ? -1 : state.getErrCode()));
                return null;
            }
            // Results are requested from position 0 for as many entries as there are bars, so draw
            // items line up with K-line indexes.
            CalculateResult result = gson.fromJson(runner.GetResult(0, data.kLine.getkLineList().size()), CalculateResult.class);
            if (result != null && result.getResultInfo() != null) {
                // Entries for which toDrawItem returns null are dropped, and an empty list still
                // gives a non-null IndexData.
                for (CalculateResult.ResultInfo info : result.getResultInfo()) {
                    DrawItem item = toDrawItem(info);
                    if (item != null) {
                        drawItems.add(item);
                    }
                }
            }
        } finally {
            runner.Release();
        }
        return new StockKLine.IndexData(drawItems);
    }

    private DrawItem toDrawItem(CalculateResult.ResultInfo info) {
        // Type 1 becomes a column or a stick depending on how many result sets it has, 5 and 12
        // become text, and every type not listed falls through to DrawLine.
        switch (info.getDrawitemType()) {
            case 1://Stick：结果集四是线宽时为柱
                return info.getDrawResult().size() >= 4 ? DrawColumn.parserDrawColumn(info) : DrawStick.parserDrawStick(info);
            case 5://TEXTCOLOR
            case 12://DRAWTEXT_FIX
                return DrawText.parseDrawText(info);
            default://划线和LINESTICK
                return DrawLine.parseDrawLine(info);
        }
    }

    /**
     * 引擎数据：品种信息和K线[秒, 开, 高, 低, 收, 量, 额]，价格为元
     */
    private String toEngineData(DataList data) {
        JsonObject json = new JsonObject();
        HxStockInfo stock = data.hxStockInfo;
        if (stock != null) {
            // The market is SH only when the exchange equals SSE ignoring case; any other value,
            // null included, becomes SZ. Without stock info these three fields are left out.
            json.addProperty("stk_mkt", "SSE".equalsIgnoreCase(stock.getSecuex()) ? "SH" : "SZ");
            json.addProperty("stk_code", stock.getCode());
            json.addProperty("stk_name", stock.getName());
        }
        // Type and multiplier are fixed because start calls this only for daily bars.
        json.addProperty("k_type", ENGINE_K_TYPE_DAY);
        json.addProperty("k_multi", 0);
        // Prices are integers scaled by the price weight, and a weight of zero or less falls back
        // to 100. Example: a close of 1234 with weight 100 is sent as "12.34".
        float weight = data.kLine.getPriceWeight() > 0 ? data.kLine.getPriceWeight() : 100f;
        // A new SimpleDateFormat is made on each call because instances are not thread-safe;
        // parsing uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        JsonArray kData = new JsonArray();
        for (KLine k : data.kLine.getkLineList()) {
            JsonArray bar = new JsonArray();
            try {
                // Bar time is sent as epoch seconds, and a time that does not parse is sent as 0.
                bar.add(format.parse(k.getTime()).getTime() / 1000);
            } catch (ParseException e) {
                bar.add(0);
            }
            bar.add(String.valueOf(k.getOpenPrice() / weight));
            bar.add(String.valueOf(k.getHigh() / weight));
            bar.add(String.valueOf(k.getLow() / weight));
            bar.add(String.valueOf(k.getClosePrice() / weight));
            // Volume and amount are sent unscaled, as their own string form.
            bar.add(String.valueOf(k.getVolume()));
            bar.add(String.valueOf(k.getAmount()));
            kData.add(bar);
        }
        json.add("k_data", kData);
        // Quote and finance data are optional and added as Gson trees only when present.
        if (data.stockInfo != null) {
            json.add("stk_quote", gson.toJsonTree(data.stockInfo));
        }
        if (data.financeInfo != null) {
            json.add("fin_data", gson.toJsonTree(data.financeInfo));
        }
        return json.toString();
    }

    /**
     * 计算所需的数据
     */
    public static class DataList {
        /**
         * Changed in place by start: prices are adjusted, and for daily bars IndexData is
         * replaced.
         */
        private StockKLine kLine;
        /**
         * Only DAY enables index calculation.
         */
        private StockKLineWatcher.KLineType kLineType;
        /**
         * exRight copies and sorts this list, so the caller's order does not matter.
         */
        private List<StockDividend> dividends;
        /**
         * Defaults to EX, so without putEXRight no price adjustment happens.
         */
        private StockKLineWatcher.EXRight exRight = StockKLineWatcher.EXRight.EX;
        private StockInfo stockInfo;
        private HxFinanceInfo financeInfo;
        private HxStockInfo hxStockInfo;
        /**
         * Its formula info drives the engine; a null index skips index calculation.
         */
        private SimpleIndex index;

        public DataList() {
        }

        /**
         * Each put method returns this so calls can be chained.
         */
        public DataList putStockKLine(StockKLine kLine, StockKLineWatcher.KLineType type) {
            this.kLine = kLine;
            this.kLineType = type;
            return this;
        }

        public DataList putStockDividend(List<StockDividend> dividends) {
            this.dividends = dividends;
            return this;
        }

        public DataList putEXRight(StockKLineWatcher.EXRight exRight) {
            this.exRight = exRight;
            return this;
        }

        public DataList putStockInfo(StockInfo stockInfo) {
            this.stockInfo = stockInfo;
            return this;
        }

        public DataList putHxFinanceInfo(HxFinanceInfo financeInfo) {
            this.financeInfo = financeInfo;
            return this;
        }

        public DataList putHxStockInfo(HxStockInfo hxStockInfo) {
            this.hxStockInfo = hxStockInfo;
            return this;
        }

        public DataList putIndex(SimpleIndex index) {
            this.index = index;
            return this;
        }
    }

    /**
     * Receives the id given to start and the same StockKLine from the DataList, on the main
     * thread.
     */
    public interface ResultCallback {
        void callback(int id, StockKLine kLine);
    }
}
