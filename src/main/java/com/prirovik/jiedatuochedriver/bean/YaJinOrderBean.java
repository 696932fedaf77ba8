package com.prirovik.jiedatuochedriver.bean;

/**
 * Holds a deposit order's number and total, both as Strings stored unchanged.
 */
public class YaJinOrderBean {


    /**
     * depositno : 201910110134021962500000
     * total : 10.00
     */

    private String depositno;
    /**
     * total is text with two decimals in the sample. The sample depositno has 24 digits, more than
     * the 19 a long can hold.
     */
    private String total;

    public String getDepositno() {
        return depositno;
    }

    public void setDepositno(String depositno) {
        this.depositno = depositno;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
