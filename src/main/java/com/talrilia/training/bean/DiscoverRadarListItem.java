/*
 * Holds one radar plan entry shaped for Gson: each field is bound to a server key by
 * @SerializedName, so Java names and wire names often differ. Ids, day counts and status are
 * numeric and one rate is a float. The other rates, prices, places and every time stay raw Strings
 * for callers to parse or show. The accessors only read and write fields, with no validation or
 * conversion.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 发现雷达方案列表
 * 
 */
public class DiscoverRadarListItem {

    /**
     * Gson sets fields directly by the annotated key, so renaming a field is harmless, but editing
     * its annotation string stops that value from being read; a missing key leaves a primitive at
     * 0.
     */
    @SerializedName("aplan_id")
    private long aPlanId;
    @SerializedName("fld_planname")
    private String aPlanName;
    @SerializedName("fld_status")
    private int status;
    /**
     * Key fld_detail lands in adviserStyle, so trace server data by key rather than by field name.
     */
    @SerializedName("fld_detail")
    private String adviserStyle;
    /**
     * trading_day is kept as text, separate from the int totalDays read from alldays; nothing here
     * keeps the two in step.
     */
    @SerializedName("trading_day")// 时效
    private String aPlanTradingDays;
    /**
     * This and the other time fields, including joinTime and backTime, hold whatever text the
     * server sends, unparsed.
     */
    @SerializedName("release_time")
    private String releaseTime;
    @SerializedName("stock_post_time")
    private String stockPostTime;
    @SerializedName("success_time")
    private String successEndTime;
    @SerializedName("fail_time")
    private String failEndTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("intervention_time")
    private String joinTime;
    /**
     * The one float field; a JSON number such as 12.5 is read straight in, unlike the String rates
     * that follow.
     */
    @SerializedName("fld_increaserate")
    private float highestIncrease;
    /**
     * current_rate, goal_earn_rate and best_high_rate stay Strings, so arithmetic needs parsing
     * first, and a null or non-numeric value is left for the caller to handle.
     */
    @SerializedName("current_rate")
    private String nowIncome;
    @SerializedName("goal_earn_rate")
    private String targetIncome;
    @SerializedName("best_high_rate")
    private String highestIncome;
    /**
     * A count held as text: as Strings "10" sorts before "9", so numeric ordering needs parsing
     * first.
     */
    @SerializedName("remaining_places_count")
    private String remainingNumber;
    @SerializedName("give_back_time")
    private String backTime;

    @SerializedName("fld_stockname")
    private String stockName;
    @SerializedName("fld_stockcode")
    private String stockCode;
    @SerializedName("fld_planmoney")
    private String planPrice;
    /**
     * Key goal fills goalIncome and is separate from goal_earn_rate, which fills targetIncome; the
     * two are not interchangeable.
     */
    @SerializedName("goal")
    private String goalIncome;

    /**
     * The four teacher_ keys are the same ones HotAdviser reads, and teacher_id is a long in both.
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
     * Dividing overDays by totalDays as ints truncates, e.g. 5 / 20 gives 0, and a totalDays of 0,
     * the default when alldays is missing, throws ArithmeticException.
     */
    @SerializedName("alldays")
    private int totalDays; // 方案总时效
    @SerializedName("passeddays")
    private int overDays; // 已实施天数

    @SerializedName("aplan_desc")
    private String instruction;
    @SerializedName("choosing_stock_tactic")
    private String chooseTactic;

    /**
     * The only wrapper type here: a missing is_haveBuy leaves null, and unboxing it, as in if
     * (item.getHaveBuy()), throws NullPointerException, while
     * Boolean.TRUE.equals(item.getHaveBuy()) reads null as false.
     */
    @SerializedName("is_haveBuy")
    private Boolean haveBuy;

    /**
     * product_id and price_id default to 0 when absent, so 0 cannot be told apart from a missing
     * key.
     */
    @SerializedName("product_id")
    private long productId;
    
    @SerializedName("price_id")
    private long priceId;

    /**
     * Accessors keep the field's lowercase a after get, as in getaPlanId; JavaBeans introspection
     * still names the property aPlanId.
     */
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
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

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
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

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

}
