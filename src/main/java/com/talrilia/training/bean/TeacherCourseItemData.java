/*
 * Carries one course or product record as a flat, mutable holder in which every value is a public
 * field, and many fields also have a getter and setter that read or write that same field with no
 * checks or conversion. Prices, counts, rates and times are kept as Strings. Ids and flags are
 * boxed Integer or Long and stay null until something sets them. The classInfo list holds nested
 * items of this same type, so one record can carry child records.
 */
package com.talrilia.training.bean;

import java.util.ArrayList;

public class TeacherCourseItemData extends BaseBean {
    /**
     * Named int codes 0 to 3. Comparing any boxed Integer field below with one, as in x ==
     * PUBLICITY, unboxes the field and throws NullPointerException if it was never set, whereas
     * Integer.valueOf(PUBLICITY).equals(x) simply returns false for null.
     */
    public static final int BUNCH_PLANTING = 3;
    public static final int LIVE_TELECAST = 2;
    public static final int PUBLICITY = 1;
    public static final int SALES_PROMOTION = 0;

    /**
     * logoUrl, like the other fields that have accessors, can be changed directly or through its
     * setter, and both paths write the same field without any check.
     */
    public String logoUrl;

	public Integer classType;
    public String className;
    public Integer classId;
    /**
     * Starts as an empty list rather than null, so nested items can be added at once; since the
     * field is public, assigning it directly replaces the list, and assigning null makes later add
     * calls throw.
     */
    public ArrayList<TeacherCourseItemData> classInfo = new ArrayList<TeacherCourseItemData>();
    
    /**
     * The price is text, so totals need parsing first; new BigDecimal("19.90") gives a value that
     * adds without binary rounding, while non-numeric text throws NumberFormatException.
     */
    public String price;
    /**
     * isDelete is a String while flags such as isShow are Integer, so it must be compared as text
     * with equals, not with == against a number.
     */
    public String isDelete;
    public Long toUserId;
    public Integer priceId ;
    public Integer productId;
    public Integer classContentType;
    public Integer isShow;
    public String payUrl;
    /**
     * A primitive defaulting to 1, so unlike the boxed fields it is never null; an item whose
     * course type was never set reads as 1, not 0.
     */
    public int courseType = 1;
    

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public Integer productType;
    
    public Integer getProductType() {
		return productType;
	}

	public void setProductType(Integer productType) {
		this.productType = productType;
	}

	public String units;
	
	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String secondPriceName;

	public String getSecondPriceName() {
		return secondPriceName;
	}

	public void setSecondPriceName(String secondPriceName) {
		this.secondPriceName = secondPriceName;
	}

	public String noSingleSale;

	public String getNoSingleSale() {
		return noSingleSale;
	}

	public void setNoSingleSale(String noSingleSale) {
		this.noSingleSale = noSingleSale;
	}


	public Integer classStatus;
	public Integer roomId;

	public String classNamePYFirst;//名称首字母拼音

	public String getClassNamePYFirst() {
		return classNamePYFirst;
	}

	public void setClassNamePYFirst(String classNamePYFirst) {
		this.classNamePYFirst = classNamePYFirst;
	}

	public String classNamePYAll;//名称拼音

	public String getClassNamePYAll() {
		return classNamePYAll;
	}

	public void setClassNamePYAll(String classNamePYAll) {
		this.classNamePYAll = classNamePYAll;
	}


	public Integer getClassStatus() {
		return classStatus;
	}

	public void setClassStatus(Integer classStatus) {
		this.classStatus = classStatus;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public void setRoomId(Integer roomId) {
		this.roomId = roomId;
	}

	public Integer isOpenClass;
	public Integer getIsOpenClass() {
		return isOpenClass;
	}

	public void setIsOpenClass(Integer isOpenClass) {
		this.isOpenClass = isOpenClass;
	}

	public Integer baseClassId;

	public Integer getBaseClassId() {
		return baseClassId;
	}

	public void setBaseClassId(Integer baseClassId) {
		this.baseClassId = baseClassId;
	}

	public Integer timeLong;
	public Integer getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(Integer timeLong) {
		this.timeLong = timeLong;
	}

	public Integer historyId;


	public Integer getHistoryId() {
		return historyId;
	}

	public void setHistoryId(Integer historyId) {
		this.historyId = historyId;
	}


	public Integer tagOrgId;
	public Integer getTagOrgId() {
		return tagOrgId;
	}

	public void setTagOrgId(Integer tagOrgId) {
		this.tagOrgId = tagOrgId;
	}

	public Integer firstTagId;


	public Integer getFirstTagId() {
		return firstTagId;
	}

	public void setFirstTagId(Integer firstTagId) {
		this.firstTagId = firstTagId;
	}

	public String changeTagOrgTime;
	public String getChangeTagOrgTime() {
		return changeTagOrgTime;
	}

	public void setChangeTagOrgTime(String changeTagOrgTime) {
		this.changeTagOrgTime = changeTagOrgTime;
	}

	public String tagGroupName;

	
	public String classDataDesc;

	public Integer tagGroupId;

	public String getTagGroupName() {
		return tagGroupName;
	}

	public void setTagGroupName(String tagGroupName) {
		this.tagGroupName = tagGroupName;
	}

	public String getClassDataDesc() {
		return classDataDesc;
	}


	public void setClassDataDesc(String classDataDesc) {
		this.classDataDesc = classDataDesc;
	}


	public Integer getTagGroupId() {
		return tagGroupId;
	}

	public void setTagGroupId(Integer tagGroupId) {
		this.tagGroupId = tagGroupId;
	}

	/**
	 * Like many fields further down, this has no accessors and is read and written only through
	 * the public field.
	 */
	public String classTeacheringDesc;

	/**
	 * Begin and end times are boxed Long and null until set; a duration such as getClassEndTime()
	 * - getClassBeginTime() unboxes both and throws NullPointerException if either is missing.
	 */
	public Long classEndTime;

	public Long classBeginTime;

	public Long getClassEndTime() {
		return classEndTime;
	}


	public void setClassEndTime(Long classEndTime) {
		this.classEndTime = classEndTime;
	}


	public Long getClassBeginTime() {
		return classBeginTime;
	}


	public void setClassBeginTime(Long classBeginTime) {
		this.classBeginTime = classBeginTime;
	}
	

	
	/**
	 * The group, price and count values in this block are Strings with no accessors, reached only
	 * through the fields themselves.
	 */
	public String groupPrice;	
	public String groupId;
	public String buyCount;
	public String truePrice;
	public String countPrice;
	public String jieSheng;
	
	public String gkExpend1;
	
	public String groupName;
	public String expend2;
	public String expend1;
	public String introShort;
	public String introLong;
	public String serverUrl;
	
	public Integer packId;
	public Integer likeNum;
	
	public String addTime;
	
	public Integer isRecommend;

	public String badRate;// 差评率
	public String okRate;// 中评率
	public String goodRate;// 好评率
	public String rightNum;// 正确率
	public String orderNum;// 下单量

	/**
	 * Rates and counts are text, so comparing them as Strings goes by characters:
	 * "10".compareTo("9.5") is negative because '1' sorts before '9'. Parse them to numbers before
	 * sorting or comparing.
	 */
	public String getRightNum() {
		return rightNum;
	}

	public void setRightNum(String rightNum) {
		this.rightNum = rightNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getExpend2() {
		return expend2;
	}
 
	public void setExpend2(String expend2) {
		this.expend2 = expend2;
	}

	public String getExpend1() {
		return expend1;
	}

	public void setExpend1(String expend1) {
		this.expend1 = expend1;
	}

	public String limitNum;

	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBadRate() {
		return badRate;
	}

	public void setBadRate(String badRate) {
		this.badRate = badRate;
	}

	public String getOkRate() {
		return okRate;
	}

	public void setOkRate(String okRate) {
		this.okRate = okRate;
	}

	public String getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(String goodRate) {
		this.goodRate = goodRate;
	}

	/**
	 * Reads lastUpdateTime, which is declared further down; Java resolves a class's fields
	 * wherever they appear in the body.
	 */
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public Integer getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(Integer isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public Integer getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}

	public String getIntroLong() {
		return introLong;
	}

	public void setIntroLong(String introLong) {
		this.introLong = introLong;
	}

	public String lastUpdateTime;

	public String getIntroShort() {
		return introShort;
	}
	public void setIntroShort(String introShort) {
		this.introShort = introShort;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public String getPayUrl() {
		return payUrl;
	}
	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getToUserName() {
		return toUserName;
	}
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	public String toUserName;
	public Integer getClassContentType() {
		return classContentType;
	}
	public void setClassContentType(Integer classContentType) {
		this.classContentType = classContentType;
	}
	
	public Long getToUserId() {
		return toUserId;
	}
	public void setToUserId(Long toUserId) {
		this.toUserId = toUserId;
	}
	public Integer getPriceId() {
		return priceId;
	}
	public void setPriceId(Integer priceId) {
		this.priceId = priceId;
	}
	public Integer getProductId() {
		return productId;
	}
	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	
	public Integer getIsShow() {
		return isShow;
	}
	public void setIsShow(Integer isShow) {
		this.isShow = isShow;
	}
	public Integer getClassType() {
		return classType;
	}
	public void setClassType(Integer classType) {
		this.classType = classType;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public Integer getClassId() {
		return classId;
	}
	public void setClassId(Integer classId) {
		this.classId = classId;
	}
	public Integer getPackId() {
		return packId;
	}
	public void setPackId(Integer packId) {
		this.packId = packId;
	}
	
	
	
	/**
	 * truePrice is a second price string kept beside price; neither accessor derives one from the
	 * other, so each must be set on its own.
	 */
	public String getTruePrice() {
		return truePrice;
	}
	public void setTruePrice(String truePrice) {
		this.truePrice = truePrice;
	}
}
