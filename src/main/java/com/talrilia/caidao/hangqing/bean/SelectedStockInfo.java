/*
 * Gson bean for one stock picked by an index. @SerializedName maps lowercase JSON keys such as
 * stockid and selectprice onto camel-case fields. Apart from getters and setters, the only
 * behaviour is toString, which prints every field with indexId and stockId last.
 */
package com.talrilia.caidao.hangqing.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @Title: SelectedStockInfo
 * @Description: 自选指数数据
 */
public class SelectedStockInfo {

    private long indexId;
    @SerializedName("stockid")
    private long stockId;
    @SerializedName("stockname")
    private String stockName;//股票名称
    @SerializedName("stockcode")
    private String stockCode; //码号
    /**
     * Taken as sent. Nothing here derives it from selectPrice and newPrice, so the three values
     * are not checked against each other.
     */
    @SerializedName("selectrate")
    private double selectRate; //涨幅
    /**
     * Float, while the select price and rate are doubles. Comparisons with selectPrice therefore
     * widen this value to double.
     */
    @SerializedName("newprice")
    private float newPrice; //最新价格
    @SerializedName("selectprice")
    private double selectPrice; //选入价格
    /**
     * Kept as the server's string. No parsing or format check happens in this class.
     */
    @SerializedName("selecttime")
    private String selectTime; //选入时间
    @SerializedName("indexname")
    private String indexName;  //指标名称

    public long getIndexId() {
        return indexId;
    }

    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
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

    public double getSelectRate() {
        return selectRate;
    }

    public void setSelectRate(double selectRate) {
        this.selectRate = selectRate;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public double getSelectPrice() {
        return selectPrice;
    }

    public void setSelectPrice(double selectPrice) {
        this.selectPrice = selectPrice;
    }

    public String getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    @Override
    public String toString() {
        return "SelectedStockInfo{" +
                "stockName='" + stockName + '\'' +
                ", stockCode='" + stockCode + '\'' +
                ", selectRate=" + selectRate +
                ", newPrice=" + newPrice +
                ", selectPrice=" + selectPrice +
                ", selectTime='" + selectTime + '\'' +
                ", indexName='" + indexName + '\'' +
                ", indexId=" + indexId +
                ", stockId=" + stockId +
                '}';
    }

}
