/*
 * Describes a debt right on offer for transfer. The amount and prices are boxed Double objects, so
 * they can be null when never set. end_time is an OptTime reference, and is_quality_debt is a
 * primitive flag that defaults to false.
 */
package com.quanotix.entity;

/**
 * 转让中的债权
 */
public class DebtRight {
	private long id;
	private String title;
	private String transfer_reason;
	/**
	 * Unboxing a null Double, for example in arithmetic, throws a NullPointerException.
	 */
	private Double debt_amount;
	private Double transfer_price;
	private Double max_price;
	private boolean is_quality_debt;
	private OptTime end_time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTransfer_reason() {
		return transfer_reason;
	}

	public void setTransfer_reason(String transfer_reason) {
		this.transfer_reason = transfer_reason;
	}

	public Double getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(Double debt_amount) {
		this.debt_amount = debt_amount;
	}

	public Double getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(Double transfer_price) {
		this.transfer_price = transfer_price;
	}

	public Double getMax_price() {
		return max_price;
	}

	public void setMax_price(Double max_price) {
		this.max_price = max_price;
	}

	/**
	 * Standard bean naming strips the is prefix from isIs_quality_debt, so the property exposed is
	 * is_quality_debt, matching the field.
	 */
	public boolean isIs_quality_debt() {
		return is_quality_debt;
	}

	public void setIs_quality_debt(boolean is_quality_debt) {
		this.is_quality_debt = is_quality_debt;
	}

	public OptTime getEnd_time() {
		return end_time;
	}

	public void setEnd_time(OptTime end_time) {
		this.end_time = end_time;
	}
}
