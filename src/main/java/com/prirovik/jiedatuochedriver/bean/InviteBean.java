/*
 * Holds a driver's invitation figures, link and QR code as a plain data holder. Each setter stores
 * its value unchanged and each getter returns it as stored, so an unset String reads as null and
 * an unset int as 0.
 */
package com.prirovik.jiedatuochedriver.bean;

public class InviteBean {

    /**
     * award_set : 1000积分
     * invite_sum : 3
     * invite_success : 0
     * award_total : 0
     */

    private String award_set;
    /**
     * invite_url and qrcode are not in the sample above, so their content is not shown here, and
     * both stay null until a setter runs.
     */
    private String invite_url;
    private int invite_sum;
    private int invite_success;
    /**
     * award_set and award_total are text, unlike the two int counters, so any sum or comparison
     * must parse them first.
     */
    private String award_total;
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getAward_set() {
        return award_set;
    }

    public void setAward_set(String award_set) {
        this.award_set = award_set;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getInvite_sum() {
        return invite_sum;
    }

    public void setInvite_sum(int invite_sum) {
        this.invite_sum = invite_sum;
    }

    public int getInvite_success() {
        return invite_success;
    }

    public void setInvite_success(int invite_success) {
        this.invite_success = invite_success;
    }

    public String getAward_total() {
        return award_total;
    }

    public void setAward_total(String award_total) {
        this.award_total = award_total;
    }
}
