/*
 * Implements the circle delegate with methods that do nothing, so a circle can be handled when no
 * map engine draws it. The constructor drops the map id and the class keeps no fields. Setters and
 * remove return at once. Getters give fixed values: a null element, z-index 0, not visible, not
 * clickable and an empty id. Since nothing is stored, calls can come in any order, and a getter
 * never reflects an earlier setter. No method throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 圆模块
 */
public class CircleDelegate implements ICircleDelegate {

    /**
     * The map id is not kept, so two instances built with different ids behave the same.
     */
    public CircleDelegate(String mapId) {
        super();
    }



    /**
     * No engine object backs this circle, so the element is always null.
     */
    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void setCircleOptions( CircleOptions options ) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public void setStrokeWidth(float width) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setRadius(double radius) throws MapNotExistApiException {

    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setCenter(LatLng center) throws MapNotExistApiException {

    }

    /**
     * Always 0, even right after setZIndex(5), because setZIndex stores nothing.
     */
    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }
}
