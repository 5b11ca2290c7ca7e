/*
 * Carries one current bill together with an error code and message, so the same object can report
 * either a failure or the bill figures. Every field is a String copied unchanged by its getter and
 * setter. Amounts, rates, counts and days therefore arrive already formatted, and unset ones read
 * as null. Nothing links error to the other fields; callers decide which ones to read.
 */
package com.quanotix.entity;

/**
 * 当前账单
 *
 */
public class CurrentBillData {
	/**
	 * Nothing here clears the bill fields when error is set, so an error and bill figures can both
	 * be present at once.
	 */
	private String error;// 错误码
	private String msg;// 错误信息
	private String repayAmount; // 本期还款总额
	private String expiryDate; // 还款到期日
	private String repayWay; // 还款方式
	private String repayCapital;// 本期应还本息
	private String invest_time; // 投标时间
	private String annualRate; // 年利率
	private String interestSum; // 利息总和
	private String receivedAmount; // 已收款项
	/**
	 * The received and remaining counts are separate Strings, and nothing keeps their sum equal to
	 * the total number of periods.
	 */
	private String receivedNum; // 已收期数
	private String remainNum; // 剩余期数
	private String remainAmount; // 剩余金额
	private String realReceiveTime; // 收款期限
	private String overdueDay; // 逾期天数
	/**
	 * The overdue day count and the fine are independent; the fine is not computed from the days
	 * here.
	 */
	private String overdueFine;// 逾期罚金
	

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRepayAmount() {
		return repayAmount;
	}

	public void setRepayAmount(String repayAmount) {
		this.repayAmount = repayAmount;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public String getRepayCapital() {
		return repayCapital;
	}

	public void setRepayCapital(String repayCapital) {
		this.repayCapital = repayCapital;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public String getInterestSum() {
		return interestSum;
	}

	public void setInterestSum(String interestSum) {
		this.interestSum = interestSum;
	}

	public String getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(String receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public String getReceivedNum() {
		return receivedNum;
	}

	public void setReceivedNum(String receivedNum) {
		this.receivedNum = receivedNum;
	}

	public String getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

	public String getRealReceiveTime() {
		return realReceiveTime;
	}

	public void setRealReceiveTime(String realReceiveTime) {
		this.realReceiveTime = realReceiveTime;
	}

	public String getOverdueDay() {
		return overdueDay;
	}

	public void setOverdueDay(String overdueDay) {
		this.overdueDay = overdueDay;
	}

	public String getOverdueFine() {
		return overdueFine;
	}

	public void setOverdueFine(String overdueFine) {
		this.overdueFine = overdueFine;
	}

	/**
	 * This is the only accessor pair named with an underscore, so its bean property name is
	 * invest_time rather than a camel-case name.
	 */
	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String investTime) {
		invest_time = investTime;
	}
	
	
	

}
