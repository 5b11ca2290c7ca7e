/*
 * A bean for a loan product's details, filled and read by fastjson. Most properties bind by
 * accessor name. The two booleans are renamed with JSONField, so the JSON keys isLogin and
 * isAddBaseInfo map to the fields login and addBaseInfo. Every other value, including rates and
 * periods, stays a String or a list of Strings, and nothing is parsed here. Keys are matched as
 * spelled, including applyconditons and uditTime.
 */
package com.quanotix.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 借款产品详情
 */
public class BorrowProductDetails {
	/**
	 * Lists are stored and returned by reference; a key missing from the JSON leaves them null.
	 */
	private List<String> reviewMaterial;
	private List<String> optReviewMaterial;
	/**
	 * With an is-getter, a default bean mapper would name this property login, so the annotations
	 * below fix the JSON name.
	 */
	private boolean login;
	private boolean addBaseInfo;
	private String applyconditons;
	private String limitRange;
	private String repayWay;
	private String loanRate;
	private String productFeatures;
	private String suitsCrowd;
	private String periodMonth;
	private String tenderTime;
	private String uditTime;
	private String poundage;

	public List<String> getReviewMaterial() {
		return reviewMaterial;
	}

	public void setReviewMaterial(List<String> reviewMaterial) {
		this.reviewMaterial = reviewMaterial;
	}

	public List<String> getOptReviewMaterial() {
		return optReviewMaterial;
	}

	public void setOptReviewMaterial(List<String> optReviewMaterial) {
		this.optReviewMaterial = optReviewMaterial;
	}

	/**
	 * The name is set on both the getter and the setter, so parsing and serialising both use
	 * isLogin. Without it on the getter, output would use login instead.
	 */
	@JSONField(name = "isLogin")
	public boolean isLogin() {
		return login;
	}

	@JSONField(name = "isLogin")
	public void setLogin(boolean login) {
		this.login = login;
	}

	/**
	 * Paired the same way as isLogin, so reading and writing both use isAddBaseInfo.
	 */
	@JSONField(name = "isAddBaseInfo")
	public boolean isAddBaseInfo() {
		return addBaseInfo;
	}

	@JSONField(name = "isAddBaseInfo")
	public void setAddBaseInfo(boolean addBaseInfo) {
		this.addBaseInfo = addBaseInfo;
	}

	public String getApplyconditons() {
		return applyconditons;
	}

	public void setApplyconditons(String applyconditons) {
		this.applyconditons = applyconditons;
	}

	public String getLimitRange() {
		return limitRange;
	}

	public void setLimitRange(String limitRange) {
		this.limitRange = limitRange;
	}

	public String getRepayWay() {
		return repayWay;
	}

	public void setRepayWay(String repayWay) {
		this.repayWay = repayWay;
	}

	public String getLoanRate() {
		return loanRate;
	}

	public void setLoanRate(String loanRate) {
		this.loanRate = loanRate;
	}

	public String getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(String productFeatures) {
		this.productFeatures = productFeatures;
	}

	public String getSuitsCrowd() {
		return suitsCrowd;
	}

	public void setSuitsCrowd(String suitsCrowd) {
		this.suitsCrowd = suitsCrowd;
	}

	public String getPeriodMonth() {
		return periodMonth;
	}

	public void setPeriodMonth(String periodMonth) {
		this.periodMonth = periodMonth;
	}

	public String getTenderTime() {
		return tenderTime;
	}

	public void setTenderTime(String tenderTime) {
		this.tenderTime = tenderTime;
	}

	public String getUditTime() {
		return uditTime;
	}

	public void setUditTime(String uditTime) {
		this.uditTime = uditTime;
	}

	public String getPoundage() {
		return poundage;
	}

	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}
}
