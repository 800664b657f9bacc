/*
 * Wraps a circle overlay on the map. Each setter first sends the new value to the delegate. Only
 * if that call does not throw does it copy the value into the cached CircleOptions. Getters read
 * only that cache, so they return null, zero or false until setOptions has stored one. A
 * MapNotExistApiException from a delegate call is caught and printed, and the cache is left
 * unchanged. Equality and hashing rely on the id the delegate reports.
 */
package com.didi.common.map.model;

import android.util.Log;

import com.didi.common.map.internal.ILocationCircleDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义定位点覆盖物
 */

public class CircleLocation implements IMapElement {
    private ILocationCircleDelegate mDelegate;
    /**
     * Options last accepted by the delegate. Null until setOptions succeeds, and every getter
     * except getId and getElement reads its answer from here.
     */
    private CircleOptions mOptions;

    public CircleLocation(ILocationCircleDelegate delegate) {
        mDelegate = delegate;
    }

    public LatLng getCenter() {
        if (mOptions == null) {
            return null;
        }
        return mOptions.getCenter();
    }

    public int getFillColor() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getFillColor();
    }

    public double getRadius() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getRadius();
    }

    public int getStrokeColor() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getStrokeColor();
    }

    public float getStrokeWidth() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getStrokeWidth();
    }

    public void setCenter(LatLng center) {
        try {
            mDelegate.setCenter(center);
            // The catch skips this update if the delegate throws, so the cache never holds a value
            // the delegate did not accept.
            if (mOptions != null) {
                mOptions.center(center);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setFillColor(int fillColor) {
        try {
            mDelegate.setFillColor(fillColor);
            if (mOptions != null) {
                mOptions.fillColor(fillColor);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setRadius(double radius) {
        try {
            // A NaN radius is logged and dropped, so neither the delegate nor the cache sees it.
            // For example, setRadius(0.0 / 0.0) only writes the log line.
            if (Double.isNaN(radius)) {
                Log.e("map", "error radius is = " + radius);
                return;
            }
            mDelegate.setRadius(radius);
            if (mOptions != null) {
                mOptions.radius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setStrokeColor(int strokeColor) {
        try {
            mDelegate.setStrokeColor(strokeColor);
            if (mOptions != null) {
                mOptions.strokeColor(strokeColor);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        try {
            mDelegate.setStrokeWidth(strokeWidth);
            if (mOptions != null) {
                mOptions.strokeWidth(strokeWidth);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // Null or any other options type is ignored, and the previous cache stays in place.
        if (!(options instanceof CircleOptions)) {
            return;
        }
        try {
            mDelegate.setCircleOptions((CircleOptions) options);
            // The caller's options object is kept by reference, so later setters on this class
            // also change that same object.
            mOptions = (CircleOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public IMapElementOptions getOptions() {
        return mOptions;
    }

    @Override
    public String getId() {
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            // A null id here makes equals return false and hashCode return 0.
            return null;
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            mDelegate.setZIndex(zIndex);
            if (mOptions != null) {
                mOptions.zIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public int getZIndex() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            mDelegate.setVisible(visible);
            if (mOptions != null) {
                mOptions.visible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public boolean isVisible() {
        // Reports false before options are cached, whatever the delegate's overlay is actually
        // showing.
        return mOptions == null ? false : mOptions.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mOptions == null ? false : mOptions.isClickable();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CircleLocation)) {
            return false;
        }
        // The instanceof test runs before the identity test, so a null argument returns false.
        if (this == object) {
            return true;
        }
        // Two separate wrappers are equal when their delegates report the same non-null id. A
        // wrapper whose id is null equals only itself.
        String id = getId();
        if (id == null) {
            return false;
        }
        CircleLocation circle = (CircleLocation) object;
        return id.equals(circle.getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        List<LatLng> list = new ArrayList<LatLng>();
        // The center alone stands for the bounds. Before options exist, this list holds a single
        // null element.
        list.add(getCenter());
        return list;
    }

    @Override
    public Object getElement() {
        return mDelegate.getElement();
    }

    public void animationTo(float radius) {
        try {
            mDelegate.animationTo(radius);
            if (mOptions != null) {
                // The cache takes the target radius as soon as the call is issued, so getRadius
                // returns the final value at once.
                mOptions.radius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

}
