/*
 * Small display helpers for converting density-independent units and dimming a window.
 */
package com.dalriza.common.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 杂项工具
 */
public class AllUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置窗口背景透明度（弹窗时变暗）
     */
    public static void backgroundAlpha(float alpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // A value of 1.0 leaves the window opaque; smaller values such as 0.5 make the whole
        // window translucent.
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
