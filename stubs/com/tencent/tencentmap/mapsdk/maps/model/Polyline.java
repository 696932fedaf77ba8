/*
 * Stand-in for the Tencent map SDK's Polyline (com.tencent.tencentmap.mapsdk.maps.model.Polyline):
 * a line added to the map, which draws none.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class Polyline {
}
