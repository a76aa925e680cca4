/*
 * Loads candlestick (K-line) bars for one stock and keeps them in a cache keyed by period and by
 * indicator plus rights-adjustment setting. switchType and setCount store the request settings and
 * call updateWatcher, and execute then calls callApi. A cached series that is close enough to the
 * current exchange time is delivered at once and, if it lags, extended with only the newer bars.
 * Otherwise a full series is loaded. Loaded bars can go through IndexCalculator for dividend
 * adjustment and an optional indicator before they are cached and delivered, and only the newest
 * call reaches the callback.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.KLine;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockInfo;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.dao.HxFinanceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockKLineWatcher extends StockWatcher<StockKLine> {

    private static final int DEFAULT_COUNT = 200;

    /**
     * Current request settings: execute reads them, and each switchType call replaces them.
     */
    private IndexInfo indexInfo;
    private KLineType kLineType;
    private int count = DEFAULT_COUNT;

    /**
     * Results per period and per IndexInfo, so switching back to an earlier period, indicator or
     * adjustment can reuse its bars instead of reloading them all.
     */
    private Map<KLineType, Map<IndexInfo, StockKLine>> kLineCache = new HashMap<KLineType, Map<IndexInfo, StockKLine>>();

    public StockKLineWatcher(Context context, long stockID) {
        super(context, stockID);
    }

    /**
     * set K line type
     */
    public void switchType(KLineType type) {
        switchType(type, EXRight.EX, 0, DEFAULT_COUNT);
    }

    public void switchType(KLineType type, int count) {
        switchType(type, EXRight.EX, 0, count);
    }

    public void switchType(KLineType type, EXRight exRight) {
        switchType(type, exRight, 0, DEFAULT_COUNT);
    }

    public void switchType(KLineType type, EXRight exRight, int indexID) {
        switchType(type, exRight, indexID, DEFAULT_COUNT);
    }

    /**
     * Every other switchType overload ends here, using EX, indicator ID 0 and DEFAULT_COUNT for
     * any setting it lacks. Periods above DAY always use EX, so switchType(WEEK, RIGHT_F, 3) is
     * cached and requested as indicator 3 with EX.
     */
    public void switchType(KLineType type, EXRight exRight, int indexID, int count) {
        indexInfo = new IndexInfo(indexID, exRight);
        if (type.value() > KLineType.DAY.value()) {
            indexInfo.right = EXRight.EX;
        }
        kLineType = type;
        this.count = count;
        updateWatcher(true);
    }

    /**
     * set stock K line count
     */
    public void setCount(int count) {
        // The new count only takes effect in callApi if the cached series is reloaded; a cached
        // series that is reused is merged and trimmed to the new count.
        this.count = count;
        updateWatcher(true);
    }

    @Override
    protected void execute() {
        // The stored field is capped too, so a count of 1500 stays 1000 for every later call until
        // it is set again.
        if (count > 1000) {
            count = 1000;
        }
        callApi(getStockCode(), getExchangeDate(), count, callback);
    }

    /**
     * Creates the inner map for a period on first use and stores it, so callbacks that put results
     * into the returned map fill the shared cache.
     */
    private Map<IndexInfo, StockKLine> getIndexMap(KLineType type) {
        Map<IndexInfo, StockKLine> map = kLineCache.get(type);
        if (map == null) {
            map = new HashMap<IndexInfo, StockKLine>();
            kLineCache.put(type, map);
        }
        return map;
    }

    private void callApi(final String stockCode, final String time, final int count, final Callback<StockKLine> callback) {

        // The settings are copied into finals so that asynchronous callbacks use the ones this
        // call started with even if switchType runs meanwhile. callTime lets isNewestCall drop
        // results from calls that have been superseded.
        final long callTime = getCallTime();
        final IndexInfo index = indexInfo;
        final KLineType type = kLineType;
        final EXRight right = index.right;
        final Map<IndexInfo, StockKLine> indexMap = getIndexMap(type);

        final StockKLine stockKLine = indexMap.get(index);
        if (stockKLine != null) {//exist, update or reuse
            String endTime = stockKLine.getEndTime();
            if (endTime == null) {
                // A cached series without an end time cannot be compared to the current time, so
                // it is dropped and the full load below runs.
                indexMap.remove(index);
            } else {
                long diffCount = getDiffCount(type, endTime, time);
                // A cache entry is only reused when it lags by 0 to 19 bars. A larger gap or a
                // negative one falls through to a full reload.
                if (diffCount < 20 && diffCount > -1) {
                    if (diffCount > 0) {// need update
                        // The incremental request starts at the cached end time and passes the
                        // count as positive, while the full load below passes it as negative from
                        // the current time.
                        TrainingApi.getInstance().getStockKLine(stockCode, endTime, count, type.value(), new ResultCallback<StockKLine>() {

                            @Override
                            public void onSuccess(StockKLine kLine) {
                                if (kLine != null) {
                                    if (kLine.getkLineList() != null && kLine.getkLineList().size() > 0) {
                                        List<KLine> old = new ArrayList<KLine>(stockKLine.getkLineList());
                                        List<KLine> newest = kLine.getkLineList();
                                        // The last cached bar is dropped so the bars fetched from
                                        // endTime replace it. This edits a copy of the cached list.
                                        old.remove(old.size() - 1);
                                        old.addAll(newest);

                                        int allSize = old.size();
                                        // Keeps only the newest count bars. With 200 cached bars,
                                        // 5 fetched bars and a count of 200, the list holds 199 +
                                        // 5 = 204 bars, and subList(4, 204) keeps the last 200.
                                        int size = allSize > count ? count : allSize;
                                        List<KLine> full = new ArrayList<KLine>(size);
                                        if (size < allSize) {
                                            full.addAll(old.subList(allSize - size, allSize));
                                        } else {
                                            full.addAll(old);
                                        }

                                        kLine.setTotal(full.size());
                                        kLine.setBeginTime(full.get(0).getTime());
                                        kLine.setkLineList(full);
                                        // The merged result keeps the indicator data of the cached
                                        // series, and the recalculation below can replace it.
                                        kLine.setIndexData(stockKLine.getIndexData());

                                        // Without an indicator, IndexCalculator only runs when the
                                        // stock has dividend records. Otherwise the merged bars
                                        // are cached and delivered unchanged.
                                        if (index.index == null) {
                                            List<StockDividend> stockDividends = StockManager.getInstance().getStockDividend(getStockCode());
                                            if(stockDividends != null && stockDividends.size()>0){
                                                IndexCalculator.DataList dataList = new IndexCalculator.DataList();
                                                dataList.putStockKLine(kLine, type).putStockDividend(stockDividends).putEXRight(right);
                                                IndexCalculator.getInstance().start(0, dataList, new IndexCalculator.ResultCallback() {
                                                    @Override
                                                    public void callback(int id, StockKLine kLine) {
                                                        indexMap.put(index, kLine);
                                                        if (isNewestCall(callTime) && callback != null) {
                                                            callback.onCallback(kLine);
                                                        }
                                                    }
                                                });
                                            }else{
                                                indexMap.put(index, kLine);
                                                if (isNewestCall(callTime) && callback != null) {
                                                    callback.onCallback(kLine);
                                                }
                                            }
                                        } else {
                                            // With an indicator, the calculator also gets the
                                            // stock info, the finance info and the inherited
                                            // stockData. The call is started with the IndexInfo
                                            // hash as its ID.
                                            List<StockDividend> stockDividends = StockManager.getInstance().getStockDividend(getStockCode());
                                            StockInfo stockInfo = StockInfoWatcher.getStockInfo(stockCode);
                                            HxFinanceInfo financeInfo = StockManager.getInstance().getFinanceInfo(stockData.getSecuex(), stockData.getCode());

                                            IndexCalculator.DataList dataList = new IndexCalculator.DataList();
                                            dataList.putStockKLine(kLine, type)
                                                    .putStockInfo(stockInfo)
                                                    .putHxFinanceInfo(financeInfo)
                                                    .putHxStockInfo(stockData)
                                                    .putIndex(index.index)
                                                    .putEXRight(right)
                                                    .putStockDividend(stockDividends);

                                            IndexCalculator.getInstance().start(index == null ? 0 : index.hashCode(), dataList, new IndexCalculator.ResultCallback() {
                                                @Override
                                                public void callback(int id, StockKLine kLine) {
                                                    indexMap.put(index, kLine);
                                                    if (isNewestCall(callTime) && callback != null) {
                                                        callback.onCallback(kLine);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(BaseException e) {
                                // By this point the cached series has already been delivered
                                // below, so a failed update sends null after it.
                                if (isNewestCall(callTime) && callback != null) {
                                    callback.onCallback(null);
                                }
                            }
                        });
                    }
                    // Runs whether or not an update was started: the caller sees the cached bars
                    // first and may get the updated series in a second callback. An empty or null
                    // update sends nothing more.
                    if (isNewestCall(callTime) && callback != null) {//callback cached data right away
                        callback.onCallback(stockKLine);
                    }
                    return;
                }
            }
        }

        // The outdated entry is removed before reloading. If the reload fails, nothing is cached
        // for this setting and the next call reloads again.
        indexMap.remove(index);
        TrainingApi.getInstance().getStockKLine(stockCode, time, -count, type.value(), new ResultCallback<StockKLine>() {

                    @Override
                    public void onSuccess(StockKLine kLine) {
                        // This has the same two cases as the incremental path: dividend adjustment
                        // only, or full indicator input. Here it is applied to a freshly loaded
                        // series.
                        if (index.index == null) {
                            List<StockDividend> stockDividends = StockManager.getInstance().getStockDividend(getStockCode());
                            if(stockDividends != null && stockDividends.size()>0){
                                IndexCalculator.DataList dataList = new IndexCalculator.DataList();
                                dataList.putStockKLine(kLine, type).putEXRight(right).putStockDividend(stockDividends);
                                IndexCalculator.getInstance().start(0, dataList, new IndexCalculator.ResultCallback() {
                                    @Override
                                    public void callback(int id, StockKLine kLine) {
                                        indexMap.put(index, kLine);
                                        if (isNewestCall(callTime) && callback != null) {
                                            callback.onCallback(kLine);
                                        }
                                    }
                                });
                            }else{
                                indexMap.put(index, kLine);
                                if (isNewestCall(callTime) && callback != null) {
                                    callback.onCallback(kLine);
                                }
                            }
                        } else {
                            List<StockDividend> stockDividends = StockManager.getInstance().getStockDividend(getStockCode());
                            StockInfo stockInfo = StockInfoWatcher.getStockInfo(stockCode);
                            HxFinanceInfo financeInfo = StockManager.getInstance().getFinanceInfo(stockData.getSecuex(), stockData.getCode());

                            IndexCalculator.DataList dataList = new IndexCalculator.DataList();
                            dataList.putStockKLine(kLine, type)
                                    .putStockInfo(stockInfo)
                                    .putHxFinanceInfo(financeInfo)
                                    .putHxStockInfo(stockData)
                                    .putIndex(index.index)
                                    .putEXRight(right)
                                    .putStockDividend(stockDividends);

                            IndexCalculator.getInstance().start(index == null ? 0 : index.hashCode(), dataList, new IndexCalculator.ResultCallback() {
                                @Override
                                public void callback(int id, StockKLine kLine) {
                                    indexMap.put(index, kLine);
                                    if (isNewestCall(callTime) && callback != null) {
                                        callback.onCallback(kLine);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        // Failure delivers null, and the cache entry stays empty.
                        if (isNewestCall(callTime) && callback != null) {
                            callback.onCallback(null);
                        }
                    }
                }
        );
    }

    /**
     * Counts whole bars of the given period between two times. Each time is parsed as a number
     * whose last six digits are HHMMSS; the digits above them are also used, as a day
     * difference. DAY and longer types match no case and return 0, so callApi reuses their cache
     * without an incremental request. Unparsable input returns Long.MAX_VALUE, which forces a full
     * reload.
     */
    private long getDiffCount(KLineType type, String oldTime, String newestTime) {
        try {
            long old = Long.parseLong(oldTime);
            long newest = Long.parseLong(newestTime);
            // Example: old "93000" and newest "93500" give (9 - 9) * 3600 + (35 - 30) * 60 + 0 - 0
            // - 1 = 299 seconds, so MINUTE_5 yields 299 / 300 = 0 bars and MINUTE_1 yields 4.
            long diffS = (newest / 10000 % 100 - old / 10000 % 100) * 3600 + (newest / 100 % 100 - old / 100 % 100) * 60 + newest % 100 - old % 100 - 1
                    + (newest / 1000000 - old / 1000000) * 24 * 3600;
            long diffCount = 0;
            switch (type) {
                case MINUTE_1:
                    diffCount = diffS / 60;
                    break;
                case MINUTE_5:
                    diffCount = diffS / (5 * 60);
                    break;
                case MINUTE_15:
                    diffCount = diffS / (15 * 60);
                    break;
                case MINUTE_30:
                    diffCount = diffS / (30 * 60);
                    break;
                case MINUTE_60:
                    diffCount = diffS / 3600;
                    break;
            }

            return diffCount;

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }
    }

    /**
     * Cache key made of an indicator from StockManager and a rights-adjustment mode. A null
     * indicator makes callApi skip indicator calculation.
     */
    public class IndexInfo {
        SimpleIndex index;
        EXRight right;

        private IndexInfo(int indexID, EXRight exRight) {
            index = StockManager.getInstance().getIndex(indexID);

            if (exRight != null) {
                right = exRight;
            } else {
                // A null mode becomes EX, so right is never null and hashCode can call it.
                right = EXRight.EX;
            }
        }

        @Override
        public int hashCode() {
            // The indicator ID is added to the hash of the mode. Without an indicator, only the
            // mode counts.
            return index != null ? index.getIndexID() + right.hashCode() : right.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares hash values only, so two keys match whenever their sums match.
            return o instanceof IndexInfo && o.hashCode() == hashCode();
        }
    }

    /**
     * K线周期
     */
    public enum KLineType {
        /**
         * The numeric value is sent to the API as the period code. Values above DAY's 5 force EX
         * in switchType, and getDiffCount only counts bars for the first five.
         */
        MINUTE_1(0),
        MINUTE_5(1),
        MINUTE_15(2),
        MINUTE_30(3),
        MINUTE_60(4),
        DAY(5),
        WEEK(6),
        WEEK_F(7),// 向前
        WEEK_B(8),
        MONTH(9),
        MONTH_F(10),// 向前
        MONTH_B(11),
        SEASON(12),
        SEASON_F(13),// 向前
        SEASON_B(14),
        YEAR(15),
        YEAR_F(16),// 向前
        YEAR_B(17);

        /**
         * Not read within this class.
         */
        private int value;

        KLineType(int value) {
            this.value = value;
        }

        int value() {
            return value;
        }
    }

    /**
     * 复权
     */
    public enum EXRight {
        EX(0),// 不复权
        RIGHT_F(1),// 向前复权
        RIGHT_B(2);// 向后复权

        private int value;

        EXRight(int value) {
            this.value = value;
        }

        int value() {
            return value;
        }
    }

}
