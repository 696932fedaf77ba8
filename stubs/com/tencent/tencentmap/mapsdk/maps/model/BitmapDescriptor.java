/*
 * Stand-in for the Tencent map SDK's BitmapDescriptor (com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor):
 * an icon for the map, which draws none.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
}
