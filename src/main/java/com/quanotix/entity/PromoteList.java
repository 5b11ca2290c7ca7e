/*
 * Carries one row of a promotion list: a bid's id, its number and its total award, each kept as a
 * String so no numeric parsing or formatting happens in this class.
 */
package com.quanotix.entity;

public class PromoteList {

    /**
     * 标id
     */
    private String bid_id;

    /**
     * 标编号
     */
    private String bidNo;

    /**
     * 总奖励
     */
    private String sumAward;

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getSumAward() {
        return sumAward;
    }

    public void setSumAward(String sumAward) {
        this.sumAward = sumAward;
    }

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }
}
