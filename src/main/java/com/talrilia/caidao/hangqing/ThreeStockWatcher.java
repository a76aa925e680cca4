/*
 * Polls simple quote data for three fixed index codes in one request and passes the list, or null
 * on failure, to the callback. With stock ID -1 the base finds no stock, so the default exchange
 * info decides whether loop calls run.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.parser.StockSimpleInfoParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 获取三大指数信息(简单信息)
 */
public class ThreeStockWatcher extends StockWatcher<List<StockSimpleInfo>> {

    public ThreeStockWatcher(Context context) {
        super(context, -1L);
    }

    @Override
    protected void execute() {
        String codes = "sse000001,szse399001,szse399006";
        // call has already incremented the counter, so this is the number of this call, and
        // isLatestCall drops replies once a newer call has started.
        final int callNumber = getCallNumber();
        TrainingApi.getInstance().getStockInfo(codes, new StockSimpleInfoParser(null), new ResultCallback<ArrayList<StockSimpleInfo>>() {
            @Override
            public void onSuccess(ArrayList<StockSimpleInfo> stockSimpleInfos) {
                if (isLatestCall(callNumber) && callback != null) {
                    callback.onCallback(stockSimpleInfos);
                }
            }

            @Override
            public void onFailure(BaseException exception) {
                if (isLatestCall(callNumber) && callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }
}
