/*
 * Holds two QR code values, one for WeChat and one for Alipay, stored and returned unchanged;
 * either may be null.
 */
package com.prirovik.jiedatuochedriver.bean;

public class PayQRBean {

    private String wx_qrcode;
    private String ali_qrcode;

    public String getWx_qrcode() {
        return wx_qrcode;
    }

    public void setWx_qrcode(String wx_qrcode) {
        this.wx_qrcode = wx_qrcode;
    }

    public String getAli_qrcode() {
        return ali_qrcode;
    }

    public void setAli_qrcode(String ali_qrcode) {
        this.ali_qrcode = ali_qrcode;
    }
}
