/*
 * Wraps a projection delegate to convert between geographic and screen coordinates and to read the
 * visible region and the map scale. Each method returns a fixed default when the delegate is null.
 * When the delegate throws MapNotExistApiException, the exception is passed to MapExceptionHandler
 * and the method returns null, or -1.0 for metersPerPixel.
 */
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public final class Projection {
    private IProjectionDelegate mProjectionDelegate;

    public Projection(IProjectionDelegate delegate) {
        mProjectionDelegate = delegate;
    }

    public PointF toScreenLocation(LatLng point) {
        PointF pointF = null;
        if (mProjectionDelegate == null) {
            // new PointF() is the point (0, 0), so callers get a non-null point here but null
            // after a caught exception.
            return new PointF();
        }
        try {
            pointF = mProjectionDelegate.toScreenLocation(point);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
        return pointF;
    }

    public LatLng fromScreenLocation(PointF point) {
        LatLng latLng = null;
        if (mProjectionDelegate == null) {
            // A null delegate gives latitude 0, longitude 0 rather than null.
            return new LatLng(0, 0);
        }
        try {
            latLng = mProjectionDelegate.fromScreenLocation(point);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
        return latLng;
    }

    public VisibleRegion getVisibleRegion() {
        VisibleRegion visibleRegion = null;
        if (mProjectionDelegate == null) {
            // All four corners are the zero point, so the region has no extent.
            return new VisibleRegion(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0));
        }
        try {
            visibleRegion = mProjectionDelegate.getVisibleRegion();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }

        return visibleRegion;
    }

    /**
     * 获取当前地图视角下，1像素等于实地米数
     */
    public double metersPerPixel(double latitude) {
        // -1.0 marks that no scale was obtained, both when the delegate is null and when it
        // throws.
        double metersPerPixel = -1.0;
        if (mProjectionDelegate == null) {
            return metersPerPixel;
        }
        try {
            metersPerPixel = mProjectionDelegate.metersPerPixel(latitude);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleMapNotExistApiException(e);
        }
        return metersPerPixel;
    }

}
