/*
 * Adapts the library-neutral polygon interface onto a wrapped map-SDK Polygon by forwarding each
 * setter and getter straight to it. A null polygon given to the constructor leaves the field null.
 * After that, every setter does nothing and getters return null, 0 or false instead of failing.
 * Options objects are translated through Converter before being applied.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Polygon;

public class PolygonDelegate implements IPolygonDelegate {

    /**
     * Stays null when the constructor receives null, so every method checks it before use.
     */
    private Polygon mPolygon;

    public PolygonDelegate(Polygon polygon) {
        if (polygon == null) {
            return;
        }
        mPolygon = polygon;
    }

    @Override
    public void setPolygonOptions(PolygonOptions polygonOptions) throws MapNotExistApiException {
        if (mPolygon != null) {
            // The whole options object is converted to the SDK's own options type and applied in
            // one call, not field by field.
            mPolygon.setOptions(Converter.convertToDidiPolygonOptions(polygonOptions));
        }
    }

    @Override
    public void setFillColor(int fillColor) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setFillColor(fillColor);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setStrokeColor(strokeColor);
        }
    }

    @Override
    public void setStrokeWidth(int strokeWidth) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Returns null rather than an id when no polygon is wrapped, so callers must not assume a
        // non-null id.
        if (mPolygon == null) {
            return null;
        }
        return mPolygon.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.remove();
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (mPolygon == null) {
            return 0;
        }
        // The SDK value is cast to int, so a fractional z-index such as 2.7 is truncated to 2.
        return (int) mPolygon.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (mPolygon == null) {
            return false;
        }
        return mPolygon.isVisible();
    }

    /**
     * Always reports false without consulting the polygon, whether or not one is wrapped.
     */
    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    /**
     * Returns null instead of exposing the wrapped SDK polygon.
     */
    @Override
    public Object getElement() {
        return null;
    }
}
