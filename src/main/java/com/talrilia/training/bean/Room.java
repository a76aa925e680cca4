/*
 * Read-only room entry; roomType defaults to 0 when the key is missing, which is not the VIP
 * value.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 老师的直播室，Profile 的 "chatInfo" 列表项。roomType 1 为 VIP 直播室。
 */
public class Room implements Serializable {

    private int roomId;
    private int roomType;
    private String subject;

    public int getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getSubject() {
        return subject;
    }
}
