/*
 * Read-only message item whose fields are all strings, ids and time included, so any numeric use
 * needs parsing first.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 我的投顾消息，"messages" 列表项。time 为秒(字符串，也是翻页游标)。
 */
public class MyAdviserMessageBean implements Serializable {

    private String title;
    private String type;
    private String content_id;
    private String consultant_id;
    private String consultant_name;
    private String consultant_head_image_path;
    /**
     * Seconds as text: parse and multiply by 1000 for millisecond APIs, e.g. "1500000000" becomes
     * 1500000000000L.
     */
    private String time;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getConsultant_id() {
        return consultant_id;
    }

    public String getConsultant_name() {
        return consultant_name;
    }

    public String getConsultant_head_image_path() {
        return consultant_head_image_path;
    }

    public String getTime() {
        return time;
    }
}
