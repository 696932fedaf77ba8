package com.prirovik.jiedatuochedriver;

import com.dalriza.common.CommonApp;
import com.dalriza.common.widget.state.ErrorCallback;
import com.dalriza.common.widget.state.LoadingCallback;
import com.kingja.loadsir.core.LoadSir;
import com.prirovik.jiedatuochedriver.activity.LoginActivity;
import com.prirovik.jiedatuochedriver.utils.HttpConst;
import com.prirovik.jiedatuochedriver.utils.UserUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class App extends CommonApp {
    /**
     * 图片压缩输出目录
     */
    public static String ImageDir;
    /**
     * 客户端 APK 下载地址
     */
    public static String CustomerAPKURL;

    @Override
    public void onCreate() {
        super.onCreate();
        HttpConst.HOST = CommonApp.HOST;
        File imageDir = new File(getCacheDir(), "images");
        imageDir.mkdirs();
        ImageDir = imageDir.getAbsolutePath();
        CommonApp.loginActivity = LoginActivity.class;
        UserUtil.getInstance().initUserUtil();
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }

    /**
     * 同意隐私政策后初始化 Bugly
     */
    public void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
    }
}
