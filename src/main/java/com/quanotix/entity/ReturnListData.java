/*
 * Holds received-repayment figures for one bid: a bid type, amounts as Strings, a status and a
 * sign. Each value is independent, and no total is computed from principal, interest and fine
 * here.
 */
package com.quanotix.entity;

public class ReturnListData {
    /**
     * 标类型
     */
    private int bidType;
    /**
     * 标id
     */
    private String bid_id;
    /**
     * 回款总额
     */
    private String income_amounts;
    /**
     * 已回本金
     */
    private String receive_corpus;
    /**
     * 已回利息
     */
    private String receive_interest;
    /**
     * 逾期罚息
     */
    private String overdue_fine;
    /**
     * Stored and returned unchanged; nothing in this class produces or checks it.
     */
    private String sign;
    /**
     * 回款状态
     */
    private String status;
    /**
     * 回款总额
     */
    private String incomeAmountsWh;

    /**
     * Primitive, so it reads 0 until set.
     */
    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getIncome_amounts() {
        return income_amounts;
    }

    public void setIncome_amounts(String income_amounts) {
        this.income_amounts = income_amounts;
    }

    public String getReceive_corpus() {
        return receive_corpus;
    }

    public void setReceive_corpus(String receive_corpus) {
        this.receive_corpus = receive_corpus;
    }

    public String getReceive_interest() {
        return receive_interest;
    }

    public void setReceive_interest(String receive_interest) {
        this.receive_interest = receive_interest;
    }

    public String getOverdue_fine() {
        return overdue_fine;
    }

    public void setOverdue_fine(String overdue_fine) {
        this.overdue_fine = overdue_fine;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is a String, so this class enforces no fixed set of values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Described the same way as income_amounts but is a separate field; setting one does not
     * change the other, so callers must pick the one they need.
     */
    public String getIncomeAmountsWh() {
        return incomeAmountsWh;
    }

    public void setIncomeAmountsWh(String incomeAmountsWh) {
        this.incomeAmountsWh = incomeAmountsWh;
    }
}
