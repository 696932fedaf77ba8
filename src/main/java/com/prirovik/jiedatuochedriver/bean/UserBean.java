/*
 * Holds the signed-in user's profile and token. Most String fields start as "" so their getters
 * return an empty string rather than null until a setter stores null. svip_start_time and
 * svip_end_time have no initializer and read null. setRealPhone is the one method with a side
 * effect: it also saves a non-empty phone through SpUtil.
 */
package com.prirovik.jiedatuochedriver.bean;

import android.text.TextUtils;

import com.dalriza.common.utils.SpUtil;

public class UserBean {

    private int auth_status;
    private int msg_type;
    /**
     * jwt starts as "" and this class never checks or refreshes it.
     */
    private String jwt = "";
    private int userid;
    private String pic = "";
    private String showname = "";
    private String nickname = "";
    private String name = "";
    private String phone = "";
    private String realPhone = "";
    private String tag = "";
    private String svip_start_time;
    private String svip_end_time;
    private int type;

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getSvip_start_time() {
        return svip_start_time;
    }

    public void setSvip_start_time(String svip_start_time) {
        this.svip_start_time = svip_start_time;
    }

    public String getSvip_end_time() {
        return svip_end_time;
    }

    public void setSvip_end_time(String svip_end_time) {
        this.svip_end_time = svip_end_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRealPhone() {
        return realPhone;
    }

    /**
     * Always stores the argument in the field. It writes to SpUtil under "KEY_PHONE" only when
     * TextUtils.isEmpty is false, meaning not null and not zero length. Setting null or "" clears
     * the field but leaves the earlier saved phone in place. SpUtil.getInstance() must be usable
     * whenever this setter runs.
     */
    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
        if (!TextUtils.isEmpty(realPhone)) {
            SpUtil.getInstance().setStringValue("KEY_PHONE", realPhone);
        }
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * phone and realPhone are separate fields; only setRealPhone writes through to SpUtil.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

}
