/*
 * Describes one plan entry: identity and status, timing strings, income figures, stock pick, price
 * and product ids, the owning teacher, and day counters. It has a getter and setter per field and
 * no annotations, so under Gson's default naming each JSON key must match the field name exactly,
 * including the "aPlan" prefixes. Unlike Profile and Teacher it does not implement Serializable.
 */
package com.talrilia.training.bean;

public class RadarListItem {
    /**
     * Plan id as a long. The accessors are spelled getaPlanId and setaPlanId, so tools that derive
     * property names from accessors see the property as aPlanId.
     */
    private long aPlanId;
    private String aPlanName;
    /**
     * Status code held as a raw int; nothing here constrains its values, and a missing key leaves
     * 0.
     */
    private int status;
    private String adviserStyle;
    /**
     * Time and duration values are kept as Strings exactly as received. No parsing or time-zone
     * handling happens in this class, so comparing them needs a parse first.
     */
    private String aPlanTradingDays; // 定投期限
    private String releaseTime; // 持仓起始时间
    private String stockPostTime; // 初次选股时间
    private String successEndTime; // 成功结束时间
    private String failEndTime; // 止损结束时间
    private String joinTime; // 加入时间

    /**
     * The only float among the performance figures; the income fields below are Strings, so mixing
     * the two needs a conversion. A missing key gives 0.0 here but null for the Strings.
     */
    private float highestIncrease; // 最高涨幅

    private String nowIncome; // 目前收益
    private String targetIncome; // 目标收益
    private String highestIncome; // 最高收益
    /**
     * Remaining count and price are Strings too, while priceId and productId are longs that
     * default to 0 when absent.
     */
    private String remainingNumber;
    private String planPrice;
    private long priceId;

    private String stockName;
    private String stockCode;
    private String instruction; // 操作建议
    private String chooseTactic; // 选股策略
    /**
     * Boxed Boolean, so it is null when the key is missing. Unboxing it in a plain if throws
     * NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    private Boolean haveBuy; // 是否购买

    private String goalIncome; // 目标收益率
    private long productId;
    // teacher
    private long teacherId;
    /**
     * Teacher fields. The id above is a long here, whereas Profile and Teacher hold teacherId as a
     * String, so moving ids between these beans needs a conversion.
     */
    private String teacherName;
    private String teacherImage;
    private String teacherCompany;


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
     * Day counters and backTime are declared after the accessors but behave like any other field;
     * Gson matches them by name regardless of position.
     */
    private int totalDays;
    private int overDays;
    private String backTime;

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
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
}
