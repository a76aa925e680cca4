/*
 * Names one stock-selection mode and holds its GroupIndex list by reference; getGroupList returns
 * null, not an empty list, until setGroupList is called.
 */
package com.talrilia.caidao.hangqing.bean;

import java.util.List;

/**
 * 选股模式：一个模式下分若干指标组
 */
public class IndexSelectMode {
    private String modeName;
    private List<GroupIndex> groupList;

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public List<GroupIndex> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupIndex> groupList) {
        this.groupList = groupList;
    }
}
