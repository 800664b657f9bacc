/*
 * Builds CameraUpdate values for the map's camera moves: each method fills only the target, zoom,
 * tilt and bearing slots it sets and passes null for the rest.
 */
package com.didi.common.map.model;

/**
 * Makes the camera changes that Map.moveCamera and Map.animateCamera take.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position.target, position.zoom, position.tilt, position.bearing);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null, null, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return new CameraUpdate(latLng, zoom, null, null);
    }

    /**
     * The constructor takes tilt before bearing, so rotateTo(90, 30) builds an update with tilt 30
     * and bearing 90.
     */
    public static CameraUpdate rotateTo(float bearing, float tilt) {
        return new CameraUpdate(null, null, tilt, bearing);
    }
}
