/*
 * Gathers what is shown for one debt transfer: identifiers and text, money figures as primitive
 * doubles, received and remaining sums, an overdue flag, bonus settings and remaining time. The
 * class computes nothing, so hasReceiveMoney and remainReceiveMoney are stored as given, and
 * nothing here keeps them consistent with receiveMoney. Primitive doubles default to 0.0, so a
 * value that was never set cannot be told apart from a real zero.
 */
package com.quanotix.entity;

/**
 * 债权转让详情
 */
public class DebtRightDetail {
	private String creditorid;
	private String debtNo;
	private String creditorTitle;
	private String creditorReason;
	/**
	 * The rate is kept as text, unlike the doubles below, so it is shown exactly as received.
	 */
	private String apr;
	/**
	 * Money fields use double, so summing or comparing them can carry binary rounding; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double auctionBasePrice;
	private double principal;
	private double amount;
	private double corpus;
	private double receiveMoney;
	private double hasReceiveMoney;
	private double remainReceiveMoney;
	private double receiveCorpus;
	private String receiveTime;
	private boolean hasOverdue;
	private String borrowDetails;
	/**
	 * The name starts with uppercase letters, and the accessors keep that casing. Standard bean
	 * introspection leaves such a name unchanged because its first two letters are uppercase.
	 */
	private String CBOAuditDetails;
	/**
	 * An int code set separately from bonus and awardScale, which stay text; nothing here links
	 * the code to either value.
	 */
	private int bonusType;
	private String bonus;
	private String awardScale;
	/**
	 * Text, so any countdown logic must parse it first.
	 */
	private String remainTime;

	public String getCreditorid() {
		return creditorid;
	}

	public void setCreditorid(String creditorid) {
		this.creditorid = creditorid;
	}

	public String getDebtNo() {
		return debtNo;
	}

	public void setDebtNo(String debtNo) {
		this.debtNo = debtNo;
	}

	public String getCreditorTitle() {
		return creditorTitle;
	}

	public void setCreditorTitle(String creditorTitle) {
		this.creditorTitle = creditorTitle;
	}

	public String getCreditorReason() {
		return creditorReason;
	}

	public void setCreditorReason(String creditorReason) {
		this.creditorReason = creditorReason;
	}

	public String getApr() {
		return apr;
	}

	public void setApr(String apr) {
		this.apr = apr;
	}

	public double getAuctionBasePrice() {
		return auctionBasePrice;
	}

	public void setAuctionBasePrice(double auctionBasePrice) {
		this.auctionBasePrice = auctionBasePrice;
	}

	public double getPrincipal() {
		return principal;
	}

	public void setPrincipal(double principal) {
		this.principal = principal;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getCorpus() {
		return corpus;
	}

	public void setCorpus(double corpus) {
		this.corpus = corpus;
	}

	public double getReceiveMoney() {
		return receiveMoney;
	}

	public void setReceiveMoney(double receiveMoney) {
		this.receiveMoney = receiveMoney;
	}

	public double getHasReceiveMoney() {
		return hasReceiveMoney;
	}

	public void setHasReceiveMoney(double hasReceiveMoney) {
		this.hasReceiveMoney = hasReceiveMoney;
	}

	public double getRemainReceiveMoney() {
		return remainReceiveMoney;
	}

	public void setRemainReceiveMoney(double remainReceiveMoney) {
		this.remainReceiveMoney = remainReceiveMoney;
	}

	public double getReceiveCorpus() {
		return receiveCorpus;
	}

	public void setReceiveCorpus(double receiveCorpus) {
		this.receiveCorpus = receiveCorpus;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public boolean isHasOverdue() {
		return hasOverdue;
	}

	public void setHasOverdue(boolean hasOverdue) {
		this.hasOverdue = hasOverdue;
	}

	public String getBorrowDetails() {
		return borrowDetails;
	}

	public void setBorrowDetails(String borrowDetails) {
		this.borrowDetails = borrowDetails;
	}

	public String getCBOAuditDetails() {
		return CBOAuditDetails;
	}

	public void setCBOAuditDetails(String CBOAuditDetails) {
		this.CBOAuditDetails = CBOAuditDetails;
	}

	public int getBonusType() {
		return bonusType;
	}

	public void setBonusType(int bonusType) {
		this.bonusType = bonusType;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getAwardScale() {
		return awardScale;
	}

	public void setAwardScale(String awardScale) {
		this.awardScale = awardScale;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}
}
