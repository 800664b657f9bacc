/*
 * Adapts the common map circle interface onto a wrapped Didi map Circle by forwarding each setter
 * and getter to it. Coordinates and whole option sets go through Converter to become Didi model
 * types, while colors, radius, stroke width, z-index and visibility pass through unchanged. When
 * the wrapped circle is null, every mutating method returns without effect and the guarded getters
 * return defaults (0 for z-index, false for visibility), so callers need no null check of their
 * own.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Circle;

public class CircleDelegate implements ICircleDelegate {

    /**
     * Set once by the constructor and may be null, a case each guarded method checks before use.
     */
    private Circle mCircle;

    public CircleDelegate(Circle circle) {
        this.mCircle = circle;
    }

    @Override
    public void setCenter(LatLng center) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        // The common LatLng has to be mapped to the Didi LatLng type before the circle can take
        // it.
        mCircle.setCenter(Converter.convertToDidiLatLng(center));
    }

    @Override
    public void setFillColor(int fillColor) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setFillColor(fillColor);
    }

    @Override
    public void setRadius(double radius) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setRadius(radius);
    }

    @Override
    public void setStrokeColor(int strokeColor) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setCircleOptions(CircleOptions options) throws MapNotExistApiException {
        if (mCircle != null) {
            // Applies a whole options set in one call after Converter maps it to the Didi options
            // type, instead of going field by field.
            mCircle.setOptions(Converter.convertToDidiCircleOptions(options));
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (mCircle == null) {

        }
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.remove();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (mCircle == null) {
            return 0;
        }
        // The wrapped z-index is narrowed to int by this cast before it is returned.
        return (int) mCircle.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (mCircle == null) {
            return false;
        }
        return mCircle.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // Clickability is not forwarded, so this reports false even when a circle is wrapped.
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }
}
