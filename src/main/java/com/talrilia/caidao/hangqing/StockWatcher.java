/*
 * Base for watchers that poll stock data and hand each result of type T to a Callback.
 * StockManager schedules a watcher, and call(isLoopCall) gates each run before invoking the
 * subclass's execute. Results are filtered by comparing callTime with updateTime: updateWatcher,
 * setCallback and unregisterWatcher refresh updateTime, and call stamps callTime, so a reply is
 * passed on only if none of these happened after its call began. The stock and exchange data come
 * from StockManager in init, which runs again two seconds after a DaoUpdateFinishedEvent.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.talrilia.caidao.hangqing.bean.ExchangeInfo;
import com.talrilia.caidao.hangqing.bean.StockInfo;
import com.talrilia.caidao.hangqing.dao.DaoUpdateFinishedEvent;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class StockWatcher<T> implements Handler.Callback {
    protected Context context;
    //股票ID
    protected long stockID;
    //股票信息
    protected HxStockInfo stockData;
    //交易所信息
    protected ExchangeInfo exchangeInfo;
    protected long loopTimes;
    //标记此类是否挂起
    private boolean isPause;
    private boolean canLoop = true;
    //是否检查判断轮询,存在轮询的时候为true
    private boolean checkLoop = false;
    //是否可以执行
    private boolean executable = true;
    //最近一次更新的时间
    private long updateTime;
    /**
     * Set by call to just after the clock reading; compared with updateTime by isNewestCall.
     */
    private long callTime;
    // Counts calls, so a reply can tell whether a later call has begun since its own.
    private int callNumber;
    private Handler delayLoopHandler;
    /**
     * Taken from hashCode, so this watcher's handler messages are told apart by their what value
     * and removed without touching others.
     */
    private int msgID;
    /**
     * The pattern yields 14 digits whose last six are HHmmss, the part getDiffCount reads.
     */
    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    public StockWatcher(Context context, long stockID) {
        this.context = context;
        this.stockID = stockID;
        msgID = hashCode();
        // Built on the main looper with this watcher as its callback, so handleMessage and the
        // delayed init both run on the main thread.
        delayLoopHandler = new Handler(context.getMainLooper(), this);
        init();
    }

    private void init() {
        executable = true;
        canLoop = true;
        stockData = findStock(stockID);
        if (stockData != null) {
            // Exchange info is looked up by the stock's secuex; with no stock found the "default"
            // entry is used.
            exchangeInfo = StockManager.getInstance().getExchangeInfo(stockData.getSecuex());
        } else {
            exchangeInfo = StockManager.getInstance().getExchangeInfo("default");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clears any duplicate queued message, allows looping again, and triggers an immediate
        // update unless the watcher is paused.
        if (msg.what == msgID) {
            delayLoopHandler.removeMessages(msgID);
            canLoop = true;
            if (!isPause) {
                updateWatcher(true);
            }
        }
        // Returning false also lets the Handler's own handling run.
        return false;
    }

    protected HxStockInfo findStock(long stockID) {
        // Non-positive IDs skip the lookup, which gives a watcher with no stockData and a default
        // exchange.
        return stockID > 0L ? StockManager.getInstance().getStockInfo(stockID) : null;
    }

    //获取股票状态
    protected StockInfo.TradeStatus getTradeStatus() {
        StockInfo.TradeStatus status;
        if (stockData != null) {
            if (stockData.getStatus() == StockManager.STOCK_STATUS_STOP) {
                status = StockInfo.TradeStatus.SUSPENSION; //停牌
            } else {
                // Adding 8 hours and taking the remainder of a day gives milliseconds since
                // midnight in UTC+8; for example 01:30 UTC is 5,400,000, plus 28,800,000 is
                // 34,200,000, which is 9:30 and falls under TRADING.
                long currentMillis = ((getTimeInMillis() + 28800000) % (24 * 3600 * 1000));  //加上东八区时差，取余得到当天的毫秒数
                if (currentMillis < 33300000) {
                    status = StockInfo.TradeStatus.NO_OPEN; //未开盘
                } else if (currentMillis < 34200000) {
                    status = StockInfo.TradeStatus.BIDDING; //集合竞价    9:15-9:30
                } else if (currentMillis < 41400000) {
                    status = StockInfo.TradeStatus.TRADING; //连续竞价    9:30-11:30
                } else if (currentMillis < 46800000) {
                    status = StockInfo.TradeStatus.BREAK;   //休息时间   11:30-13:00
                } else if (currentMillis < 54000000) {
                    status = StockInfo.TradeStatus.TRADING; //连续竞价   13：00-15：00
                } else {
                    status = StockInfo.TradeStatus.CLOSED;  //闭市      15:00 后
                }
            }
        } else { //没有stockData信息则视为闭市
            status = StockInfo.TradeStatus.CLOSED;
        }
        return status;
    }

    /**
     * Runs from call after callTime and callNumber are updated; implementations start a request
     * and report through callback.
     */
    protected abstract void execute();

    //是否为个股
    public final boolean isStock() {
        boolean is = false;
        if (stockData != null) {
            int type = stockData.getType();
            is = (type == StockManager.STOCK_TYPE_A || type == StockManager.STOCK_TYPE_B || type == 12);
        }
        return is;
    }

    protected String getStockCode() {
        String code = "";
        if (stockData != null) {
            // Exchange prefix and code joined without a separator; empty when no stock was found.
            code = stockData.getSecuex() + stockData.getCode();
        }
        return code;
    }

    protected String getStockSecuex() {
        String secuex = "";
        if (stockData != null) {
            secuex = stockData.getSecuex();
        }
        return secuex;
    }

    public HxStockInfo getStockData() {
        return stockData;
    }

    protected String getCurrentDate() {
        return FORMAT.format(StockManager.getCurrentServerTime());
    }

    protected String getExchangeDate() {
        //优先使用交易所日期
        return exchangeInfo != null ? exchangeInfo.getDate() : getCurrentDate();
    }

    protected long getTimeInMillis() {
        //服务器时间无效时使用本地时间
        long currentTime = StockManager.getCurrentServerTime();
        // A non-positive server time is treated as unknown, and the device clock is used.
        if (currentTime <= 0L) {
            Calendar calendar = Calendar.getInstance();
            currentTime = calendar.getTime().getTime();
        }
        return currentTime;
    }

    public long getLoopTimes() {
        return loopTimes;
    }

    public void setLoopTimes(long loopTimes) {
        this.loopTimes = loopTimes;
        //重新开启轮询
        checkLoop = false;
        // checkLoop is reset first so the next loop call runs even outside trading hours; the
        // update is not immediate.
        StockManager.getInstance().updateWatcher(this, false);
    }

    public boolean isPause() {
        return isPause;
    }

    //集合中去除
    public void pause() {
        isPause = true;
        StockManager.getInstance().pauseWatcher(this);
    }

    //添加到轮询集合中
    public void start() {
        isPause = false;
        checkLoop = false;
        StockManager.getInstance().startWatcher(this);
    }

    public void registerWatcher() {
        StockManager.getInstance().registerStockWatcher(this);
        // Checked first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterWatcher() {
        // Refreshing updateTime makes every reply still in flight fail isNewestCall, so nothing is
        // delivered after unregistering.
        updateTime();
        delayLoopHandler.removeMessages(msgID);
        StockManager.getInstance().unregisterStockWatcher(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(DaoUpdateFinishedEvent event) {
        // Waits two seconds, then reloads stockData and exchangeInfo on the main thread.
        delayLoopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 2000);
    }

    public void setCallback(Callback<T> callback) {
        //保证最后一次让接口返回
        updateTime();
        // Because updateTime was just refreshed, replies to calls begun before this point are not
        // passed to the new callback.
        this.callback = callback;
    }

    public void updateWatcher(boolean immediately) {
        updateTime();
        //触发轮询
        checkLoop = false;
        // Resetting checkLoop lets the next call pass the trading-hours check once.
        StockManager.getInstance().updateWatcher(this, immediately);
    }

    private void updateTime() {
        updateTime = SystemClock.elapsedRealtime(); //开机时间(不受换时区影响)
    }

    public void call(boolean isLoopCall) {
        // Skipped when not executable, or when a call has already run since checkLoop was last
        // reset and this loop call falls outside trading (exchangeInfo null counts as trading).
        if (!isExecutable() || (checkLoop && isLoopCall && !canLoopCall())) {
            return;
        }
        checkLoop = true;
        // The +1 keeps a call begun in the same millisecond as an update counting as newer than
        // it.
        callTime = SystemClock.elapsedRealtime() + 1; //开机时间
        callNumber++;
        execute();
    }

    public void setExecutable(boolean executable) {
        this.executable = executable;
    }

    protected Callback<T> callback;

    public interface Callback<T> {
        void onCallback(T result);
    }

    protected boolean isNewestCall() {
        // False once updateTime has moved past the current call's time; replies check it on
        // arrival.
        return callTime > updateTime;
    }

    protected boolean isNewestCall(long callTime) {
        // Compares a call time saved earlier through getCallTime, so a reply can be judged against
        // its own call and not the latest one.
        return callTime > updateTime;
    }

    protected long getCallTime() {
        return callTime;
    }

    protected int getCallNumber() {
        return callNumber;
    }

    /**
     * For a reply to the call numbered callNumber (getCallNumber() when it began): true while
     * isNewestCall holds and no later call has begun, so a slower, older reply is dropped.
     */
    protected boolean isLatestCall(int callNumber) {
        return isNewestCall() && callNumber == this.callNumber;
    }

    public boolean canLoop() {
        return canLoop;
    }

    private boolean canLoopCall() {
        //查看当前时间是否在开盘时间内
        return exchangeInfo != null ? exchangeInfo.isTrading() : true;
    }

    public boolean isExecutable() {
        return executable;
    }
}
