package com.didi.common.map.model;

import java.util.List;

/**
 * A line drawn on the map; its width and points change through its options.
 */
public class Line {
    private final LineOptions options;

    public Line(LineOptions options) {
        this.options = options;
    }

    public LineOptions getOptions() {
        return options;
    }

    public void setWidth(float width) {
        options.width(width);
    }

    public void setPoints(List<LatLng> points) {
        options.setPoints(points);
    }
}
