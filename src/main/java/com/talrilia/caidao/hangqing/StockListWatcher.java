/*
 * Fetches ranked stock lists and delivers them to the callback as a list. If a StockList is set,
 * execute asks the sort API for that single ranking and fills a clone of it. If none is set, it
 * builds four fixed rankings of 10 stocks each in block 252, sends them in one combined request
 * and splits the flat result among them. Results are delivered only for the newest call.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.parser.StockSimpleInfoParser;

import java.util.ArrayList;
import java.util.List;

public class StockListWatcher extends StockWatcher<List<StockList>> {

    private StockList stockList;

    public StockListWatcher(Context context, StockList stockList) {
        // -1 is passed as the stock ID.
        super(context, -1);
        this.stockList = stockList;
    }

    /**
     * Setting update to false only stores the list, and it is used on the next execute.
     */
    public void setStockList(StockList stockList, boolean update) {
        this.stockList = stockList;
        if (update) {
            updateWatcher(true);
        }
    }

    @Override
    protected void execute() {
        if (stockList != null) {
            // The results are written into the clone, so the stored StockList is never filled.
            callSortApi(stockList.clone());
        } else {
            List<StockList> stockLists = new ArrayList<StockList>();
            String ask = getCommonListParams(stockLists);
            callAllApi(ask, stockLists);
        }
    }

    /**
     * Fills list with the four rankings in request order and returns the matching query string.
     * callAllApi relies on that order to split the results.
     */
    private String getCommonListParams(List<StockList> list) {
        StringBuilder ask = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            StockList stockList = new StockList();
            stockList.setBlockID(252);
            stockList.setNumber(10);
            list.add(stockList);

            switch (i) {
                case 0:
                    stockList.setTitle(15);
                    stockList.setName("涨幅榜");
                    // Only these first two rankings set a direction. The other two send the
                    // StockList default.
                    stockList.setDirection(0);
                    break;
                case 1:
                    stockList.setTitle(15);
                    stockList.setName("跌幅榜");
                    stockList.setDirection(1);
                    break;
                case 2:
                    stockList.setTitle(25);
                    stockList.setName("换手率榜");
                    break;
                case 3:
                    stockList.setTitle(17);
                    stockList.setName("振幅榜");
                    break;
            }

            // Each ranking adds one segment, such as
            // "block:252|title:15|dir:0|num:10|column:...;", for 40 stocks in all.
            ask.append("block:252|").append("title:").append(stockList.getTitle()).append("|")
                    .append("dir:").append(stockList.getDirection()).append("|").append("num:").append(10).append("|")
                    .append("column:").append("id,code,name,price,updown,updownrate,exchangeratio,vibrationratio").append(";");

        }
        return ask.toString();
    }

    private void callSortApi(final StockList list) {
        // Taken before the request so isLatestCall can drop responses that a newer call has
        // superseded.
        final int callNumber = getCallNumber();
        TrainingApi.getInstance().getSortList(String.valueOf(list.getBlockID()),
                String.valueOf(list.getTitle()), String.valueOf(list.getStart()), String.valueOf(list.getDirection()),
                list.getNumber(), "id,code,name,price,updown,updownrate,exchangeratio,vibrationratio", new StockSimpleInfoParser(null), new ResultCallback<ArrayList<StockSimpleInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<StockSimpleInfo> stockSimpleInfos) {
                        if(callback != null && isLatestCall(callNumber)){
                            if(stockSimpleInfos != null){
                                list.setStockList(stockSimpleInfos);

                                List<StockList> stockList = new ArrayList<StockList>();
                                stockList.add(list);
                                callback.onCallback(stockList);
                            }else{
                                // A null body is delivered as null, the same as a failure.
                                callback.onCallback(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        if (callback != null && isLatestCall(callNumber)) {
                            callback.onCallback(null);
                        }
                    }
                }
        );
    }

    private void callAllApi(String ask, final List<StockList> list) {
        TrainingApi.getInstance().quoteLedStockList(ask, new StockSimpleInfoParser(null), new ResultCallback<ArrayList<StockSimpleInfo>>() {
            @Override
            public void onSuccess(ArrayList<StockSimpleInfo> stockSimpleInfos) {
                if (stockSimpleInfos != null) {
                    int size = list.size();
                    int length = stockSimpleInfos.size();
                    int position = 0;

                    // Slices the flat result in ranking order. With 35 results, rankings 0 to 2
                    // get 10 each and ranking 3 gets items 30 to 34.
                    for (int i = 0; i < size; i++) {
                        List<StockSimpleInfo> stocks = new ArrayList<StockSimpleInfo>();
                        int count = list.get(i).getNumber();

                        int p = position;
                        while (p < length && count > 0) {
                            stocks.add(stockSimpleInfos.get(p));
                            p++;
                            count--;
                        }

                        // The position moves by the requested number even when fewer items were
                        // copied, so a short result leaves the later rankings empty.
                        position += list.get(i).getNumber();

                        list.get(i).setStockList(stocks);
                    }
                }
                // The rankings are delivered even when the body was null, with their stock lists
                // left unset.
                if (isNewestCall()) {
                    if (callback != null) {
                        callback.onCallback(list);
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                if (isNewestCall()) {
                    if (callback != null) {
                        // On failure the callback still gets the four rankings, built but never
                        // filled.
                        callback.onCallback(list);
                    }
                }
            }
        });
    }
}
