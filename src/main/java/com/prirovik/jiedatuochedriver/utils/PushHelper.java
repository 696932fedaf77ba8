/*
 * Only logs the package name with the push alias and tags that PushUtil stored under
 * KEY_PUSH_ALIAS and KEY_PUSH_TAGS.
 */
package com.prirovik.jiedatuochedriver.utils;

import android.content.Context;

import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.SpUtil;

/**
 * 推送初始化（同意隐私政策后），沿用已记录的别名与标签
 */
public class PushHelper {

    public static void init(Context context) {
        LogUtil.d("push init: " + context.getPackageName()
                + " alias: " + SpUtil.getInstance().getStringValue("KEY_PUSH_ALIAS")
                + " tags: " + SpUtil.getInstance().getStringValue("KEY_PUSH_TAGS"));
    }
}
