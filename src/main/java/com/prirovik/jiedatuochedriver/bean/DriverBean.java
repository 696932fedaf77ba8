/*
 * Plain holder for a driver's certification details, filled by field name and read by the two
 * certification fragments. RenZheng2Fragment takes the name, number, both licence pages and the
 * head portrait, and RenZheng3Fragment takes the rest. Both fragments turn a null String into an
 * empty one before use, and the int ids keep Java's default 0 when never set.
 */
package com.prirovik.jiedatuochedriver.bean;

/**
 * The driver's certification details, one field per key that driverSubmit sends. vehicle,
 * vehicle_type and license_plate are the ids of the chosen vehicle tree nodes (0 = none).
 */
public class DriverBean {

    /**
     * Shown as the driver's name in step 0; while that form is editable and the name unchecked, a
     * non-empty draft replaces it.
     */
    private String name;
    /**
     * The ID number shown in step 0's code field, handled like name.
     */
    private String number;
    /**
     * URL of the first licence page, which step 0 loads into an image slot with Glide.
     */
    private String driving_licence;
    /**
     * URL of the second licence page.
     */
    private String driving_licence_second;
    /**
     * URL of the face photo; step 0 only displays it and hides the whole row when it is empty.
     */
    private String head_portrait;
    /**
     * URLs of the two driving permit pages used in step 1.
     */
    private String driving_permit;
    private String driving_permit_second;
    /**
     * The plate number typed in step 1.
     */
    private String plate_number;
    /**
     * The insurance amount typed in step 1, kept as text.
     */
    private String zr_insurance;
    /**
     * URLs of the three insurance photos, shown in step 1's slots c, d and sy.
     */
    private String pic_zr_insurance;
    private String pic_jq_insurance;
    private String pic_sy_insurance;
    /**
     * Step 1 turns each id into a String, lets a non-empty draft replace it, and parses the result
     * back with Integer.parseInt.
     */
    private int vehicle;
    private int vehicle_type;
    private int license_plate;
    /**
     * Expiry dates shown as text in step 1; its date picker writes them as year-month-day with a
     * two-digit month and day.
     */
    private String zr_expires_time;
    private String jq_expires_time;
    private String sy_expires_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDriving_licence() {
        return driving_licence;
    }

    public void setDriving_licence(String driving_licence) {
        this.driving_licence = driving_licence;
    }

    public String getDriving_licence_second() {
        return driving_licence_second;
    }

    public void setDriving_licence_second(String driving_licence_second) {
        this.driving_licence_second = driving_licence_second;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getDriving_permit() {
        return driving_permit;
    }

    public void setDriving_permit(String driving_permit) {
        this.driving_permit = driving_permit;
    }

    public String getDriving_permit_second() {
        return driving_permit_second;
    }

    public void setDriving_permit_second(String driving_permit_second) {
        this.driving_permit_second = driving_permit_second;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getZr_insurance() {
        return zr_insurance;
    }

    public void setZr_insurance(String zr_insurance) {
        this.zr_insurance = zr_insurance;
    }

    public String getPic_zr_insurance() {
        return pic_zr_insurance;
    }

    public void setPic_zr_insurance(String pic_zr_insurance) {
        this.pic_zr_insurance = pic_zr_insurance;
    }

    public String getPic_jq_insurance() {
        return pic_jq_insurance;
    }

    public void setPic_jq_insurance(String pic_jq_insurance) {
        this.pic_jq_insurance = pic_jq_insurance;
    }

    public String getPic_sy_insurance() {
        return pic_sy_insurance;
    }

    public void setPic_sy_insurance(String pic_sy_insurance) {
        this.pic_sy_insurance = pic_sy_insurance;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public int getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public int getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(int license_plate) {
        this.license_plate = license_plate;
    }

    public String getZr_expires_time() {
        return zr_expires_time;
    }

    public void setZr_expires_time(String zr_expires_time) {
        this.zr_expires_time = zr_expires_time;
    }

    public String getJq_expires_time() {
        return jq_expires_time;
    }

    public void setJq_expires_time(String jq_expires_time) {
        this.jq_expires_time = jq_expires_time;
    }

    public String getSy_expires_time() {
        return sy_expires_time;
    }

    public void setSy_expires_time(String sy_expires_time) {
        this.sy_expires_time = sy_expires_time;
    }
}
