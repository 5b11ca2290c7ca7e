/*
 * Carries the parameters for publishing a loan: an allowed interest rate range as two floats, and
 * lists of selectable periods in years, months and days.
 */
package com.quanotix.entity;

import java.util.List;

/**
 * 发布借款参数
 */
public class ReleaseBorrow {
	/**
	 * Both bounds default to 0f until set, and nothing here checks them against each other.
	 */
	private float minInterestRate;
	private float maxInterestRate;
	/**
	 * Period options are held as strings, and each list stays null until its setter is called.
	 */
	private List<String> periodYearArray;
	private List<String> periodMonthArray;
	private List<String> periodDayArray;

	public float getMinInterestRate() {
		return minInterestRate;
	}

	public void setMinInterestRate(float minInterestRate) {
		this.minInterestRate = minInterestRate;
	}

	public float getMaxInterestRate() {
		return maxInterestRate;
	}

	public void setMaxInterestRate(float maxInterestRate) {
		this.maxInterestRate = maxInterestRate;
	}

	public List<String> getPeriodYearArray() {
		return periodYearArray;
	}

	public void setPeriodYearArray(List<String> periodYearArray) {
		this.periodYearArray = periodYearArray;
	}

	public List<String> getPeriodMonthArray() {
		return periodMonthArray;
	}

	public void setPeriodMonthArray(List<String> periodMonthArray) {
		this.periodMonthArray = periodMonthArray;
	}

	public List<String> getPeriodDayArray() {
		return periodDayArray;
	}

	public void setPeriodDayArray(List<String> periodDayArray) {
		this.periodDayArray = periodDayArray;
	}
}
