/*
 * Gson target whose single list is read from the JSON key index_models. The list stays null when
 * that key is absent.
 */
package com.talrilia.caidao.hangqing.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Title: IndexSelectList
 * @Description: index_models 里面放指数选股 的集合
 */
public class IndexSelectList {

    @SerializedName("index_models")
    private List<IndexSelectMode> indexSelectModes;

    public List<IndexSelectMode> getIndexSelectModes() {
        return indexSelectModes;
    }

    public void setIndexSelectModes(List<IndexSelectMode> indexSelectModes) {
        this.indexSelectModes = indexSelectModes;
    }

}
