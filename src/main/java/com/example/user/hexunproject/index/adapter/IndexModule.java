/*
 * A mutable holder for one list row, with a name, a rate kept as text and a selected flag; the
 * setters store values as given, nulls included.
 */
package com.example.user.hexunproject.index.adapter;

/**
 * 指标列表的一行：名称、成功率、是否选中
 */
public class IndexModule {
    private String name;
    private String rate;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
