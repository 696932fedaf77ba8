/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), used for WeChat sign-in, which can't be
 * had here: it knows the WeChat platform only, and that platform's sign-in refuses.
 */
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }

    public static void setActivity(Activity activity) {
    }
}
