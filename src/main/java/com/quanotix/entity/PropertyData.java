/*
 * Holds a user's asset summary as display Strings plus one nested PropertyItemData. Totals are
 * stored as given; nothing here adds them up or checks them against each other, so each value must
 * be filled by the caller.
 */
package com.quanotix.entity;

/**
 * 资产汇总数据
 */
public class PropertyData {
    /**
     * 待收投标金额
     */
    private String invest_amount;

    /**
     * 待收利息
     */
    private String income_received;

    /**
     * 待收债权
     */
    private String stock_amount;

    /**
     * 累计收益
     */
    private String accumulated_income;

    /**
     * 投资总计
     */
    private String aggregate_income;

    /**
     * Despite its name this holds a single PropertyItemData, not a collection, and getList returns
     * that one object or null when unset.
     */
    private PropertyItemData list;

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getIncome_received() {
        return income_received;
    }

    public void setIncome_received(String income_received) {
        this.income_received = income_received;
    }

    public String getStock_amount() {
        return stock_amount;
    }

    public void setStock_amount(String stock_amount) {
        this.stock_amount = stock_amount;
    }

    public String getAccumulated_income() {
        return accumulated_income;
    }

    public void setAccumulated_income(String accumulated_income) {
        this.accumulated_income = accumulated_income;
    }

    public String getAggregate_income() {
        return aggregate_income;
    }

    public void setAggregate_income(String aggregate_income) {
        this.aggregate_income = aggregate_income;
    }

    public PropertyItemData getList() {
        return list;
    }

    public void setList(PropertyItemData list) {
        this.list = list;
    }
}
