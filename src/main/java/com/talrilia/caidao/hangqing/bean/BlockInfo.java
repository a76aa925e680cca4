/*
 * Plain data holder for one sector: an int id, code and name strings, a float up/down rate and a
 * list of StockSimpleInfo entries, each exposed through a getter and setter that store and return
 * the value unchanged.
 */
package com.talrilia.caidao.hangqing.bean;

import java.util.List;

/**
 * 板块：code为板块id的字符串形式，stockList只放领涨股
 */
public class BlockInfo {
    private int id;
    private String code;
    private String name;
    private float upDownRate;
    /**
     * setStockList keeps the caller's list itself, so later edits to that list show through
     * getStockList; it is null until set.
     */
    private List<StockSimpleInfo> stockList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public float getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(float upDownRate) {
        this.upDownRate = upDownRate;
    }

    public List<StockSimpleInfo> getStockList() {
        return stockList;
    }

    public void setStockList(List<StockSimpleInfo> stockList) {
        this.stockList = stockList;
    }
}
