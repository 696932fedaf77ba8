/*
 * Holds app version data for the driver app, plus one customer download field. Every value is a
 * String stored and returned unchanged, and no comparison or update decision is made here.
 */
package com.prirovik.jiedatuochedriver.bean;

public class VersionBean {


    /**
     * customer_android_download : customer.apk
     * driver_android_is_forceupdate : 0
     * driver_android_log : 速度更快~
     * driver_android_version_name : 1.0.0
     * driver_android_version_num : 1
     * driver_android_download : driver.apk
     */

    private String customer_android_download;
    /**
     * The force-update flag is text, as in the sample's "0", so callers compare strings or parse
     * it. An unset flag reads null, not "0".
     */
    private String driver_android_is_forceupdate;
    private String driver_android_log;
    private String driver_android_version_name;
    /**
     * The version number is a String. Comparing versions as text misorders them, because "10"
     * sorts before "9"; parse both to integers before deciding whether an update exists.
     */
    private String driver_android_version_num;
    /**
     * The sample shows a bare file name here rather than a full address, so any base location must
     * come from the caller.
     */
    private String driver_android_download;


    public String getCustomer_android_download() {
        return customer_android_download;
    }

    public void setCustomer_android_download(String customer_android_download) {
        this.customer_android_download = customer_android_download;
    }

    public String getDriver_android_is_forceupdate() {
        return driver_android_is_forceupdate;
    }

    public void setDriver_android_is_forceupdate(String driver_android_is_forceupdate) {
        this.driver_android_is_forceupdate = driver_android_is_forceupdate;
    }

    public String getDriver_android_log() {
        return driver_android_log;
    }

    public void setDriver_android_log(String driver_android_log) {
        this.driver_android_log = driver_android_log;
    }

    public String getDriver_android_version_name() {
        return driver_android_version_name;
    }

    public void setDriver_android_version_name(String driver_android_version_name) {
        this.driver_android_version_name = driver_android_version_name;
    }

    public String getDriver_android_version_num() {
        return driver_android_version_num;
    }

    public void setDriver_android_version_num(String driver_android_version_num) {
        this.driver_android_version_num = driver_android_version_num;
    }

    public String getDriver_android_download() {
        return driver_android_download;
    }

    public void setDriver_android_download(String driver_android_download) {
        this.driver_android_download = driver_android_download;
    }
}
