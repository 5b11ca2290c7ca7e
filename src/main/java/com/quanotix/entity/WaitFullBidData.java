/*
 * Holds one bid waiting to be filled: bid id, title, bid type, loan schedule and two item counts,
 * all through plain accessors.
 */
package com.quanotix.entity;

/**
 * 待满标
 */
public class WaitFullBidData {
	private String bid_id;
	private String title;
	private int bidType;
	/**
	 * An integer progress value that is 0 until set; nothing here bounds its range.
	 */
	private int loan_schedule;
	/**
	 * product_item_count and user_item_count are separate ints, and this class keeps no relation
	 * between them.
	 */
	private int product_item_count;
	private int user_item_count;

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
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

	public int getLoan_schedule() {
		return loan_schedule;
	}

	public void setLoan_schedule(int loan_schedule) {
		this.loan_schedule = loan_schedule;
	}

	public int getProduct_item_count() {
		return product_item_count;
	}

	public void setProduct_item_count(int product_item_count) {
		this.product_item_count = product_item_count;
	}

	public int getUser_item_count() {
		return user_item_count;
	}

	public void setUser_item_count(int user_item_count) {
		this.user_item_count = user_item_count;
	}
}
