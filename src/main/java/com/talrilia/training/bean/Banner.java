package com.talrilia.training.bean;

/**
 * 首页轮播图，"pics" 列表项。
 */
public class Banner {

    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
