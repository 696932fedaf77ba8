package com.example.mall.bean;

import java.util.List;

public class ConfirmOrderBean {

    private List<GoodsBean> goods;
    private String goods_money;
    private String freight_money;
    private String total_amount;
    private String total_money;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    public String getFreight_money() {
        return freight_money;
    }

    public void setFreight_money(String freight_money) {
        this.freight_money = freight_money;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    /** A goods line, as in the order list. */
    public static class GoodsBean extends OrderBean.OrderGoodsBean {
    }
}
