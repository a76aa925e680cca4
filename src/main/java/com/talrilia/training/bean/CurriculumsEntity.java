/*
 * Describes one course and extends ResultEntity, so it also carries whatever response fields that
 * class defines, such as the status read by getStatus. Every field is a String, even counts,
 * prices, times and flags, so callers parse them and must expect null or non-numeric text. The
 * class only stores and returns values: no setter checks its input, and toString dumps the values
 * for logging.
 */
package com.talrilia.training.bean;

/**
 * 说明：课程实体类
 */
public class CurriculumsEntity extends ResultEntity {
	/** 开班时间. */
	private String beginTime;
	/** 课程内容类型. */
	private String classContentType;
	/** 课程id. */
	private String classId;
	/** 课程名字. */
	private String className;
	/** 课程名称全拼音. */
	private String classNamePyAll;
	/** 课程名称拼音首字母. */
	private String classNamePyFirst;
	/** 课程状态. */
	private String classStatus;
	/** 课程分类. */
	private String classType;
	/** 描述; 副标题. */
	private String desc;
	/** 结课时间. */
	private String endTime;
	/**
	 * Handled like the other fields: a String held as given, null until set.
	 */
	private String gkExpend1;
	/**
	 * introLong and introShort are separate Strings; nothing here derives one from the other or
	 * limits their length.
	 */
	private String introLong;
	private String introShort;
	/** 是否已开课. */
	private String isOpenClass;
	/** 是否显示. */
	private String isShow;
	/**
	 * Like isShow and isOpenClass, this is a String, so a flag check compares text rather than a
	 * boolean.
	 */
	private String isShowNum;
	/** 点赞数. */
	private String likeNum;
	/** 课程封面路径. */
	private String logoUrl;
	/** 课程排序号. */
	private String orderNum;
	/** 价格. */
	private String price;
	/** 价格id. */
	private String priceId;
	/**
	 * A String; any numeric reading of it is left to callers.
	 */
	private String process;
	/**
	 * productId and priceId are independent Strings; nothing in this class ties them together.
	 */
	private String productId;
	/** 正确答案数. */
	private String rightNum;
	/**
	 * Only stored and printed; no accessor combines it with price or truePrice.
	 */
	private String secondPriceName;
	/** 学生人数. */
	private String studentNums;
	/** 老师的名字. */
	private String teacherName;
	/** 上课时间. */
	private String teachingTime;
	/** 真实零售价 . */
	private String truePrice;
	/** 课程类型. */
	private String type;
	/** 课时数. */
	private String units;
	/**
	 * Null until set, like every other field, since no constructor or default fills it.
	 */
	private String productType;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	/**
	 * No date format is fixed here; parsing beginTime, endTime or teachingTime is up to callers.
	 */
	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getClassContentType() {
		return this.classContentType;
	}

	public void setClassContentType(String classContentType) {
		this.classContentType = classContentType;
	}

	public String getClassId() {
		return this.classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return this.className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassNamePyAll() {
		return this.classNamePyAll;
	}

	public void setClassNamePyAll(String classNamePyAll) {
		this.classNamePyAll = classNamePyAll;
	}

	public String getClassNamePyFirst() {
		return this.classNamePyFirst;
	}

	public void setClassNamePyFirst(String classNamePyFirst) {
		this.classNamePyFirst = classNamePyFirst;
	}

	public String getClassStatus() {
		return this.classStatus;
	}

	public void setClassStatus(String classStatus) {
		this.classStatus = classStatus;
	}

	public String getClassType() {
		return this.classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getDesc() {
		return this.desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getGkExpend1() {
		return this.gkExpend1;
	}

	public void setGkExpend1(String gkExpend1) {
		this.gkExpend1 = gkExpend1;
	}

	public String getIntroLong() {
		return this.introLong;
	}

	public void setIntroLong(String introLong) {
		this.introLong = introLong;
	}

	public String getIntroShort() {
		return this.introShort;
	}

	public void setIntroShort(String introShort) {
		this.introShort = introShort;
	}

	public String getIsOpenClass() {
		return this.isOpenClass;
	}

	public void setIsOpenClass(String isOpenClass) {
		this.isOpenClass = isOpenClass;
	}

	public String getIsShow() {
		return this.isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getIsShowNum() {
		return this.isShowNum;
	}

	public void setIsShowNum(String isShowNum) {
		this.isShowNum = isShowNum;
	}

	public String getLikeNum() {
		return this.likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getLogoUrl() {
		return this.logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getOrderNum() {
		return this.orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * Returns the raw text. Converting it, for example with new BigDecimal("99.00"), is the
	 * caller's job, and empty or null text makes that conversion throw.
	 */
	public String getPrice() {
		return this.price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceId() {
		return this.priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getProcess() {
		return this.process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getRightNum() {
		return this.rightNum;
	}

	public void setRightNum(String rightNum) {
		this.rightNum = rightNum;
	}

	public String getSecondPriceName() {
		return this.secondPriceName;
	}

	public void setSecondPriceName(String secondPriceName) {
		this.secondPriceName = secondPriceName;
	}

	/**
	 * Returned as text: Integer.parseInt("1200") gives 1200, while a null or empty value throws
	 * NumberFormatException in the caller.
	 */
	public String getStudentNums() {
		return this.studentNums;
	}

	public void setStudentNums(String studentNums) {
		this.studentNums = studentNums;
	}

	public String getTeacherName() {
		return this.teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeachingTime() {
		return this.teachingTime;
	}

	public void setTeachingTime(String teachingTime) {
		this.teachingTime = teachingTime;
	}

	public String getTruePrice() {
		return this.truePrice;
	}

	public void setTruePrice(String truePrice) {
		this.truePrice = truePrice;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnits() {
		return this.units;
	}

	/**
	 * Accepts any value, including null, with no check.
	 */
	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * Builds one line of name='value' pairs. A fresh object prints beginTime='null' and so on,
	 * since string concatenation turns null into the text null.
	 */
	@Override
	public String toString() {
		return "CurriculumsEntity{" + "beginTime='" + beginTime + '\''
				+ ", classContentType='" + classContentType + '\''
				+ ", classId='" + classId + '\'' + ", className='" + className
				+ '\'' + ", classNamePyAll='" + classNamePyAll + '\''
				+ ", classNamePyFirst='" + classNamePyFirst + '\''
				+ ", classStatus='" + classStatus + '\'' + ", classType='"
				+ classType + '\'' + ", desc='" + desc + '\'' + ", endTime='"
				+ endTime + '\'' + ", gkExpend1='" + gkExpend1 + '\''
				+ ", introLong='" + introLong + '\'' + ", introShort='"
				+ introShort + '\'' + ", isOpenClass='" + isOpenClass + '\''
				+ ", isShow='" + isShow + '\'' + ", isShowNum='" + isShowNum
				+ '\'' + ", likeNum='" + likeNum + '\'' + ", logoUrl='"
				+ logoUrl + '\'' + ", orderNum='" + orderNum + '\''
				+ ", price='" + price + '\'' + ", priceId='" + priceId + '\''
				+ ", process='" + process + '\'' + ", productId='" + productId
				+ '\'' + ", rightNum='" + rightNum + '\''
				+ ", secondPriceName='" + secondPriceName + '\''
				+ ", studentNums='" + studentNums + '\'' + ", teacherName='"
				+ teacherName + '\'' + ", teachingTime='" + teachingTime + '\''
				+ ", truePrice='" + truePrice + '\'' + ", type='" + type + '\''
				+ ", units='" + units + '\'' + '}';
	}
}
