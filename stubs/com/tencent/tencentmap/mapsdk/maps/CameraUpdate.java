/*
 * Stand-in for the Tencent map SDK's CameraUpdate (com.tencent.tencentmap.mapsdk.maps.CameraUpdate):
 * where the camera is to look; the stand-in draws no map, so nothing is kept.
 */
package com.tencent.tencentmap.mapsdk.maps;

public class CameraUpdate {
}
