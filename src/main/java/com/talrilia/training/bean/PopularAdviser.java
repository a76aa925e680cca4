/*
 * Room teacher record mapped from capitalised JSON keys through Gson's SerializedName. Most fields
 * are read-only. isFirst, isFocusOn and isConcerning have setters, so one row can be updated in
 * place after a follow or chief-teacher change without parsing the list again.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 直播室老师，聊天服务器的 "RoomInfos" 列表项和 "Obj"。键与 LiveListItem 一样首字母大写；老师 id 为字符串。
 */
public class PopularAdviser implements Serializable {

    /**
     * A string, while productId and priceId are longs; compare with equals, e.g. against
     * Event.FollowEvent.getTeacherID(), which is also a string.
     */
    @SerializedName("ToUserID")
    private String teacherId;
    @SerializedName("ToUserName")
    private String teacherName;
    @SerializedName("HeadImage")
    private String portraitUrl;
    @SerializedName("RoomName")
    private String roomName;
    @SerializedName("ZhuTi")
    private String subject;
    @SerializedName("UserCount")
    private int userCount;
    @SerializedName("ReplyCount")
    private int replyCount;
    @SerializedName("BeginTime")
    private long beginTime;
    /**
     * Both ids default to 0 when their key is missing.
     */
    @SerializedName("ProductID")
    private long productId;
    @SerializedName("PriceID")
    private long priceId;
    /**
     * 1 为当前用户的首席老师。
     */
    @SerializedName("IsFirst")
    private int isFirst;
    @SerializedName("IsFocusOn")
    private boolean isFocusOn;
    /**
     * 关注请求进行中(界面状态)。
     */
    private boolean isConcerning;

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSubject() {
        return subject;
    }

    public int getUserCount() {
        return userCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getProductId() {
        return productId;
    }

    public long getPriceId() {
        return priceId;
    }

    public int getIsFirst() {
        return isFirst;
    }

    /**
     * Nothing here limits a list to one chief; setting 1 on one item leaves the others unchanged.
     */
    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isFocusOn() {
        return isFocusOn;
    }

    public void setIsFocusOn(boolean isFocusOn) {
        this.isFocusOn = isFocusOn;
    }

    public boolean isConcerning() {
        return isConcerning;
    }

    /**
     * This field has no SerializedName, so parsing leaves it false unless the response has a key
     * named isConcerning.
     */
    public void setConcerning(boolean concerning) {
        isConcerning = concerning;
    }
}
