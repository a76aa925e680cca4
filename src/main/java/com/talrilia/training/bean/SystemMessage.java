/*
 * Holds one system notice as Gson reads it, adding sender, target, timing, content and link fields
 * on top of TrainingMessage. Every @SerializedName here names the same key as its field, which
 * keeps the wire keys fixed if a field is renamed or a Gson naming policy is set. The accessors
 * just read and write.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemMessage extends TrainingMessage implements Serializable {

    /**
     * The annotation applies to _id across the blank line. The value is a long, so a non-numeric
     * "_id" string makes Gson throw a JsonSyntaxException, whereas Profile keeps its "_id" as
     * text.
     */
    @SerializedName("_id")

    private long _id;
    /**
     * Times are raw longs with no unit or conversion in this class, and an absent key leaves 0.
     */
    @SerializedName("addTimeStamp")
    private long addTimeStamp;
    @SerializedName("adminID")
    private long adminID;
    @SerializedName("adminUserName")
    private String adminUserName;
    @SerializedName("appId")
    private long appId;
    @SerializedName("content")
    private String content;
    /**
     * Type codes are plain ints with no constants or validation here, so any value the JSON
     * carries is stored as is.
     */
    @SerializedName("goType")
    private int goType;
    @SerializedName("osType")
    private int osType;
    @SerializedName("sendObjType")
    private int sendObjType;
    @SerializedName("sendTime")
    private long sendTime;
    @SerializedName("showLogoUrl")
    private String showLogoUrl;
    @SerializedName("showUserName")
    private String showUserName;

    /**
     * Link stored as a String; nothing checks that it is a well-formed URL.
     */
    @SerializedName("url")
    private String url;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getAddTimeStamp() {
        return addTimeStamp;
    }

    public void setAddTimeStamp(long addTimeStamp) {
        this.addTimeStamp = addTimeStamp;
    }

    public long getAdminID() {
        return adminID;
    }

    public void setAdminID(long adminID) {
        this.adminID = adminID;
    }

    public String getAdminUserName() {
        return adminUserName;
    }

    public void setAdminUserName(String adminUserName) {
        this.adminUserName = adminUserName;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGoType() {
        return goType;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getSendObjType() {
        return sendObjType;
    }

    public void setSendObjType(int sendObjType) {
        this.sendObjType = sendObjType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getShowLogoUrl() {
        return showLogoUrl;
    }

    public void setShowLogoUrl(String showLogoUrl) {
        this.showLogoUrl = showLogoUrl;
    }

    public String getShowUserName() {
        return showUserName;
    }

    public void setShowUserName(String showUserName) {
        this.showUserName = showUserName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
