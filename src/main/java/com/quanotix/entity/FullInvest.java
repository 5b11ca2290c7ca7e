/*
 * Holds one fully subscribed bid for a list: product id, number, rate, image file name, invested
 * amount, bid number and title.
 */
package com.quanotix.entity;

/**
 * 满标
 */
public class FullInvest {
	private int product_id;
	/**
	 * num and no are separate text fields; nothing here relates them.
	 */
	private String num;
	private String apr;
	private String bid_image_filename;
	/**
	 * Boxed Double, so it is null until set, and unboxing it then throws a NullPointerException.
	 */
	private Double has_invested_amount;
	private String no;
	private String title;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public String getBid_image_filename() {
		return bid_image_filename;
	}

	public void setBid_image_filename(String bid_image_filename) {
		this.bid_image_filename = bid_image_filename;
	}

	public Double getHas_invested_amount() {
		return has_invested_amount;
	}

	public void setHas_invested_amount(Double has_invested_amount) {
		this.has_invested_amount = has_invested_amount;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
