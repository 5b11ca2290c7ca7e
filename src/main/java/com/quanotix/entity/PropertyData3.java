/*
 * Pairs a bid number with an interest amount as Strings; the only constructor requires both, and
 * setters can change them later.
 */
package com.quanotix.entity;

public class PropertyData3 {
    /**
     * 标编号
     */
    private String no;

    private String real_receive_interest;

    /**
     * Declaring this constructor removes Java's default one, so every instance must be built with
     * both values.
     */
    public PropertyData3(String no, String real_receive_interest) {
        this.no = no;
        this.real_receive_interest = real_receive_interest;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getReal_receive_interest() {
        return real_receive_interest;
    }

    public void setReal_receive_interest(String real_receive_interest) {
        this.real_receive_interest = real_receive_interest;
    }
}
