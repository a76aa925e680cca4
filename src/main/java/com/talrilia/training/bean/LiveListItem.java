/*
 * Holds one live room entry shaped for Gson, mapping the server's capitalized keys and _id onto
 * camelCase fields with plain accessors. Ids and counts are numeric, and the room state flags are
 * int codes rather than booleans.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

public class LiveListItem {

    /**
     * _id becomes roomId, a long here, while LessonSearchBean keeps its own roomId as an int.
     */
    @SerializedName("_id")
    private long roomId;
    @SerializedName("ImageUrl")
    private String roomImage;
    /**
     * ToUserID and ToUserName feed teacherId and teacherName, so code reading this bean uses the
     * teacher names, not the wire names.
     */
    @SerializedName("ToUserID")
    private long teacherId;
    @SerializedName("RoomName")
    private String roomName;
    @SerializedName("RoomType")
    private int roomType;
    /**
     * The only camelCase key; the annotation repeats the field name, so renaming the field alone
     * leaves parsing unchanged.
     */
    @SerializedName("collectionTime")
    private int collectionTime;
    @SerializedName("ZhuTi")
    private String roomTheme;
    @SerializedName("ToUserName")
    private String teacherName;
    @SerializedName("UserCount")
    private long userCount;
    /**
     * IsLine and IsClose are int codes that default to 0 when absent, so a 0 cannot be told apart
     * from a missing key.
     */
    @SerializedName("IsLine")
    private int isLine;
    /**
     * OrderID is an int while PriceID and ProductID are longs, so a value above 2147483647 fits
     * only the latter two.
     */
    @SerializedName("OrderID")
    private int orderID;
    @SerializedName("PriceID")
    private long priceID;
    @SerializedName("ProductID")
    private long productID;
    @SerializedName("IsClose")
    private int isClose;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getRoomTheme() {
        return roomTheme;
    }

    public void setRoomTheme(String roomTheme) {
        this.roomTheme = roomTheme;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public int getIsLine() {
        return isLine;
    }

    public void setIsLine(int isLine) {
        this.isLine = isLine;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public long getPriceID() {
        return priceID;
    }

    public void setPriceID(long priceID) {
        this.priceID = priceID;
    }

    public long getProductID() {
        return productID;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }
}
