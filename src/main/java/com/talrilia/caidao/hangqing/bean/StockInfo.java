/*
 * Holds one quote snapshot for a stock or index: identity, price and change, open/high/low, volume
 * and amount, several totals and ratios, four order-book lists, three counters and a TradeStatus.
 * Values are stored exactly as given through setters and returned by getters; the class does no
 * arithmetic, so every change, rate and ratio must arrive already computed. id and isStockInfo can
 * be written but have no getter here.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个股/指数行情，价格为以分计的整数（百分之一元），比率为万分之一的整数
 */
public class StockInfo implements Serializable {

    /**
     * 交易状态
     */
    public enum TradeStatus {
        /**
         * Six states in declaration order; ordinal() follows this order, so inserting or
         * reordering constants changes any ordinal a caller has saved or compared.
         */
        SUSPENSION, NO_OPEN, BIDDING, TRADING, BREAK, CLOSED
    }

    /**
     * A long, unlike BlockInfo's int id, and write-only in this class.
     */
    private long id;
    private String code;
    private String name;
    private int price;
    private int upDown;
    /**
     * Stored as given, not derived from price and lastPrice. Under the class comment's scales, a
     * price of 10.50 is held as 1050 and a 5.00% rise as 500.
     */
    private int upDownRate;
    private int openPrice;
    private int lastPrice;//昨收
    private long amount;
    /**
     * Read as a ratio under the class comment, so 3.25% is stored as 325.
     */
    private int vibrationRatio;
    private int high;
    private int low;
    private long volume;
    /**
     * Both times are ints here, while StockMinute keeps its openTime and closeTime as longs, so
     * copying from there into these fields needs a narrowing cast.
     */
    private int closeTime;
    private int openTime;
    private int exchangeRatio;
    /**
     * inVolume and outVolume are ints while volume is a long, so they cover a smaller range;
     * nothing checks that they add up to volume.
     */
    private int inVolume;
    private int outVolume;
    /**
     * totalPrice and circulPrice are longs, unlike the int price fields, leaving room for values
     * past the int limit of 2,147,483,647.
     */
    private long totalPrice;
    private int pe;
    private long circulPrice;
    private long time;
    /**
     * The four order-book lists are separate references set one by one; nothing keeps buyPrice and
     * buyVolume, or sellPrice and sellVolume, the same length, so pair them by index only after
     * comparing sizes. All four are null until set.
     */
    private List<Integer> buyPrice;
    private List<Integer> buyVolume;
    private List<Integer> sellPrice;
    private List<Integer> sellVolume;
    /**
     * Three independent counters; the class neither computes them nor checks them against any
     * total.
     */
    private int riseCount;
    private int fallCount;
    private int flatCount;
    /**
     * Null until setTradeStatus is called, and a Java switch on a null enum throws
     * NullPointerException, so readers must check first.
     */
    private TradeStatus tradeStatus;
    private boolean isStockInfo;
    /**
     * A long beside time; both come in through setters, as nothing here reads the system clock.
     */
    private long currentTimeMillis;

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUpDown() {
        return upDown;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public int getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(int upDownRate) {
        this.upDownRate = upDownRate;
    }

    public int getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(int openPrice) {
        this.openPrice = openPrice;
    }

    public int getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getVibrationRatio() {
        return vibrationRatio;
    }

    public void setVibrationRatio(int vibrationRatio) {
        this.vibrationRatio = vibrationRatio;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public int getExchangeRatio() {
        return exchangeRatio;
    }

    public void setExchangeRatio(int exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }

    public int getInVolume() {
        return inVolume;
    }

    public void setInVolume(int inVolume) {
        this.inVolume = inVolume;
    }

    public int getOutVolume() {
        return outVolume;
    }

    public void setOutVolume(int outVolume) {
        this.outVolume = outVolume;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getPe() {
        return pe;
    }

    public void setPe(int pe) {
        this.pe = pe;
    }

    public long getCirculPrice() {
        return circulPrice;
    }

    public void setCirculPrice(long circulPrice) {
        this.circulPrice = circulPrice;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Integer> getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(List<Integer> buyPrice) {
        this.buyPrice = buyPrice;
    }

    public List<Integer> getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(List<Integer> buyVolume) {
        this.buyVolume = buyVolume;
    }

    public List<Integer> getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(List<Integer> sellPrice) {
        this.sellPrice = sellPrice;
    }

    public List<Integer> getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(List<Integer> sellVolume) {
        this.sellVolume = sellVolume;
    }

    public int getRiseCount() {
        return riseCount;
    }

    public void setRiseCount(int riseCount) {
        this.riseCount = riseCount;
    }

    public int getFallCount() {
        return fallCount;
    }

    public void setFallCount(int fallCount) {
        this.fallCount = fallCount;
    }

    public int getFlatCount() {
        return flatCount;
    }

    public void setFlatCount(int flatCount) {
        this.flatCount = flatCount;
    }

    public TradeStatus getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(TradeStatus tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setIsStockInfo(boolean isStockInfo) {
        this.isStockInfo = isStockInfo;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
}
