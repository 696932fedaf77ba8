/*
 * Starts activities either by Class or by a fully qualified class-name string. String paths go
 * through getIntent, which resolves the class by reflection. The toPoint variants start an
 * activity only when the resulting Intent has a component, so an unknown path produces a warning
 * toast instead of a crash. Bundles are attached as extras only when they are non-null, and the
 * nested interfaces hold class-name paths for use with toPoint.
 */
package com.dalriza.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityRouter {
    public static void toPoint(Context context, String path) {
        Intent intent = getIntent(context, path);
        if (intent.getComponent() != null) context.startActivity(intent);
    }

    public static void toPoint(Context context, String path, Bundle bundle) {
        Intent intent = getIntent(context, path);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (intent.getComponent() != null) context.startActivity(intent);
    }


    /**
     * Class-based variants skip the component check, since the Intent always targets cls.
     */
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void toPointForResult(Activity context, String path, int requestCode) {
        Intent intent = getIntent(context, path);
        if (intent.getComponent() != null) context.startActivityForResult(intent, requestCode);
    }

    public static void toPointForResult(Activity context, String path, int requestCode, Bundle bundle) {
        Intent intent = getIntent(context, path);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (intent.getComponent() != null) context.startActivityForResult(intent, requestCode);
    }


    public static void startActivityForResult(Activity context, Class<?> cls, int requestCode) {
        context.startActivityForResult(new Intent(context, cls), requestCode);
    }

    public static void startActivityForResult(Activity context, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the path, then resolves it with Class.forName; for example, Driver.DRIVER_WEB yields an
     * Intent aimed at that activity class.
     */
    public static Intent getIntent(Context context, String path) {
        LogUtil.d(path);
        Intent intent;
        try {
            Class<?> clazz = Class.forName(path);
            intent = new Intent(context, clazz);
        } catch (ClassNotFoundException e) {
            ToastUtil.warning("找不到此路径：" + path);
            // A missing class gives the user a warning and returns an empty Intent with no target,
            // never null; the toPoint methods start nothing then.
            intent = new Intent();
        }
        return intent;
    }


    /**
     * Paths must match real class names exactly, package included; a typo shows up only at
     * runtime, as getIntent's warning toast.
     */
    public interface Mall {
        String MALL_MAIN = "com.example.mall.activity.MallMain";
        String MALL_GoodsDetails = "com.example.mall.activity.GoodsDetails";
        String MALL_OrderDetails = "com.example.mall.activity.OrderDetails";
        String MALL_PAY = "com.prirovik.jiedatuochedriver.activity.PayMallActivity";
    }

    public interface Driver {
        String DRIVER_WEB = "com.prirovik.jiedatuochedriver.activity.WebActivity";
    }
}
