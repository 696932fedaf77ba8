/*
 * Stand-in for the Tencent map SDK's Polyline (com.tencent.tencentmap.mapsdk.maps.model.Polyline):
 * a line through the points of its options.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }
}
