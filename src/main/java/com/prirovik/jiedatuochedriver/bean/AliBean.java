/*
 * Holds two strings, ali_nick_name and ali_open_id, each with a getter and setter and no other
 * logic.
 */
package com.prirovik.jiedatuochedriver.bean;

public class AliBean {

    private String ali_nick_name;
    private String ali_open_id;

    public String getAli_nick_name() {
        return ali_nick_name;
    }

    public void setAli_nick_name(String ali_nick_name) {
        this.ali_nick_name = ali_nick_name;
    }

    public String getAli_open_id() {
        return ali_open_id;
    }

    public void setAli_open_id(String ali_open_id) {
        this.ali_open_id = ali_open_id;
    }
}
