/*
 * Holds one investment record for the investment-management view. Unlike the other beans, it is
 * filled in one step through a fifteen-argument constructor that copies each argument into the
 * field of the same name. Declaring that constructor removes Java's implicit no-argument
 * constructor, so code that instantiates the class reflectively without arguments fails. The
 * setters only change fields of an object that already exists, and getters and setters pass values
 * through unchanged, with no checks.
 */
package com.quanotix.entity;

/**
 * 理财管理：投资管理
 *
 */
public class FinancialManagementData {
	private String bid_id;// 标的id
	private String title;// 借款标题
	private int bidType;// 借款类型
	private int period;// 借款期数
	private int period_unit;// 期数单位
	private int sumPeriods; // 总期数
	private int has_payback_period;// 已还期数
	private String invest_amount;// 投资金额
	private String apr;// 年化
	private String receiving_amount;// 待收本息
	private String bid_amount; //借款金额
	private String id; //投资bid的id，（不是bids的id）
	/**
	 * This is the only amount held as a double; the other amounts and apr are Strings.
	 */
	private double has_received_amount; //已收本息
	//债权转让	
	private String loan_schedule;
	/** 是否为二级市场标的 */
	private boolean is_sec_bid;
	
	/**
	 * Four adjacent int parameters (period, period_unit, sumPeriods, has_payback_period) accept
	 * each other's values, and so do several adjacent String ones. A call with arguments in the
	 * wrong order therefore compiles and silently stores, for example, the unit in period.
	 */
	public FinancialManagementData(String bid_id, String title, int bidType,
			int period, int period_unit, int sumPeriods,
			int has_payback_period, String invest_amount, String apr,
			String receiving_amount, String bid_amount, String id,
			double has_received_amount,String loan_schedule,boolean is_sec_bid) {
		// Calls Object's constructor explicitly, which Java would do implicitly anyway.
		super();
		this.bid_id = bid_id;
		this.title = title;
		this.bidType = bidType;
		this.period = period;
		this.period_unit = period_unit;
		this.sumPeriods = sumPeriods;
		this.has_payback_period = has_payback_period;
		this.invest_amount = invest_amount;
		this.apr = apr;
		this.receiving_amount = receiving_amount;
		this.bid_amount = bid_amount;
		this.id = id;
		this.has_received_amount = has_received_amount;
		this.loan_schedule=loan_schedule;
		this.is_sec_bid=is_sec_bid;
		
	}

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

	public int getBidType() {
		return bidType;
	}

	public void setBidType(int bidType) {
		this.bidType = bidType;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public int getSumPeriods() {
		return sumPeriods;
	}

	public void setSumPeriods(int sumPeriods) {
		this.sumPeriods = sumPeriods;
	}

	public int getHas_payback_period() {
		return has_payback_period;
	}

	public void setHas_payback_period(int hasPaybackPeriod) {
		has_payback_period = hasPaybackPeriod;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String investAmount) {
		invest_amount = investAmount;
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

	public String getBid_amount() {
		return bid_amount;
	}

	public void setBid_amount(String bidAmount) {
		bid_amount = bidAmount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getHas_received_amount() {
		return has_received_amount;
	}

	public void setHas_received_amount(double hasReceivedAmount) {
		has_received_amount = hasReceivedAmount;
	}
	public String getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(String loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	/**
	 * Uses the get prefix although it returns a boolean, so the derived bean property name is
	 * is_sec_bid.
	 */
	public boolean getIs_sec_bid() {
		return is_sec_bid;
	}

	/**
	 * The this qualifier is needed because the parameter has the same name as the field; dropping
	 * it would leave the field unchanged.
	 */
	public void setIs_sec_bid(boolean is_sec_bid) {
		this.is_sec_bid = is_sec_bid;
	}
	
	
	
}
