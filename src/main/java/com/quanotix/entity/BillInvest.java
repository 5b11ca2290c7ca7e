/*
 * Data holder for one scheduled receipt on an investment, the receiving counterpart of Bill:
 * planned and actual receive times as OptTime, and principal, interest, overdue fine and period
 * number as strings. Unlike Bill it has no separate actual principal or interest fields.
 */
package com.quanotix.entity;

public class BillInvest {
	/** bi_id*/
	private String bid_id;
	//计划还款时间
	private OptTime receive_time;
	//实际还款时间
	private OptTime real_receive_time;
	//逾期罚金
	private String overdue_fine;
	//还款本金
	private String receive_corpus;
	//还款利息
	private String receive_interest;
	//期数
	private String periods;
	
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	/**
	 * Each accessor reads or writes its field unchanged; unset values are null.
	 */
	public OptTime getReal_receive_time() {
		return real_receive_time;
	}
	public void setReal_receive_time(OptTime real_receive_time) {
		this.real_receive_time = real_receive_time;
	}
	public OptTime getReceive_time() {
		return receive_time;
	}
	public void setReceive_time(OptTime receive_time) {
		this.receive_time = receive_time;
	}
	public String getOverdue_fine() {
		return overdue_fine;
	}
	public void setOverdue_fine(String overdue_fine) {
		this.overdue_fine = overdue_fine;
	}
	public String getReceive_corpus() {
		return receive_corpus;
	}
	public void setReceive_corpus(String receive_corpus) {
		this.receive_corpus = receive_corpus;
	}
	public String getReceive_interest() {
		return receive_interest;
	}
	public void setReceive_interest(String receive_interest) {
		this.receive_interest = receive_interest;
	}
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	
}
