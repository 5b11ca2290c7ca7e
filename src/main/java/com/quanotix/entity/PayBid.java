/*
 * Describes one loan bid that is being repaid: its id, title, small image file name, amount,
 * period with its unit, bid type, repayment period text and a long time value, all through plain
 * accessors.
 */
package com.quanotix.entity;

/**
 * 还款中的借款标
 */
public class PayBid {
	private String id;
	private String title;
	private String small_image_filename;
	/**
	 * Boxed Double, so it is null until set, and unboxing it then throws NullPointerException; the
	 * int and long fields below default to 0 instead.
	 */
	private Double amount;
	/**
	 * Read together with period_unit, since the number alone carries no unit.
	 */
	private int period;
	private String period_unit;
	private int bidType;
	private String repayment_period;
	private long ment_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}

	public int getBidType() {
		return bidType;
	}

	public void setBidType(int bidType) {
		this.bidType = bidType;
	}

	public String getRepayment_period() {
		return repayment_period;
	}

	public void setRepayment_period(String repayment_period) {
		this.repayment_period = repayment_period;
	}

	public long getMent_time() {
		return ment_time;
	}

	public void setMent_time(long ment_time) {
		this.ment_time = ment_time;
	}
}
