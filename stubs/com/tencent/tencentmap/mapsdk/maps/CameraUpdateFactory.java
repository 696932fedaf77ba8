/*
 * Stand-in for the Tencent map SDK's CameraUpdateFactory
 * (com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory).
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

/**
 * Both methods ignore their arguments and return an empty CameraUpdate, unlike the SDK's, which
 * carry their target.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate();
    }
}
