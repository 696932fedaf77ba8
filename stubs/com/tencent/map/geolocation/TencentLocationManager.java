/*
 * Stand-in for the Tencent location SDK's manager (com.tencent.map.geolocation.TencentLocationManager),
 * which stands for the device's positioning: it hands on to Android's LocationManager and answers
 * with the newest last known fix of the gps, network and passive providers, delivered once on the
 * given looper. With no fix (or no location permission) it answers ERROR_NO_FIX with a reason.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    /** The error code for "no position known". */
    private static final int ERROR_NO_FIX = 404;

    private final LocationManager mLocationManager;

    private TencentLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The stand-in keeps no state, so each call gives a manager over the context's LocationManager. */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /** Returns 0: the request is taken; the answer comes through the listener. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        Location best = null;
        String reason = "没有可用的定位结果";
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location fix = mLocationManager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            } catch (SecurityException e) {
                reason = "没有定位权限";
            } catch (IllegalArgumentException e) {
                // this device has no such provider
            }
        }
        final TencentLocation location = best == null ? null : new TencentLocation(best);
        final int error = best == null ? ERROR_NO_FIX : TencentLocation.ERROR_OK;
        final String answer = best == null ? reason : "OK";
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location, error, answer);
            }
        });
        return 0;
    }
}
