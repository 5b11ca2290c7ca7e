/*
 * Holds one fund record entry: id, name, an int type code, the moved amount, several balance
 * figures, frozen and received amounts, and an OptTime timestamp. The doubles are stored
 * independently, so nothing here makes balance and freeze add up to user_balance or any other
 * total.
 */
package com.quanotix.entity;

/**
 * 资金记录
 */
public class FundsRecords {
	private long id;
	private String name;
	/**
	 * An int code with no checks; it reads 0 when never set.
	 */
	private int type;
	private double amount;
	private double user_balance;
	private double balance;
	private double freeze;
	private double recieve_amount;
	/**
	 * Null until set, since OptTime is a reference type.
	 */
	private OptTime time;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getUser_balance() {
		return user_balance;
	}

	public void setUser_balance(double user_balance) {
		this.user_balance = user_balance;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getFreeze() {
		return freeze;
	}

	public void setFreeze(double freeze) {
		this.freeze = freeze;
	}

	public double getRecieve_amount() {
		return recieve_amount;
	}

	public void setRecieve_amount(double recieve_amount) {
		this.recieve_amount = recieve_amount;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}
}
