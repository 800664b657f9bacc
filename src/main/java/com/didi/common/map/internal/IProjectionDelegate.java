/*
 * Every method declares MapNotExistApiException for a vendor that lacks the call. Map builds a
 * ProjectionDelegate per map from its id and context.
 */
package com.didi.common.map.internal;

import android.graphics.PointF;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A map vendor's conversion between screen points and coordinates.
 */
public interface IProjectionDelegate {
    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;

    VisibleRegion getVisibleRegion() throws MapNotExistApiException;

    /**
     * Takes a latitude because the Mercator scale varies with it.
     */
    double metersPerPixel(double latitude) throws MapNotExistApiException;
}
