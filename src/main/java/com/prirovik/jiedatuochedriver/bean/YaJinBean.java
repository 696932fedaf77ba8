/*
 * Holds deposit and withdrawal information as six display Strings. The sample values are
 * descriptive text rather than numbers, so callers show them as given and should not parse deposit
 * or deposit_balance as amounts. Implementing Serializable lets an instance be passed as one
 * object, and every field is a String, which is serializable.
 */
package com.prirovik.jiedatuochedriver.bean;

import java.io.Serializable;

public class YaJinBean implements Serializable {


    /**
     * deposit : 暂未缴纳
     * deposit_balance : 无
     * transfer_time_info : T+1工作日
     * pending_withdraw : 无
     * withdrawal_service_time : 周一至周五 09:30-18:00
     */

    private String deposit;
    /**
     * deposit_balance and pending_withdraw can hold text in place of a figure, as the sample
     * shows.
     */
    private String deposit_balance;
    private String transfer_time_info;
    private String pending_withdraw;
    private String withdrawal_service_time;
    /**
     * withdrawal_service_phone is not in the sample above; it stays null until set.
     */
    private String withdrawal_service_phone;

    public String getWithdrawal_service_phone() {
        return withdrawal_service_phone;
    }

    public void setWithdrawal_service_phone(String withdrawal_service_phone) {
        this.withdrawal_service_phone = withdrawal_service_phone;
    }

    public String getWithdrawal_service_time() {
        return withdrawal_service_time;
    }

    public void setWithdrawal_service_time(String withdrawal_service_time) {
        this.withdrawal_service_time = withdrawal_service_time;
    }

    public String getPending_withdraw() {
        return pending_withdraw;
    }

    public void setPending_withdraw(String pending_withdraw) {
        this.pending_withdraw = pending_withdraw;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDeposit_balance() {
        return deposit_balance;
    }

    public void setDeposit_balance(String deposit_balance) {
        this.deposit_balance = deposit_balance;
    }

    public String getTransfer_time_info() {
        return transfer_time_info;
    }

    public void setTransfer_time_info(String transfer_time_info) {
        this.transfer_time_info = transfer_time_info;
    }
}
