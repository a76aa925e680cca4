/*
 * Pairs an int type with a url string, both set once in the constructor and read through getters,
 * with no setters afterwards.
 */
package com.talrilia.caidao.hangqing.dao;

/**
 * 数据库更新事件：type 0 全量更新，1 按url下载增量文件
 */
public class DaoUpdateEvent {
    private int type;
    private String url;

    public DaoUpdateEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
