/*
 * Maps one snake_case JSON record of a plan offer with its teacher, performance rates, places,
 * price and purchase flag, each field tied to its key by @SerializedName. An instance initializer
 * tags every object with the bean type "type_stock_king" through TypeBean's setter. The accessors
 * only read or write fields.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

public class StockKing extends TypeBean {
    /**
     * Portrait URL uses the same "teacher_head_image_path" key as Profile and Teacher.
     */
    @SerializedName("teacher_head_image_path")
    private String portraitUrl;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_company")
    private String teacherCompany;
    @SerializedName("aplan_id")
    private long aplanId;
    @SerializedName("aplan_desc")
    private String aplanDesc;
    /**
     * Rates are floats, so a JSON string that is not a number fails Gson parsing, and an absent
     * key leaves 0.0.
     */
    @SerializedName("success_rate")
    private float successRate;
    @SerializedName("aplan_earning_img_path")
    private String aplanEarningImgUrl;
    @SerializedName("aplan_name")
    private String aplanName;
    @SerializedName("operate_style")
    private String operateStyle;
    @SerializedName("trading_day")
    private int tradingDay;
    @SerializedName("release_time")
    private String releaseTime;
    /**
     * Remaining places is a String, unlike tradingDay just above, which Gson reads into an int.
     */
    @SerializedName("remaining_places_count")
    private String remainingPlacesCount;
    @SerializedName("goal_earn_rate")
    private float goalEarnRate;
    /**
     * Product and price ids are Strings here while RadarListItem keeps them as longs, so code
     * moving an offer between the two beans has to convert them.
     */
    @SerializedName("product_id")
    private String productId;
    @SerializedName("price_id")
    private String priceId;
    /**
     * Primitive boolean from "is_haveBuy". A missing key reads as false, not as unknown, unlike
     * the nullable Boolean in RadarListItem.
     */
    @SerializedName("is_haveBuy")
    private boolean hadBuy;

    @SerializedName("teacher_id")
    private long teacherId;

    {
        // Runs in every constructor, including the implicit no-argument one Gson uses when
        // present. Deserialized objects therefore also get the tag before any JSON field is
        // assigned.
        this.setBeanType("type_stock_king");
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherCompany() {
        return teacherCompany;
    }

    public void setTeacherCompany(String teacherCompany) {
        this.teacherCompany = teacherCompany;
    }

    public long getAplanId() {
        return aplanId;
    }

    public void setAplanId(long aplanId) {
        this.aplanId = aplanId;
    }

    public String getAplanDesc() {
        return aplanDesc;
    }

    public void setAplanDesc(String aplanDesc) {
        this.aplanDesc = aplanDesc;
    }

    public float getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(float successRate) {
        this.successRate = successRate;
    }

    public String getAplanEarningImgUrl() {
        return aplanEarningImgUrl;
    }

    public void setAplanEarningImgUrl(String aplanEarningImgUrl) {
        this.aplanEarningImgUrl = aplanEarningImgUrl;
    }

    public String getAplanName() {
        return aplanName;
    }

    public void setAplanName(String aplanName) {
        this.aplanName = aplanName;
    }

    public String getOperateStyle() {
        return operateStyle;
    }

    public void setOperateStyle(String operateStyle) {
        this.operateStyle = operateStyle;
    }

    public int getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(int tradingDay) {
        this.tradingDay = tradingDay;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getRemainingPlacesCount() {
        return remainingPlacesCount;
    }

    public void setRemainingPlacesCount(String remainingPlacesCount) {
        this.remainingPlacesCount = remainingPlacesCount;
    }

    public float getGoalEarnRate() {
        return goalEarnRate;
    }

    public void setGoalEarnRate(float goalEarnRate) {
        this.goalEarnRate = goalEarnRate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public boolean isHadBuy() {
        return hadBuy;
    }

    public void setHadBuy(boolean hadBuy) {
        this.hadBuy = hadBuy;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }
}
