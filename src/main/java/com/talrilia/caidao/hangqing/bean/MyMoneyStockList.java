/*
 * Wraps the watch-list as one id string, readable only through getInnercode; splitting on commas
 * is left to callers.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;

/**
 * 自选股列表：innercode为逗号分隔的股票id
 */
public class MyMoneyStockList implements Serializable {
    private String innercode;

    public String getInnercode() {
        return innercode;
    }
}
