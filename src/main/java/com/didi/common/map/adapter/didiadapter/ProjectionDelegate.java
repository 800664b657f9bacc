/*
 * Converts between geographic coordinates and screen pixels for the wrapped map, using the
 * projection taken from the map at construction. Each method translates its argument into the SDK
 * type with Converter, calls the projection, and converts the result back. If the map supplied no
 * projection, the methods return null or 0.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;

public class ProjectionDelegate implements IProjectionDelegate {

    private Projection mProjection;

    /**
     * A null map throws here. The projection is fetched once and reused by every later call rather
     * than re-read from the map.
     */
    public ProjectionDelegate(DidiMap didiMap) {
        mProjection = didiMap.getProjection();
    }

    @Override
    public PointF toScreenLocation(LatLng latlng) throws MapNotExistApiException {
        if (mProjection == null) {
            return null;
        }
        return Converter.convertToPointF(mProjection.toScreenLocation(Converter.convertToDidiLatLng(latlng)));
    }

    @Override
    public LatLng fromScreenLocation(PointF pointf) throws MapNotExistApiException {
        if (mProjection == null) {
            return null;
        }
        return Converter.convertFromDidiLatLng(mProjection.fromScreenLocation(Converter.convertToPoint(pointf)));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        if (mProjection == null) {
            return null;
        }
        return Converter.convertFromDidiVisibleRegion(mProjection.getVisibleRegion());
    }

    /**
     * Returns 0 when no projection is available, so a caller dividing by this value must guard
     * against zero.
     */
    @Override
    public double metersPerPixel(double latitude) {
        if (mProjection == null) {
            return 0;
        }
        return mProjection.metersPerPixel(latitude);
    }

}
