package com.prirovik.jiedatuochedriver.bean;

/**
 * type : setSecondaryPassword when the driver has no secondary password yet.
 */
public class DecidePswd {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
