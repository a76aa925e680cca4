/*
 * Holds one stock's financial snapshot as a mutable bean: identity fields (id, code, exchange),
 * report dates kept as raw strings, income, asset, profit and per-share figures, and share-capital
 * counts, all boxed so any of them can be null. HxFinanceParser builds each instance with the
 * no-argument constructor, calls the setters in the same order as the columns of a data row, and
 * hands the collected instances to HxFinanceInfoDao through insertOrReplaceInTx. No getter or
 * setter converts, validates or derives a value; each only reads or writes its own field, so units
 * and formats are whatever the source supplied.
 */
package com.talrilia.caidao.hangqing.dao;

/**
 * 个股财务信息实体
 */

public class HxFinanceInfo{

	/** 编码 */
	private Long id;

	/** 股票代码 */
	private String code;

	/** 所属交易所 */
	private String secuex;

	// 发布日期
	private String Released_Date;

	//截至日期
	private String Account_Date;

	// 主营收入（万）
	private Double Main_Income;
	//主营收入同比
	private Double Main_Income_Rate;
		
	//总资产（万）
	private Double Asset;
	//流动资产
	private Double Current_Assets;
	
 	// 固定资产
	private Double Fixed_Assets;

	//无形资产
	private Double Bodiless_Assets;
	
 	//总负债（万）
	private Double Debts_Amount;

	// 资本公积
	private Double Capital_Accumulation;

	// 每股资本公积
	private Double Per_Share_Capital_Accumulation;
	
	// 主营利润（万）
	private Double Main_Profit;
	
    //营业利润（万）
	private Double Business_Profit;

	//投资收益（万）
	private Double Invest_Interest;
	 
	//营业外收入（万）
	private Double UnBusiness_Income;
	 
	//利润总额
	private Double Profit;

	// 净利润
	private Double Net_Profit;

	//净利润同比
	private Double Net_Profit_Rate;

	// 未分配利润（万）
	private Double UnDistributive_Profit;
	
	// 每股未分配利润（万）
	private Double Per_Share_UnDistributive_Profit;
	
 	//股东权益（万）
	private Double ShareHolder_Right;
	
	//股东权益比
	private Double ShareHolder_Right_Rate;

	//  每股收益：
	// 每股收益（扣除）
	private Double Tb_Per_Share_Proceeds;
	
	//每股收益（未扣）
	private Double Tb_Per_Share_Proceeds2;

	//每股收益（年化）
	private Double Tb_Per_Share_Proceeds_Year;

	// 净资产收益率(加权）
	private Double Net_Asset_Proceeds;

	//净资产收益率（摊薄）
	private Double Net_Asset_PerShare;

	// 股本:
	//股本变动日期
	private String Capital_Date;
	
	//流通股（万）
	private Double Uncurr_Vol;
	
	//A股流通股数
	private Double Astock_Vol;
	
	// B股流通股数
	private Double Bstock_Vol;
	
	 // H股流通股数
	private Double Hstock_Vol;
	
	// O股流通股数
	private Double Ostock_Vol;
	
	 // N股流通股数
	private Double Nstock_Vol;
	
	// S股流通股数
	private Double Sstock_Vol;
	
	// 受限流通A股
	private Double Limited_Curr;
	
	// 非流通股(资本)(万)
	private Double Capi_Stock;
	
	// 非流通股(流通)(万)
	private Double Curr_Stock;

	// IPO发行价
	private Double Offering_Price;
	
	// 上市日期
	private String Debut_Date;

	//更新时间
	private String Updated_Date;

	/**
	 * Leaves every field null. HxFinanceParser uses this constructor and then fills the fields
	 * through the setters, one column at a time.
	 */
	public HxFinanceInfo() {
	}

	/**
	 * Only id is set here; every other field stays null until its setter is called.
	 */
	public HxFinanceInfo(Long id) {
		// The id is stored as a boxed Long, so a null argument is accepted and kept.
		this.id = id;
	}

	/**
	 * Assigns all 44 fields in declaration order, and the parameter order matches the column order
	 * HxFinanceParser reads. Most neighbouring parameters share the type Double, so swapped
	 * arguments still compile and silently land in the wrong fields; callers must follow the
	 * parameter order exactly.
	 */
	public HxFinanceInfo(Long id, String code,String secuex,String Released_Date,String Account_Date,
			Double Main_Income, Double Main_Income_Rate, Double Asset, Double Current_Assets, 
			Double Fixed_Assets, Double Bodiless_Assets,Double Debts_Amount,Double Capital_Accumulation,
			Double Per_Share_Capital_Accumulation, Double Main_Profit,
			Double Business_Profit,Double Invest_Interest,Double UnBusiness_Income,Double Profit,Double Net_Profit,Double Net_Profit_Rate,
			Double UnDistributive_Profit, Double Per_Share_UnDistributive_Profit, Double ShareHolder_Right,
			Double ShareHolder_Right_Rate, Double Tb_Per_Share_Proceeds,Double Tb_Per_Share_Proceeds2,Double Tb_Per_Share_Proceeds_Year,Double Net_Asset_Proceeds,
			Double Net_Asset_PerShare, String Capital_Date,Double Uncurr_Vol,Double Astock_Vol,Double Bstock_Vol,Double Hstock_Vol,
			Double Ostock_Vol, Double Nstock_Vol, Double Sstock_Vol,Double Limited_Curr,Double Capi_Stock,Double Curr_Stock,
			Double Offering_Price,String Debut_Date, String Updated_Date) {
		// Each parameter shadows the field with the same name, so the this. prefix is required.
		// Without it, the line would assign the parameter to itself and leave the field null.
		this.id = id;
		this.code = code;
		this.secuex = secuex;
		// No date parsing happens here; Released_Date and Account_Date are stored exactly as
		// passed, including null or an empty string.
		this.Released_Date = Released_Date;
		this.Account_Date = Account_Date;
		// The numeric values are boxed Doubles copied as given, so null survives and is later
		// returned by the matching getter.
		this.Main_Income = Main_Income;
		this.Main_Income_Rate = Main_Income_Rate;
		this.Asset = Asset;
		this.Current_Assets = Current_Assets;
		this.Fixed_Assets = Fixed_Assets;
		this.Bodiless_Assets = Bodiless_Assets;
		this.Debts_Amount = Debts_Amount;
		this.Capital_Accumulation = Capital_Accumulation;
		this.Per_Share_Capital_Accumulation = Per_Share_Capital_Accumulation;
		this.Main_Profit = Main_Profit;
		this.Business_Profit = Business_Profit;
		this.Invest_Interest = Invest_Interest;
		this.UnBusiness_Income = UnBusiness_Income;
		this.Profit = Profit;
		this.Net_Profit = Net_Profit;
		this.Net_Profit_Rate = Net_Profit_Rate;
		this.UnDistributive_Profit = UnDistributive_Profit;
		this.Per_Share_UnDistributive_Profit = Per_Share_UnDistributive_Profit;
		this.ShareHolder_Right = ShareHolder_Right;
		this.ShareHolder_Right_Rate = ShareHolder_Right_Rate;
		this.Tb_Per_Share_Proceeds = Tb_Per_Share_Proceeds;
		this.Tb_Per_Share_Proceeds2 = Tb_Per_Share_Proceeds2;
		this.Tb_Per_Share_Proceeds_Year = Tb_Per_Share_Proceeds_Year;
		this.Net_Asset_Proceeds = Net_Asset_Proceeds;
		this.Net_Asset_PerShare = Net_Asset_PerShare;
		// Capital_Date is the one text value between the return-on-equity figures and the share
		// counts; the parser likewise reads it with nextString at this position.
		this.Capital_Date = Capital_Date;
		// The share counts are Doubles rather than integer types, so fractional values from the
		// source are kept without rounding.
		this.Uncurr_Vol = Uncurr_Vol;
		this.Astock_Vol = Astock_Vol;
		this.Bstock_Vol = Bstock_Vol;
		this.Hstock_Vol = Hstock_Vol;
		this.Ostock_Vol = Ostock_Vol;
		this.Nstock_Vol = Nstock_Vol;
		this.Sstock_Vol = Sstock_Vol;
		this.Limited_Curr = Limited_Curr;
		this.Capi_Stock = Capi_Stock;
		this.Curr_Stock = Curr_Stock;
		this.Offering_Price = Offering_Price;
		// The listing date and update time close the constructor, just as they are the last two
		// columns of a parsed row.
		this.Debut_Date = Debut_Date;
		this.Updated_Date = Updated_Date;
	}


	/**
	 * Returns the boxed id, which is null for instances built with the no-argument constructor
	 * until setId runs. Unboxing it into a long in that state throws NullPointerException.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * For each row, the parser calls this first, using the first array element read with nextLong.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The code is whatever nextString returned for the second column, held as text.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * No format check is done, so any string, including an empty one, is accepted.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the third column of a parsed row as raw text; it is not mapped to any fixed set of
	 * values here.
	 */
	public String getSecuex() {
		return secuex;
	}

	public void setSecuex(String secuex) {
		this.secuex = secuex;
	}

	//发布日期
	public String getReleased_Date(){
		// Returns raw text. String comparison matches date order only when every value uses the
		// same fixed-width format, so parse before comparing.
		return this.Released_Date;
	}
	public void setReleased_Date(String Released_Date) {
		this.Released_Date = Released_Date;
	}
	//截至日期
	public String getAccount_Date(){
		// Like the release date, this is text exactly as received, with no check that it precedes
		// or follows any other date field.
		return this.Account_Date;
	}
	public void setAccount_Date(String Account_Date) {
		this.Account_Date = Account_Date;
	}
	
	//主营收入(万)
	public Double getMain_Income(){
		// Can be null, so unboxing it for arithmetic needs a null check first.
		return this.Main_Income;
	}
	public void setMain_Income(Double Main_Income) {
		this.Main_Income = Main_Income;
	}
	
	//主营收入同比
	public Double getMain_Income_Rate() {
		// Returned as stored; whether it is a percentage or a fraction depends only on the source
		// data.
		return this.Main_Income_Rate;
	}

	public void setMain_Income_Rate(Double Main_Income_Rate) {
		this.Main_Income_Rate = Main_Income_Rate;
	}
	
	//总资产（万）
	public Double getAsset(){
		// The asset figures in the getters that follow are independent fields. Nothing here keeps
		// a total equal to the sum of its parts.
		return this.Asset;
	}
	public void setAsset(Double Asset) {
		this.Asset = Asset;
	}

	//流动资产
	public Double getCurrent_Assets(){
		return this.Current_Assets;
	}
	public void setCurrent_Assets(Double Current_Assets) {
		this.Current_Assets = Current_Assets;
	}

	//固定资产
	public Double getFixed_Assets(){
		return this.Fixed_Assets;
	}
	public void setFixed_Assets(Double Fixed_Assets) {
		this.Fixed_Assets = Fixed_Assets;
	}

	//无形资产
	public Double getBodiless_Assets(){
		return this.Bodiless_Assets;
	}
	public void setBodiless_Assets(Double Bodiless_Assets) {
		this.Bodiless_Assets = Bodiless_Assets;
	}

	//总负债
	public Double getDebts_Amount(){
		// Debt is stored separately from shareholder equity, and neither value is derived from the
		// other.
		return this.Debts_Amount;
	}
	public void setDebts_Amount(Double Debts_Amount) {
		this.Debts_Amount = Debts_Amount;
	}

	//资本公积
	public Double getCapital_Accumulation(){
		return this.Capital_Accumulation;
	}
	public void setCapital_Accumulation(Double Capital_Accumulation) {
		this.Capital_Accumulation = Capital_Accumulation;
	}	

	//每股资本公积
	public Double getPer_Share_Capital_Accumulation(){
		return this.Per_Share_Capital_Accumulation;
	}
	public void setPer_Share_Capital_Accumulation(Double Per_Share_Capital_Accumulation) {
		this.Per_Share_Capital_Accumulation = Per_Share_Capital_Accumulation;
	}
	
	//主营利润
	public Double getMain_Profit(){
		// The profit getters that follow each return their own stored column; none is computed
		// from income or from another profit figure.
		return this.Main_Profit;
	}
	public void setMain_Profit(Double Main_Profit) {
		this.Main_Profit = Main_Profit;
	}

	//营业利润
	public Double getBusiness_Profit(){
		return this.Business_Profit;
	}
	public void setBusiness_Profit(Double Business_Profit) {
		this.Business_Profit = Business_Profit;
	}

	//投资收益
	public Double getInvest_Interest(){
		return this.Invest_Interest;
	}
	public void setInvest_Interest(Double Invest_Interest) {
		this.Invest_Interest = Invest_Interest;
	}
	
	//营业外收入
	public Double getUnBusiness_Income(){
		return this.UnBusiness_Income;
	}
	public void setUnBusiness_Income(Double UnBusiness_Income) {
		this.UnBusiness_Income = UnBusiness_Income;
	}

	//利润总额
	public Double getProfit(){
		return this.Profit;
	}
	public void setProfit(Double Profit) {
		this.Profit = Profit;
	}

	//净利润
	public Double getNet_Profit(){
		// Holds only what the net-profit column supplied, and the year-on-year rate is a separate
		// field with its own setter.
		return this.Net_Profit;
	}
	public void setNet_Profit(Double Net_Profit) {
		this.Net_Profit = Net_Profit;
	}

	//净利润同比
	public Double getNet_Profit_Rate(){
		return this.Net_Profit_Rate;
	}
	public void setNet_Profit_Rate(Double Net_Profit_Rate) {
		this.Net_Profit_Rate = Net_Profit_Rate;
	}
	
	//未分配利润
	public Double getUnDistributive_Profit(){
		return this.UnDistributive_Profit;
	}
	public void setUnDistributive_Profit(Double UnDistributive_Profit) {
		this.UnDistributive_Profit = UnDistributive_Profit;
	}
	
	//每股未分配利润
	public Double getPer_Share_UnDistributive_Profit(){
		return this.Per_Share_UnDistributive_Profit;
	}
	public void setPer_Share_UnDistributive_Profit(Double Per_Share_UnDistributive_Profit) {
		this.Per_Share_UnDistributive_Profit = Per_Share_UnDistributive_Profit;
	}

	//股东权益
	public Double getShareHolder_Right(){
		return this.ShareHolder_Right;
	}
	public void setShareHolder_Right(Double ShareHolder_Right) {
		this.ShareHolder_Right = ShareHolder_Right;
	}

	//股东权益比
	public Double getShareHolder_Right_Rate(){
		return this.ShareHolder_Right_Rate;
	}
	public void setShareHolder_Right_Rate(Double ShareHolder_Right_Rate) {
		this.ShareHolder_Right_Rate = ShareHolder_Right_Rate;
	}

	//每股收益（扣除）
	public Double getTb_Per_Share_Proceeds(){
		// The three per-share earnings variants live in three separate fields, set from three
		// consecutive columns in the order deducted, undeducted, annualised.
		return this.Tb_Per_Share_Proceeds;
	}
	public void setTb_Per_Share_Proceeds(Double Tb_Per_Share_Proceeds) {
		this.Tb_Per_Share_Proceeds = Tb_Per_Share_Proceeds;
	}

	//每股收益（未扣）
	public Double getTb_Per_Share_Proceeds2(){
		return this.Tb_Per_Share_Proceeds2;
	}
	public void setTb_Per_Share_Proceeds2(Double Tb_Per_Share_Proceeds2) {
		this.Tb_Per_Share_Proceeds2 = Tb_Per_Share_Proceeds2;
	}

	//每股收益（年化）
	public Double getTb_Per_Share_Proceeds_Year(){
		// The annualised figure is stored as received; the bean does not scale the other per-share
		// values to produce it.
		return this.Tb_Per_Share_Proceeds_Year;
	}
	public void setTb_Per_Share_Proceeds_Year(Double Tb_Per_Share_Proceeds_Year) {
		this.Tb_Per_Share_Proceeds_Year = Tb_Per_Share_Proceeds_Year;
	}
	
	//净资产收益率(加权）
	public Double getNet_Asset_Proceeds(){
		return this.Net_Asset_Proceeds;
	}
	public void setNet_Asset_Proceeds(Double Net_Asset_Proceeds) {
		this.Net_Asset_Proceeds = Net_Asset_Proceeds;
	}

	//净资产收益率（摊薄）
	public Double getNet_Asset_PerShare(){
		return this.Net_Asset_PerShare;
	}
	public void setNet_Asset_PerShare(Double Net_Asset_PerShare) {
		this.Net_Asset_PerShare = Net_Asset_PerShare;
	}
	//股本变动日期
	public String getCapital_Date(){
		// The date the share capital changed is text, read from the single string column in the
		// middle of the numeric block.
		return this.Capital_Date;
	}
	public void setCapital_Date(String Capital_Date) {
		this.Capital_Date = Capital_Date;
	}
		
	//流通股
	public Double getUncurr_Vol(){
		// The share-count getters that follow return independent Doubles; none of them is summed
		// into, or checked against, this value.
		return this.Uncurr_Vol;
	}
	public void setUncurr_Vol(Double Uncurr_Vol) {
		this.Uncurr_Vol = Uncurr_Vol;
	}
	
	//A股流通股数
	public Double getAstock_Vol(){
		return this.Astock_Vol;
	}
	public void setAstock_Vol(Double Astock_Vol) {
		this.Astock_Vol = Astock_Vol;
	}
	
	//B股流通股数
	public Double getBstock_Vol(){
		return this.Bstock_Vol;
	}
	public void setBstock_Vol(Double Bstock_Vol) {
		this.Bstock_Vol = Bstock_Vol;
	}

	//H股流通股数
	public Double getHstock_Vol(){
		return this.Hstock_Vol;
	}
	public void setHstock_Vol(Double Hstock_Vol) {
		this.Hstock_Vol = Hstock_Vol;
	}

	//O股流通股数
	public Double getOstock_Vol(){
		return this.Ostock_Vol;
	}
	public void setOstock_Vol(Double Ostock_Vol) {
		this.Ostock_Vol = Ostock_Vol;
	}

	//N股流通股数
	public Double getNstock_Vol(){
		return this.Nstock_Vol;
	}
	public void setNstock_Vol(Double Nstock_Vol) {
		this.Nstock_Vol = Nstock_Vol;
	}

	//S股流通股数
	public Double getSstock_Vol(){
		return this.Sstock_Vol;
	}
	public void setSstock_Vol(Double Sstock_Vol) {
		this.Sstock_Vol = Sstock_Vol;
	}

	//受限流通A股 
	public Double getLimited_Curr(){
		return this.Limited_Curr;
	}
	public void setLimited_Curr(Double Limited_Curr) {
		this.Limited_Curr = Limited_Curr;
	}

	//非流通股(资本)(万)
	public Double getCapi_Stock(){
		// These two non-tradable share values are separate columns, with the same units the source
		// used.
		return this.Capi_Stock;
	}
	public void setCapi_Stock(Double Capi_Stock) {
		this.Capi_Stock = Capi_Stock;
	}

	//非流通股(流通)(万)
	public Double getCurr_Stock(){
		return this.Curr_Stock;
	}
	public void setCurr_Stock(Double Curr_Stock) {
		this.Curr_Stock = Curr_Stock;
	}

	//IPO发行价
	public Double getOffering_Price(){
		// The IPO price is a Double and may be null when the instance was built without the
		// parser.
		return this.Offering_Price;
	}
	public void setOffering_Price(Double Offering_Price) {
		this.Offering_Price = Offering_Price;
	}

	//上市日期
	public String getDebut_Date(){
		// Listing date as raw text, read from the second-to-last column of a row.
		return this.Debut_Date;
	}
	public void setDebut_Date(String Debut_Date) {
		this.Debut_Date = Debut_Date;
	}

		//更新时间
	public String getUpdated_Date(){
		// Update time as raw text, read from the last column of a row. It is not refreshed
		// automatically when other setters change fields.
		return this.Updated_Date;
	}
	public void setUpdated_Date(String Updated_Date) {
		this.Updated_Date = Updated_Date;
	}

}
