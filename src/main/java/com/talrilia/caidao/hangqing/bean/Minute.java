/*
 * Holds one intraday point: a time string, int price and average price, long amount and volume,
 * and an int rg, each passed through its accessor unchanged.
 */
package com.talrilia.caidao.hangqing.bean;

/**
 * 一个分时点，time为yyyyMMddHHmmss
 */
public class Minute {
    private String time;
    private int price;
    private long amount;
    private long volume;
    /**
     * Kept as an int like price, so both share one integer price scale and can be plotted on the
     * same axis without conversion.
     */
    private int avePrice;
    private int rg;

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

    public long getAmount() {
        return amount;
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

    public int getAvePrice() {
        return avePrice;
    }

    public void setAvePrice(int avePrice) {
        this.avePrice = avePrice;
    }

    public int getRg() {
        return rg;
    }

    public void setRg(int rg) {
        this.rg = rg;
    }
}
