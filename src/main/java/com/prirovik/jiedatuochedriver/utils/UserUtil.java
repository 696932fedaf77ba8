/*
 * Holds the logged-in driver as one process-wide UserBean and mirrors it to SpUtil as JSON under
 * KEY_USER. It keeps CommonApp.token, the push alias and tags, and the crash-report user id in
 * step with that bean. initUserUtil restores this state at startup, and setUserBean handles login
 * when given a bean and logout when given null. Each field setter changes one attribute, saves the
 * whole bean again, and, except setRealPhone, posts a MessageEvent with a code for that field.
 */
package com.prirovik.jiedatuochedriver.utils;

import android.text.TextUtils;

import com.dalriza.common.CommonApp;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.utils.SpUtil;
import com.google.gson.Gson;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class UserUtil {
    /**
     * 单例对象实例
     */
    private static volatile UserUtil sInstance;

    /**
     * Null means logged out; isLogin checks nothing else.
     */
    private UserBean userBean;

    public static UserUtil getInstance() {
        if (sInstance == null) {
            synchronized (UserUtil.class) {
                if (sInstance == null) {
                    sInstance = new UserUtil();
                }
            }
        }
        return sInstance;
    }

    private UserUtil() {
    }

    public void initUserUtil() {
        // A missing or empty string leaves userBean null, so the app starts logged out.
        String userStr = SpUtil.getInstance().getStringValue("KEY_USER");
        if (!TextUtils.isEmpty(userStr)) {
            userBean = new Gson().fromJson(userStr, UserBean.class);
            // Restores the request token and push alias from the saved bean without posting a
            // login event or setting tags.
            CommonApp.token = userBean.getJwt();
            PushUtil.getInstance().initAlias(String.valueOf(userBean.getUserid()));
        }
    }

    public boolean isLogin() {
        if (userBean != null) {
            return true;
        } else {
            return false;
        }
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        if (userBean == null) {
            // Alias cleanup must run before userBean is cleared, because it needs the previous
            // user id.
            if (this.userBean != null) PushUtil.getInstance().cleanAliasAndTags(String.valueOf(this.userBean.getUserid()));
            this.userBean = null;
            CrashReport.setUserId("");
            // Removes the saved user together with the cached order and certification keys, so the
            // next login starts with none of them.
            SpUtil.getInstance().removeValue("KEY_USER", "KEY_TRANSPORTING_ORDER", "KEY_RENZHENG_NAME",
                    "KEY_RENZHENG_CODE",
                    "KEY_RENZHENG_2_URLA",
                    "KEY_RENZHENG_2_URLB",
                    "KEY_RENZHENG_CAR_NUM",
                    "KEY_RENZHENG_VEHICLE",
                    "KEY_RENZHENG_VEHICLE_TYPE",
                    "KEY_RENZHENG_PLATE",
                    "KEY_RENZHENG_BAOXIAN",
                    "KEY_RENZHENG_3_URLA",
                    "KEY_RENZHENG_3_URLB",
                    "KEY_RENZHENG_3_URLC",
                    "KEY_RENZHENG_3_URLD",
                    "KEY_RENZHENG_3_URLSY",
                 "KEY_READ_TIME"

            );
            // Logout posts code 302 with no payload; login posts 301 with the bean.
            EventBus.getDefault().post(new MessageEvent<>(302));
            CommonApp.token = "";
        } else {
            this.userBean = userBean;
            // The alias is the numeric user id as a string, the same form that logout clears.
            PushUtil.getInstance().initAlias(String.valueOf(userBean.getUserid()));//登录
            PushUtil.getInstance().initTags(userBean.getTag());
            CrashReport.setUserId(String.valueOf(this.userBean.getUserid()));
            SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(this.userBean));
            EventBus.getDefault().post(new MessageEvent<>(301,this.userBean));
            CommonApp.token = this.userBean.getJwt();
        }
    }

    /**
     * Saves without posting an event. Every setter below dereferences userBean, so it may only be
     * called while logged in or it throws NullPointerException.
     */
    public void setRealPhone(String phone) {
        userBean.setRealPhone(phone);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
    }

    public void setPic(String pic) {
        userBean.setPic(pic);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
        EventBus.getDefault().post(new MessageEvent<>(312,pic));
    }

    public void setName(String name) {
        userBean.setName(name);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
        EventBus.getDefault().post(new MessageEvent<>(314,name));
    }
    /**
     * Posts the same code 314 as setName, so a listener cannot tell from the code which name
     * changed.
     */
    public void setShowname(String name) {
        userBean.setShowname(name);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
        EventBus.getDefault().post(new MessageEvent<>(314,name));
    }

    public void setAuth_status(int auth_status) {
        userBean.setAuth_status(auth_status);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
        EventBus.getDefault().post(new MessageEvent<>(303, auth_status));
    }
    public void setType(int type) {
        userBean.setType(type);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
        EventBus.getDefault().post(new MessageEvent<>(316, type));
    }

    public void setPhone(String phone) {
        userBean.setPhone(phone);
        SpUtil.getInstance().setStringValue("KEY_USER", new Gson().toJson(userBean));
        EventBus.getDefault().post(new MessageEvent<>(313,phone));
    }

}
