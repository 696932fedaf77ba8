package com.prirovik.jiedatuochedriver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the tow-truck tree: a vehicle, a vehicle type under it, or a licence plate class
 * under that. In an order, vehicle, vehicle_type and license_plate are single nodes.
 */
public class BanCheBean implements Serializable {

    /**
     * id : 1
     * name : 平板车
     * combine_name : 平板车 3吨
     * vehicle_type : [{"id":11,"name":"3吨","combine_name":"平板车 3吨","license_plate":[{"id":111,"name":"蓝牌"}]}]
     */

    private int id;
    private String name;
    private String combine_name;
    private List<BanCheBean> vehicle_type;
    private List<BanCheBean> license_plate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCombine_name() {
        return combine_name;
    }

    public void setCombine_name(String combine_name) {
        this.combine_name = combine_name;
    }

    public List<BanCheBean> getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(List<BanCheBean> vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public List<BanCheBean> getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(List<BanCheBean> license_plate) {
        this.license_plate = license_plate;
    }
}
