/*
 * Holds one saved debt right: its own id, the id of the transfer it points to, the title, reason,
 * amount and prices as text, an OptTime end time and a quality flag.
 */
package com.quanotix.entity;

/**
 * 收藏的债权
 */
public class MyDebtRight {
	private long id;
	/**
	 * Separate from id; the two longs are set independently, and both read 0 when unset.
	 */
	private long invest_transfer_id;
	private String transfer_title;
	private String transfer_reason;
	/**
	 * DebtRight keeps these amounts as Double, but this class keeps them as strings, so the same
	 * value may need parsing here.
	 */
	private String debt_amount;
	private String transfer_price;
	private String max_offer_price;
	/**
	 * Null until set, since OptTime is a reference type.
	 */
	private OptTime end_time;
	private boolean is_quality_debt;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getInvest_transfer_id() {
		return invest_transfer_id;
	}

	public void setInvest_transfer_id(long invest_transfer_id) {
		this.invest_transfer_id = invest_transfer_id;
	}

	public String getTransfer_title() {
		return transfer_title;
	}

	public void setTransfer_title(String transfer_title) {
		this.transfer_title = transfer_title;
	}

	public String getTransfer_reason() {
		return transfer_reason;
	}

	public void setTransfer_reason(String transfer_reason) {
		this.transfer_reason = transfer_reason;
	}

	public String getDebt_amount() {
		return debt_amount;
	}

	public void setDebt_amount(String debt_amount) {
		this.debt_amount = debt_amount;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(String transfer_price) {
		this.transfer_price = transfer_price;
	}

	public String getMax_offer_price() {
		return max_offer_price;
	}

	public void setMax_offer_price(String max_offer_price) {
		this.max_offer_price = max_offer_price;
	}

	public OptTime getEnd_time() {
		return end_time;
	}

	public void setEnd_time(OptTime end_time) {
		this.end_time = end_time;
	}

	public boolean isIs_quality_debt() {
		return is_quality_debt;
	}

	public void setIs_quality_debt(boolean is_quality_debt) {
		this.is_quality_debt = is_quality_debt;
	}
}
