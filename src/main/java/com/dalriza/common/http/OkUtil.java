package com.dalriza.common.http;

import com.dalriza.common.CommonApp;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.io.File;
import java.util.Map;

/**
 * Every url is relative to CommonApp.HOST, and the relative url itself is the request tag.
 * cancel(url) therefore stops every in-flight request sent to that path.
 */
public class OkUtil {
    /**
     * 返回已解析成实体的结果
     *
     * @param url      请求的url地址
     * @param params   请求的参数
     * @param callback 请求的回调
     */
    public static <T> void get(String url, Map<String, String> params, Callback<T> callback) {
        OkGo.<T>get(CommonApp.HOST + url).tag(url).params(params).execute(callback);
    }

    /**
     * 返回已解析成实体的结果
     *
     * @param url      请求的url地址
     * @param params   请求的参数
     * @param callback 请求的回调
     */
    public static <T> void post(String url, Map<String, String> params, Callback<T> callback) {
        OkGo.<T>post(CommonApp.HOST + url).tag(url).params(params).execute(callback);
    }


    /**
     * 此方法只支持上传单个文件
     *
     * @param url      请求的url地址
     * @param params   请求的参数
     * @param callback 请求的回调
     */
    public static <T> void upload(String url, Map<String, String> params, String fileKey, File file, Callback<T> callback) {
        OkGo.<T>post(CommonApp.HOST + url).tag(url)
                .params(params)
                .params(fileKey, file)
                .execute(callback);
    }

    /**
     * 取消指定网络请求
     *
     * @param method 请求的tag（请求的url地址）
     */
    public static void cancel(String method) {
        // method must be the same relative url given to get, post or upload, not the full address.
        OkGo.getInstance().cancelTag(method);
    }
}
