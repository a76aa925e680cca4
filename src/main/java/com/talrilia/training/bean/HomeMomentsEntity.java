/*
 * Adds two int values to what ResultEntity carries; both read 0 until set, and the accessors do no
 * checks.
 */
package com.talrilia.training.bean;

public class HomeMomentsEntity extends ResultEntity{
    private int isHome;
    private int newCount;

    public int getIsHome() {
        return isHome;
    }

    public void setIsHome(int isHome) {
        this.isHome = isHome;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }
}
