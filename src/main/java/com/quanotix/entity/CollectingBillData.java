/*
 * Holds one collection bill as a mutable bean. Each private field is read and written only through
 * its matching getter and setter, with no checks, no derived values and no links between fields. A
 * field that is never set keeps its Java default: String fields read as null, numeric ones as 0
 * and is_sec_bid as false. Callers must tell an unset value from a real zero themselves.
 */
package com.quanotix.entity;

/**
 * 收款单
 *
 */
public class CollectingBillData {
	/**
	 * Identifiers are held as Strings, while transfers_id below is an int, so an unset
	 * transfers_id reads as 0 rather than null.
	 */
	private String bid_id;// 标的id
	private String id; // 收款单id
	
	private String name; // 债权转让名
	private String currentRepayTime;// 本期何时还款
	private double zxdFee;// 债权服务费

	
	private int period; // 本期第几期
	/**
	 * This is a String although period is an int, so comparing the two needs parsing first.
	 */
	private String overdue_payback_period; // 还款期数
	private int period_unit; // 还款期数单位
	/**
	 * The two principal-and-interest amounts are doubles, whereas bid_amount and invest_amount are
	 * Strings, so moving values between them needs an explicit conversion.
	 */
	private double has_received_amount;// 已收本息
	private double receiving_amount;// 待收本息
	private int bidType; // 标的类型
	private String bid_amount;// 借款金额
	private String has_payback_period;// 已还款期数
	private String title;
	private int transfer_status;
	/** 是否为二级市场标的 */
	private boolean is_sec_bid;
	private String invest_amount;
	private int transfers_id;
	
	
	public int getTransfers_id() {
		return transfers_id;
	}
	public void setTransfers_id(int transfersId) {
		transfers_id = transfersId;
	}
	/**
	 * Uses the get prefix for a boolean, so the derived bean property name is is_sec_bid.
	 */
	public boolean getIs_sec_bid() {
		return is_sec_bid;
	}
	public void setIs_sec_bid(boolean isSecBid) {
		is_sec_bid = isSecBid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTransfer_status() {
		return transfer_status;
	}
	public void setTransfer_status(int transferStatus) {
		transfer_status = transferStatus;
	}
	public String getBid_amount() {
		return bid_amount;
	}
	public void setBid_amount(String bidAmount) {
		bid_amount = bidAmount;
	}
	public double getReceiving_amount() {
		return receiving_amount;
	}
	public void setReceiving_amount(double receivingAmount) {
		receiving_amount = receivingAmount;
	}
	public double getHas_received_amount() {
		return has_received_amount;
	}
	public void setHas_received_amount(double hasReceivedAmount) {
		has_received_amount = hasReceivedAmount;
	}
	public String getHas_payback_period() {
		return has_payback_period;
	}
	public void setHas_payback_period(String hasPaybackPeriod) {
		has_payback_period = hasPaybackPeriod;
	}
	public String getOverdue_payback_period() {
		return overdue_payback_period;
	}
	public void setOverdue_payback_period(String overduePaybackPeriod) {
		overdue_payback_period = overduePaybackPeriod;
	}
	public int getPeriod_unit() {
		return period_unit;
	}
	/**
	 * The parameter has the same name as the field, so the this qualifier is what makes the value
	 * reach the field. Without it the parameter would be assigned to itself and the field would
	 * stay 0.
	 */
	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bidId) {
		bid_id = bidId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCurrentRepayTime() {
		return currentRepayTime;
	}
	public void setCurrentRepayTime(String currentRepayTime) {
		this.currentRepayTime = currentRepayTime;
	}
	
	public int getBidType() {
		return bidType;
	}
	public void setBidType(int bidType) {
		this.bidType = bidType;
	}
	public double getZxdFee() {
		return zxdFee;
	}
	public void setZxdFee(double zxdFee) {
		this.zxdFee = zxdFee;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String investAmount) {
		invest_amount = investAmount;
	}
	
	
	
	
	
}
