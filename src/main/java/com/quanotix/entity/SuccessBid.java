/*
 * Holds one successful loan bid for display. Ids and labels are Strings, the period is an int with
 * a String unit, repay_time is a primitive long, amount is a nullable Double, and the overdue bill
 * ids are packed into one String. Values are stored as given: capital_interest_sum is not computed
 * from amount and apr here, and periodSum is not built from period.
 */
package com.quanotix.entity;

public class SuccessBid {

    /**
     * 借款标Id
     */
    private String id;

    /**
     * 标题
     */
    private String title;

    /**
     * 小图
     */
    private String small_image_filename;

    /**
     * 借款期限
     */
    private int period;

    /**
     * 借款期限单位
     */
    private String period_unit;

    /**
     * 回款时间
     */
    private long repay_time;

    /**
     * 收益率
     */
    private String apr;

    /**
     * 流转金额
     */
    private Double amount;

    /**
     * 标的类型
     */
    private int bidType;

    /**
     * 本金加收益
     */
    private String capital_interest_sum;

    /**
     * 逾期的本息id
     */
    private String overdueBillIds;

    /**
     * 第几期的总期数：期数/总期数
     */

    private String periodSum;

    /**
     * Stored as set; nothing here splits or validates its two parts.
     */
    public String getPeriodSum() {
        return periodSum;
    }

    public void setPeriodSum(String periodSum) {
        this.periodSum = periodSum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmall_image_filename() {
        return small_image_filename;
    }

    public void setSmall_image_filename(String small_image_filename) {
        this.small_image_filename = small_image_filename;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(String period_unit) {
        this.period_unit = period_unit;
    }

    /**
     * Primitive long, so it reads 0 until set, and its unit is whatever the caller stored.
     */
    public long getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(long repay_time) {
        this.repay_time = repay_time;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    /**
     * Boxed Double, so it may be null, while the primitive period and bidType read 0 until set.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public String getCapital_interest_sum() {
        return capital_interest_sum;
    }

    public void setCapital_interest_sum(String capital_interest_sum) {
        this.capital_interest_sum = capital_interest_sum;
    }

    /**
     * Holds all overdue ids in one String, so splitting it into separate ids is left to callers.
     */
    public String getOverdueBillIds() {
        return overdueBillIds;
    }

    public void setOverdueBillIds(String overdueBillIds) {
        this.overdueBillIds = overdueBillIds;
    }

}
