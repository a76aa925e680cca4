/*
 * Bundles a day's Minute points with the previous close, high and low prices, a price divisor and
 * long open and close times, all stored as given. Only the list, previous close and priceWeight
 * can be read back here; high, low and the two times are written only.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个股分时
 */
public class StockMinute implements Serializable {
    private List<Minute> minuteList;
    private int lastClosePrice;
    private int highPrice;
    private int lowPrice;
    /**
     * The default 0 cannot serve as a divisor, so it must be set before Minute prices are scaled.
     */
    private int priceWeight;
    private long openTime;
    private long closeTime;

    public List<Minute> getMinuteList() {
        return minuteList;
    }

    public void setMinuteList(List<Minute> minuteList) {
        this.minuteList = minuteList;
    }

    public int getLastClosePrice() {
        return lastClosePrice;
    }

    public void setLastClosePrice(int lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getPriceWeight() {
        return priceWeight;
    }

    public void setPriceWeight(int priceWeight) {
        this.priceWeight = priceWeight;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }
}
