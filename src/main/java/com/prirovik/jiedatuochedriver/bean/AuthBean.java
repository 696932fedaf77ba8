package com.prirovik.jiedatuochedriver.bean;

/**
 * The driver's certification as the server keeps it: auth_status (1 not certified, 2 under review,
 * 3 certified, 4 rejected), realman_status (1 = face capture still needed), the checked name and
 * ID number, and the submitted details.
 */
public class AuthBean {

    private int auth_status;
    private int realman_status;
    private String name;
    private String number;
    private DriverBean details;

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getRealman_status() {
        return realman_status;
    }

    public void setRealman_status(int realman_status) {
        this.realman_status = realman_status;
    }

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

    public DriverBean getDetails() {
        return details;
    }

    public void setDetails(DriverBean details) {
        this.details = details;
    }
}
