/*
 * Collects a marker's drawing settings through chained setters that each return this same
 * instance, read back through plain getters; Marker keeps one such instance as its state and reads
 * and writes it.
 */
package com.didi.common.map.model;

/**
 * How a marker is drawn: its position, image, anchor, title, z-index and visibility.
 */
public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * The default anchor (0.5, 1) puts the bottom centre of the icon on the position:
     * Marker.getScreenRect turns a 40x60 icon at screen point (100, 200) into a rect from (80,
     * 140) to (120, 200).
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private String title;
    private int zIndex;
    /**
     * New markers start visible and clickable; position, icon and title start null, and z-index
     * and rotation start at 0.
     */
    private boolean visible = true;
    private boolean clickable = true;
    private float rotation;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * u and v are kept as given, with no clamping; getScreenRect multiplies them by the icon's
     * width and height.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getRotation() {
        return rotation;
    }
}
