package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

/**
 * Distances on the earth between points given in degrees.
 */
public class TransformUtil {
    private static final double EARTH_RADIUS_METERS = 6378137.0;

    /** The great-circle distance in metres between a and b. */
    public static double distanceBetweenPoints(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
