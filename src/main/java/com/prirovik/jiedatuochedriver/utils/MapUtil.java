package com.prirovik.jiedatuochedriver.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the navigation apps a route can be handed to.
 */
public class MapUtil {

    /**
     * True when the app with this package name is installed.
     */
    public static boolean isInstallApk(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
