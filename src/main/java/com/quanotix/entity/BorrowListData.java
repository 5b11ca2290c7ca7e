/*
 * Data holder for one row of a borrowing list, with plain accessors only. Identifiers and money
 * are strings, while status, product_id and isBadLoans are int codes whose meanings are not set in
 * this class.
 */
package com.quanotix.entity;

public class BorrowListData {
   private String bid_id;
   private String title;
   private int status;
   private String sign;
   private int product_id;
	private String repayment_amount;
	/**
	 * chechPeriod, period and sumPeriods are three separate strings; nothing here keeps them
	 * consistent or compares them.
	 */
	private String chechPeriod;
	private String period;
	/**总期数**/
	private String sumPeriods;
	 /**
	  * An int, not a boolean; 0 when absent from the source data.
	  */
	 private int isBadLoans;
	 /**
	  * A preformatted time string, unlike the OptTime fields used by Bill.
	  */
	 private String repaymentTimeStr;
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public String getRepayment_amount() {
		return repayment_amount;
	}
	public void setRepayment_amount(String repayment_amount) {
		this.repayment_amount = repayment_amount;
	}
	public String getChechPeriod() {
		return chechPeriod;
	}
	public void setChechPeriod(String chechPeriod) {
		this.chechPeriod = chechPeriod;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getSumPeriods() {
		return sumPeriods;
	}
	public void setSumPeriods(String sumPeriods) {
		this.sumPeriods = sumPeriods;
	}
	public int getIsBadLoans() {
		return isBadLoans;
	}
	public void setIsBadLoans(int isBadLoans) {
		this.isBadLoans = isBadLoans;
	}
	public String getRepaymentTimeStr() {
		return repaymentTimeStr;
	}
	public void setRepaymentTimeStr(String repaymentTimeStr) {
		this.repaymentTimeStr = repaymentTimeStr;
	}
}
