/*
 * Read-only record of one purchased course. All fields are private with getters only, so their
 * values come solely from deserializing the list item, and nothing in the class changes them. Ids
 * mix widths: classId and roomId are int, while productId and priceId are long, so copy each into
 * a type at least as wide.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 我购买的课程，"studentClasslist" 列表项。buyUpdateTime 为翻页游标，endTime 为毫秒，classType 0 为直播室课程。
 */
public class LessonStudentClass implements Serializable {

    private int classId;
    private String className;
    private String logoUrl;
    private String toUserName;
    private String classDateDesc;
    private int classType;
    /**
     * price stays text as received; parse it before any arithmetic.
     */
    private String price;
    private long priceId;
    private long productId;
    private int roomId;
    private long endTime;
    private long buyUpdateTime;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getClassDateDesc() {
        return classDateDesc;
    }

    public int getClassType() {
        return classType;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceId() {
        return priceId;
    }

    public long getProductId() {
        return productId;
    }

    public int getRoomId() {
        return roomId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getBuyUpdateTime() {
        return buyUpdateTime;
    }
}
