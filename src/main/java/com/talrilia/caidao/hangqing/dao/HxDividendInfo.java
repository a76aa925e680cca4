/*
 * Holds one dividend record for a stock: codes and date as strings, amounts and share figures as
 * nullable Double. The DAO writes and reads these nine fields in a fixed column order. The parser
 * fills them through the setters from one JSON row.
 */
package com.talrilia.caidao.hangqing.dao;

/**
 * The class has no key field, so its DAO uses Void as the key type.
 */
public class HxDividendInfo {

    private String stock_code; 	
    private String market_code;	
    /**
     * Boxed Doubles let a missing value be null, which the DAO stores as SQL NULL and reads back
     * as null.
     */
    private Double dividends;
    private Double tax_dividends;
    private Double stock_dividends; 	
    private Double into_shares;	
    private Double rationed_shares;	
    private Double price;	
    private String date;	

   /**
    * The no-argument form lets the parser create an empty record and fill it field by field.
    */
   public HxDividendInfo() {
    }

    /**
     * Argument order matches the table's column order, which HxDividendInfoDao.readEntity relies
     * on when it passes cursor values by position.
     */
    public HxDividendInfo(String stock_code, String market_code,
			Double dividends, Double tax_dividends, Double stock_dividends,
			Double into_shares, Double rationed_shares, Double price,
			String date) {
		super();
		this.stock_code = stock_code;
		this.market_code = market_code;
		this.dividends = dividends;
		this.tax_dividends = tax_dividends;
		this.stock_dividends = stock_dividends;
		this.into_shares = into_shares;
		this.rationed_shares = rationed_shares;
		this.price = price;
		this.date = date;
	}


	public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getMarket_code() {
        return market_code;
    }

    public void setMarket_code(String market_code) {
        this.market_code = market_code;
    }

    public Double getDividends() {
        return dividends;
    }

    public void setDividends(Double dividends) {
        this.dividends = dividends;
    }

    public Double getTax_dividends() {
        return tax_dividends;
    }

    public void setTax_dividends(Double tax_dividends) {
        this.tax_dividends = tax_dividends;
    }

    public Double getStock_dividends() {
        return stock_dividends;
    }

    public void setStock_dividends(Double stock_dividends) {
        this.stock_dividends = stock_dividends;
    }

    public Double getInto_shares() {
        return into_shares;
    }

    public void setInto_shares(Double into_shares) {
        this.into_shares = into_shares;
    }

    public Double getRationed_shares() {
        return rationed_shares;
    }

    public void setRationed_shares(Double rationed_shares) {
        this.rationed_shares = rationed_shares;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
