/*
 * Two strings, an openid and a WeChat nickname, with getters and setters and no checks or
 * defaults.
 */
package com.prirovik.jiedatuochedriver.bean;

public class WeiXinBean {

    private String openid;
    private String wxnickname;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWxnickname() {
        return wxnickname;
    }

    public void setWxnickname(String wxnickname) {
        this.wxnickname = wxnickname;
    }
}
