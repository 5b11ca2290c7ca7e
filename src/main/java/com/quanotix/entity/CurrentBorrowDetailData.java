/*
 * Holds the detail of one loan that is still being repaid, as nine String fields, each copied in
 * and out unchanged by a getter and setter. No value is derived: the interest sum, the per-period
 * payment, and the paid and remaining periods are all stored as given. Keeping them consistent
 * with the borrowed amount and the total periods is up to the caller, and unset fields read as
 * null.
 */
package com.quanotix.entity;

/**
 * 还款中的借款明细
 *
 */
public class CurrentBorrowDetailData {
	private String borrowTitle;// 借款标题
	private String borrowAmount; // 借款金额
	private String interestSum;// 利息总和
	private String borrowNum; // 还款期数
	private String annualRate; // 年利率
	private String eachPayment;// 每期还款
	/**
	 * Nothing here ties paidPeriods and remainPeriods to borrowNum. For example, with 12 periods
	 * of which 3 are paid, the caller must set remainPeriods to 9 itself.
	 */
	private String paidPeriods;// 已还期数
	private String remainPeriods; // 剩余期数
	private String repaymentType;// 还款方式
	

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getInterestSum() {
		return interestSum;
	}

	public void setInterestSum(String interestSum) {
		this.interestSum = interestSum;
	}

	public String getBorrowNum() {
		return borrowNum;
	}

	public void setBorrowNum(String borrowNum) {
		this.borrowNum = borrowNum;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public String getEachPayment() {
		return eachPayment;
	}

	public void setEachPayment(String eachPayment) {
		this.eachPayment = eachPayment;
	}

	public String getPaidPeriods() {
		return paidPeriods;
	}

	public void setPaidPeriods(String paidPeriods) {
		this.paidPeriods = paidPeriods;
	}

	public String getRemainPeriods() {
		return remainPeriods;
	}

	public void setRemainPeriods(String remainPeriods) {
		this.remainPeriods = remainPeriods;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}

	

}
