/*
 * Models the cart response as a wrapper holding one list of lines, each line a plain bean whose
 * fields are all strings. Cart parses goods_money and goods_amount into BigDecimal to total the
 * checked lines, so these two must hold decimal text.
 */
package com.example.mall.bean;

import java.util.List;

public class CartBean {

    /**
     * Cart copies this list into its own on each load.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The value Cart joins, comma-separated, into cart_ids for ConfirmOrder.
         */
        private String id;
        private String goods_name;
        private String spec_info;
        private String goods_money;
        private String goods_amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getSpec_info() {
            return spec_info;
        }

        public void setSpec_info(String spec_info) {
            this.spec_info = spec_info;
        }

        public String getGoods_money() {
            return goods_money;
        }

        public void setGoods_money(String goods_money) {
            this.goods_money = goods_money;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }
    }
}
