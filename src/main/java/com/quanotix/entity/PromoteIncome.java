/*
 * Holds one month of promotion income: the year and month as ints, plus the user counts and
 * reward, which are kept as strings.
 */
package com.quanotix.entity;

/**
 * 推广收入（按月）
 */
public class PromoteIncome {
	private int year;
	private int month;
	/**
	 * These counts are Strings, not ints, so sorting or summing them needs parsing first; compared
	 * as text, "10" sorts before "9".
	 */
	private String spread_user_account;
	private String effective_user_account;
	private String invalid_user_account;
	private String cps_reward;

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

	public String getSpread_user_account() {
		return spread_user_account;
	}

	public void setSpread_user_account(String spread_user_account) {
		this.spread_user_account = spread_user_account;
	}

	public String getEffective_user_account() {
		return effective_user_account;
	}

	public void setEffective_user_account(String effective_user_account) {
		this.effective_user_account = effective_user_account;
	}

	public String getInvalid_user_account() {
		return invalid_user_account;
	}

	public void setInvalid_user_account(String invalid_user_account) {
		this.invalid_user_account = invalid_user_account;
	}

	public String getCps_reward() {
		return cps_reward;
	}

	public void setCps_reward(String cps_reward) {
		this.cps_reward = cps_reward;
	}
}
