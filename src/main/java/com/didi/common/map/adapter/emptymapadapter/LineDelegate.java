/*
 * Implements the line (polyline) delegate with bodies that keep no state and have no effect. The
 * constructor drops the map id. Every setter returns without storing its argument, including
 * points, width, colour, multi-colour segments, bitmap, end and join types, and stretch factor.
 * Listeners and animations are also not stored, so this class never calls a click or animation
 * listener. Getters return fixed values: a null element, an empty id, z-index 0, not visible and
 * not clickable. No method throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class LineDelegate implements ILineDelegate {

    /**
     * Ignores the map id and keeps nothing, so every instance behaves the same.
     */
    public LineDelegate(String mapId) {
        super();
    }

    @Override
    public Object getElement() {
        return null;
    }

    /**
     * Returns an empty string, not null, so callers can compare ids without a null check, but
     * every line from this class has the same id.
     */
    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void setLineOptions(LineOptions options) throws MapNotExistApiException {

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
    public void setWidth(double width) throws MapNotExistApiException {

    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {

    }

    /**
     * Neither the listener nor the Line is kept, so a click on this line never reaches the
     * listener.
     */
    @Override
    public void setOnLineClickListener(Map.OnLineClickListener listener, Line line) throws MapNotExistApiException {

    }

    @Override
    public void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] multiLineInfo) throws MapNotExistApiException {

    }

    @Override
    public void setBitmap(Bitmap bitmap) throws MapNotExistApiException {

    }

    @Override
    public void setLineEndType(int lineEnd) throws MapNotExistApiException {

    }

    @Override
    public void setStretchFactor(int stretchFactor) throws MapNotExistApiException {

    }

    @Override
    public void setLineJoinType(int lineJoinType) throws MapNotExistApiException {

    }

    /**
     * The animation is never started and the listener from setAnimationListener is never kept, so
     * no start or end callback fires.
     */
    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {

    }

    /**
     * The point list is not copied or read, so a null or empty list is accepted just like a full
     * one.
     */
    @Override
    public void setPoints(List<LatLng> pointList) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    /**
     * Always false, even after setVisible(true), because the setter stores nothing.
     */
    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }
}
