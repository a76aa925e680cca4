/*
 * Holds one candlestick bar: a time string, previous close, open, close, high and low as int
 * prices, and volume and amount as long totals. Accessors store and return each value unchanged,
 * and the class performs no validation or arithmetic.
 */
package com.talrilia.caidao.hangqing.bean;

/**
 * 一根K线，time为yyyyMMddHHmmss，价格以分计
 */
public class KLine {
    private String time;
    /**
     * The prior close travels with each bar, so a bar's change can be computed from that bar alone
     * without looking up its predecessor in the list.
     */
    private int lastClosePrice;
    private int openPrice;
    private int closePrice;
    private int high;
    private int low;
    private long volume;
    private long amount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLastClosePrice() {
        return lastClosePrice;
    }

    public void setLastClosePrice(int lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    public int getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(int openPrice) {
        this.openPrice = openPrice;
    }

    public int getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
