/*
 * Stand-in for the Tencent LBS driving route request (com.tencent.lbssearch.object.param.DrivingParam):
 * from and to.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DrivingParam {
    public final LatLng from;
    public final LatLng to;

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }
}
