/*
 * Fetches intraday minute points for one stock and keeps the last reply as a cache so later calls
 * can fetch only the newest points. StockWatcher.call runs execute, which caps the point count and
 * hands off to callApi. callApi compares the cached last point's time with the exchange date
 * through getDiffCount. From that gap it either refetches everything, or delivers the cache at
 * once and merges a fetch that starts at the last point. Replies reach the callback only while
 * isNewestCall still holds.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;
import android.text.TextUtils;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.Minute;
import com.talrilia.caidao.hangqing.bean.StockMinute;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 分时图数据获取
 */
public class StockMinuteWatcher extends StockWatcher<StockMinute> {

    //默认点数
    private static final int DEFAULT_COUNT = 200;
    //当前获取的点数
    private int count;
    //分时数据缓存
    private StockMinute stockMinuteCache;

    public StockMinuteWatcher(Context context, long stockID) {
        super(context, stockID);
    }

    /**
     * 主动设置需要获取的最大点数
     */
    public void setCount(int count) {
        this.count = count;
        updateWatcher(true);
    }

    @Override
    protected void execute() {
        //最多获取1000个点
        if (count > 1000) {
            count = 1000;
        }
        // The callback is passed in, and each reply checks isNewestCall when it arrives, so an
        // update made meanwhile suppresses delivery.
        callApi(getStockCode(), getExchangeDate(), count, callback);
    }

    /**
     * 核心执行获取分时数据逻辑
     */
    private void callApi(final String securityCode, final String date, final int count, final Callback<StockMinute> callback) {
        // Stays at Long.MAX_VALUE when there is no cached point or a time fails to parse, which
        // sends control to the full fetch below.
        long diffMinutes = Long.MAX_VALUE;
        // Replies overwrite stockMinuteCache, so merging and the immediate delivery use this
        // snapshot and not whatever the field holds later.
        final StockMinute localStockMinute = stockMinuteCache; //保存当前缓存的引用

        String lastMinuteTime = null;
        if (localStockMinute != null) {
            List<Minute> localMinutes = localStockMinute.getMinuteList();
            if (localMinutes != null && localMinutes.size() > 0) {
                lastMinuteTime = localMinutes.get(localMinutes.size() - 1).getTime(); //获取本地点数据的最后一个点的时间
                // For example, a last point of 93000 and a date ending in 093500 give 4, so an
                // incremental fetch follows.
                diffMinutes = getDiffCount(lastMinuteTime, date);
            }
        }
        //与缓存最后一个点相差的分钟数不在0~19之间时重新获取全部数据
        if (TextUtils.isEmpty(lastMinuteTime)
                || diffMinutes <= -1 || diffMinutes >= 20) {
            // Cleared before the request, so any call made before this reply arrives also does a
            // full fetch instead of merging onto the stale points.
            stockMinuteCache = null;
            // The full fetch passes the count negated together with the exchange date, while the
            // incremental fetch below passes it unchanged with the last point's time.
            TrainingApi.getInstance().getStockMinute(securityCode, date, -count, new ResultCallback<StockMinute>() {
                @Override
                public void onSuccess(StockMinute stockMinute) {
                    stockMinuteCache = stockMinute;
                    if (isNewestCall() && callback != null) {
                        callback.onCallback(stockMinute);
                    }
                }

                @Override
                public void onFailure(BaseException exception) {
                    if (isNewestCall() && callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
            // Returning skips the delivery of the snapshot at the end; the only result of this
            // call comes from the full fetch.
            return;
        }
        //有新的点时，从缓存的最后一个点开始增量获取并合并
        if (diffMinutes > 0) {
            //只获取最后一个点之后的数据
            TrainingApi.getInstance().getStockMinute(securityCode, lastMinuteTime, count, new ResultCallback<StockMinute>() {
                @Override
                public void onSuccess(StockMinute stockMinute) {
                    List<Minute> addList;
                    //不满足新数据条件的时候不更新UI
                    if (stockMinute == null || stockMinute.getMinuteList() == null
                            || stockMinute.getMinuteList().size() <= 0) {
                        // An empty batch leaves the cache as it is, and the snapshot already
                        // delivered at the end of callApi stays the latest result.
                        return;
                    }
                    addList = stockMinute.getMinuteList();
                    // A copy of the snapshot's list, so replies that overlap each merge onto the
                    // same points. The last cached point is dropped and the batch fetched from its
                    // time is appended.
                    List<Minute> localMinutes = new ArrayList<>(localStockMinute.getMinuteList());
                    localMinutes.remove(localMinutes.size() - 1);
                    localMinutes.addAll(addList); //添加新的点数据
                    // With 200 cached points, one dropped and 5 fetched, size is 204; a count of
                    // 200 keeps the last 200, the oldest four are cut.
                    int size = localMinutes.size();
                    if (size > count) {
                        size = count;
                    }
                    List<Minute> newList = new ArrayList<>(size);
                    if (size < localMinutes.size()) {
                        newList.addAll(localMinutes.subList(localMinutes.size() - size, localMinutes.size()));
                    } else {
                        newList.addAll(localMinutes);
                    }
                    // The merged list goes onto the reply object, so its other fields replace the
                    // old snapshot's when it becomes the cache.
                    stockMinute.setMinuteList(newList);
                    stockMinuteCache = stockMinute;
                    if (isNewestCall() && callback != null) {
                        callback.onCallback(stockMinute);
                    }
                }

                @Override
                public void onFailure(BaseException exception) {
                    if (isNewestCall() && callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
        }
        //先返回缓存数据
        if (isNewestCall() && callback != null) {
            // Reached for gaps of 0 to 19 minutes: at 0 this is the only delivery, and from 1 to
            // 19 the merged result follows when its fetch succeeds.
            callback.onCallback(localStockMinute);
        }
    }

    /**
     * Only the last six digits are read as HHmmss, so any date digits above them are ignored. The
     * seconds gap minus one is truncated by division: 93000 against 93000 gives (0-1)/60 = 0, and
     * against 92900 gives -61/60 = -1. A parse failure returns Long.MAX_VALUE.
     */
    private long getDiffCount(String lastTime, String currentTime) {
        long minCount = Long.MAX_VALUE;
        try {
            long lastTimeLong = Long.parseLong(lastTime);
            long currentTimeLong = Long.parseLong(currentTime);
            long lastTimeHour = (lastTimeLong / 10000) % 100;
            long lastTimeMin = (lastTimeLong / 100) % 100;
            long currentTimeHour = (currentTimeLong / 10000) % 100;
            long currenTimeMin = (currentTimeLong / 100) % 100;
            minCount = ((currentTimeHour - lastTimeHour) * 3600 + (currenTimeMin - lastTimeMin) * 60 + currentTimeLong % 100 - lastTimeLong % 100 - 1) / 60;
        } catch (NumberFormatException e) {
        }
        return minCount;
    }
}
