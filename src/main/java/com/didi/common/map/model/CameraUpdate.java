package com.didi.common.map.model;

/**
 * A change of the camera: which of target, zoom, tilt and bearing it sets; the rest stay as they
 * are.
 */
public final class CameraUpdate {
    final LatLng target;
    final Double zoom;
    final Float tilt;
    final Float bearing;
    private final CameraUpdateParams params = new CameraUpdateParams();

    CameraUpdate(LatLng target, Double zoom, Float tilt, Float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /** How the change is to be made. */
    public CameraUpdateParams getCameraUpdateParams() {
        return params;
    }

    /** alwaysAnimate: animate even a move the map would otherwise make at once. */
    public static class CameraUpdateParams {
        public boolean alwaysAnimate;
    }

    /**
     * The camera after this change is made to {@code current}.
     */
    public CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(
                target != null ? target : current.target,
                zoom != null ? zoom : current.zoom,
                tilt != null ? tilt : current.tilt,
                bearing != null ? bearing : current.bearing);
    }
}
