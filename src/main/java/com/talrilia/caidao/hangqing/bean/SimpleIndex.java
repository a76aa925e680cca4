/*
 * Gson bean for a stock-picking index as the server lists it, mapping fld_-prefixed and other JSON
 * keys onto fields. It also carries client-side state such as isHide and isSelected, which have no
 * @SerializedName. Identity rests on indexID alone: hashCode returns it and equals compares hash
 * codes. Two instances with the same id are therefore equal whatever their names, trial days or
 * selection flags. A HashSet or List.contains treats them as the same entry even after the details
 * change.
 */
package com.talrilia.caidao.hangqing.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @Title: SimpleIndex
 * @Description: 精简的指数bean类
 */
public class SimpleIndex {
    @SerializedName("fld_indexid")
    private int indexID; //指数id
    @SerializedName("fld_indexname")
    private String indexName; //指数名称
    @SerializedName("fld_indexclass")
    private int indexType; //指数类型
    @SerializedName("indexfileurl")
    private String indexUrl;//指数网址  图片地址
    /**
     * Kept as the server's string; nothing in this class parses it into a time.
     */
    @SerializedName("fld_endtime")
    private String endTime; //指数策略关闭时间
    @SerializedName("productid")
    private String productID;
    @SerializedName("priceid")
    private String priceID;
    @SerializedName("fld_groupid")
    private String groupID;
    @SerializedName("fld_groupname")
    private String groupName;
    @SerializedName("fld_successrate")
    private float successRate; //成功率
    @SerializedName("fld_today_number")
    private int selectedNumber;  //设置选入个数
    @SerializedName("fld_realname")
    private String realName;
    @SerializedName("left_day")
    private int leftDay;  //试用期剩余天数
    private boolean isHide;  //是否是试用到期被隐藏了；
    /**
     * Defaults to false. setSelected is its only writer in this class, and equals ignores it, so
     * toggling it never changes which entry a collection finds.
     */
    private boolean isSelected; //是否被选中（自选用，记录修改前后修改数据用的）
    /**
     * No serialized name; read and written only through its getter and setter.
     */
    private String showStockType;
    /**
     * Has no getter or setter here. Its only read in this class is toString.
     */
    private String formulaStr;
    /**
     * Nested object filled by setFormulaInfo or a JSON key spelled formulaInfo. toString leaves it
     * out.
     */
    private FormulaInfo formulaInfo;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(int leftDay) {
        this.leftDay = leftDay;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getShowStockType() {
        return showStockType;
    }

    public void setShowStockType(String showStockType) {
        this.showStockType = showStockType;
    }

    public int getIndexID() {
        return indexID;
    }

    public void setIndexID(int indexID) {
        this.indexID = indexID;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public int getIndexType() {
        return indexType;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getPriceID() {
        return priceID;
    }

    public void setPriceID(String priceID) {
        this.priceID = priceID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public FormulaInfo getFormulaInfo() {
        return formulaInfo;
    }

    public void setFormulaInfo(FormulaInfo formulaInfo) {
        this.formulaInfo = formulaInfo;
    }

    public float getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(float successRate) {
        this.successRate = successRate;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int hashCode() {
        // Returning the id itself means two indexes share a hash only when their ids match, which
        // keeps equals and hashCode consistent.
        return indexID;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to hashCode, which amounts to comparing indexID. null or any other type gives
        // false.
        if (obj instanceof SimpleIndex) {
            return obj.hashCode() == hashCode();
        }
        return false;
    }

    @Override
    public String toString() {
        return "SimpleIndex{" +
                "indexID=" + indexID +
                ", indexName='" + indexName + '\'' +
                ", indexType=" + indexType +
                ", indexUrl='" + indexUrl + '\'' +
                ", endTime='" + endTime + '\'' +
                ", productID='" + productID + '\'' +
                ", priceID='" + priceID + '\'' +
                ", groupID='" + groupID + '\'' +
                ", groupName='" + groupName + '\'' +
                ", successRate=" + successRate +
                ", selectedNumber=" + selectedNumber +
                ", realName='" + realName + '\'' +
                ", leftDay=" + leftDay +
                ", isHide=" + isHide +
                ", showStockType='" + showStockType + '\'' +
                ", formulaStr='" + formulaStr + '\'' +
                '}';
    }
}
