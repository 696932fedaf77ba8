/*
 * Bundles an order number with the payment data for balance, Alipay and WeChat Pay. Fields are
 * stored and returned unchanged, and the class does not choose between payment routes.
 */
package com.prirovik.jiedatuochedriver.bean;

public class PayMyString {


    /**
     * balancePay : true
     */
    private String orderno;
    /**
     * balancePay is a String even though the sample shows true, so callers compare it as text.
     */
    private String balancePay;
    private String alipayOrderString;
    /**
     * Despite its name, this holds a WeChatPay object, not a String.
     */
    private WeChatPay wxpayOrderString;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getBalancePay() {
        return balancePay;
    }

    public void setBalancePay(String balancePay) {
        this.balancePay = balancePay;
    }

    public String getAlipayOrderString() {
        return alipayOrderString;
    }

    public void setAlipayOrderString(String alipayOrderString) {
        this.alipayOrderString = alipayOrderString;
    }

    public WeChatPay getWxpayOrderString() {
        return wxpayOrderString;
    }

    public void setWxpayOrderString(WeChatPay wxpayOrderString) {
        this.wxpayOrderString = wxpayOrderString;
    }


}
