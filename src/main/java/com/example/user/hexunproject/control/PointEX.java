/*
 * Mutable point record of price, time, stock, stock change and dividend values, each starting at
 * zero and set or read through paired accessors with no checks.
 */
package com.example.user.hexunproject.control;

public class PointEX {
    private float stock_ch = 0;
    private float stock = 0;
    private float dividend = 0;
    private int time = 0;
    private float n_price = 0;

    public void setStock_ch(final float n_stock_ch) {
        stock_ch = n_stock_ch;
    }

    public float getStock_ch() {
        return stock_ch;
    }

    public void setN_price(final float n_price) {
        this.n_price = n_price;
    }

    public float getN_price() {
        return n_price;
    }

    public void setTime(final int n_nTime) {
        time = n_nTime;
    }

    /**
     * Widens the stored int to long; setTime still takes an int, so the range stays that of int.
     */
    public long getTime() {
        return time;
    }

    public void setStock(final float n_stock) {
        stock = n_stock;
    }

    public float getStock() {
        return stock;
    }

    public void setDividend(final float df) {
        dividend = df;
    }

    public float getDividend() {
        return dividend;
    }
}
