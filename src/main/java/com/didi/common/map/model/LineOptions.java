package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a line on the map is drawn.
 */
public class LineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int type;
    private int color;
    private float width;

    public LineOptions type(int type) {
        this.type = type;
        return this;
    }

    public LineOptions color(int color) {
        this.color = color;
        return this;
    }

    public LineOptions width(float width) {
        this.width = width;
        return this;
    }

    public LineOptions add(List<LatLng> points) {
        this.points.addAll(points);
        return this;
    }

    void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    /**
     * One colour run of a route line: from the point at pointIndex on, the line takes the colour
     * numbered colorIndex.
     */
    public static class MultiColorLineInfo {
        public int pointIndex;
        public int colorIndex;
    }
}
