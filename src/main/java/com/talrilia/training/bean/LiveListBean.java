/*
 * Shared wrapper for both list requests; check getStatus() against 0 before using getLives(),
 * which Gson leaves null when the Obj key is absent.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 直播室列表(全部/收藏)：status 0 为成功，列表在 "Obj"。
 */
public class LiveListBean implements Serializable {

    private int status;
    @SerializedName("Obj")
    private List<LiveListItem> lives;

    public int getStatus() {
        return status;
    }

    public List<LiveListItem> getLives() {
        return lives;
    }
}
