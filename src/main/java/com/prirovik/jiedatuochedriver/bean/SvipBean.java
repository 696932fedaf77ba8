package com.prirovik.jiedatuochedriver.bean;

/**
 * A membership plan; price is display text such as "30.00", handed on to PayMyActivity as it is.
 */
public class SvipBean {

    /**
     * id : 1
     * name : 月度会员
     * price : 30.00
     */

    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
