/*
 * Holds the logged-in user's details: id, names, mobile and head image, balances as doubles,
 * ratings, several integer and boolean flags, and a message count. Every String field starts as an
 * empty string rather than null, and isLogged relies on that: it reports a login only when id has
 * been set to a non-empty value.
 */
package com.quanotix.entity;

/**
 * 登录用户（opt 1 返回的用户信息）
 */
public class User {

	private String id = "";
	private String username = "";
	private String pwd = "";
	private String headImg = "";
	private String mobile = "";
	/**
	 * Balances are doubles that default to 0.0, and they are stored exactly as set, with no
	 * rounding here.
	 */
	private double accountAmount;
	private double availableBalance;
	private double sumIncome;
	private String creditRating = "";
	private String isIpsNo = "";
	/**
	 * isCorp, masterIdentity and the two level fields are plain ints that default to 0 until set.
	 */
	private int isCorp;
	/**
	 * A boolean that defaults to false; its getter is getIsAutoBid rather than an is-prefixed
	 * name.
	 */
	private boolean isAutoBid;
	private int masterIdentity;
	private int jk_level;
	private int cj_level;
	private String riskgrade = "";
	/**
	 * msgCount and isRedShow are also ints that start at 0.
	 */
	private int msgCount;
	private int isRedShow;

	/**
	 * 是否已登录
	 */
	public boolean isLogged() {
		// A fresh User has id "", whose length is 0, so this returns false; after setId("42") it
		// returns true. setId(null) also gives false, because the null check comes before length()
		// is called.
		return id != null && id.length() > 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		this.accountAmount = accountAmount;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getSumIncome() {
		return sumIncome;
	}

	public void setSumIncome(double sumIncome) {
		this.sumIncome = sumIncome;
	}

	public String getCreditRating() {
		return creditRating;
	}

	public void setCreditRating(String creditRating) {
		this.creditRating = creditRating;
	}

	public String getIsIpsNo() {
		return isIpsNo;
	}

	public void setIsIpsNo(String isIpsNo) {
		this.isIpsNo = isIpsNo;
	}

	public int getIsCorp() {
		return isCorp;
	}

	public void setIsCorp(int isCorp) {
		this.isCorp = isCorp;
	}

	public boolean getIsAutoBid() {
		return isAutoBid;
	}

	public void setIsAutoBid(boolean isAutoBid) {
		this.isAutoBid = isAutoBid;
	}

	public int getMasterIdentity() {
		return masterIdentity;
	}

	public void setMasterIdentity(int masterIdentity) {
		this.masterIdentity = masterIdentity;
	}

	public int getJk_level() {
		return jk_level;
	}

	public void setJk_level(int jk_level) {
		this.jk_level = jk_level;
	}

	public int getCj_level() {
		return cj_level;
	}

	public void setCj_level(int cj_level) {
		this.cj_level = cj_level;
	}

	public String getRiskgrade() {
		return riskgrade;
	}

	public void setRiskgrade(String riskgrade) {
		this.riskgrade = riskgrade;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getIsRedShow() {
		return isRedShow;
	}

	public void setIsRedShow(int isRedShow) {
		this.isRedShow = isRedShow;
	}
}
