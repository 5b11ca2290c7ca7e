/*
 * Holds one investment bill's details for display: bill and bid identifiers, date, platform name
 * and hotline, user and real names, last repayment time, and three blocks of body text. Every
 * field is a String with a plain getter and setter, so dates and numbers keep the form they were
 * set in, and unset fields read null.
 */
package com.quanotix.entity;

/**
 * 理财账单详情
 */
public class FinancialBillDetailData {
	/**
	 * billId, billNo and bidNo are three separate identifiers; setting one leaves the others
	 * untouched.
	 */
	private String billId;
	private String billTitle;
	private String billNo;
	private String bidNo;
	private String billDate;
	private String platformName;
	private String hotline;
	private String userName;
	private String realName;
	/**
	 * A time held as text; comparing it with other dates needs parsing first.
	 */
	private String lastRepayTime;
	/**
	 * content, agreementContent and guaranteeContent are free text held whole; nothing here trims
	 * or splits them.
	 */
	private String content;
	private String agreementContent;
	private String guaranteeContent;

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBidNo() {
		return bidNo;
	}

	public void setBidNo(String bidNo) {
		this.bidNo = bidNo;
	}

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getLastRepayTime() {
		return lastRepayTime;
	}

	public void setLastRepayTime(String lastRepayTime) {
		this.lastRepayTime = lastRepayTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAgreementContent() {
		return agreementContent;
	}

	public void setAgreementContent(String agreementContent) {
		this.agreementContent = agreementContent;
	}

	public String getGuaranteeContent() {
		return guaranteeContent;
	}

	public void setGuaranteeContent(String guaranteeContent) {
		this.guaranteeContent = guaranteeContent;
	}
}
