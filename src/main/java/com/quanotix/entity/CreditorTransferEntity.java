/*
 * Holds one row of a creditor's transfer record: title, bid number, transfer and max prices as
 * text, an int status and an OptTime end time.
 */
package com.quanotix.entity;

/**
 * 债权转让记录
 */
public class CreditorTransferEntity {
	private String title;
	private String bid_no;
	private String transfer_price;
	private String max_price;
	/**
	 * Plain int with no checks; stays 0 if never set.
	 */
	private int status;
	/**
	 * Null until set, since OptTime is a reference type.
	 */
	private OptTime end_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(String transfer_price) {
		this.transfer_price = transfer_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public OptTime getEnd_time() {
		return end_time;
	}

	public void setEnd_time(OptTime end_time) {
		this.end_time = end_time;
	}
}
