package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The corners of a polygon on the map, in order.
 */
public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
