/*
 * Records one over-limit loan application: its id, the amount as text, an integer status and a
 * time held in an OptTime wrapper.
 */
package com.quanotix.entity;

/**
 * 超额借款申请记录
 */
public class OverApplyRecord {
	private long id;
	private String amount;
	private int status;
	/**
	 * Stays null until set, so callers must check it before calling getTime on it.
	 */
	private OptTime time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}
}
