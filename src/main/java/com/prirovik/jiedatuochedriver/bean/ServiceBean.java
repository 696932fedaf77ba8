package com.prirovik.jiedatuochedriver.bean;

/**
 * Holds service contact details as four Strings, each stored and returned unchanged.
 */
public class ServiceBean {

    /**
     * time : 9:30-18:00
     */

    private String number;
    /**
     * number and number_digital are separate Strings; neither is derived from the other here.
     */
    private String number_digital;
    /**
     * time is free text such as the sample's range; nothing parses it into hours.
     */
    private String time;
    private String verifyphone;

    public String getVerifyphone() {
        return verifyphone;
    }

    public void setVerifyphone(String verifyphone) {
        this.verifyphone = verifyphone;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber_digital() {
        return number_digital;
    }

    public void setNumber_digital(String number_digital) {
        this.number_digital = number_digital;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
