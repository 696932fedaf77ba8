/*
 * Stand-in for the Tencent location SDK's request options (com.tencent.map.geolocation.TencentLocationRequest):
 * the app passes none, and the stand-in has no options to set.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
