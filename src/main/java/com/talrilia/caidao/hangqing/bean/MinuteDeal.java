/*
 * Holds one trade entry: time, int price, long amount and volume, two int type fields, a long deal
 * count and three long position figures. Only time, price and volume have getters; the remaining
 * fields are written through setters only in this class.
 */
package com.talrilia.caidao.hangqing.bean;

/**
 * 一笔分时成交
 */
public class MinuteDeal {
    private String time;
    private int price;
    private long amount;
    private long volume;
    private int type1;
    private int type2;
    private long dealCount;
    /**
     * The three position figures are set independently; nothing here derives positionDiff from
     * openPosition and closePosition.
     */
    private long positionDiff;
    private long openPosition;
    private long closePosition;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public void setDealCount(long dealCount) {
        this.dealCount = dealCount;
    }

    public void setPositionDiff(long positionDiff) {
        this.positionDiff = positionDiff;
    }

    public void setOpenPosition(long openPosition) {
        this.openPosition = openPosition;
    }

    public void setClosePosition(long closePosition) {
        this.closePosition = closePosition;
    }
}
