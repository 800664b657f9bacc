/*
 * Implements the projection delegate with fixed results that ignore both the input and the map.
 * Both constructors drop their arguments, and each call builds new zero-valued objects.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class ProjectionDelegate implements IProjectionDelegate {

    public ProjectionDelegate(String mapId) {
        super();
    }

    public ProjectionDelegate(String mapId, Context context) {
        super();
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        // Every LatLng maps to screen point (0, 0), so all projected points fall in the same
        // place.
        return new PointF(0, 0);
    }

    @Override
    public LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        return new LatLng(0, 0);
    }

    /**
     * All four corners are LatLng(0, 0), so the region has zero area.
     */
    @Override
    public VisibleRegion getVisibleRegion() throws MapNotExistApiException {
        return new VisibleRegion(new LatLng(0, 0),
                                 new LatLng(0, 0),
                                 new LatLng(0, 0),
                                 new LatLng(0, 0));
    }

    /**
     * Returns 0 for any latitude. In double arithmetic, 100 metres divided by this gives Infinity,
     * and 0 divided by it gives NaN.
     */
    @Override
    public double metersPerPixel(double latitude) throws MapNotExistApiException {
        return 0;
    }

}
