/*
 * Keeps a process-wide stack of live activities that BaseActivity fills in onCreate and empties in
 * onDestroy, so the newest one can be fetched and all can be closed at once.
 */
package com.dalriza.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前 Activity（栈顶）
     */
    public Activity currentActivity() {
        // Returns null instead of throwing when no activity is on the stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 退出应用：关闭所有 Activity 并结束进程
     */
    public void AppExit() {
        // The loop runs over a copy, so removals made from onDestroy cannot change the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        // Ends the process right after the finish requests and the stack reset.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
