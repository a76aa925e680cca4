/*
 * Describes a list of stocks with int block id, title, direction, start and number fields, a name,
 * and the stock list itself. It can be copied with clone or passed through an Android Parcel.
 * clone keeps every field but shares the list, while parceling carries only the five ints and the
 * name.
 */
package com.talrilia.caidao.hangqing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StockList implements Cloneable, Parcelable {
    private int blockID;
    private int title;
    private int direction;
    private String name;
    private List<StockSimpleInfo> stockList;
    private int start;
    private int number;

    public StockList() {

    }

    /**
     * Must read in exactly the order writeToParcel writes. stockList is not in the parcel, so it
     * is null after unparceling.
     */
    public StockList(Parcel parcel) {
        blockID = parcel.readInt();
        title = parcel.readInt();
        direction = parcel.readInt();
        number = parcel.readInt();
        start = parcel.readInt();
        name = parcel.readString();
    }

    public int getDirection() {
        return direction;
    }


    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<StockSimpleInfo> getStockList() {

        return stockList;
    }

    public void setStockList(List<StockSimpleInfo> stockList) {
        this.stockList = stockList;
    }

    public int getBlockID() {
        return blockID;
    }

    public void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public StockList clone() {
        StockList stockList = null;
        try {
            // super.clone already copies every field, including the stockList reference, so the
            // clone and the original share one list. The assignments below store the same values
            // again.
            stockList = (StockList) super.clone();
            stockList.name = name;
            stockList.blockID = blockID;
            stockList.direction = direction;
            stockList.title = title;
            stockList.start = start;
            stockList.number = number;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stockList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match StockList(Parcel): number before start, and name last.
        parcel.writeInt(blockID);
        parcel.writeInt(title);
        parcel.writeInt(direction);
        parcel.writeInt(number);
        parcel.writeInt(start);
        parcel.writeString(name);
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an array of nulls.
     */
    public static final Creator<StockList> CREATOR = new Creator<StockList>() {
        @Override
        public StockList createFromParcel(Parcel parcel) {
            return new StockList(parcel);
        }

        @Override
        public StockList[] newArray(int i) {
            return new StockList[i];
        }
    };
}
