/*
 * Holds one withdrawal record: id, status text, the amount as a double, and the request and
 * payment times, each wrapped in an OptTime.
 */
package com.quanotix.entity;

/**
 * 提现记录
 */
public class WithdrawRecord {
	private long id;
	private String status;
	private double amount;
	private OptTime time;
	/**
	 * Either OptTime stays null until it is set, so callers must check it before reading its time.
	 */
	private OptTime pay_time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

	public OptTime getPay_time() {
		return pay_time;
	}

	public void setPay_time(OptTime pay_time) {
		this.pay_time = pay_time;
	}
}
