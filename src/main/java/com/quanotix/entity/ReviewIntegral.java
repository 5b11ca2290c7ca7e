/*
 * Holds one audit-points record: the integer score, the audit item name, the suggestion text and
 * the audit time as a string.
 */
package com.quanotix.entity;

/**
 * 审核积分
 */
public class ReviewIntegral {
	private int score;
	private String audit_item_name;
	private String suggestion;
	/**
	 * The time is kept as preformatted text here, not as an OptTime.
	 */
	private String audit_time;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getAudit_item_name() {
		return audit_item_name;
	}

	public void setAudit_item_name(String audit_item_name) {
		this.audit_item_name = audit_item_name;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}
}
