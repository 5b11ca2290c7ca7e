/*
 * A mutable bean for one blacklist entry, with a getter and setter per field and no validation.
 */
package com.quanotix.entity;

/**
 * 黑名单用户
 */
public class BlackUser {
	private long id;
	private String blacklist_name;
	/**
	 * bid_id is a String while id is a long, so the two cannot be used interchangeably.
	 */
	private String bid_id;
	private String reason;
	/**
	 * Stored as text; no parsing or formatting happens here.
	 */
	private String time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBlacklist_name() {
		return blacklist_name;
	}

	public void setBlacklist_name(String blacklist_name) {
		this.blacklist_name = blacklist_name;
	}

	public String getBid_id() {
		return bid_id;
	}

	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
