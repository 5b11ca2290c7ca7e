/*
 * Describes one selectable review subject: id and name, a text type alongside an int originType,
 * the audit fee as text, and the credit score and limit it carries. inSelected is a plain flag
 * that stays false until setInSelected is called.
 */
package com.quanotix.entity;

/**
 * 可选审核科目
 */
public class ChooseReivewSub {
	private int id;
	private String name;
	private String type;
	private int originType;
	/**
	 * Text rather than a number, so it is shown as given and must be parsed before any sum.
	 */
	private String auditFee;
	private int creditScore;
	private int creditLimit;
	private boolean inSelected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOriginType() {
		return originType;
	}

	public void setOriginType(int originType) {
		this.originType = originType;
	}

	public String getAuditFee() {
		return auditFee;
	}

	public void setAuditFee(String auditFee) {
		this.auditFee = auditFee;
	}

	public int getCreditScore() {
		return creditScore;
	}

	public void setCreditScore(int creditScore) {
		this.creditScore = creditScore;
	}

	public int getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public boolean isInSelected() {
		return inSelected;
	}

	public void setInSelected(boolean inSelected) {
		this.inSelected = inSelected;
	}
}
