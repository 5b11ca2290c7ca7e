/*
 * Data holder for one bid in a listing, with a plain getter and setter per field and no logic.
 * Field names use underscores, so the bean property names taken from the setters keep them; for
 * example, setSmall_image_filename gives "small_image_filename".
 */
package com.quanotix.entity;

public class AuditBid {
	private String id;
	private String small_image_filename;
	/**
	 * Counts are held as strings, so comparing or summing them needs parsing first.
	 */
	private String user_item_count_true;
	private String product_item_count;
	private String title;
	/**
	 * One of only three int fields, with totalNum and bidType; 0 when unset.
	 */
	private int loan_schedule;
	private String period_unit;
	/**
	 * period and period_unit are separate strings; the unit is not applied here.
	 */
	private String period;
	private String amount;
	private int totalNum;
	private int bidType;
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSmall_image_filename() {
		return small_image_filename;
	}
	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}
	public String getUser_item_count_true() {
		return user_item_count_true;
	}
	public void setUser_item_count_true(String user_item_count_true) {
		this.user_item_count_true = user_item_count_true;
	}
	public String getProduct_item_count() {
		return product_item_count;
	}
	public void setProduct_item_count(String product_item_count) {
		this.product_item_count = product_item_count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLoan_schedule() {
		return loan_schedule;
	}
	public void setLoan_schedule(int loan_schedule) {
		this.loan_schedule = loan_schedule;
	}
	public String getPeriod_unit() {
		return period_unit;
	}
	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public int getBidType() {
		return bidType;
	}
	public void setBidType(int bidType) {
		this.bidType = bidType;
	}
	
}
