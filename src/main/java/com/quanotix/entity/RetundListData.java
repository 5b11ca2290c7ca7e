/*
 * Holds the repayment figures for one bid, with amounts as Strings plus an int product id and a
 * sign string. The total is stored as given and is not derived from principal, interest and fine,
 * so the caller must keep them consistent.
 */
package com.quanotix.entity;

/**
 * 某标的回款信息
 */
public class RetundListData {

    /**
     * 标id
     */
    private String bid_id;

    /**
     * 产品ID
     */
    private int product_id;

    /**
     * 回款总额
     */
    private String repayment_amount;

    /**
     * 待收本金
     */
    private String receive_corpus;

    /**
     * 待收利息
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
     * Primitive, so it reads 0 until set while the String fields read null.
     */
    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getRepayment_amount() {
        return repayment_amount;
    }

    public void setRepayment_amount(String repayment_amount) {
        this.repayment_amount = repayment_amount;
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

}
