/*
 * Holds the per-share figures of one dividend or share event and adjusts prices, given in
 * hundredths, across it. exRightF adds the cash adjustment and divides by the share ratio.
 * exRightB multiplies by the ratio and subtracts the adjustment, so exRightB(exRightF(p)) returns
 * p up to float rounding.
 */
package com.talrilia.caidao.hangqing.bean;

public class StockDividend {
    private float dividends;
    private float taxDividends;
    private float stockDividends;
    private float intoShares;
    private float rationedShares;
    private float price; //配股价
    private String date;
    /**
     * -1 marks "not yet computed". The first exRight call fills both values from the fields at
     * that moment, so setters called afterwards do not change later results. A computed value of
     * exactly -1 (dividends 1, no rationed shares) is recomputed on every call, with the same
     * result.
     */
    float cashAdjustment = -1;
    float shareRatio = -1;

    /**
     * kPrice is in hundredths. Example: kPrice 1000, dividends 0.5, no share changes. Then
     * cashAdjustment is -0.5, shareRatio is 1, and (10 - 0.5) / 1 = 9.5, returned as 950.
     */
    public float exRightF(float kPrice) {
        if (cashAdjustment == -1) {
            cashAdjustment = price * rationedShares - dividends;
        }
        if (shareRatio == -1) {
            shareRatio = 1f + stockDividends + intoShares + rationedShares;
        }
        return (kPrice / 100f + cashAdjustment) / (shareRatio) * 100f;
    }

    /**
     * Inverse of exRightF. With kPrice 950, dividends 0.5 and no share changes, (9.5 * 1 - (-0.5))
     * * 100 = 1000.
     */
    public float exRightB(float kPrice) {
        if (cashAdjustment == -1) {
            cashAdjustment = price * rationedShares - dividends;
        }
        if (shareRatio == -1) {
            shareRatio = 1f + stockDividends + intoShares + rationedShares;
        }

        return (kPrice / 100f * shareRatio - cashAdjustment) * 100f;
    }

    public float getDividends() {
        return dividends;
    }

    public void setDividends(float dividends) {
        this.dividends = dividends;
    }

    public float getTaxDividends() {
        return taxDividends;
    }

    public void setTaxDividends(float taxDividends) {
        this.taxDividends = taxDividends;
    }

    public float getStockDividends() {
        return stockDividends;
    }

    public void setStockDividends(float stockDividends) {
        this.stockDividends = stockDividends;
    }

    public float getIntoShares() {
        return intoShares;
    }

    public void setIntoShares(float intoShares) {
        this.intoShares = intoShares;
    }

    public float getRationedShares() {
        return rationedShares;
    }

    public void setRationedShares(float rationedShares) {
        this.rationedShares = rationedShares;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
