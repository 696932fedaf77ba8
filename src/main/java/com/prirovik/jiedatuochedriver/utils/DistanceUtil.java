package com.prirovik.jiedatuochedriver.utils;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.text.DecimalFormat;

/**
 * Straight-line distances between map points, and their text for the lists.
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * The great-circle distance in metres between two points.
     */
    public static double calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Metres below 1 km ("850m"), else kilometres with at most one decimal ("2.5km").
     */
    public static String getFriendlyLength(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return new DecimalFormat("0.#").format(meters / 1000.0) + "km";
    }
}
