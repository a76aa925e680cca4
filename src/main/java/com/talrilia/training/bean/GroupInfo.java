/*
 * Plain public String fields, read and written directly with no accessors.
 */
package com.talrilia.training.bean;

/**
 * 组合分组
 */
public class GroupInfo {
    public String groupId;
    public String groupName;
    public String price;
    public String buyCount;
    public String jieSheng;
}
