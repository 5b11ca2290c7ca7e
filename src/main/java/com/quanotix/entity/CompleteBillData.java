/*
 * Holds one completed collection bill as a mutable bean whose getters and setters copy values in
 * and out unchanged. All amounts and the rate are Strings, so callers parse them before doing
 * arithmetic. Unset fields read as null, except bidType and period, which read as 0.
 */
package com.quanotix.entity;

/**
 * 已收款单
 *
 */
public class CompleteBillData {
	private String bid_id; //标的id
	private String title;
	private String invest_amount; // 投资本金
	private String bid_amount; // 借款金额
	private String apr; // 年化
	private String receiving_amount; // 待收本息
	private String overdue_payback_period; // 逾期期数
	private String has_received_amount;// 已收本息
	/**
	 * Time has no import, so it resolves to a type in this same package, not to a java.sql or
	 * java.time class.
	 */
	private Time last_repay_time; // 还款时间
	private int bidType; // 标的类型
	private int period;// 借款种类
	/**
	 * The unit is a String here but an int period_unit in the collection bill and investment
	 * beans, so values copied between them need converting.
	 */
	private String period_unit;// 几天、几个月、几年
	private String overdueBillIds; //逾期的bills的ids
	
	
	
	
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bidId) {
		bid_id = bidId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String investAmount) {
		invest_amount = investAmount;
	}
	public String getBid_amount() {
		return bid_amount;
	}
	public void setBid_amount(String bidAmount) {
		bid_amount = bidAmount;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getReceiving_amount() {
		return receiving_amount;
	}
	public void setReceiving_amount(String receivingAmount) {
		receiving_amount = receivingAmount;
	}
	public String getOverdue_payback_period() {
		return overdue_payback_period;
	}
	public void setOverdue_payback_period(String overduePaybackPeriod) {
		overdue_payback_period = overduePaybackPeriod;
	}
	public String getHas_received_amount() {
		return has_received_amount;
	}
	public void setHas_received_amount(String hasReceivedAmount) {
		has_received_amount = hasReceivedAmount;
	}
	public Time getLast_repay_time() {
		return last_repay_time;
	}
	public void setLast_repay_time(Time lastRepayTime) {
		last_repay_time = lastRepayTime;
	}
	public int getBidType() {
		return bidType;
	}
	public void setBidType(int bidType) {
		this.bidType = bidType;
	}
	public String getOverdueBillIds() {
		return overdueBillIds;
	}
	public void setOverdueBillIds(String overdueBillIds) {
		this.overdueBillIds = overdueBillIds;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public String getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(String periodUnit) {
		period_unit = periodUnit;
	}
	
	
	
}
