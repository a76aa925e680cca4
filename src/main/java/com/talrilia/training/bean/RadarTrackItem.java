/*
 * addTime is seconds as text, so parse it and multiply by 1000 for millisecond clocks. type and
 * content have setters, so an item can be rewritten locally after parsing; addTime cannot.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 方案跟踪记录，"context" 列表项。type：0 说明，1 创建，2 发布，3 跟踪(未购买时隐藏)，4 结束；addTime 为秒。
 */
public class RadarTrackItem implements Serializable {

    private int type;
    private String content;
    private String addTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }
}
