package com.prirovik.jiedatuochedriver.bean;

/**
 * The driver's cancel terms: the fee kept from the deposit, and the minutes after picking an order
 * within which cancelling is free.
 */
public class CancelInfoBean {

    /**
     * driver_cancel_fee : 50
     * driver_cancel_minute : 30
     */

    private String driver_cancel_fee;
    private String driver_cancel_minute;

    public String getDriver_cancel_fee() {
        return driver_cancel_fee;
    }

    public void setDriver_cancel_fee(String driver_cancel_fee) {
        this.driver_cancel_fee = driver_cancel_fee;
    }

    public String getDriver_cancel_minute() {
        return driver_cancel_minute;
    }

    public void setDriver_cancel_minute(String driver_cancel_minute) {
        this.driver_cancel_minute = driver_cancel_minute;
    }
}
