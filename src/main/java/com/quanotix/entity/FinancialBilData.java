/*
 * Holds one investment bill line as a mutable bean whose getters and setters pass values through
 * unchanged. The codes bidType, status and isBadLoans are ints, so unset ones read as 0. By
 * contrast, sign, periods and sumPeriods are Strings that read as null until set. Nothing here
 * checks a code against its allowed values.
 */
package com.quanotix.entity;

/**
 * 理财账单
 *
 */
public class FinancialBilData {
	private String bid_id;// 标的id
	private int bidType; // 标的类型
	private String borrowAmount; // 借款金额
	private String title;// 借款标题
	private int status;// 贷款状态(是否流标)
	private String income_amounts;// 本期待收款(含本金、利息、补贴、名义罚金、实际罚金、管理费)
	/**
	 * Stored as text, so any comparison must use the string form, for example "2" rather than the
	 * int 2.
	 */
	private String sign;// 标志(1是已还款，2是待还款，3是被结算，4是待结算)
	private String periods;// 期数
	private String sumPeriods;// 总期数
	/**
	 * This is an int flag rather than a boolean, so any int value is stored as given.
	 */
	private int isBadLoans; // 是否是坏账
	private String investAmount; // 投标金额
	private String repaymentTimeStr; // 还款时间
	
	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bidId) {
		bid_id = bidId;
	}

	public int getBidType() {
		return bidType;
	}

	public void setBidType(int bidType) {
		this.bidType = bidType;
	}

	public String getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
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

	public String getIncome_amounts() {
		return income_amounts;
	}

	public void setIncome_amounts(String incomeAmounts) {
		income_amounts = incomeAmounts;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPeriods() {
		return periods;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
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

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getRepaymentTimeStr() {
		return repaymentTimeStr;
	}

	public void setRepaymentTimeStr(String repaymentTimeStr) {
		this.repaymentTimeStr = repaymentTimeStr;
	}
	
	
	
	
}
