/*
 * Describes one credit rating rule: an id, a name and an image file name, plus the minimum credit
 * score, the minimum number of audit items, the required items and whether overdue is allowed.
 */
package com.quanotix.entity;

/**
 * 信用等级规则
 */
public class RatingRule {
	private long id;
	private String name;
	private String image_filename;
	/**
	 * Kept as text while min_audit_items is an int, so comparing a score against it needs parsing
	 * first.
	 */
	private String min_credit_score;
	private int min_audit_items;
	private String must_items;
	/**
	 * A String rather than a boolean, so callers compare its text value instead of testing it
	 * directly.
	 */
	private String is_allow_overdue;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_filename() {
		return image_filename;
	}

	public void setImage_filename(String image_filename) {
		this.image_filename = image_filename;
	}

	public String getMin_credit_score() {
		return min_credit_score;
	}

	public void setMin_credit_score(String min_credit_score) {
		this.min_credit_score = min_credit_score;
	}

	public int getMin_audit_items() {
		return min_audit_items;
	}

	public void setMin_audit_items(int min_audit_items) {
		this.min_audit_items = min_audit_items;
	}

	public String getMust_items() {
		return must_items;
	}

	public void setMust_items(String must_items) {
		this.must_items = must_items;
	}

	public String getIs_allow_overdue() {
		return is_allow_overdue;
	}

	public void setIs_allow_overdue(String is_allow_overdue) {
		this.is_allow_overdue = is_allow_overdue;
	}
}
