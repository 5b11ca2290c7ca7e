/*
 * Pairs a bid number with an interest amount still to be received, both plain Strings, built with
 * the implicit no-argument constructor and filled through setters.
 */
package com.quanotix.entity;

public class PropertyData4 {

    /**
     * 标编号
     */
    private String no;

    /**
     * 待收回息
     */
    private String receiveInterestApp;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getReceiveInterestApp() {
        return receiveInterestApp;
    }

    public void setReceiveInterestApp(String receiveInterestApp) {
        this.receiveInterestApp = receiveInterestApp;
    }
}
