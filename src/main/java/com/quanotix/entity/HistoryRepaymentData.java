/*
 * Holds one past repayment: the borrowing title, the amount as text and an int isRepay value.
 */
package com.quanotix.entity;

/**
 * 历史还款
 */
public class HistoryRepaymentData {
	private String borrowTitle;
	private String repayAmount;
	/**
	 * An int rather than a boolean, so values other than 0 and 1 can be stored.
	 */
	private int isRepay;

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getRepayAmount() {
		return repayAmount;
	}

	public void setRepayAmount(String repayAmount) {
		this.repayAmount = repayAmount;
	}

	public int getIsRepay() {
		return isRepay;
	}

	public void setIsRepay(int isRepay) {
		this.isRepay = isRepay;
	}
}
