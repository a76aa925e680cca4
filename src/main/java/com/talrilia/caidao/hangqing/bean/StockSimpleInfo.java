/*
 * Serializable snapshot of one stock's identity and quote: id, code, names, trading status, high,
 * low, change, change rate, latest price, amplitude and turnover, all held as plain fields. equals
 * ignores every quote field. Adding an updated snapshot of the same stock to a HashSet therefore
 * keeps the old object, since add sees a duplicate.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;

public class StockSimpleInfo implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly. Such writes bypass the clamp in setPrice.
     */
    long id;  //股票id
    String stockNamePY; //股票的拼音简写
    String stockCode; //股票的码号
    String stockName;  //股票的名称
    int tradeStatus; //股票的交易状态
    float highest; //最高价
    float lowest; //最低价
    float upDown; //涨跌
    float upDownRate; //涨幅
    float price;//最新价
    String stockAlias;//指数别名
    float vibrationRatio;//振幅
    float exchangeRatio;//换手率

    public float getUpDown() {
        return upDown;
    }

    public void setUpDown(float upDown) {
        this.upDown = upDown;
    }

    public float getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(float upDownRate) {
        this.upDownRate = upDownRate;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        // Negative input is stored as 0, so -1.5 becomes 0. NaN passes through unchanged because
        // NaN < 0 is false.
        this.price = price<0? 0: price;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStockNamePY() {
        return stockNamePY;
    }

    public void setStockNamePY(String stockNamePY) {
        this.stockNamePY = stockNamePY;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public float getHighest() {
        return highest;
    }

    public void setHighest(float highest) {
        this.highest = highest;
    }

    public float getLowest() {
        return lowest;
    }

    public void setLowest(float lowest) {
        this.lowest = lowest;
    }

    public String getStockAlias() {
        return stockAlias;
    }

    public void setStockAlias(String stockAlias) {
        this.stockAlias = stockAlias;
    }

    public float getVibrationRatio() {
        return vibrationRatio;
    }

    public void setVibrationRatio(float vibrationRatio) {
        this.vibrationRatio = vibrationRatio;
    }

    public float getExchangeRatio() {
        return exchangeRatio;
    }

    public void setExchangeRatio(float exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when ids match, so identity rests on id alone.
        if (obj instanceof StockSimpleInfo) {
            // Compares only the id; name, code and prices may differ between equal instances.
            return ((StockSimpleInfo) obj).id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of id, so ids that differ by a multiple of 2^32
        // share a hash code.
        return (int) id;
    }
}
