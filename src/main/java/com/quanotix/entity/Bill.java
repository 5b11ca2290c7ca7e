/*
 * Data holder for one scheduled repayment of a bid: planned and actual repayment times as OptTime,
 * and planned and actual principal and interest, the overdue fine and the period number as
 * strings. It has only plain accessors and no computation.
 */
package com.quanotix.entity;

public class Bill {
	/** bi_id*/
	private String bid_id;
	//计划还款时间
	private OptTime repayment_time;
	//实际还款时间
	private OptTime real_repayment_time;
	//逾期罚金
	private String overdue_fine;
	//还款本金
	private String repayment_corpus;
	//还款利息
	private String repayment_interest;
	//实还本金
	private String real_repayment_corpus;
	//实还利息
	private String real_repayment_interest;
	//期数
	private String periods;
	
	/**
	 * Accessors pass values through unchanged; nothing here derives a total or an overdue state,
	 * so callers compare repayment_time with real_repayment_time themselves.
	 */
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	public OptTime getRepayment_time() {
		return repayment_time;
	}
	public void setRepayment_time(OptTime repayment_time) {
		this.repayment_time = repayment_time;
	}
	public OptTime getReal_repayment_time() {
		return real_repayment_time;
	}
	public void setReal_repayment_time(OptTime real_repayment_time) {
		this.real_repayment_time = real_repayment_time;
	}
	public String getOverdue_fine() {
		return overdue_fine;
	}
	public void setOverdue_fine(String overdue_fine) {
		this.overdue_fine = overdue_fine;
	}
	/**
	 * Amounts are strings, so adding principal and interest needs parsing first.
	 */
	public String getRepayment_corpus() {
		return repayment_corpus;
	}
	public void setRepayment_corpus(String repayment_corpus) {
		this.repayment_corpus = repayment_corpus;
	}
	public String getRepayment_interest() {
		return repayment_interest;
	}
	public void setRepayment_interest(String repayment_interest) {
		this.repayment_interest = repayment_interest;
	}
	public String getReal_repayment_corpus() {
		return real_repayment_corpus;
	}
	public void setReal_repayment_corpus(String real_repayment_corpus) {
		this.real_repayment_corpus = real_repayment_corpus;
	}
	public String getReal_repayment_interest() {
		return real_repayment_interest;
	}
	public void setReal_repayment_interest(String real_repayment_interest) {
		this.real_repayment_interest = real_repayment_interest;
	}
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	
}
