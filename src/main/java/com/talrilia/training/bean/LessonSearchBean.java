/*
 * Holds one lesson search result as plain private fields with a getter and setter for each, and no
 * annotations, so any name-based mapping would use these field names as keys. Numbers, prices,
 * flags and times are spread across int, double, Long and String types, so similar-looking values
 * need different handling. The accessors sit in alphabetical order rather than field order, and
 * none of them validates or converts anything.
 */
package com.talrilia.training.bean;

public class LessonSearchBean {

    /**
     * classId is an int, unlike the long ids in DiscoverRadarListItem and LiveListItem.
     */
    private int classId;
    private String className;
    private String introShort;
    private String introLong;
    private String logoUrl;
    private String addTime;
    private String lastUpdateTime;
    /**
     * noSingleSale, isDelete and onLiveStatus are Strings while isShow, isOpenClass and
     * isRecommend are ints, so checks compare text in one case and numbers in the other, e.g.
     * "0".equals(isDelete) versus isShow == 0.
     */
    private String  noSingleSale;
    /**
     * okRate, goodRate and badRate are separate ints, with nothing here tying them to a total.
     */
    private int okRate;
    private int goodRate;
    private int badRate;
    /**
     * baseClassId, packId, tagGroupId, tagOrgId and firstTagId are plain int ids that default to
     * 0, so 0 cannot be told apart from an unset id.
     */
    private int baseClassId;
    private int subClassCount;
    private int isShow;
    /**
     * price is a double while truePrice is an int, so they carry different precision: a price of
     * 9.9 keeps its fraction, but truePrice can hold only whole numbers such as 9 or 10.
     */
    private double price;
    private String units;
    /**
     * orderNum, limitNum and rightNum are Strings, so numeric comparison needs parsing first; as
     * text "10" sorts before "9".
     */
    private String orderNum;
    private String limitNum;
    /**
     * expend1, expend2 and gKExpend1 are free String fields whose content this class does not
     * constrain.
     */
    private String expend1;
    private String expend2;
    /**
     * timeLong is an int with no unit recorded here.
     */
    private int timeLong;
    private int isOpenClass;
    /**
     * classDateDesc and classDataDesc are two distinct fields differing by one letter; each has
     * its own accessor pair, so merging them would break callers of either.
     */
    private String classDateDesc;
    private String changeTagOrgTime;
    /**
     * payUrl and serverUrl are stored as raw Strings with no URL parsing or checks.
     */
    private String payUrl;
    private String isDelete;
    private String classNamePYAll;
    /**
     * classNamePYAll and classNamePYFirst are stored beside className with no code here deriving
     * them from it, so the three can drift if only className is set.
     */
    private String classNamePYFirst;
    private int chapterCount;
    private int packId;
    private int likeNum;
    private String serverUrl;
    private int truePrice;
    /**
     * classBeginTime and classEndTime are the only Long wrappers: they stay null until set, and
     * assigning a null getClassBeginTime() to a long throws NullPointerException.
     */
    private Long classBeginTime;
    private Long classEndTime;
    /**
     * classType, classStatus, classContentType and productType are int codes whose meanings are
     * not defined in this class.
     */
    private int classType;
    private int classStatus;
    private String onLiveStatus;
    private String classTeacheringDesc;
    /**
     * roomId and toUserId are ints here, while LiveListItem keeps roomId and teacherId as longs.
     */
    private int roomId;
    private int toUserId;
    private String toUserName;
    private String classDataDesc;
    private int classContentType;
    /**
     * productId and priceId are int here but long in DiscoverRadarListItem and LiveListItem, so
     * passing a long in needs a narrowing cast, which wraps values above 2147483647.
     */
    private int productId;
    private int priceId;
    private int tagGroupId;
    private String tagGroupName;
    private int tagOrgId;
    private String gKExpend1;
    private String secondPriceName;
    private int isRecommend;
    private String rightNum;
    private int firstTagId;
    private int productType;
    /**
     * historyId, like every int field here, reads 0 until its setter runs.
     */
    private int historyId;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getBadRate() {
        return badRate;
    }

    public void setBadRate(int badRate) {
        this.badRate = badRate;
    }

    public int getBaseClassId() {
        return baseClassId;
    }

    public void setBaseClassId(int baseClassId) {
        this.baseClassId = baseClassId;
    }

    public String getChangeTagOrgTime() {
        return changeTagOrgTime;
    }

    public void setChangeTagOrgTime(String changeTagOrgTime) {
        this.changeTagOrgTime = changeTagOrgTime;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /**
     * Returns the Long as stored, possibly null; any unboxing happens in the caller.
     */
    public Long getClassBeginTime() {
        return classBeginTime;
    }

    public void setClassBeginTime(Long classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public int getClassContentType() {
        return classContentType;
    }

    public void setClassContentType(int classContentType) {
        this.classContentType = classContentType;
    }

    public String getClassDataDesc() {
        return classDataDesc;
    }

    public void setClassDataDesc(String classDataDesc) {
        this.classDataDesc = classDataDesc;
    }

    public String getClassDateDesc() {
        return classDateDesc;
    }

    public void setClassDateDesc(String classDateDesc) {
        this.classDateDesc = classDateDesc;
    }

    public Long getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(Long classEndTime) {
        this.classEndTime = classEndTime;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNamePYAll() {
        return classNamePYAll;
    }

    public void setClassNamePYAll(String classNamePYAll) {
        this.classNamePYAll = classNamePYAll;
    }

    public String getClassNamePYFirst() {
        return classNamePYFirst;
    }

    public void setClassNamePYFirst(String classNamePYFirst) {
        this.classNamePYFirst = classNamePYFirst;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

    public String getClassTeacheringDesc() {
        return classTeacheringDesc;
    }

    public void setClassTeacheringDesc(String classTeacheringDesc) {
        this.classTeacheringDesc = classTeacheringDesc;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getExpend1() {
        return expend1;
    }

    public void setExpend1(String expend1) {
        this.expend1 = expend1;
    }

    public String getExpend2() {
        return expend2;
    }

    public void setExpend2(String expend2) {
        this.expend2 = expend2;
    }

    public int getFirstTagId() {
        return firstTagId;
    }

    public void setFirstTagId(int firstTagId) {
        this.firstTagId = firstTagId;
    }

    /**
     * Field gKExpend1 is reached through getGKExpend1 and setGKExpend1; JavaBeans introspection
     * names that property GKExpend1, not gKExpend1.
     */
    public String getGKExpend1() {
        return gKExpend1;
    }

    public void setGKExpend1(String gKExpend1) {
        this.gKExpend1 = gKExpend1;
    }

    public int getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(int goodRate) {
        this.goodRate = goodRate;
    }

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public String getIntroLong() {
        return introLong;
    }

    public void setIntroLong(String introLong) {
        this.introLong = introLong;
    }

    public String getIntroShort() {
        return introShort;
    }

    public void setIntroShort(String introShort) {
        this.introShort = introShort;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsOpenClass() {
        return isOpenClass;
    }

    public void setIsOpenClass(int isOpenClass) {
        this.isOpenClass = isOpenClass;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getNoSingleSale() {
        return noSingleSale;
    }

    public void setNoSingleSale(String noSingleSale) {
        this.noSingleSale = noSingleSale;
    }

    public int getOkRate() {
        return okRate;
    }

    public void setOkRate(int okRate) {
        this.okRate = okRate;
    }

    public String getOnLiveStatus() {
        return onLiveStatus;
    }

    public void setOnLiveStatus(String onLiveStatus) {
        this.onLiveStatus = onLiveStatus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Stores the double as given; no rounding happens here, so a value like 19.999 stays 19.999.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getSecondPriceName() {
        return secondPriceName;
    }

    public void setSecondPriceName(String secondPriceName) {
        this.secondPriceName = secondPriceName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getSubClassCount() {
        return subClassCount;
    }

    public void setSubClassCount(int subClassCount) {
        this.subClassCount = subClassCount;
    }

    public int getTagGroupId() {
        return tagGroupId;
    }

    public void setTagGroupId(int tagGroupId) {
        this.tagGroupId = tagGroupId;
    }

    public String getTagGroupName() {
        return tagGroupName;
    }

    public void setTagGroupName(String tagGroupName) {
        this.tagGroupName = tagGroupName;
    }

    public int getTagOrgId() {
        return tagOrgId;
    }

    public void setTagOrgId(int tagOrgId) {
        this.tagOrgId = tagOrgId;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getTruePrice() {
        return truePrice;
    }

    public void setTruePrice(int truePrice) {
        this.truePrice = truePrice;
    }

    public String getUnits() {
        return units;
    }

    /**
     * Stores the text as given; nothing links it to price or truePrice.
     */
    public void setUnits(String units) {
        this.units = units;
    }

   }
