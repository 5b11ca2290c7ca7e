/*
 * Describes one loan product: id, name, applicant conditions, target group, amount range and a
 * small image file name, all as strings.
 */
package com.quanotix.entity;

/**
 * 借款产品
 */
public class LoanType {
	private String id;
	private String name;
	private String applicantCondition;
	private String fitCrowd;
	/**
	 * minAmount and maxAmount are unchecked text, so nothing here guarantees that minAmount is not
	 * above maxAmount. Comparing them needs parsing, because string order puts "900" after "1000".
	 */
	private String minAmount;
	private String maxAmount;
	private String smallImageFilename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplicantCondition() {
		return applicantCondition;
	}

	public void setApplicantCondition(String applicantCondition) {
		this.applicantCondition = applicantCondition;
	}

	public String getFitCrowd() {
		return fitCrowd;
	}

	public void setFitCrowd(String fitCrowd) {
		this.fitCrowd = fitCrowd;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getSmallImageFilename() {
		return smallImageFilename;
	}

	public void setSmallImageFilename(String smallImageFilename) {
		this.smallImageFilename = smallImageFilename;
	}
}
