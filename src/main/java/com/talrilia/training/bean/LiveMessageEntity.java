/*
 * Wraps a list of LiveMessage objects in Obj, which is null until set, together with a status and
 * a server time. It overrides ResultEntity's status and serverTime accessors with its own private
 * fields, so values set through these overrides are stored here.
 */
package com.talrilia.training.bean;

import java.util.List;

public class LiveMessageEntity extends ResultEntity{
    private int status;
    private long serverTime;
    private List<LiveMessage> Obj;

    public List<LiveMessage> getObj() {
        return Obj;
    }

    public void setObj(List<LiveMessage> obj) {
        Obj = obj;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public long getServerTime() {
        return serverTime;
    }

    @Override
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
