/*
 * Bundles MinuteDeal entries with begin and end time strings, a long total, the previous close and
 * a price divisor. The list, previous close and priceWeight have getters; the times and total are
 * only written in this class.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个股分时成交明细
 */
public class StockMinuteDeal implements Serializable {
    private List<MinuteDeal> minuteDealList;
    private String beginTime;
    private String endTime;
    /**
     * A long here, while StockKLine.total is an int, so moving a value from this field to that one
     * needs a narrowing cast.
     */
    private long total;
    private int lastClosePrice;
    private int priceWeight;

    public List<MinuteDeal> getMinuteDealList() {
        return minuteDealList;
    }

    public void setMinuteDealList(List<MinuteDeal> minuteDealList) {
        this.minuteDealList = minuteDealList;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getLastClosePrice() {
        return lastClosePrice;
    }

    public void setLastClosePrice(int lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    public int getPriceWeight() {
        return priceWeight;
    }

    public void setPriceWeight(int priceWeight) {
        this.priceWeight = priceWeight;
    }
}
