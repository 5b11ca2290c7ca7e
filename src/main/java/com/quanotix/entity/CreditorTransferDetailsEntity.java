/*
 * Carries the details of one creditor's-rights transfer as a mutable bean. It has nine String
 * fields, each copied in and out unchanged by its getter and setter, with nothing checked or
 * computed. Even the amounts and the period count are Strings, so formatting and parsing are left
 * to callers, and an unset field reads as null.
 */
package com.quanotix.entity;

/**
 * 债权转让详情实体Bean
 * 
 */
public class CreditorTransferDetailsEntity {
	/**
	 * Like the amounts below, this is stored as text, so any formatting the caller supplies, such
	 * as leading zeros, is kept as given.
	 */
	private String bid_no;
	private String receiveCorpus;// 待收本息
	private String transferTitle;// 转让标题
	private String transferBP;// 转让的期数
	private String transferDeadline;// 转让期限
	private String transferReason;// 转让原因
	private String collectCapital;// 汇集资金
	private String debtAmount;// 债权金额
	private String transferName;// 转让人
	
	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bidNo) {
		bid_no = bidNo;
	}

	public String getReceiveCorpus() {
		return receiveCorpus;
	}

	public void setReceiveCorpus(String receiveCorpus) {
		this.receiveCorpus = receiveCorpus;
	}

	public String getTransferTitle() {
		return transferTitle;
	}

	public void setTransferTitle(String transferTitle) {
		this.transferTitle = transferTitle;
	}

	public String getTransferBP() {
		return transferBP;
	}

	public void setTransferBP(String transferBP) {
		this.transferBP = transferBP;
	}

	public String getTransferDeadline() {
		return transferDeadline;
	}

	public void setTransferDeadline(String transferDeadline) {
		this.transferDeadline = transferDeadline;
	}

	public String getTransferReason() {
		return transferReason;
	}

	public void setTransferReason(String transferReason) {
		this.transferReason = transferReason;
	}

	public String getCollectCapital() {
		return collectCapital;
	}

	public void setCollectCapital(String collectCapital) {
		this.collectCapital = collectCapital;
	}

	public String getTransferName() {
		return transferName;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}

	public String getDebtAmount() {
		return debtAmount;
	}

	public void setDebtAmount(String debtAmount) {
		this.debtAmount = debtAmount;
	}

}
