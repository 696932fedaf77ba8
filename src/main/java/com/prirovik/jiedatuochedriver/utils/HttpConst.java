package com.prirovik.jiedatuochedriver.utils;

/**
 * 接口地址，由 App 启动时设置（与 CommonApp.HOST 相同）
 */
public class HttpConst {
    public static String HOST;
}
