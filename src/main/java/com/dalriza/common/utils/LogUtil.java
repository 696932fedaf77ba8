/*
 * Writes debug and error logs under one tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.dalriza.common.utils;

import android.util.Log;

/**
 * 日志输出，允许传入 null
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
