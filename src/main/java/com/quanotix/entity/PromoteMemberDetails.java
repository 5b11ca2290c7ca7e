/*
 * Holds one promotion detail row whose six String fields are filled together by the constructor
 * and can be replaced later through setters.
 */
package com.quanotix.entity;

/**
 * 推广详情
 */
public class PromoteMemberDetails {

    /**
     * 推广人昵称
     */
    private String investName;

    /**
     * 投资金额
     */
    private String investAmount;

    /**
     * 借款人昵称
     */
    private String borrowName;

    /**
     * 标的编号
     */
    private String bidId;

    /**
     * 标的金额
     */
    private String bidAmount;

    /**
     * 时间
     */
    private String time;

    /**
     * The only constructor, so Java supplies no no-argument one and code that needs that form
     * cannot create this class. All six parameters are Strings in field order, so swapping two
     * arguments, for example investName and borrowName, still compiles and silently stores them in
     * the wrong fields.
     */
    public PromoteMemberDetails(String investName, String investAmount, String borrowName, String bidId, String bidAmount, String time) {
        this.investName = investName;
        this.investAmount = investAmount;
        this.borrowName = borrowName;
        this.bidId = bidId;
        this.bidAmount = bidAmount;
        this.time = time;
    }

    public String getInvestName() {
        return investName;
    }

    public void setInvestName(String investName) {
        this.investName = investName;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public String getBorrowName() {
        return borrowName;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
