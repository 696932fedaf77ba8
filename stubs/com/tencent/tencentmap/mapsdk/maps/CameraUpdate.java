/*
 * Stand-in for the Tencent map SDK's CameraUpdate (com.tencent.tencentmap.mapsdk.maps.CameraUpdate):
 * where the camera is to look, a point or an area with its padding in pixels.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLng target;
    final LatLngBounds bounds;
    final int[] padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int[] padding) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }
}
