/*
 * Read-only answer; roomId names the room it applies to, and error is the text shown for status 3.
 */
package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 直播室发言权限：status 0 可发言，3 无权限(显示 error)，4 未购买。
 */
public class RoomRight implements Serializable {

    private int status;
    private int roomId;
    private String error;

    public int getStatus() {
        return status;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getError() {
        return error;
    }
}
