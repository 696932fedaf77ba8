package com.prirovik.jiedatuochedriver.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Checks on the device's location service.
 */
public class LocationUtil {

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
