/*
 * Holds one repayment-schedule row for display: current and total period, loan time, interest
 * amounts, expected date and identifiers, all as Strings. Nothing here parses or compares them, so
 * for example periodApp is not checked to be at most periodSumApp, and dates carry whatever format
 * the caller stored.
 */
package com.quanotix.entity;

public class PropertyItemData {
    /**
     * 期数
     */
    private String periodApp;

    /**
     * 总期数
     */
    private String periodSumApp;

    /**
     * 放款时间
     */
    private String loanTime;

    /**
     * 待收回息
     */
    private String interestApp;

    /**
     * 回息总计
     */
    private String interestSumApp;

    /**
     * 预计回款日期
     */
    private String receiveTimeApp;

    /**
     * 债权编号
     */
    private String no;

    /**
     * 标id
     */
    private String bid_id;

    /**
     * A third identifier kept alongside no and bid_id; the three are set independently and nothing
     * here keeps them consistent.
     */
    private String t_bill_invest_id;

    public String getPeriodApp() {
        return periodApp;
    }

    public void setPeriodApp(String periodApp) {
        this.periodApp = periodApp;
    }

    public String getPeriodSumApp() {
        return periodSumApp;
    }

    public void setPeriodSumApp(String periodSumApp) {
        this.periodSumApp = periodSumApp;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    /**
     * interestApp and interestSumApp are separate values; the total is not computed from the
     * per-period amount in this class.
     */
    public String getInterestApp() {
        return interestApp;
    }

    public void setInterestApp(String interestApp) {
        this.interestApp = interestApp;
    }

    public String getInterestSumApp() {
        return interestSumApp;
    }

    public void setInterestSumApp(String interestSumApp) {
        this.interestSumApp = interestSumApp;
    }

    public String getReceiveTimeApp() {
        return receiveTimeApp;
    }

    public void setReceiveTimeApp(String receiveTimeApp) {
        this.receiveTimeApp = receiveTimeApp;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getT_bill_invest_id() {
        return t_bill_invest_id;
    }

    public void setT_bill_invest_id(String t_bill_invest_id) {
        this.t_bill_invest_id = t_bill_invest_id;
    }
}
