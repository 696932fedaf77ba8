package com.prirovik.jiedatuochedriver.bean;

/**
 * Describes a link: its display text, a url, a link_type and three alternative targets for
 * Android, iOS and outside use. The class only stores them and does not pick which target applies.
 */
public class UrlBean {

    /**
     * text : 点我
     * url : /a/w
     */

    private String text;
    private String url;
    /**
     * link_type is an Integer, not an int, so it can be null. Unboxing a null into an int throws
     * NullPointerException, so check it before switching on it.
     */
    private Integer link_type;
    private String link_inside_android;
    private String link_inside_ios;
    private String link_outside;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getLink_type() {
        return link_type;
    }

    public void setLink_type(Integer link_type) {
        this.link_type = link_type;
    }

    public String getLink_inside_android() {
        return link_inside_android;
    }

    public void setLink_inside_android(String link_inside_android) {
        this.link_inside_android = link_inside_android;
    }

    public String getLink_inside_ios() {
        return link_inside_ios;
    }

    public void setLink_inside_ios(String link_inside_ios) {
        this.link_inside_ios = link_inside_ios;
    }

    public String getLink_outside() {
        return link_outside;
    }

    public void setLink_outside(String link_outside) {
        this.link_outside = link_outside;
    }
}
