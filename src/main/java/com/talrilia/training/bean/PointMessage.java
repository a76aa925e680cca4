/*
 * Holds four int counts that Gson fills from camelCase JSON keys into differently named fields,
 * for example "chatCommentCount" into liveComment. An absent key leaves its count at 0, which
 * cannot be told from a real zero, and the accessors return the values unchanged.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointMessage implements Serializable {
    @SerializedName("articleCount")
    private int momentsArticle;
    @SerializedName("systemCount")
    private int system;
    /**
     * The wire key and the field name differ here, so parsing depends entirely on this annotation
     * string.
     */
    @SerializedName("chatCommentCount")
    private int liveComment;
    @SerializedName("articleCommentCount")
    private int articleComment;

    public int getMomentsArticle() {
        return momentsArticle;
    }

    public void setMomentsArticle(int momentsArticle) {
        this.momentsArticle = momentsArticle;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getLiveComment() {
        return liveComment;
    }

    public void setLiveComment(int liveComment) {
        this.liveComment = liveComment;
    }

    public int getArticleComment() {
        return articleComment;
    }

    public void setArticleComment(int articleComment) {
        this.articleComment = articleComment;
    }
}
