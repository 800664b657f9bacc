/*
 * Of its setters, only zoom controls, tilt, zoom, scroll and rotate gestures have a matching
 * getter; the rest are write-only. Every method declares MapNotExistApiException except the two
 * logo calls at the end, so implementations of those cannot throw it and callers need no catch.
 */
package com.didi.common.map.internal;

import android.widget.RelativeLayout;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A map vendor's controls and gestures.
 */
public interface IUiSettingsDelegate {
    void setZoomControlsEnabled(boolean enable) throws MapNotExistApiException;

    boolean isZoomControlsEnabled() throws MapNotExistApiException;

    void setTiltEnabled(boolean tiltEnabled) throws MapNotExistApiException;

    boolean isTiltEnabled() throws MapNotExistApiException;

    /**
     * The parameter is named zoomGestures, separate from the on-screen controls of
     * setZoomControlsEnabled; setScrollEnabled likewise takes scrollGestures.
     */
    void setZoomEnabled(boolean zoomGestures) throws MapNotExistApiException;

    boolean isZoomEnabled() throws MapNotExistApiException;

    void setScrollEnabled(boolean scrollGestures) throws MapNotExistApiException;

    boolean isScrollEnabled() throws MapNotExistApiException;

    void setRotateGesturesEnabled(boolean rotateGestures) throws MapNotExistApiException;

    boolean isRotateGesturesEnabled() throws MapNotExistApiException;

    void setCompassEnabled(boolean compassEnabled) throws MapNotExistApiException;

    /**
     * Toggles the gestures in one call, alongside the separate per-gesture setters above and
     * below.
     */
    void setAllGesturesEnabled(boolean enable) throws MapNotExistApiException;

    void setZoomFromCenterByGestureEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomFromCenterByDoubleClickEnabled(boolean enabled) throws MapNotExistApiException;

    void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException;

    void setTouchEnabled(boolean enabled) throws MapNotExistApiException;

    void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException;

    void setScaleGravity(int gravity) throws MapNotExistApiException;

    void setLogoGravity(int gravity) throws MapNotExistApiException;

    /**
     * Margins follow the order left, top, right, bottom, the same order as in
     * setLogoGravityWithMargin.
     */
    void setScaleGravityWithMargin(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) throws MapNotExistApiException;

    void setLogoGravityWithMargin(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) throws MapNotExistApiException;

    void setCompassPadding(int start, int top) throws MapNotExistApiException;

    /**
     * Takes RelativeLayout.LayoutParams, so the logo is placed as a child of a RelativeLayout.
     */
    void setGoogleLogoLocation(RelativeLayout.LayoutParams params);

    void setGoogleLogoVisible(int visible);
}
