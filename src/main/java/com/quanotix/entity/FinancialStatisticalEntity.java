/*
 * Holds one month of investment statistics, keyed by int year and month, with counts, averages,
 * amounts and fee back all kept as strings. Only year and month are numeric, so grouping or
 * sorting by period can use them directly. The other values must be parsed before any arithmetic.
 */
package com.quanotix.entity;

/**
 * 理财统计（按月）
 */
public class FinancialStatisticalEntity {
	private int year;
	/**
	 * No range check: values outside 1 to 12 are stored as given, and the field reads 0 when never
	 * set.
	 */
	private int month;
	/**
	 * A count held as text; for example, "12" must go through Integer.parseInt before it can be
	 * added.
	 */
	private String invest_count;
	private String average_loan_amount;
	private String average_invest_period;
	private String average_invest_amount;
	private String invest_amount;
	private String invest_fee_back;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getInvest_count() {
		return invest_count;
	}

	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}

	public String getAverage_loan_amount() {
		return average_loan_amount;
	}

	public void setAverage_loan_amount(String average_loan_amount) {
		this.average_loan_amount = average_loan_amount;
	}

	public String getAverage_invest_period() {
		return average_invest_period;
	}

	public void setAverage_invest_period(String average_invest_period) {
		this.average_invest_period = average_invest_period;
	}

	public String getAverage_invest_amount() {
		return average_invest_amount;
	}

	public void setAverage_invest_amount(String average_invest_amount) {
		this.average_invest_amount = average_invest_amount;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public String getInvest_fee_back() {
		return invest_fee_back;
	}

	public void setInvest_fee_back(String invest_fee_back) {
		this.invest_fee_back = invest_fee_back;
	}
}
