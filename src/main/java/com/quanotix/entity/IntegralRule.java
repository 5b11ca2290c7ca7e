/*
 * Holds the credit point rules: the number of audit items, points for normal repayment, full bids,
 * investing and overdue, and a credit limit as text. The int point fields have no sign or range
 * checks, so the overdue value is stored exactly as given, whether negative or positive.
 */
package com.quanotix.entity;

/**
 * 信用积分规则
 */
public class IntegralRule {
	private int auditItemCount;
	private int normalPayPoints;
	private int fullBidPoints;
	private int investpoints;
	private int overDuePoints;
	/**
	 * The only text field here, so it cannot join the point arithmetic without parsing.
	 */
	private String creditLimit;

	public int getAuditItemCount() {
		return auditItemCount;
	}

	public void setAuditItemCount(int auditItemCount) {
		this.auditItemCount = auditItemCount;
	}

	public int getNormalPayPoints() {
		return normalPayPoints;
	}

	public void setNormalPayPoints(int normalPayPoints) {
		this.normalPayPoints = normalPayPoints;
	}

	public int getFullBidPoints() {
		return fullBidPoints;
	}

	public void setFullBidPoints(int fullBidPoints) {
		this.fullBidPoints = fullBidPoints;
	}

	public int getInvestpoints() {
		return investpoints;
	}

	public void setInvestpoints(int investpoints) {
		this.investpoints = investpoints;
	}

	public int getOverDuePoints() {
		return overDuePoints;
	}

	public void setOverDuePoints(int overDuePoints) {
		this.overDuePoints = overDuePoints;
	}

	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}
}
