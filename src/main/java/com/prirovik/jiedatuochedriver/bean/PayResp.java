package com.prirovik.jiedatuochedriver.bean;

import java.util.List;

/**
 * Pairs a deposit order with a list of payment options. paytype stays null until set, so callers
 * must not assume an empty list.
 */
public class PayResp {

    private YaJinOrderBean deposit;
    private List<PayBean> paytype;

    public YaJinOrderBean getDeposit() {
        return deposit;
    }

    public void setDeposit(YaJinOrderBean deposit) {
        this.deposit = deposit;
    }

    public List<PayBean> getPaytype() {
        return paytype;
    }

    public void setPaytype(List<PayBean> paytype) {
        this.paytype = paytype;
    }
}
