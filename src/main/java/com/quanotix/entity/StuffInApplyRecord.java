/*
 * Holds one application item record: an id, a name and its status as display text, through plain
 * accessors.
 */
package com.quanotix.entity;

/**
 * 申请资料记录
 */
public class StuffInApplyRecord {
	private long id;
	private String name;
	/**
	 * The status is kept as a ready-made string, not a numeric code.
	 */
	private String strStatus;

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

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}
}
