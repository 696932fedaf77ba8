/*
 * Holds a bank card's bankname, number, name and subbranch as plain strings. Being Serializable
 * lets WalletActivity pass it through a Bundle and take it back from an Intent extra.
 */
package com.prirovik.jiedatuochedriver.bean;

import java.io.Serializable;

public class BankCardBean implements Serializable {

    private String bankname;
    private String number;
    private String name;
    private String subbranch;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }
}
