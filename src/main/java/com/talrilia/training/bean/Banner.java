/*
 * Read-only banner item with an image URL, a link URL and a title. Unlike the other beans here, it
 * has no setters and does not implement Serializable.
 */
package com.talrilia.training.bean;

/**
 * 首页轮播图，"pics" 列表项；title 是滚动公告的一条。
 */
public class Banner {

    private String imageUrl;
    private String linkUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
