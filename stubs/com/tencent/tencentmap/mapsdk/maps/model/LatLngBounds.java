/*
 * Stand-in for the Tencent map SDK's LatLngBounds (com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds):
 * an area for the camera of a map that draws none, so its points are not kept.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLngBounds {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder include(Iterable<LatLng> points) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
