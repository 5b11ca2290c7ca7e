/*
 * Holds one asset detail row: a number string and an invested amount kept as text, set and read
 * through plain accessors.
 */
package com.quanotix.entity;

/**
 * 资产明细
 */
public class PropertyData1 {
	private String no;
	private String invest_amount;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getInvest_amount() {
		return invest_amount;
	}

	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
}
