package com.prirovik.jiedatuochedriver.bean;

/**
 * The unfinished-order alert of the home screen: need_alert 1 asks to show text.
 */
public class AlertInfo {

    /**
     * need_alert : 1
     * text : 您有1个未完成的订单，是否前往查看？
     */

    private int need_alert;
    private String text;

    public int getNeed_alert() {
        return need_alert;
    }

    public void setNeed_alert(int need_alert) {
        this.need_alert = need_alert;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
