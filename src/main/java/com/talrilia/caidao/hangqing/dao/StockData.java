/*
 * Holds the nine fields of one stock-list entry as plain properties with getters and setters.
 * HxStockInfo extends it and exposes product_id as its id, and HxStockInfoDao reads and writes all
 * nine through those accessors. Status and type are primitive ints, so an instance made with the
 * no-argument constructor has 0 in both, while the other fields start as null.
 */
package com.talrilia.caidao.hangqing.dao;

/**
 * Entity mapped to table "STOCK_DATA".
 */
public class StockData {

    /**
     * A primitive, so it can never be null; this fits the NOT NULL STATUS column that
     * HxStockInfoDao binds unconditionally.
     */
    private int status;
    private String secuex;
    private String secuexid;
    private String code;
    private int type;
    /**
     * Boxed so that an empty SCALE column can come back as null instead of 0.
     */
    private Integer scale;
    private String name;
    private String keywords;
    /**
     * The key that HxStockInfo reads and writes through getId and setId; null means no row id has
     * been assigned yet.
     */
    private Long product_id;

    public StockData() {
    }

    public StockData(int status, String secuex, String secuexid, String code, int type, Integer scale, String name, String keywords, Long product_id) {
        this.status = status;
        this.secuex = secuex;
        this.secuexid = secuexid;
        this.code = code;
        this.type = type;
        this.scale = scale;
        this.name = name;
        this.keywords = keywords;
        this.product_id = product_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSecuex() {
        return secuex;
    }

    public void setSecuex(String secuex) {
        this.secuex = secuex;
    }

    public String getSecuexid() {
        return secuexid;
    }

    public void setSecuexid(String secuexid) {
        this.secuexid = secuexid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

}
