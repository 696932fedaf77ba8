/*
 * Throttles clicks with one timestamp shared by all callers: isFastClick returns true, and records
 * the time, only when at least 1000 ms of elapsedRealtime have passed since the last accepted
 * call.
 */
package com.dalriza.common.utils;

import android.os.SystemClock;

/**
 * 防重复点击：距上次放行的点击满 1 秒才返回 true
 */
public class ClickUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the delay lets the first call pass even at elapsed time 0, since 0 minus
     * -1000 is 1000.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // now < lastClickTime：时钟被重置（如重启计时），视为新的点击
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME || now < lastClickTime) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
