package com.didi.common.map.model;

import android.graphics.PointF;
import android.graphics.Rect;
import android.content.Context;

import com.didi.common.map.Map;

/**
 * A marker on a map, made by Map.addMarker; it keeps its own options.
 */
public class Marker {
    private final Map map;
    private final String id;
    private MarkerOptions options;
    private Map.OnMarkerClickListener onMarkerClickListener;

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

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    /** Told when the marker is tapped on the renderer. */
    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Map.OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    /** No info window is ever opened over a marker here, so none is left to hide. */
    public void hideInfoWindow() {
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setOptions(MarkerOptions options) {
        this.options = options;
    }

    /** Where the marker's icon stands on the screen: its anchor put on the marker's position. */
    public Rect getScreenRect() {
        PointF point = map.getProjection().toScreenLocation(getPosition());
        BitmapDescriptor icon = options.getIcon();
        int width = icon == null || icon.getBitmap() == null ? 0 : icon.getBitmap().getWidth();
        int height = icon == null || icon.getBitmap() == null ? 0 : icon.getBitmap().getHeight();
        int left = Math.round(point.x - width * options.getAnchorU());
        int top = Math.round(point.y - height * options.getAnchorV());
        return new Rect(left, top, left + width, top + height);
    }

    public void remove() {
        map.remove(this);
    }
}
