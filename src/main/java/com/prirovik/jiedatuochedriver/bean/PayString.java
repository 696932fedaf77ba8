package com.prirovik.jiedatuochedriver.bean;

/**
 * Holds an Alipay order string and a WeChatPay object, the same pair PayMyString carries but
 * without orderno or balancePay. Values are stored and returned unchanged.
 */
public class PayString {

    private String alipayOrderString;
    private WeChatPay wxpayOrderString;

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
