/*
 * Collects a polygon's corners, fill colour, stroke colour and stroke width through chained
 * setters on one instance; colours and width start at 0.
 */
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The corners of a polygon on the map, in order.
 */
public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Appends with no check, so a null or repeated corner stays in the list.
     */
    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * Returns the list held here, not a copy, so changing it changes these options.
     */
    public List<LatLng> getPoints() {
        return points;
    }
}
