/*
 * Lazily created singleton around one private SharedPreferences file named common_sp. Reads of
 * missing keys return false, an empty string or 0. Every write uses apply, so it returns before
 * the value reaches disk, but later reads in the process already see it. It reads
 * CommonApp.mInstance, so it works only after the Application's onCreate.
 */
package com.dalriza.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalriza.common.CommonApp;

/**
 * SharedPreferences 封装
 */
public class SpUtil {
    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private static volatile SpUtil sInstance;

    private SpUtil() {
    }

    /**
     * 每次取当前 Application 的 SharedPreferences（系统会缓存）
     */
    private SharedPreferences sp() {
        return CommonApp.mInstance.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public boolean getBooleanValue(String key) {
        return sp().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key) {
        return sp().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public long getLongValue(String key) {
        return sp().getLong(key, 0);
    }

    public void setLongValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * All given keys are removed in one edit and saved together; a call with no keys applies an
     * empty edit.
     */
    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
