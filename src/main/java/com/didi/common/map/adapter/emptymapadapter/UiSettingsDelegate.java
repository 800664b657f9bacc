/*
 * Implements the UI settings delegate so that every call is accepted and changes nothing. The
 * constructor drops the map id and the class has no fields. Each setter for controls, gestures,
 * the compass, the scale view, the logo, touch and the location button returns without effect.
 * Each getter returns false, whatever was set before. All methods except the last two declare
 * MapNotExistApiException, and none of them throws it.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class UiSettingsDelegate implements IUiSettingsDelegate {

    /**
     * Keeps no reference to the map id, so every instance acts the same.
     */
    public UiSettingsDelegate(String mapId) {
        super();
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) throws MapNotExistApiException {

    }

    /**
     * Always false: setZoomControlsEnabled(true) followed by this getter still gives false,
     * because nothing is stored.
     */
    @Override
    public boolean isZoomControlsEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setTiltEnabled(boolean tiltEnabled) throws MapNotExistApiException {

    }

    /**
     * Returns false whatever setTiltEnabled received.
     */
    @Override
    public boolean isTiltEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setZoomEnabled(boolean zoomGestures) throws MapNotExistApiException {

    }

    @Override
    public boolean isZoomEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setScrollEnabled(boolean scrollGestures) throws MapNotExistApiException {

    }

    /**
     * Returns false, so callers reading the scroll state see gestures as off even after
     * setScrollEnabled(true).
     */
    @Override
    public boolean isScrollEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setRotateGesturesEnabled(boolean rotateGestures) throws MapNotExistApiException {

    }

    @Override
    public boolean isRotateGesturesEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setCompassEnabled(boolean compassEnabled) throws MapNotExistApiException {

    }

    /**
     * Does not forward to the single gesture setters, and those store nothing anyway, so
     * isZoomEnabled, isScrollEnabled and isRotateGesturesEnabled stay false after
     * setAllGesturesEnabled(true).
     */
    @Override
    public void setAllGesturesEnabled(boolean enable) throws MapNotExistApiException {

    }

    @Override
    public void setZoomFromCenterByGestureEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setZoomFromCenterByDoubleClickEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setTouchEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setScaleGravity(int gravity) throws MapNotExistApiException {

    }

    @Override
    public void setLogoGravity(int gravity) throws MapNotExistApiException {

    }

    /**
     * The gravity and all four margins are ignored, so zero, negative or very large values make no
     * difference.
     */
    @Override
    public void setScaleGravityWithMargin(int gravity,
                                          int leftMargin,
                                          int topMargin,
                                          int rightMargin,
                                          int bottomMargin) throws MapNotExistApiException {

    }

    /**
     * Like the scale variant, this drops the gravity and margins without checking them.
     */
    @Override
    public void setLogoGravityWithMargin(int gravity,
                                         int leftMargin,
                                         int topMargin,
                                         int rightMargin,
                                         int bottomMargin) throws MapNotExistApiException {

    }

    /**
     * The start and top padding are not applied or stored.
     */
    @Override
    public void setCompassPadding(int start, int top) throws MapNotExistApiException {

    }

    /**
     * Unlike the methods above, this one declares no checked exception, so callers need no try
     * block. The layout params are ignored.
     */
    @Override
    public void setGoogleLogoLocation(RelativeLayout.LayoutParams params) {

    }

    /**
     * The visibility int is taken as is and dropped, so any value has no effect.
     */
    @Override
    public void setGoogleLogoVisible(int visible) {

    }
}
