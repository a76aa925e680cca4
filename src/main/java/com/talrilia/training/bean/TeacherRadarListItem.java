/*
 * Maps one element of the a_plans array in TeacherRadarList to Java fields through Gson
 * @SerializedName. Renaming a Java field keeps the mapping, but changing an annotation value
 * breaks it. Ids, status and day counts are primitives, incomes and times are mostly Strings, and
 * haveBuy is a nullable Boolean. Each getter and setter only reads or writes its matching field.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

public class TeacherRadarListItem {

    /**
     * aplan_id
     */
    @SerializedName("aplan_id")
    private long aPlanId;

    /**
     * aplan_name
     */
    @SerializedName("aplan_name")
    private String aPlanName;

    /**
     * fld_status
     */
    @SerializedName("fld_status")
    private int status;

    /**
     * operate_style
     */
    @SerializedName("operate_style")
    private String adviserStyle;

    /**
     * trading_day
     */
    @SerializedName("trading_day")
    private String aPlanTradingDays;

    /**
     * release_time
     */
    @SerializedName("release_time")
    private String releaseTime;

    public String getaPlanTradingDays() {
        return aPlanTradingDays;
    }

    /**
     * Setters here only assign. Gson fills the fields by reflection and does not call them, so any
     * logic added to a setter will not run while a response is parsed.
     */
    public void setaPlanTradingDays(String aPlanTradingDays) {
        this.aPlanTradingDays = aPlanTradingDays;
    }

    /**
     * All time values in this class are Strings stored as parsed; no format is enforced, so any
     * date parsing and its failures happen in the calling code.
     */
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

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Returns a float, unlike the String income fields; a missing fld_increaserate key leaves it
     * at 0.0f, which looks the same as a real zero.
     */
    public float getHighestIncrease() {
        return highestIncrease;
    }

    public void setHighestIncrease(float highestIncrease) {
        this.highestIncrease = highestIncrease;
    }

    /**
     * Income values are Strings, so numeric work needs parsing: Float.parseFloat("12.5") gives
     * 12.5f, while non-numeric text throws NumberFormatException.
     */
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

    /**
     * Returns a boxed Boolean that is null when is_haveBuy is absent; if (getHaveBuy()) then
     * throws NullPointerException, while Boolean.TRUE.equals(getHaveBuy()) treats null as false.
     */
    public Boolean getHaveBuy() {
        return haveBuy;
    }

    public void setHaveBuy(Boolean haveBuy) {
        this.haveBuy = haveBuy;
    }

    /**
     * stock_post_time
     */
    @SerializedName("stock_post_time")
    private String stockPostTime;

    /**
     * success_time
     */
    @SerializedName("success_time")
    private String successEndTime;

    /**
     * fail_time
     */
    @SerializedName("fail_time")
    private String failEndTime;

    /**
     * intervention_time
     */
    @SerializedName("intervention_time")
    private String joinTime;

    /**
     * fld_increaserate
     */
    @SerializedName("fld_increaserate")
    private float highestIncrease;

    /**
     * current_rate
     */
    @SerializedName("current_rate")
    private String nowIncome;

    /**
     * goal_earn_rate
     */
    @SerializedName("goal_earn_rate")
    private String targetIncome;

    /**
     * best_high_rate
     */
    @SerializedName("best_high_rate")
    private String highestIncome;

    /**
     * remaining_places_count
     */
    @SerializedName("remaining_places_count")
    private String remainingNumber;

    /**
     * aplan_desc
     */
    @SerializedName("aplan_desc")
    private String instruction;

    /**
     * choosing_stock_tactic
     */
    @SerializedName("choosing_stock_tactic")
    private String chooseTactic;

    /**
     * is_haveBuy
     */
    @SerializedName("is_haveBuy")
    private Boolean haveBuy;

    /**
     * fld_stockname
     */
    @SerializedName("fld_stockname")
    private String stockName;

    /**
     * fld_stockcode
     */
    @SerializedName("fld_stockcode")
    private String stockCode;

    /**
     * product_id
     */
    @SerializedName("product_id")
    private long productId;

    /**
     * price_id
     */
    @SerializedName("price_id")
    private long priceId;

    /**
     * fld_planmoney
     */
    @SerializedName("fld_planmoney")
    private String planPrice;

    /**
     * goal
     */
    @SerializedName("goal")
    private String goalIncome;

    /**
     * teacher_id
     */
    @SerializedName("teacher_id")
    private long teacherId;

    /**
     * teacher_name
     */
    @SerializedName("teacher_name")
    private String teacherName;

    /**
     * teacher_head_image_path
     */
    @SerializedName("teacher_head_image_path")
    private String teacherImage;

    /**
     * teacher_company
     */
    @SerializedName("teacher_company")
    private String teacherCompany;

    /**
     * alldays
     */
    @SerializedName("alldays")
    private int totalDays;

    /**
     * passeddays
     */
    @SerializedName("passeddays")
    private int overDays;

    /**
     * give_back_time
     */
    @SerializedName("give_back_time")
    private String backTime;

    /**
     * aPlanId, productId, priceId and teacherId are primitive longs, so a missing key yields 0
     * rather than null, and these getters cannot tell an absent id from a zero one.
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

    /**
     * Returns the raw status code exactly as stored; the class attaches no meaning to its values
     * and checks no range.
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

    /**
     * This productId is a long, while TeacherCourseItemData uses Integer. Narrowing with (int)
     * keeps only the low 32 bits, so 3000000000L becomes -1294967296.
     */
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

    /**
     * If a caller derives progress from these two ints, overDays / totalDays with 3 and 10 gives 0
     * by integer division, while (float) overDays / totalDays gives 0.3. An int division with
     * totalDays 0, as when the key is absent, throws ArithmeticException.
     */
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

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

}
