/*
 * Holds one promoted member's entry, with bid and investment amounts and awards kept as Strings
 * and the active flag as a primitive boolean. Fields are only stored and returned; nothing here
 * computes an award from the amounts.
 */
package com.quanotix.entity;

public class PromoteMember {

    private String pro_id;

    /**
     * 昵称
     */
    private String pro_name;

    private Long pro_time;

    /**
     * 标的总金额
     */
    private String bid_amount;

    /**
     * 投资金额
     */
    private String invest_amount;

    private boolean is_active;

    /**
     * 奖励
     */
    private String cps_award;

    /**
     * Separate from cps_award with its own accessors, so setting one leaves the other unchanged.
     */
    private String cps_awardPC;

    private String sign;

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getBid_amount() {
        return bid_amount;
    }

    public void setBid_amount(String bid_amount) {
        this.bid_amount = bid_amount;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getCps_award() {
        return cps_award;
    }

    public void setCps_award(String cps_award) {
        this.cps_award = cps_award;
    }

    public String getCps_awardPC() {
        return cps_awardPC;
    }

    public void setCps_awardPC(String cps_awardPC) {
        this.cps_awardPC = cps_awardPC;
    }

    /**
     * Primitive getter, so it returns false before any set.
     */
    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    /**
     * Reads the same field as isIs_active but boxes it, so both names always agree; it has no
     * matching setter, so bean tools treat the property it implies as read-only.
     */
    public Boolean getIsIs_active() {
        return is_active;
    }

    /**
     * Boxed Long, so this returns null until set.
     */
    public Long getPro_time() {
        return pro_time;
    }

    public void setPro_time(Long pro_time) {
        this.pro_time = pro_time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
