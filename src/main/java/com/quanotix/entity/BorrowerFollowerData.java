/*
 * Data holder for a follow-up note on a borrower's bid: several text assessments, remarks, a bid
 * id and a time. Fields are public and also have plain accessors, so code may bypass the setters.
 */
package com.quanotix.entity;

import java.sql.Date;

public class BorrowerFollowerData {
	/**
	 * A long here, while other entities keep bid ids as strings.
	 */
	public long bid_id;
	public String rep_ability;
	public String funding_operation;
	public String overdue_condition;
	public String financial_standing;
	public String remarks;
	/**
	 * java.sql.Date, not java.util.Date; its toString prints only the date part.
	 */
	public Date time;
	
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public long getBid_id() {
		return bid_id;
	}
	public void setBid_id(long bid_id) {
		this.bid_id = bid_id;
	}
	public String getRep_ability() {
		return rep_ability;
	}
	public void setRep_ability(String rep_ability) {
		this.rep_ability = rep_ability;
	}
	public String getFunding_operation() {
		return funding_operation;
	}
	public void setFunding_operation(String funding_operation) {
		this.funding_operation = funding_operation;
	}
	public String getOverdue_condition() {
		return overdue_condition;
	}
	public void setOverdue_condition(String overdue_condition) {
		this.overdue_condition = overdue_condition;
	}
	public String getFinancial_standing() {
		return financial_standing;
	}
	public void setFinancial_standing(String financial_standing) {
		this.financial_standing = financial_standing;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
}
