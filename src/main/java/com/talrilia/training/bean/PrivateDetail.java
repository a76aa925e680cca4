/*
 * Holds an article id, title and time, each bound by Gson to the key named in its annotation.
 * lastArticleTime is a double, so an absent key reads 0.0, and an absent id reads 0.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateDetail implements Serializable {

    /**
     * The annotation repeats the field name, which keeps the JSON key fixed if the field is
     * renamed.
     */
    @SerializedName("articleId")
    private long articleId;
    @SerializedName("article_title")
    private String article_title;
    @SerializedName("lastArticleTime")
    private double lastArticleTime;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public double getLastArticleTime() {
        return lastArticleTime;
    }

    public void setLastArticleTime(double lastArticleTime) {
        this.lastArticleTime = lastArticleTime;
    }
}
