/*
 * Carries the data for an investment page in one object: an int error code with a message, the
 * borrowing's description, the investor's balances and limits, and two password flags. Amounts are
 * primitive doubles, while rate, deadline, schedule and counts stay text, so only the doubles can
 * be compared without parsing. Nothing here checks an investment against availableBalance,
 * minTenderedSum or needAmount; this class only stores those values.
 */
package com.quanotix.entity;

/**
 * 投标页数据
 */
public class InvestBid {
	/**
	 * A status code stored alongside msg; nothing here assigns meaning to its values, and it reads
	 * 0 when unset.
	 */
	private int error;
	private String msg;
	private String title;
	private String borrowid;
	private String name;
	private String creditRating;
	private String schedules;
	private double availableBalance;
	private double accountAmount;
	/**
	 * Doubles carry binary rounding, so a check such as amount == needAmount can fail after sums
	 * like 0.1 + 0.2, which gives 0.30000000000000004 rather than 0.3.
	 */
	private double minTenderedSum;
	private double averageInvestAmount;
	/**
	 * An int rather than a boolean, so it is not limited to 0 and 1.
	 */
	private int needAccount;
	/**
	 * The getter for isDealPassword is getIsDealPassword, while payPassword uses isPayPassword, so
	 * bean tools see the properties isDealPassword and payPassword.
	 */
	private boolean isDealPassword;
	private boolean payPassword;
	private String paymentTime;
	private double borrowAmount;
	private String annualRate;
	private String deadline;
	private String paymentMode;
	private double investmentAmount;
	/**
	 * Stored independently of borrowAmount and investmentAmount; nothing here keeps it equal to
	 * their difference.
	 */
	private double needAmount;
	/**
	 * investNum and views are counts held as text, so adding to them needs parsing first.
	 */
	private String investNum;
	private String views;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBorrowid() {
		return borrowid;
	}

	public void setBorrowid(String borrowid) {
		this.borrowid = borrowid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getSchedules() {
		return schedules;
	}

	public void setSchedules(String schedules) {
		this.schedules = schedules;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public double getMinTenderedSum() {
		return minTenderedSum;
	}

	public void setMinTenderedSum(double minTenderedSum) {
		this.minTenderedSum = minTenderedSum;
	}

	public double getAverageInvestAmount() {
		return averageInvestAmount;
	}

	public void setAverageInvestAmount(double averageInvestAmount) {
		this.averageInvestAmount = averageInvestAmount;
	}

	public int getNeedAccount() {
		return needAccount;
	}

	public void setNeedAccount(int needAccount) {
		this.needAccount = needAccount;
	}

	public boolean getIsDealPassword() {
		return isDealPassword;
	}

	public void setIsDealPassword(boolean isDealPassword) {
		this.isDealPassword = isDealPassword;
	}

	public boolean isPayPassword() {
		return payPassword;
	}

	public void setPayPassword(boolean payPassword) {
		this.payPassword = payPassword;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public double getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(double borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public double getInvestmentAmount() {
		return investmentAmount;
	}

	public void setInvestmentAmount(double investmentAmount) {
		this.investmentAmount = investmentAmount;
	}

	public double getNeedAmount() {
		return needAmount;
	}

	public void setNeedAmount(double needAmount) {
		this.needAmount = needAmount;
	}

	public String getInvestNum() {
		return investNum;
	}

	public void setInvestNum(String investNum) {
		this.investNum = investNum;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
