/*
 * A record of one managed loan listing, filled once by a thirteen-argument constructor. It has no
 * setters, so every value stays as passed. Numbers such as amount, apr and sumPeriods are kept as
 * text, and only bidType and period are ints.
 */
package com.quanotix.entity;

/**
 * 借款管理：借款标
 */
public class BorrowManagemengData {
	private int bidType;
	private String title;
	private String id;
	private int period;
	/**
	 * A String, while period beside it is an int, so the two are read differently.
	 */
	private String period_unit;
	/**
	 * Amounts and rates are strings, so callers parse them before doing arithmetic.
	 */
	private String amount;
	private String capital_interest_sum;
	private String apr;
	private String sumPeriods;
	private String repayment_count;
	private String loan_schedule;
	private String sign;
	private String status;

	/**
	 * Arguments are positional, and many neighbouring ones are Strings. Swapping two of them, such
	 * as amount and apr, still compiles but stores the wrong values.
	 */
	public BorrowManagemengData(int bidType, String title, String id,
			int period, String period_unit, String amount,
			String capital_interest_sum, String apr, String sumPeriods,
			String repayment_count, String loan_schedule, String sign,
			String status) {
		this.bidType = bidType;
		this.title = title;
		this.id = id;
		this.period = period;
		this.period_unit = period_unit;
		this.amount = amount;
		this.capital_interest_sum = capital_interest_sum;
		this.apr = apr;
		this.sumPeriods = sumPeriods;
		this.repayment_count = repayment_count;
		this.loan_schedule = loan_schedule;
		this.sign = sign;
		this.status = status;
	}

	public int getBidType() {
		return bidType;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public int getPeriod() {
		return period;
	}

	public String getPeriod_unit() {
		return period_unit;
	}

	public String getAmount() {
		return amount;
	}

	public String getCapital_interest_sum() {
		return capital_interest_sum;
	}

	public String getApr() {
		return apr;
	}

	public String getSumPeriods() {
		return sumPeriods;
	}

	public String getRepayment_count() {
		return repayment_count;
	}

	public String getLoan_schedule() {
		return loan_schedule;
	}
}
