package com.example.mall.bean;

public class GuiGeBean {

    private String sku_id;
    private String image;
    private String spec_detail;
    private String sale_price;
    private String stock;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpec_detail() {
        return spec_detail;
    }

    public void setSpec_detail(String spec_detail) {
        this.spec_detail = spec_detail;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
