/*
 * Stores app-wide values in static fields when the Application is created: the backend host, a
 * login token, and version and device details from the package manager and Build. Other code
 * reaches the Application through mInstance, so these statics are only filled once onCreate has
 * run.
 */
package com.dalriza.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 公共 Application：保存接口地址、登录令牌和请求头所需的设备信息
 */
public class CommonApp extends Application {
    public static CommonApp mInstance;
    public static String HOST;
    public static String token = "";
    public static String versionName = "";
    public static String versionCode = "";
    public static String systemVersion = "";
    public static String phoneModel = "";
    public static Class<?> loginActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The host comes from the system property app.host and falls back to the local address
        // when that property is unset.
        HOST = System.getProperty("app.host", "http://127.0.0.1:8088");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = String.valueOf(info.versionName);
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        phoneModel = Build.MODEL;
    }
}
