/*
 * Holds a credit summary: an int score plus limit, rating and two credit-line values as strings.
 * Nothing is converted here, so the string fields keep the format they arrived in.
 */
package com.quanotix.entity;

/**
 * 信用等级信息
 */
public class CreditRating {
	/**
	 * Numeric, unlike the other four fields, so it reads 0 when never set.
	 */
	private int creditScore;
	private String creditLimit;
	private String creditRating;
	private String lastCreditLine;
	private String overCreditLine;

	public int getCreditScore() {
		return creditScore;
	}

	public void setCreditScore(int creditScore) {
		this.creditScore = creditScore;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getLastCreditLine() {
		return lastCreditLine;
	}

	public void setLastCreditLine(String lastCreditLine) {
		this.lastCreditLine = lastCreditLine;
	}

	public String getOverCreditLine() {
		return overCreditLine;
	}

	public void setOverCreditLine(String overCreditLine) {
		this.overCreditLine = overCreditLine;
	}
}
