/*
 * Stand-in for the Tencent LBS driving route answer (com.tencent.lbssearch.object.result.DrivingResultObject):
 * result.routes, each with its length in metres and its points.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class DrivingResultObject {
    public Result result;

    public static class Result {
        public List<Route> routes;
    }

    public static class Route {
        public float distance;
        public List<LatLng> polyline;
    }
}
