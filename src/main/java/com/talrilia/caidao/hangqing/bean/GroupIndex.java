/*
 * Describes one indicator group with an int id, a name and its SimpleIndex list; both boolean
 * flags start false, so a new group is unselected and collapsed until setSelected or setExpand is
 * called.
 */
package com.talrilia.caidao.hangqing.bean;

import java.util.List;

/**
 * 指标组；selected和expand只是界面状态
 */
public class GroupIndex {
    private int groupID;
    private String groupName;
    private List<SimpleIndex> indexList;
    private boolean selected;
    private boolean expand;

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SimpleIndex> getIndexList() {
        return indexList;
    }

    /**
     * Stores the caller's list by reference; getIndexList returns null until this is called.
     */
    public void setIndexList(List<SimpleIndex> indexList) {
        this.indexList = indexList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
