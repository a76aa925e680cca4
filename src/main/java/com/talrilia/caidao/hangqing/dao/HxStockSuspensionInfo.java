/*
 * Holds one row of the suspended-stock list (id, code, name, market and date) as plain fields that
 * HxStockSuspensionInfoDao reads and writes. The id can also be set from a string.
 */
package com.talrilia.caidao.hangqing.dao;

import java.util.Date;

/**
 * Entity mapped to table "HX_STOCK_SUSPENSION_INFO": one suspended stock, id being the stock's id.
 */
public class HxStockSuspensionInfo {

    /**
     * Boxed so that a new entity can have no id yet; the DAO then lets SQLite assign one on
     * insert.
     */
    private Long id;
    private String code;
    private String name;
    private String market;
    /**
     * Stored by the DAO as milliseconds since the epoch.
     */
    private Date date;

    public HxStockSuspensionInfo() {
    }

    public HxStockSuspensionInfo(Long id, String code, String name, String market, Date date) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.market = market;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 停牌列表里的id是字符串 */
    public void setId(String id) {
        // Parses the decimal text, so "123" gives 123L. Non-numeric text or null throws
        // NumberFormatException instead of leaving the id unset.
        this.id = Long.valueOf(id);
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

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
