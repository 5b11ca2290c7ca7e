/*
 * Holds one borrowing bill shown for a debt transfer: borrow id, borrower name, type and title,
 * bid capital, annual rate, interest sum, received amount, capital to collect and expiry date, all
 * set and read through plain accessors.
 */
package com.quanotix.entity;

/**
 * 债权转让的借款账单
 */
public class TransferBorrowerDetailsEntity {
	/**
	 * Every field here, amounts and rates included, is a String that stays null until set, so
	 * arithmetic on them needs a null check and parsing first.
	 */
	private String borrowid;
	private String borrowerName;
	private String borrowType;
	private String borrowTitle;
	/**
	 * Adding two of these with + joins text: "1000" + "200" gives "1000200", not 1200.
	 */
	private String bidCapital;
	private String annualRate;
	private String interestSum;
	private String receivedAmount;
	private String collectCapital;
	private String expiryDate;

	public String getBorrowid() {
		return borrowid;
	}

	public void setBorrowid(String borrowid) {
		this.borrowid = borrowid;
	}

	public String getBorrowerName() {
		return borrowerName;
	}

	public void setBorrowerName(String borrowerName) {
		this.borrowerName = borrowerName;
	}

	public String getBorrowType() {
		return borrowType;
	}

	public void setBorrowType(String borrowType) {
		this.borrowType = borrowType;
	}

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getBidCapital() {
		return bidCapital;
	}

	public void setBidCapital(String bidCapital) {
		this.bidCapital = bidCapital;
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

	public String getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
}
