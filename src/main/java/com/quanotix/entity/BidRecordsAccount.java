/*
 * An immutable row of six strings, set once in the constructor and read through getters. money and
 * moneyText are stored separately, and neither is derived from the other here.
 */
package com.quanotix.entity;

/**
 * 投标记录列表的一行
 */
public class BidRecordsAccount {
	private String title;
	private String titleID;
	private String money;
	private String moneyText;
	private String type;
	private String date;

	/**
	 * Arguments are assigned to fields in the same order; any of them may be null.
	 */
	public BidRecordsAccount(String title, String titleID, String money,
			String moneyText, String type, String date) {
		this.title = title;
		this.titleID = titleID;
		this.money = money;
		this.moneyText = moneyText;
		this.type = type;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleID() {
		return titleID;
	}

	public String getMoney() {
		return money;
	}

	public String getMoneyText() {
		return moneyText;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}
}
