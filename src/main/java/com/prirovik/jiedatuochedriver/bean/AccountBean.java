/*
 * Holds the wallet balance that WalletActivity shows as text, kept as a string with a getter and
 * setter.
 */
package com.prirovik.jiedatuochedriver.bean;

public class AccountBean {

    private String wallet_balance;

    public String getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }
}
