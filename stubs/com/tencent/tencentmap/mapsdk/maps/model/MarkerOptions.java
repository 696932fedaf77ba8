/*
 * Stand-in for the Tencent map SDK's MarkerOptions (com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions):
 * the marker's title (no map is drawn, so its place and icon are not kept).
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    String title;

    public MarkerOptions(LatLng position) {
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
