/*
 * Stand-in for the Tencent map SDK's Marker (com.tencent.tencentmap.mapsdk.maps.model.Marker): a
 * marker with a title and snippet; showInfoWindow asks the map to show its info window.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {
    private final TencentMap map;
    private String title;
    private String snippet;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        map.refreshInfoWindow(this);
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        map.refreshInfoWindow(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
