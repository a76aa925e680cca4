/*
 * Fetches a page of hot blocks, then quotes one leading stock for each block and delivers the
 * combined list through the inherited callback. execute asks TrainingApi for count blocks from
 * offset start, splits them into batches of up to nine and sends one quote request per batch.
 * Replies are attached to blocks by position. A shared AtomicInteger counts outstanding batches,
 * so only the last reply delivers the list, or null after a failure. Every delivery is gated by
 * isLatestCall on the number captured when execute began, so replies from a superseded refresh are
 * dropped.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.parser.BlockInfoListParser;
import com.talrilia.caidao.hangqing.parser.StockSimpleInfoParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Watcher for the hot block list, each block with its leading stock.
 */
public class HotBlockWatcher extends StockWatcher<List<BlockInfo>> {

    private int count = 6;
    private int start = 0;

    public HotBlockWatcher(Context context) {
        super(context, -1L);
    }

    /**
     * Stores the count without range checks; with update true it refreshes at once through
     * updateWatcher(true), otherwise the value applies on the next execute.
     */
    public void setBlockCount(int count, boolean update) {
        this.count = count;
        if (update) {
            updateWatcher(true);
        }
    }

    /**
     * Negative offsets are stored as 0, so setStart(-3, false) leaves start at 0.
     */
    public void setStart(int start, boolean update) {
        this.start = start < 0 ? 0 : start;
        if (update) {
            updateWatcher(true);
        }
    }


    @Override
    protected void execute() {
        final int callNumber = getCallNumber();
        TrainingApi.getInstance().getHotBlocks(count, start, new BlockInfoListParser(), new ResultCallback<ArrayList<BlockInfo>>() {
            @Override
            public void onSuccess(final ArrayList<BlockInfo> blockInfoList) {
                StringBuilder ask = new StringBuilder();

                final int lenth = blockInfoList.size();

                int index = 0;
                // Incremented when each batch is sent and decremented by both onSuccess and
                // onFailure, so the reply that brings it to 0 is the one that delivers.
                AtomicInteger callTimes = new AtomicInteger(0);
                // With an empty block list no quote request is sent, so the empty list is
                // reported directly.
                if (lenth == 0) {
                    if (isLatestCall(callNumber) && callback != null) {
                        callback.onCallback(blockInfoList);
                    }
                    return;
                }
                for (int i = 0; i < lenth; i++) {
                    BlockInfo blockInfo = blockInfoList.get(i);
                    // Each block adds one semicolon-terminated clause naming its code, asking for
                    // num 1 and the listed columns.
                    ask.append("block:").append(blockInfo.getCode()).append("|")
                            .append("title:").append(15).append("|")
                            .append("dir:").append(0).append("|")
                            .append("num:").append(1).append("|")
                            .append("column:").append("id,code,name,price,updown,updownrate,exchangeratio,vibrationratio").append(";");
                    // request in batches of up to 9 blocks
                    if (i == lenth - 1 || index == 8) {
                        // A batch is sent after nine blocks (index runs 0..8) or at the last
                        // block; 20 blocks give batches starting at 0, 9 and 18.
                        callTimes.getAndIncrement();

                        // First block of this batch: at i = 17 with index 8, start is 9, so quote
                        // j belongs to block 9 + j.
                        final int start = i - index;
                        callApi(ask.toString(), new ResultCallback<ArrayList<StockSimpleInfo>>() {

                            @Override
                            public void onSuccess(ArrayList<StockSimpleInfo> stockSimpleInfos) {
                                int times = callTimes.decrementAndGet();

                                if (isLatestCall(callNumber) && callback != null) {

                                    if (stockSimpleInfos != null) {

                                        int innerLenth = stockSimpleInfos.size();

                                        for (int j = 0; j < innerLenth; j++) {
                                            List<StockSimpleInfo> tmp = new ArrayList<StockSimpleInfo>();
                                            tmp.add(stockSimpleInfos.get(j));
                                            // Each block gets a one-element stock list holding the
                                            // quote at its position in the batch reply.
                                            blockInfoList.get(start + j).setStockList(tmp);
                                        }

                                        if (times == 0) {
                                            callback.onCallback(blockInfoList);
                                        }

                                    } else if (times == 0) {
                                        // A null reply from the last outstanding batch reports
                                        // null even if earlier batches filled their blocks.
                                        callback.onCallback(null);
                                    }

                                }

                            }

                            @Override
                            public void onFailure(BaseException baseException) {
                                // A failed batch still counts down, so when it is the last
                                // outstanding one the whole result is null.
                                int times = callTimes.decrementAndGet();
                                if (isLatestCall(callNumber) && callback != null) {
                                    if (times == 0) callback.onCallback(null);
                                }

                            }

                        });
                        // Clearing the builder and setting index to -1 lets the index++ below
                        // start the next batch at 0.
                        ask.delete(0, ask.length());
                        index = -1;
                    }
                    index++;

                }

            }

            @Override
            public void onFailure(BaseException baseException) {
                // If the block list cannot be fetched, no quotes are requested and null is
                // delivered.
                if (isLatestCall(callNumber) && callback != null) {
                    callback.onCallback(null);
                }
            }

        });
    }

    private void callApi(final String ask, final ResultCallback<ArrayList<StockSimpleInfo>> call) {
        TrainingApi.getInstance().quoteLedStockList(ask, new StockSimpleInfoParser(null), call);
    }


    private void callApi(final String ask, final List<BlockInfo> list) {
        TrainingApi.getInstance().quoteLedStockList(ask, new StockSimpleInfoParser(null), new ResultCallback<ArrayList<StockSimpleInfo>>() {

            @Override
            public void onSuccess(ArrayList<StockSimpleInfo> stockSimpleInfos) {
                if (stockSimpleInfos != null && list.size() == stockSimpleInfos.size()) {
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        List<StockSimpleInfo> tmp = new ArrayList<StockSimpleInfo>();
                        tmp.add(stockSimpleInfos.get(i));
                        list.get(i).setStockList(tmp);
                    }
                }
                if (isNewestCall() && callback != null) {
                    callback.onCallback(list);
                }
            }

            @Override
            public void onFailure(BaseException baseException) {
                if (isNewestCall() && callback != null) {
                    callback.onCallback(list);
                }
            }
        });
    }
}
