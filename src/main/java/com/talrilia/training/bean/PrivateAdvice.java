/*
 * Read-only product entry with mixed widths: teacherId is long, productId and priceId are int, and
 * productPrice and lastArticleTime are double.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 内参产品，"data" 列表项。lastArticleTime 为秒，也是翻页游标。
 */
public class PrivateAdvice implements Serializable {

    private long teacherId;
    private String productName;
    private String imgUrl;
    private double productPrice;
    private int productId;
    private int priceId;
    private boolean is_haveBuy;
    /**
     * Convert to milliseconds as (long) (value * 1000), e.g. 1.5E9 becomes 1500000000000L.
     */
    private double lastArticleTime;

    public long getTeacherId() {
        return teacherId;
    }

    public String getProductName() {
        return productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public int getProductId() {
        return productId;
    }

    public int getPriceId() {
        return priceId;
    }

    /**
     * The accessor keeps the field's own is_ prefix, hence isIs_haveBuy.
     */
    public boolean isIs_haveBuy() {
        return is_haveBuy;
    }

    public double getLastArticleTime() {
        return lastArticleTime;
    }
}
