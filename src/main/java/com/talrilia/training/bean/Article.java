/*
 * Holds one article with its author, text, pictures, audio and counters, read from JSON. Most
 * fields are read-only. Only the agree count, the comment count and the follow flag can be changed
 * after loading.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 说说(文章)，api.cd 的 "articles"/"financearticles" 列表项。时间为毫秒，audioDuration 交给播放器。
 */
public class Article implements Serializable {

    private long id;
    private long userID;
    private String trueName;
    private String userPortrait;
    private String brief;
    private String content;
    private List<String> picLists;
    private String audioUrl;
    private long audioDuration;
    private int agreeCount;
    private int commentCount;
    /**
     * 0 为未收藏。
     */
    private int isCollection;
    private long postTimeStamp;
    private long updateTimeStamp;
    /**
     * 关注请求已发出(界面状态)。
     */
    private boolean isFollowing;

    public long getId() {
        return id;
    }

    public long getUserID() {
        return userID;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public String getBrief() {
        return brief;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPicLists() {
        return picLists;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    /**
     * Changes only this object; nothing here saves the value anywhere.
     */
    public void setAgreeCount(int agreeCount) {
        this.agreeCount = agreeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returned as the raw int, so callers compare it with 0 rather than treat it as a boolean.
     */
    public int getIsCollection() {
        return isCollection;
    }

    public long getPostTimeStamp() {
        return postTimeStamp;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    /**
     * Changes only the local flag; nothing here sends a request.
     */
    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }
}
