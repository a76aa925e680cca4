/*
 * Application subclass used as a process-wide holder: screens reach the single instance through
 * their context and pass minute data, option and watchlist price lists, K-line data, price data
 * and info column and title lists through its setters and getters. Nothing is loaded or cleared in
 * onCreate or onTerminate, so each getter returns null until some code has called the matching
 * setter. The data fields are also public, so assigning one directly has the same effect as its
 * setter.
 */
package com.example.user.hexunproject.control;

import android.app.Application;

import dataStructure.KData;
import dataStructure.OptionPriceData;
import dataStructure.PriceData;

import meldalix.control.MinZipDataTalriLia;

import java.util.ArrayList;
import java.util.HashMap;

public class StockApp extends Application {

    	public MinZipDataTalriLia mMinZipData;
        public OptionPriceData mFOptionPriceData; //期权价格数据
        /**
         * MyStockData has the same OptionPriceData type as mFOptionPriceData but is a separate
         * reference, set only through setMyStockData or direct assignment.
         */
        public OptionPriceData MyStockData;
        public  KData mKData;
        public PriceData priceData;

    //栏目和栏目标题数据
    private ArrayList<HashMap<String, String>> m_InfoColumnList;
    /**
     * Both lists are stored by reference, so changes a caller makes to a list after setting it
     * show through the getter.
     */
    private ArrayList<HashMap<String, String>> m_InfoTitleList;

    @Override
    public void onCreate() {
            super.onCreate();
    }

    public ArrayList<HashMap<String, String>> getInfoTitleList() {
        return m_InfoTitleList;
    }

    public void setInfoTitleList(ArrayList<HashMap<String, String>> titleList) {
        m_InfoTitleList = titleList;
    }

    public ArrayList<HashMap<String, String>> getInfoColumnList() {
        return m_InfoColumnList;
    }

    public void setInfoColumnList(ArrayList<HashMap<String, String>> columnList) {
        m_InfoColumnList = columnList;
    }

    @Override
    public void onTerminate() {
            super.onTerminate();
    }

    public void setMinZipData(MinZipDataTalriLia aMinZipData) {
        mMinZipData = aMinZipData;
    }
    public MinZipDataTalriLia getMinZipData() {
        return mMinZipData;
    }
    //设置期权价格数据
    public void setFOptionPriceData(OptionPriceData aFOptionPriceData) {
        mFOptionPriceData = aFOptionPriceData;
    }

    public OptionPriceData getFOptionPriceData() {
        return mFOptionPriceData;
    }

    //设置我的自选股数据
    public void setMyStockData(OptionPriceData aMyStockData) {
        MyStockData = aMyStockData;
    }

    public OptionPriceData getMyStockData() {
        return MyStockData;
    }

    public void setKData(KData aKData) {
        mKData = aKData;
    }

    public KData getKData() {
        return mKData;
    }

    public PriceData getPriceData() {
        return priceData;
    }
    public void setPriceData(PriceData pricedata) {
       this.priceData = pricedata;
    }
}
