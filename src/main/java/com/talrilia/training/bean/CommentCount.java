/*
 * Pairs an article id with its comment count. Both fields have setters, so the object can be
 * filled by a parser or by hand.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 一篇文章的评论数，评论服务器 "revdata" 列表项。
 */
public class CommentCount implements Serializable {

    private long id;
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
