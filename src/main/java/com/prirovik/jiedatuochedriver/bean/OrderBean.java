/*
 * Carries one order's route, contacts, timing, payment figures and vehicle details as a mutable
 * holder with no checks or conversions. Every setter stores its argument as given and every getter
 * returns the field unchanged. Unset Strings and BanCheBean references read as null, and unset int
 * and long fields read as 0. Implementing Serializable lets a whole instance be written out
 * together with the BanCheBean objects it references.
 */
package com.prirovik.jiedatuochedriver.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes that value, and bytes written with the earlier shape then fail to read
 * back with InvalidClassException.
 */
public class OrderBean implements Serializable {

    private String destination;
    private String destination_city;
    private String destination_district;
    /**
     * Each lola field keeps a whole position in one String; this class never splits, parses or
     * validates it.
     */
    private String destination_lola;
    private String destination_address;
    private String destination_province;
    /**
     * distance is an int while lbs_driver_distance is a String, so comparing them needs parsing
     * first, and neither unit is shown here.
     */
    private int distance;
    private String orderno;
    private String origin_city;
    private String origin_district;
    private String origin_lola;
    private String origin_address;
    private String origin_province;
    private String startman;
    private String startphone;
    private String origin;
    private String pickman;
    private String pickphone;
    /**
     * carload_time_start and carload_time_end are stored independently, and nothing here enforces
     * start <= end. Like every long time field in this class, they read 0 when never set, so a
     * real 0 can't be told apart from a missing value.
     */
    private long carload_time_end;
    private long carload_time_start;
    private String cartype;
    /**
     * status, carstate, cancel_id, paymode and auto_receive_days are bare int codes whose meanings
     * this class does not fix. Each one reads 0 when the value was never provided.
     */
    private int status;
    private long picktime;
    private long goloadtime;
    private String customer_showname;
    /**
     * total_driver is text rather than a number, so callers must parse it before any arithmetic.
     */
    private String total_driver;
    private int carstate;
    private String remark;
    private long cancel_time;
    private String lbs_driver_distance;

    private long paytime;
    private int cancel_id;
    private int auto_receive_days;
    //首付金额
    private String earnest_money_first;
    //到付金额
    private String earnest_money_last;
    //首付支付时间
    private long earnest_paytime;
    //到付支付时间
    private long reach_paytime;
    //客户联系电话
    private String customer_phone;
    //客服联系电话
    private String service_staff_phone;
    //记录当前坐标
    private String current_lola;
    /**
     * These three fields share the BanCheBean type but are independent of each other. A getter
     * hands back the same instance that was set, not a copy, so changes made through it show in
     * this order. Java serialization of the order also needs each non-null one to be serializable,
     * or it throws NotSerializableException.
     */
    private BanCheBean vehicle;
    private BanCheBean vehicle_type;
    private BanCheBean license_plate;
    private int paymode;

    public String getOrigin_district() {
        return origin_district;
    }

    public void setOrigin_district(String origin_district) {
        this.origin_district = origin_district;
    }

    public String getDestination_district() {
        return destination_district;
    }

    public void setDestination_district(String destination_district) {
        this.destination_district = destination_district;
    }

    public String getLbs_driver_distance() {
        return lbs_driver_distance;
    }

    public void setLbs_driver_distance(String lbs_driver_distance) {
        this.lbs_driver_distance = lbs_driver_distance;
    }

    public String getOrigin_province() {
        return origin_province;
    }

    public void setOrigin_province(String origin_province) {
        this.origin_province = origin_province;
    }

    public String getDestination_province() {
        return destination_province;
    }

    public void setDestination_province(String destination_province) {
        this.destination_province = destination_province;
    }

    public String getService_staff_phone() {
        return service_staff_phone;
    }

    public void setService_staff_phone(String service_staff_phone) {
        this.service_staff_phone = service_staff_phone;
    }

    public int getCancel_id() {
        return cancel_id;
    }

    public void setCancel_id(int cancel_id) {
        this.cancel_id = cancel_id;
    }

    public int getAuto_receive_days() {
        return auto_receive_days;
    }

    public void setAuto_receive_days(int auto_receive_days) {
        this.auto_receive_days = auto_receive_days;
    }

    public int getPaymode() {
        return paymode;
    }

    public void setPaymode(int paymode) {
        this.paymode = paymode;
    }

    public String getEarnest_money_first() {
        return earnest_money_first;
    }

    public void setEarnest_money_first(String earnest_money_first) {
        this.earnest_money_first = earnest_money_first;
    }

    public String getEarnest_money_last() {
        return earnest_money_last;
    }

    public void setEarnest_money_last(String earnest_money_last) {
        this.earnest_money_last = earnest_money_last;
    }

    public long getEarnest_paytime() {
        return earnest_paytime;
    }

    public void setEarnest_paytime(long earnest_paytime) {
        this.earnest_paytime = earnest_paytime;
    }

    public long getReach_paytime() {
        return reach_paytime;
    }

    public void setReach_paytime(long reach_paytime) {
        this.reach_paytime = reach_paytime;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getCurrent_lola() {
        return current_lola;
    }

    public void setCurrent_lola(String current_lola) {
        this.current_lola = current_lola;
    }

    /**
     * Returns the stored reference itself; null if no vehicle was set.
     */
    public BanCheBean getVehicle() {
        return vehicle;
    }

    public void setVehicle(BanCheBean vehicle) {
        this.vehicle = vehicle;
    }

    public BanCheBean getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(BanCheBean vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public BanCheBean getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(BanCheBean license_plate) {
        this.license_plate = license_plate;
    }

    public long getPicktime() {
        return picktime;
    }

    public void setPicktime(long picktime) {
        this.picktime = picktime;
    }

    public long getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(long cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getOrigin_lola() {
        return origin_lola;
    }

    public void setOrigin_lola(String origin_lola) {
        this.origin_lola = origin_lola;
    }

    public String getDestination_lola() {
        return destination_lola;
    }

    public void setDestination_lola(String destination_lola) {
        this.destination_lola = destination_lola;
    }

    public int getCarstate() {
        return carstate;
    }

    public void setCarstate(int carstate) {
        this.carstate = carstate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    public void setOrigin_address(String origin_address) {
        this.origin_address = origin_address;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public long getGoloadtime() {
        return goloadtime;
    }

    public void setGoloadtime(long goloadtime) {
        this.goloadtime = goloadtime;
    }

    public String getCustomer_showname() {
        return customer_showname;
    }

    public void setCustomer_showname(String customer_showname) {
        this.customer_showname = customer_showname;
    }

    public String getStartman() {
        return startman;
    }

    public void setStartman(String startman) {
        this.startman = startman;
    }

    public String getStartphone() {
        return startphone;
    }

    public void setStartphone(String startphone) {
        this.startphone = startphone;
    }

    public String getPickman() {
        return pickman;
    }

    public void setPickman(String pickman) {
        this.pickman = pickman;
    }

    public String getPickphone() {
        return pickphone;
    }

    public void setPickphone(String pickphone) {
        this.pickphone = pickphone;
    }

    /**
     * The carload window is set one end at a time, so moving the window means calling both
     * setters.
     */
    public void setCarload_time_start(long carload_time_start) {
        this.carload_time_start = carload_time_start;
    }

    public void setCarload_time_end(long carload_time_end) {
        this.carload_time_end = carload_time_end;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    /**
     * orderno is the only identifier held here; it is a String and stays null until set.
     */
    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public long getCarload_time_start() {
        return carload_time_start;
    }

    public long getCarload_time_end() {
        return carload_time_end;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin_city() {
        return origin_city;
    }

    public void setOrigin_city(String origin_city) {
        this.origin_city = origin_city;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination_city() {
        return destination_city;
    }

    public void setDestination_city(String destination_city) {
        this.destination_city = destination_city;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getTotal_driver() {
        return total_driver;
    }

    public void setTotal_driver(String total_driver) {
        this.total_driver = total_driver;
    }

    /**
     * Returns the raw status code as stored, 0 when never set; this class gives the code no
     * meaning.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
