/*
 * Carries one listing record as mutable fields, each with a getter and setter, and no checks: any
 * value set is returned unchanged. Property names come from the accessors with their underscores
 * kept, so getPeriod_unit gives the property period_unit. That spelling matters to any mapper that
 * binds by accessor name.
 */
package com.quanotix.engine;

import com.quanotix.entity.CreditLevel;

/**
 * 收藏的借款标（opt 66）
 */
public class MyColleBorrowEnty {

	private long id;
	private String title;
	/**
	 * amount and apr are doubles, so a value such as 0.1 is held as a binary approximation.
	 */
	private double amount;
	private double apr;
	private int period;
	/**
	 * An int code kept apart from period; nothing here interprets it, so period alone gives no
	 * unit.
	 */
	private int period_unit;
	/**
	 * Held by reference: getCreditLevel returns the same object, so changes to that object show
	 * through here.
	 */
	private CreditLevel creditLevel;
	private String small_image_filename;
	private int product_item_count;
	private int user_item_count_true;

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

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(int period_unit) {
		this.period_unit = period_unit;
	}

	public CreditLevel getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(CreditLevel creditLevel) {
		this.creditLevel = creditLevel;
	}

	public String getSmall_image_filename() {
		return small_image_filename;
	}

	public void setSmall_image_filename(String small_image_filename) {
		this.small_image_filename = small_image_filename;
	}

	public int getProduct_item_count() {
		return product_item_count;
	}

	public void setProduct_item_count(int product_item_count) {
		this.product_item_count = product_item_count;
	}

	public int getUser_item_count_true() {
		return user_item_count_true;
	}

	public void setUser_item_count_true(int user_item_count_true) {
		this.user_item_count_true = user_item_count_true;
	}
}
