/*
 * Contract for converting between geographic LatLng and screen PointF coordinates, and reporting
 * the visible map region.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.PointF;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.VisibleRegion;

public interface GLProjection {

    public PointF toScreen(LatLng latLng);

    public LatLng fromScreen(float x, float y);

    public VisibleRegion getVisibleRegion();
}
