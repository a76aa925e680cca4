/*
 * Mutable record for one security as shown in lists: identity fields (id, code, market, name,
 * type, pinyin), a selection flag, holding details set together in one call, and display values
 * (price text, change text, colour, range) that callers fill in and read back unchanged. No field
 * is validated here or derived from another.
 */
package com.example.user.hexunproject.control;

public class Stock {

    /**
     * 股票id
     */
    private long stockid;

    /**
     * 股票Code
     */
    private String stockCode;

    private byte marketID;

    /**
     * 股票名
     */
    private String stockName = "--";

    /**
     * 股票类型
     */
    private byte stockType;

    /**
     * 本股票是否被选择
     */
    private boolean isSelect;

    /**
     * 本股票的拼音缩写
     */
    private String stockPinyin;

    /**
     * 有几股股票
     */
    private int haveStockCount = 0;

    /**
     * 持有股票的单价
     */

    private float haveStockPrice = 0;

    /**
     * 持股日期
     */
    private String setPriceDate;

    private String mCurPirce;

    private String mDifferRange;

    private int mTextColor;

    private int mRange;

    /**
     * Defaults before any setter: name "--", date "-", count and price 0, code, pinyin and the
     * display strings null, isSelect false.
     */
    public Stock() {
        this.setPriceDate = "-";
    }

    public void setStockid(long aStockid) {
        stockid = aStockid;
    }
    public long getStockid() {
        return stockid;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String aStockCode) {
        stockCode = aStockCode;
    }

    public byte getMarketID() {
        return marketID;
    }

    public void setMarketID(byte aMarketID) {
        marketID = aMarketID;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String aStockName) {
        stockName = aStockName;
    }

    public byte getStockType() {
        return stockType;
    }

    public void setStockType(byte aStockType) {
        stockType = aStockType;
    }

    public String getStockPinyin() {
        return stockPinyin;
    }

    public void setStockPinyin(String aStockPinyin) {
        stockPinyin = aStockPinyin;
    }

    public int getHaveStockCount() {
        return haveStockCount;
    }

    public float getHaveStockPrice() {
        return haveStockPrice;
    }

    public String getSetPriceDate() {
        return setPriceDate;
    }

    /**
     * Sets all three holding values at once; there are no separate setters, so a caller changing
     * only the price must pass the count and date again.
     */
    public void setYingKuiInfo(int aHaveStockCount, float aHaveStockPrice, String aSetPriceDate) {
        setPriceDate = aSetPriceDate;
        haveStockPrice = aHaveStockPrice;
        haveStockCount = aHaveStockCount;
    }

    /**
     * StockSearchAdapter reads this flag to choose between the add and add_success icons for the
     * row.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean aSelect) {
        isSelect = aSelect;
    }

    /**
     * Price and change are kept as strings, so any number formatting is done by whoever sets them.
     */
    public String getCurPirce() {
        return mCurPirce;
    }
    public void setCurPirce(String aCurPirce) {
        mCurPirce = aCurPirce;
    }
    public String getDifferRange() {
        return mDifferRange;
    }

    public void setDifferRange(String aDifferRange) {
        mDifferRange = aDifferRange;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Holds an int colour, the same form as the ColorExtension constants and BaseControl's colour
     * fields.
     */
    public void setTextColor(int aTextColor) {
        mTextColor = aTextColor;
    }

    public int getRange() {
        return mRange;
    }

    public void setRange(int aRange) {
       mRange = aRange;
    }
}
