/*
 * Describes one list entry whose fields Gson fills from snake_case JSON keys, each key named in
 * the @SerializedName above its field, so the Java names can differ from the wire names. Getters
 * and setters only read and write fields; nothing parses, checks or derives a value. Most figures
 * arrive as Strings and are kept exactly as the server sent them, so callers must parse them
 * wherever they need numbers.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

public class MyRadarListItem {
    @SerializedName("id")
    private long aPlanId;
    /**
     * This field has no annotation, so with Gson's default naming it is filled only from a key
     * spelled exactly "platfrom"; otherwise it reads 0.
     */
    private int platfrom;
    @SerializedName("name")
    private String aPlanName;
    /**
     * The JSON key is "state" even though the field and its accessors say status; when the key is
     * absent the value reads 0.
     */
    @SerializedName("state")
    private int status;
    @SerializedName("operation_style")
    private String adviserStyle;
    @SerializedName("investment_cycle")
    private String aPlanTradingDays;
    @SerializedName("post_time")
    private String releaseTime;
    @SerializedName("stock_post_time")
    private String stockPostTime;
    @SerializedName("intervention_time")
    private String joinTime;
    @SerializedName("give_back_time")
    private String backTime;
    /**
     * This is the only float here, unlike the String rate fields below; an absent key gives 0.0,
     * which looks the same as a real zero.
     */
    @SerializedName("highest_profit_rate_after_chosen")
    private float highestIncrease;
    /**
     * Kept as text, so a value like "12.5" stays the string "12.5", and any arithmetic needs a
     * parse first, which throws on null or non-numeric text.
     */
    @SerializedName("current_rate")
    private String nowIncome;
    @SerializedName("target_profit_rate")
    private String targetIncome;
    @SerializedName("best_high_rate")
    private String highestIncome;
    @SerializedName("remaining_places_count")
    private String remainingNumber;
    @SerializedName("target_stock_name")
    private String stockName;
    @SerializedName("target_stock_code")
    private String stockCode;
    @SerializedName("goal")
    private String goalIncome;
    /**
     * Ids are primitive longs, so an absent key yields 0 rather than null.
     */
    @SerializedName("teacher_id")
    private long teacherId;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_head_image_path")
    private String teacherImage;
    @SerializedName("teacher_company")
    private String teacherCompany;
    /**
     * totalDays and overDays are separate counts; nothing here relates them, so a caller that
     * compares them, for example 20 and 5, gets whatever the server sent.
     */
    @SerializedName("alldays")
    private int totalDays;
    @SerializedName("passeddays")
    private int overDays;
    @SerializedName("success_time")
    private String successEndTime;
    @SerializedName("fail_time")
    private String failEndTime;
    @SerializedName("aplan_desc")
    private String instruction;
    @SerializedName("choosing_stock_tactic")
    private String chooseTactic;
    /**
     * This is a boxed Boolean, so it is null when "is_haveBuy" is absent or null. Unboxing it
     * directly, as in if (item.getHaveBuy()), then throws a NullPointerException, while
     * Boolean.TRUE.equals(item.getHaveBuy()) yields false.
     */
    @SerializedName("is_haveBuy")
    private Boolean haveBuy;
    /**
     * planPrice is a long, so a JSON value with a fractional part cannot be held here; Gson fails
     * the parse instead of rounding the value.
     */
    @SerializedName("fld_planmoney")
    private long planPrice;
    @SerializedName("product_id")
    private long productId;
    @SerializedName("price_id")
    private long priceId;

    /**
     * The accessor names keep the field's spelling platfrom, so a rename must change the field,
     * getter, setter and every caller together, as well as the JSON key it matches.
     */
    public int getPlatfrom() {
        return platfrom;
    }

    public void setPlatfrom(int platfrom) {
        this.platfrom = platfrom;
    }

    public long getaPlanId() {
        return aPlanId;
    }

    public void setaPlanId(long aPlanId) {
        this.aPlanId = aPlanId;
    }

    public String getaPlanName() {
        return aPlanName;
    }

    public void setaPlanName(String aPlanName) {
        this.aPlanName = aPlanName;
    }

    /**
     * Returns the value from the "state" key; this class defines no codes for callers to compare
     * it against.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAdviserStyle() {
        return adviserStyle;
    }

    public void setAdviserStyle(String adviserStyle) {
        this.adviserStyle = adviserStyle;
    }

    public String getaPlanTradingDays() {
        return aPlanTradingDays;
    }

    public void setaPlanTradingDays(String aPlanTradingDays) {
        this.aPlanTradingDays = aPlanTradingDays;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getStockPostTime() {
        return stockPostTime;
    }

    public void setStockPostTime(String stockPostTime) {
        this.stockPostTime = stockPostTime;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public float getHighestIncrease() {
        return highestIncrease;
    }

    public void setHighestIncrease(float highestIncrease) {
        this.highestIncrease = highestIncrease;
    }

    public String getNowIncome() {
        return nowIncome;
    }

    public void setNowIncome(String nowIncome) {
        this.nowIncome = nowIncome;
    }

    public String getTargetIncome() {
        return targetIncome;
    }

    public void setTargetIncome(String targetIncome) {
        this.targetIncome = targetIncome;
    }

    public String getHighestIncome() {
        return highestIncome;
    }

    public void setHighestIncome(String highestIncome) {
        this.highestIncome = highestIncome;
    }

    public String getRemainingNumber() {
        return remainingNumber;
    }

    public void setRemainingNumber(String remainingNumber) {
        this.remainingNumber = remainingNumber;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getGoalIncome() {
        return goalIncome;
    }

    public void setGoalIncome(String goalIncome) {
        this.goalIncome = goalIncome;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public String getTeacherCompany() {
        return teacherCompany;
    }

    public void setTeacherCompany(String teacherCompany) {
        this.teacherCompany = teacherCompany;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getOverDays() {
        return overDays;
    }

    public void setOverDays(int overDays) {
        this.overDays = overDays;
    }

    public String getSuccessEndTime() {
        return successEndTime;
    }

    public void setSuccessEndTime(String successEndTime) {
        this.successEndTime = successEndTime;
    }

    public String getFailEndTime() {
        return failEndTime;
    }

    public void setFailEndTime(String failEndTime) {
        this.failEndTime = failEndTime;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getChooseTactic() {
        return chooseTactic;
    }

    public void setChooseTactic(String chooseTactic) {
        this.chooseTactic = chooseTactic;
    }

    public Boolean getHaveBuy() {
        return haveBuy;
    }

    public void setHaveBuy(Boolean haveBuy) {
        this.haveBuy = haveBuy;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getPriceId() {
        return priceId;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
    }

    public long getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(long planPrice) {
        this.planPrice = planPrice;
    }
}
