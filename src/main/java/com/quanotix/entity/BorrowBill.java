/*
 * A mutable bean for one loan bill, with a getter and setter per field and no logic.
 */
package com.quanotix.entity;

/**
 * 借款账单
 */
public class BorrowBill {
	private String title;
	/**
	 * A String rather than a boolean, so callers compare its text.
	 */
	private String is_overdue;
	private String status;
	/**
	 * The only numeric field, held as a double.
	 */
	private double repayment_amount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getRepayment_amount() {
		return repayment_amount;
	}

	public void setRepayment_amount(double repayment_amount) {
		this.repayment_amount = repayment_amount;
	}
}
