package com.didi.common.map.model;

import android.content.Context;

import com.didi.common.map.Map;

/**
 * A marker on a map, made by Map.addMarker; it keeps its own options.
 */
public class Marker {
    private final Map map;
    private final String id;
    private MarkerOptions options;

    public Marker(Map map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setRotation(float rotation) {
        options.rotation(rotation);
    }

    public void setZIndex(int zIndex) {
        options.zIndex(zIndex);
    }

    public int getZIndex() {
        return options.getZIndex();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setOptions(MarkerOptions options) {
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
