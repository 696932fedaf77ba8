/*
 * Wraps Toasty to show short toasts on CommonApp.mInstance, so callers need no Context. error,
 * success and warning include an icon, while show uses Toasty's plain style with its default
 * duration.
 */
package com.dalriza.common.utils;

import android.widget.Toast;

import com.dalriza.common.CommonApp;

import es.dmoral.toasty.Toasty;

public class ToastUtil {

    public static void error(String str) {
        Toasty.error(CommonApp.mInstance, str, Toast.LENGTH_SHORT, true)
                .show();
    }

    public static void success(String str) {
        Toasty.success(CommonApp.mInstance, str, Toast.LENGTH_SHORT, true)
                .show();
    }

    public static void warning(String str) {
        Toasty.warning(CommonApp.mInstance, str, Toast.LENGTH_SHORT, true)
                .show();
    }

    public static void show(String str) {
        Toasty.normal(CommonApp.mInstance, str)
                .show();
    }
}
