/*
 * Requests a quote for one stock or index from TrainingApi, fills in fields from the watcher's
 * state and passes it to the inherited callback while the request is still the newest. Successful
 * results also go into a static ten-entry cache shared by all instances, which getStockInfo reads
 * by code without a request. For the three index codes handled, the number of unchanged stocks is
 * derived from market totals held by StockManager.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockInfo;
import com.talrilia.caidao.hangqing.parser.StockInfoParser;
import com.talrilia.caidao.hangqing.parser.StockMarketInfoParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Get StockInfo from net, keeping the latest results in a small cache.
 */
public class StockInfoWatcher extends StockWatcher<StockInfo> {

    private static StockInfoCache stockInfoCache = new StockInfoCache(10);

    public StockInfoWatcher(Context context, long stockID) {
        super(context, stockID);
        // The dividend list returned here is not kept; getStockDividendList asks StockManager
        // again.
        StockManager.getInstance().getStockDividend(getStockCode());
    }

    public static StockInfo getStockInfo(String code) {
        return stockInfoCache.get(code);
    }

    public List<StockDividend> getStockDividendList() {
        return StockManager.getInstance().getStockDividend(getStockCode());
    }

    @Override
    protected void execute() {
        callApi(getStockCode(), callback);
    }

    private void callApi(final String stockCode, final Callback<StockInfo> callback) {

        // isStock picks StockInfoParser for a single stock and StockMarketInfoParser otherwise.
        TrainingApi.getInstance().getStockInfo(stockCode, isStock() ? new StockInfoParser(StockInfo.class) : new StockMarketInfoParser(StockInfo.class), new ResultCallback<StockInfo>() {
            @Override
            public void onSuccess(StockInfo stockInfo) {
                if (stockInfo != null) {
                    // The cache holds this same object, so the fields set just below also appear
                    // in the cached entry.
                    stockInfoCache.put(stockCode, stockInfo);

                    stockInfo.setTradeStatus(getTradeStatus());
                    stockInfo.setIsStockInfo(isStock());
                    stockInfo.setCode(getStockCode());
                    stockInfo.setCurrentTimeMillis(getTimeInMillis());

                    StockManager.getInstance().saveExchangedTime(getStockSecuex(), stockInfo.getTime(), stockInfo.getOpenTime(), stockInfo.getCloseTime());

                    if (!isStock()) {
                        int flat = 0;
                        if (stockCode.equals("SSE000001")) { //上证指数
                            // Flat count is total stocks minus falls and rises, e.g. 1500 - 600 -
                            // 700 = 200; codes other than these three keep 0, and negatives are
                            // clamped to 0.
                            flat = StockManager.getInstance().getSSEStockCount() - stockInfo.getFallCount() - stockInfo.getRiseCount();
                        } else if (stockCode.equals("SZSE399001")) { //深圳指数
                            flat = StockManager.getInstance().getSZSEStockCount() - stockInfo.getFallCount() - stockInfo.getRiseCount();
                        } else if (stockCode.equals("SZSE399006")) { //创业板
                            flat = StockManager.getInstance().getCYStockCount() - stockInfo.getFallCount() - stockInfo.getRiseCount();
                        }
                        if (flat < 0) flat = 0;
                        stockInfo.setFlatCount(flat);
                    }
                }
                // A null stockInfo from onSuccess is still passed on.
                if (isNewestCall() && callback != null) {
                    callback.onCallback(stockInfo);
                }
            }
            @Override
            public void onFailure(BaseException baseException) {
                if (isNewestCall() && callback != null) {
                    callback.onCallback(null);
                }
            }

        });

    }

    public static class StockInfoCache {

        int size;
        Map<String, StockInfo> stockInfoMap;
        LinkedBlockingQueue<String> codeList;

        public StockInfoCache(int size) {
            this.size = size;
            stockInfoMap = new HashMap<String, StockInfo>();
            codeList = new LinkedBlockingQueue<String>();
        }

        /**
         * Replacing an existing key keeps its queue position; a new key in a full map first
         * removes the key at the head of codeList, so the eleventh distinct code evicts the first.
         */
        public synchronized void put(String key, StockInfo value) {
            if (key != null && value != null) {
                if (stockInfoMap.containsKey(key)) {
                    stockInfoMap.put(key, value);
                } else if (stockInfoMap.size() >= size && stockInfoMap.remove(codeList.poll()) != null) {
                    // oldest entry evicted, keep the new key in insertion order
                    stockInfoMap.put(key, value);
                    codeList.offer(key);
                } else {
                    stockInfoMap.put(key, value);
                    try {
                        // codeList is unbounded, so put does not wait for space.
                        codeList.put(key);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Lookups do not change eviction order, so the cache is first-in first-out rather than
         * least recently used.
         */
        public synchronized StockInfo get(String key) {
            return stockInfoMap.get(key);
        }

        public void clear() {
            stockInfoMap.clear();
            codeList.clear();
        }
    }
}
