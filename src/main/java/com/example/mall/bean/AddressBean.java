/*
 * Holds one delivery address as plain fields with getters and setters and no logic. Being
 * Serializable, it can be put into an Intent extra or a Bundle as a whole object.
 */
package com.example.mall.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private String id;
    private String username;
    private String phone;
    private String province;
    private String city;
    private String area;
    /**
     * provinceid, cityid and areaid sit beside province, city and area, and nothing here keeps
     * each pair in step, so a caller changing one should set its partner too.
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String detail;
    /**
     * Starts as false when never set; its getter is named isIs_default after the field.
     */
    private boolean is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
}
