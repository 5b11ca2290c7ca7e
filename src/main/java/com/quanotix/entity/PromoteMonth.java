/*
 * Pairs one month's award with its month label, both as Strings, with no parsing or validation in
 * this class.
 */
package com.quanotix.entity;

public class PromoteMonth {

    /**
     * 月奖励
     */
    private String monthAward;

    /**
     * 月份
     */
    private String monthDate;

    public String getMonthAward() {
        return monthAward;
    }

    public void setMonthAward(String monthAward) {
        this.monthAward = monthAward;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }
}
