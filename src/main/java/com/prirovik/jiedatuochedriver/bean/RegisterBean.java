package com.prirovik.jiedatuochedriver.bean;

/**
 * Holds a single int registration flag, which reads 0 when it was never set.
 */
public class RegisterBean {

    /**
     * is_registered : 0
     */

    private int is_registered;

    public int getIs_registered() {
        return is_registered;
    }

    public void setIs_registered(int is_registered) {
        this.is_registered = is_registered;
    }
}
