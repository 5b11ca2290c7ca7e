/*
 * Describes one audit subject: id, name, type, period, audit cycle, credit score, audit fee,
 * credit limit and description, each through a plain getter and setter.
 */
package com.quanotix.entity;

/**
 * 审核科目说明
 */
public class ReviewSubjectIns {
	private long id;
	private String name;
	private String type;
	private String period;
	private String audit_cycle;
	/**
	 * credit_score and creditLimit are ints that default to 0, while the type, period and cycle
	 * are strings that stay null until set.
	 */
	private int credit_score;
	/**
	 * The fee is kept as text, so any sum across subjects needs parsing first.
	 */
	private String audit_fee;
	private int creditLimit;
	private String description;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getAudit_cycle() {
		return audit_cycle;
	}

	public void setAudit_cycle(String audit_cycle) {
		this.audit_cycle = audit_cycle;
	}

	public int getCredit_score() {
		return credit_score;
	}

	public void setCredit_score(int credit_score) {
		this.credit_score = credit_score;
	}

	public String getAudit_fee() {
		return audit_fee;
	}

	public void setAudit_fee(String audit_fee) {
		this.audit_fee = audit_fee;
	}

	public int getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
