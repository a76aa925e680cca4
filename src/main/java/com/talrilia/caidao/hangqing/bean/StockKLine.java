/*
 * Bundles a run of KLine bars with begin and end time strings, a total count, the price divisor
 * and optional indicator results in IndexData. All values pass through accessors unchanged, and
 * the list is held by reference.
 */
package com.talrilia.caidao.hangqing.bean;

import com.talrilia.caidao.hangqing.index.DrawItem;

import java.io.Serializable;
import java.util.List;

/**
 * 个股K线：beginTime/endTime为yyyyMMddHHmmss，priceWeight为价格的除数
 */
public class StockKLine implements Serializable {
    private List<KLine> kLineList;
    private String beginTime;
    private String endTime;
    /**
     * An int set on its own; it is not tied to kLineList.size(), so the two can differ.
     */
    private int total;
    /**
     * With priceWeight 100, a bar close of 1050 shows as 10.50; the default 0 is no usable
     * divisor, so it must be set before prices are scaled.
     */
    private int priceWeight;
    /**
     * Null until setIndexData is called, so readers of getIndexData must allow for bars without
     * indicator results.
     */
    private IndexData indexData;

    public List<KLine> getkLineList() {
        return kLineList;
    }

    public void setkLineList(List<KLine> kLineList) {
        this.kLineList = kLineList;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPriceWeight() {
        return priceWeight;
    }

    public void setPriceWeight(int priceWeight) {
        this.priceWeight = priceWeight;
    }

    public IndexData getIndexData() {
        return indexData;
    }

    public void setIndexData(IndexData indexData) {
        this.indexData = indexData;
    }

    /**
     * 指标公式的计算结果：按K线下标对齐的绘图项
     */
    public static class IndexData {
        /**
         * Set only in the constructor and held by reference; there is no setter.
         */
        private List<DrawItem> drawItemList;

        public IndexData(List<DrawItem> drawItemList) {
            this.drawItemList = drawItemList;
        }

        public List<DrawItem> getDrawItemList() {
            return drawItemList;
        }
    }
}
