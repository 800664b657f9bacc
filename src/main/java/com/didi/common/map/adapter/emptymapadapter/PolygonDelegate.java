/*
 * Implements the polygon delegate with methods that keep no state and have no effect. The
 * constructor drops the map id. Setters for options, z-index, visibility, stroke and fill do
 * nothing, and so does remove. Getters return a null element, z-index 0, not visible and not
 * clickable. No method throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class PolygonDelegate implements IPolygonDelegate {

    public PolygonDelegate(String mapId) {
        super();
    }

    @Override
    public Object getElement() {
        return null;
    }

    /**
     * The options are never read, so a null value is accepted.
     */
    @Override
    public void setPolygonOptions( PolygonOptions options ) throws MapNotExistApiException {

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
    public void setStrokeWidth(int width) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {

    }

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

    /**
     * Returns null, while the circle, line and marker delegates here return an empty string.
     * Callers that call methods on the id must check for null.
     */
    @Override
    public String getId() throws MapNotExistApiException {
        return null;
    }
}
