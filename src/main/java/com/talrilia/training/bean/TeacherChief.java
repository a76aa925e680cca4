/*
 * Carried by Event.ChiefTeacherEvent; read tags only when status is 0 and error otherwise; tags is
 * null when the key is missing.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 设置/取消首席老师和获取推送标签的应答：status 0 为成功，tags 为用户的 JPush 标签。
 */
public class TeacherChief implements Serializable {

    private int status;
    private String error;
    private List<String> tags;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public List<String> getTags() {
        return tags;
    }
}
