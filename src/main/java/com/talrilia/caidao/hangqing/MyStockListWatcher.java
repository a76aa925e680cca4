/*
 * Loads the user's own stock list from StockManager and fetches quotes for it in batches of up to
 * 100 codes, returning all quotes in list order. Each batch reply is stored in a map under its
 * batch number. A shared AtomicInteger starts at the number of batches, and the reply that brings
 * it to 0 joins the batches in order. An empty list yields an empty result and a null list yields
 * null.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;
import com.talrilia.caidao.hangqing.parser.StockSimpleInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MyStockListWatcher for get self stocks.
 */
public class MyStockListWatcher extends StockWatcher<ArrayList<StockSimpleInfo>> {

    public MyStockListWatcher(Context context, long stockID) {
        super(context, stockID);
    }

    @Override
    protected void execute() {

        StockManager.getInstance().getMyStockList(new Callback<List<HxStockInfo>>() {
            @Override
            public void onCallback(final List<HxStockInfo> hxStockInfos) {
                if (hxStockInfos != null) {
                    int size = hxStockInfos.size();
                    if (size == 0) { //没有自选股
                        if (callback != null) {
                            callback.onCallback(new ArrayList<StockSimpleInfo>());
                        }
                        return;
                    }
                    // Ceiling of size / 100: 250 stocks give 3 batches, 200 give 2.
                    AtomicInteger callTimes = new AtomicInteger((size % 100) > 0 ? (size / 100 + 1) : (size / 100));
                    int index = 0;
                    StringBuilder stringBuilder = new StringBuilder();
                    Map<Integer, List<StockSimpleInfo>> stockInfoMap = new HashMap<Integer, List<StockSimpleInfo>>();
                    for (int i = 0; i < size; i++) {
                        HxStockInfo stock = hxStockInfos.get(i);
                        // Each code is written as secuex followed by code and preceded by a comma;
                        // the leading comma is removed before sending.
                        stringBuilder.append(",").append(stock.getSecuex()).append(stock.getCode());
                        if (index == 99 || i == size - 1) { //调用接口
                            stringBuilder.deleteCharAt(0);
                            // i / 100 is the batch number: the batch ending at i = 99 is 0, at 199
                            // is 1, and a partial batch ending at 249 is 2.
                            callApi(callTimes, i / 100, stockInfoMap, stringBuilder.toString(), callback);
                            stringBuilder.delete(0, stringBuilder.length());
                            index = -1;
                        }
                        index++;
                    }
                } else {
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
            }

        });
    }

    private void callApi(final AtomicInteger callTimes,
                         final int index, final Map<Integer, List<StockSimpleInfo>> stockInfoMap,
                         String stockCode, final Callback<ArrayList<StockSimpleInfo>> callback) {

        // Counter value when this batch is sent, used below as how many batch numbers to join.
        final int times = callTimes.get();

        TrainingApi.getInstance().getStockInfo(stockCode, new StockSimpleInfoParser(null), new ResultCallback<ArrayList<StockSimpleInfo>>() {
            @Override
            public void onSuccess(ArrayList<StockSimpleInfo> stockSimpleInfos) {
                int count = callTimes.decrementAndGet();
                if (isNewestCall()) {
                    // A null reply is stored as well, and any batch without a list makes the final
                    // join report null rather than a partial result.
                    stockInfoMap.put(index, stockSimpleInfos);
                    if (callback != null && count == 0) {
                        ArrayList<StockSimpleInfo> allStocks = new ArrayList<StockSimpleInfo>();
                        for (int k = 0; k < times; k++) {
                            List<StockSimpleInfo> list = stockInfoMap.get(k);
                            if (list == null) {
                                callback.onCallback(null);
                                return;
                            }
                            allStocks.addAll(list);
                        }
                        callback.onCallback(allStocks);

                    }
                }
            }

            @Override
            public void onFailure(BaseException baseException) {
                // A failed batch stores nothing but still counts down; if it is last the result is
                // null, otherwise its missing entry makes the join return null.
                int count = callTimes.decrementAndGet();
                if (isNewestCall() && callback != null && count == 0) callback.onCallback(null);
            }
        });
    }


}
