/*
 * Holds one row of loan history: the title, the period payment amount and two int codes, all
 * copied in and out unchanged by plain getters and setters.
 */
package com.quanotix.entity;

/**
 * 历史借款详情
 *
 */
public class HistoryBorrowdeslistData {
	/**
	 * Stored as an int, so values other than 0 and 1 are accepted without error.
	 */
	private int overdue_mark;// 逾期标识（0：正常；1：逾期）
	private int status;// 还款状态
	private String title;// 借款标题
	private String current_pay_amount;// 本期还款额

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOverdue_mark() {
		return overdue_mark;
	}

	public void setOverdue_mark(int overdueMark) {
		overdue_mark = overdueMark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCurrent_pay_amount() {
		return current_pay_amount;
	}

	public void setCurrent_pay_amount(String currentPayAmount) {
		current_pay_amount = currentPayAmount;
	}

}
