/*
 * Plain bean with two counts: stocks in the user's watch list, and stocks from smart stock picking
 * under "my picks". Both stay 0 until set.
 */
package com.talrilia.caidao.hangqing.bean;

/**
 * @Title: SelectedStockCount
 * @Description: 智能选股， 我的选股股票的个数bean
 */
public class SelectedStockCount {
    private int chooseStockCount;  //自选股票个数
    private int smartStockCount;  //智能选股，我的选股个数

    public int getChooseStockCount() {
        return chooseStockCount;
    }

    public void setChooseStockCount(int chooseStockCount) {
        this.chooseStockCount = chooseStockCount;
    }

    public int getSmartStockCount() {
        return smartStockCount;
    }

    public void setSmartStockCount(int smartStockCount) {
        this.smartStockCount = smartStockCount;
    }
}
