/*
 * A mutable bean for one bid record, with a getter and setter per field and no logic.
 */
package com.quanotix.entity;

/**
 * 投标记录
 */
public class BidRecordsData {
	private String bid_id;
	/**
	 * bidType and transfer_status are raw ints that this class gives no meaning.
	 */
	private int bidType;
	/**
	 * The amount is kept as text, so callers must parse it before doing arithmetic.
	 */
	private String invest_amount;
	/**
	 * Held by reference and null until setTime is called.
	 */
	private OptTime time;
	private int transfer_status;

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}

	public int getBidType() {
		return bidType;
	}

	public void setBidType(int bidType) {
		this.bidType = bidType;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public int getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(int transfer_status) {
		this.transfer_status = transfer_status;
	}
}
