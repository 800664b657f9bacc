/*
 * Implements the marker delegate so that every call is accepted and has no effect. Neither
 * constructor keeps its map id, title, snippet or resource id, and the class has no fields.
 * Setters return without storing their arguments, so every getter returns a fixed value. The
 * element, info window and listeners are null, the boolean checks are false, the z-index is 0, the
 * id is an empty string, and the bound points are an empty list. Listeners and adapters passed in
 * are never called. None of the methods throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate{

    /**
     * The title and snippet are dropped, so later calls to setTitle or setSnippet have nothing to
     * update.
     */
    public MarkerDelegate(String mapId, String title, String snippet) {
        super();
    }

    /**
     * Takes an icon resource id instead of a snippet. Like the other constructor, it keeps none of
     * its arguments.
     */
    public MarkerDelegate(String mapId, int resourceId, String title) {
    }

    /**
     * No engine marker exists behind this object, so null is returned.
     */
    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void setMarkerOptions(MarkerOptions options) throws MapNotExistApiException {

    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    /**
     * Every marker gets the same empty-string id, so ids cannot tell two markers from this class
     * apart.
     */
    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void setPosition(LatLng point) throws MapNotExistApiException {

    }

    /**
     * A new empty ArrayList is made on each call, so a caller may change it freely. A loop over
     * the bound points runs zero times.
     */
    @Override
    public List<LatLng> getBounderPoints() throws MapNotExistApiException {
        return new ArrayList<>();
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException {

    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {

    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {

    }

    @Override
    public void setFixedX(int x) throws MapNotExistApiException {

    }

    @Override
    public void setFixedY(int y) throws MapNotExistApiException {

    }

    /**
     * The screen point is not kept, and setFixedPointOnScreenEnabled(true) stores nothing either,
     * so the marker has no fixed screen position.
     */
    @Override
    public void setFixedPointOnScreen(int x, int y) throws MapNotExistApiException {

    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean enable) throws MapNotExistApiException {

    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean windowOnTapMapHidden) throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {

    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {

    }

    @Override
    public void setBubblesInfoWindow(boolean bubbles) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException {

    }

    /**
     * Always false, because showInfoWindow does not record that a window was shown.
     */
    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setInfoWindowEnabled(boolean enable) throws MapNotExistApiException {

    }

    /**
     * Returns false even after setInfoWindowEnabled(true), because that setter keeps nothing.
     */
    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean enable) throws MapNotExistApiException {

    }

    /**
     * Returns null rather than an InfoWindow, so calling a method on the result throws a
     * NullPointerException.
     */
    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {

    }

    /**
     * The adapter and the Marker are dropped, so the adapter never builds an info window view.
     */
    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Marker marker) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter adapter, Marker marker) throws MapNotExistApiException {

    }

    /**
     * The animation does not run, and no listener is kept to notify, so callers waiting for an
     * animation end get no callback.
     */
    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {

    }

    /**
     * Always null, even after setOnMarkerClickListener with the same marker, because the setter
     * stores nothing.
     */
    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener, Marker marker) throws MapNotExistApiException {

    }

    /**
     * Always null for the same reason: setOnMarkerDragListener does not keep the listener.
     */
    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener onMarkerDragListener, Marker marker) throws MapNotExistApiException {

    }

    /**
     * The listener is not stored, so info window clicks are never reported.
     */
    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener onInfoWindowClickListener, Marker marker) throws MapNotExistApiException {

    }

    /**
     * Returns false whatever was passed to setBubblesInfoWindow.
     */
    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException {
        return false;
    }

    /**
     * Always 0, since setZIndex keeps nothing.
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
}
