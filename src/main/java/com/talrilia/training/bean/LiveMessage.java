/*
 * Holds one live message record as plain mutable state: the poster, post time, text and display
 * attributes, the reply fields, and the room and room teacher. Each getter returns its field as
 * stored and each setter overwrites it, with no checking or conversion. Strings stay null and
 * numbers stay 0 until set, so readers must handle both.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * Under Java serialization, fields inherited from TrainingMessage are written only if
 * TrainingMessage is itself Serializable. With no serialVersionUID declared, the JVM derives one
 * from the class shape, so adding, removing or retyping a field makes earlier serialized forms
 * unreadable.
 */
public class LiveMessage extends TrainingMessage implements Serializable {
    private long _id;
    private long UserID;
    private String UserName;
    /**
     * The post time is kept twice, as text here and as a number in AddTimeUNIX; each has its own
     * setter and nothing keeps them in agreement, so a caller that changes one must change the
     * other.
     */
    private String AddTime;
    private long AddTimeUNIX;
    private String IP;
    /**
     * IsCheck, IsTop and Level are plain ints that read 0 when never set; this class gives their
     * values no meaning of its own.
     */
    private int IsCheck;
    private int IsTop;
    private int Level;
    private String MessageColor;
    private String MessageFont;
    private String MessageInfo;
    private String MessageSize;
    private String MessageType;
    /**
     * The reply time also has two forms, this number and the text in ReplyAddTime, and they are
     * set independently of each other.
     */
    private long ReplayTimeUNIX;
    private String ReplyAddTime;
    /**
     * The Reply fields are filled separately from UserID and UserName; when unset they read 0 or
     * null, so an id of 0 cannot be told apart from one never set.
     */
    private long ReplayMessageID;
    private String ReplyMessageInfo;
    private long ReplyUserID;
    private String ReplyUserName;
    private long RoomID;
    private String RoomName;
    private String RoomTeacherHeadImage;
    private String RoomTeacherName;
    private long RoomTeacherid;
    private int Zan;
    private String UserHeadImage;


    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public long getAddTimeUNIX() {
        return AddTimeUNIX;
    }

    public void setAddTimeUNIX(long addTimeUNIX) {
        AddTimeUNIX = addTimeUNIX;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        // The parameter has the same name as the field, so this. is required; without it the
        // parameter would be assigned to itself and the field would stay null.
        this.IP = IP;
    }

    public int getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(int isCheck) {
        IsCheck = isCheck;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getMessageColor() {
        return MessageColor;
    }

    public void setMessageColor(String messageColor) {
        MessageColor = messageColor;
    }

    public String getMessageFont() {
        return MessageFont;
    }

    public void setMessageFont(String messageFont) {
        MessageFont = messageFont;
    }

    public String getMessageInfo() {
        return MessageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        MessageInfo = messageInfo;
    }

    public String getMessageSize() {
        return MessageSize;
    }

    public void setMessageSize(String messageSize) {
        MessageSize = messageSize;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public long getReplayTimeUNIX() {
        return ReplayTimeUNIX;
    }

    public void setReplayTimeUNIX(long replayTimeUNIX) {
        ReplayTimeUNIX = replayTimeUNIX;
    }

    public String getReplyAddTime() {
        return ReplyAddTime;
    }

    public void setReplyAddTime(String replyAddTime) {
        ReplyAddTime = replyAddTime;
    }

    public long getReplayMessageID() {
        return ReplayMessageID;
    }

    public void setReplayMessageID(long replayMessageID) {
        ReplayMessageID = replayMessageID;
    }

    public String getReplyMessageInfo() {
        return ReplyMessageInfo;
    }

    public void setReplyMessageInfo(String replyMessageInfo) {
        ReplyMessageInfo = replyMessageInfo;
    }

    public long getReplyUserID() {
        return ReplyUserID;
    }

    public void setReplyUserID(long replyUserID) {
        ReplyUserID = replyUserID;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long roomID) {
        RoomID = roomID;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomTeacherHeadImage() {
        return RoomTeacherHeadImage;
    }

    public void setRoomTeacherHeadImage(String roomTeacherHeadImage) {
        RoomTeacherHeadImage = roomTeacherHeadImage;
    }

    public String getRoomTeacherName() {
        return RoomTeacherName;
    }

    public void setRoomTeacherName(String roomTeacherName) {
        RoomTeacherName = roomTeacherName;
    }

    public long getRoomTeacherid() {
        return RoomTeacherid;
    }

    public void setRoomTeacherid(long roomTeacherid) {
        RoomTeacherid = roomTeacherid;
    }

    public long getUserID() {
        return UserID;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getZan() {
        return Zan;
    }

    public void setZan(int zan) {
        Zan = zan;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        // Same shadowing as in setIP: only this._id reaches the field.
        this._id = _id;
    }

    public String getUserHeadImage() {
        return UserHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        UserHeadImage = userHeadImage;
    }
}
