/*
 * Holds one line of a borrowing bill as plain string fields, each with a getter and setter.
 * Nothing is parsed or checked, so the amount, repayment time, overdue mark and status keep
 * whatever text they were given.
 */
package com.quanotix.entity;

/**
 * 借款账单明细
 */
public class Borrowdeslist {
	private String billtitle;
	/**
	 * Kept as text, so any arithmetic on it must parse it first.
	 */
	private String billamount;
	private String repaymenttime;
	private String overduemark;
	private String status;

	public String getBilltitle() {
		return billtitle;
	}

	public void setBilltitle(String billtitle) {
		this.billtitle = billtitle;
	}

	public String getBillamount() {
		return billamount;
	}

	public void setBillamount(String billamount) {
		this.billamount = billamount;
	}

	public String getRepaymenttime() {
		return repaymenttime;
	}

	public void setRepaymenttime(String repaymenttime) {
		this.repaymenttime = repaymenttime;
	}

	public String getOverduemark() {
		return overduemark;
	}

	public void setOverduemark(String overduemark) {
		this.overduemark = overduemark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
