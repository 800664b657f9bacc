/*
 * Adapts the common map Marker interface to a native Marker held in mMarker: each setter and
 * getter forwards to that marker after a null check, and LatLng, icon, animation and option values
 * are converted through Converter on the way. Listeners from the common API are wrapped in
 * anonymous native listener types. These wrappers call back with the common Marker given at
 * registration, not the native marker the map reports. The click and drag listeners and the
 * z-index are also cached in fields, so their getters answer without asking the native marker.
 * Info-window animations and boundary points go through the map object rather than the marker, and
 * a few operations are rejected by throwing MapNotExistApiException.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker方法委托类
 */

public class MarkerDelegate implements IMarkerDelegate {

    /**
     * Map that owns the marker; only setInfoWindowAnimationAdapter and getBounderPoints consult
     * it, and the field name stands as given.
     */
    private DidiMap mTencentMap;
    /**
     * Native marker that the calls forward to. When it is null, the null-checked setters do
     * nothing and the getters return null or false.
     */
    private Marker mMarker;
    /**
     * Kept only so getOnMarkerClickListener can return what was registered. It is stored before
     * the null check on mMarker, so it is remembered even when there is no native marker.
     */
    private Map.OnMarkerClickListener mOnClickListener;
    /**
     * Same role as mOnClickListener for drag events, read back by getOnMarkerDragListener.
     */
    private Map.OnMarkerDragListener mOnDragListener;
    /**
     * Z-index taken from the construction options, updated by setZIndex and returned by getZIndex;
     * the construction float is truncated to int, e.g. 2.7 becomes 2.
     */
    private int mZIndex = 0;

    /**
     * The marker may be null, but markerOptions must not be, because its z-index is read here to
     * seed mZIndex.
     */
    public MarkerDelegate(Marker marker, MarkerOptions markerOptions, DidiMap tencentMap) {
        mTencentMap = tencentMap;
        mMarker = marker;
        mZIndex = (int) markerOptions.getZIndex();
    }

    @Override
    public void remove() throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }

        // Any open info window is closed before the marker itself is removed, so the window is
        // torn down first.
        if (mMarker.isInfoWindowShown()) {
            mMarker.hideInfoWindow();
        }

        mMarker.remove();
    }

    @Override
    public String getId() throws MapNotExistApiException{
        // Null when there is no native marker, matching the other guarded getters.
        return mMarker == null ? null : mMarker.getId();
    }

    @Override
    public void setPosition(LatLng position) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // The common LatLng is converted to the native type before it is forwarded.
        mMarker.setPosition(Converter.convertToDidiLatLng(position));
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setTitle(title);
    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setSnippet(snippet);
    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setDraggable(draggable);
    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException{
        // Like the other boolean getters, this reports false when there is no native marker rather
        // than throwing.
        return mMarker == null ? false : mMarker.isInfoWindowEnable();
    }

    @Override
    public void setBubblesInfoWindow(boolean isBubblesInfoWindow) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setBubbleInfoWindow(isBubblesInfoWindow);
    }

    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException{
        return mMarker == null ? false : mMarker.isBubbleInfoWindow();
    }

    /**
     * Returns null in both branches: the native window is shown, but no InfoWindow object is built
     * for the caller.
     */
    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException{
        if(mMarker == null){
            return null;
        }
        mMarker.showInfoWindow();
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException{
        return mMarker == null ? false : mMarker.isInfoWindowShown();
    }

    @Override
    public void setInfoWindowAdapter(final Map.InfoWindowAdapter adapter, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        // Nothing is installed unless the adapter, the common marker and the native marker are all
        // present.
        if (adapter == null || marker == null || mMarker == null) {
            return;
        }

        // Bridges the common adapter to the native multi-position adapter. The normal window maps
        // to Position.TOP, the overturned window to Position.BOTTOM, and contents always to TOP.
        // Each callback ignores the native marker m and passes the captured common marker, so the
        // adapter sees the object it was registered for.
        mMarker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker m) {
                return adapter.getInfoWindow(marker, Map.InfoWindowAdapter.Position.TOP);
            }

            @Override
            public View[] getOverturnInfoWindow(Marker m) {
                return adapter.getInfoWindow(marker, Map.InfoWindowAdapter.Position.BOTTOM);
            }

            @Override
            public View getInfoContents(Marker m) {
                return adapter.getInfoContents(marker, Map.InfoWindowAdapter.Position.TOP);
            }
        });
    }

    @Override
    public void setInfoWindowAnimationAdapter(final Map.InfoWindowAnimationAdapter adapter, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        if (adapter == null || marker == null) {
            return;
        }

        // Animations are configured on the map's InfoWindowAnimationManager, not on the marker;
        // when the map has no manager, the call ends here with nothing set.
        InfoWindowAnimationManager manager = mTencentMap.getInfoWindowAnimationManager();
        if (manager == null) {
            return;
        }
        // The appear, disappear and moving animations are each converted and installed separately,
        // then the general animation is set together with its listener.
        manager.setInfoWindowAppearAnimation(Converter.convertToDidiAnimation(adapter.getAppearAnimation(marker)));
        manager.setInfoWindowDisappearAnimation(Converter.convertToDidiAnimation(adapter.getDisappearAnimation(marker)));
        manager.setInfoWindowMovingAnimation(Converter.convertToDidiAnimation(adapter.getMovingAnimation(marker)));

        final AnimationListener listener = adapter.getAnimationListener(marker);
        Animation didiAnimation = Converter.convertToDidiAnimation(adapter.getAnimation(marker));
        // A null common listener passes null to the manager; otherwise start and end events are
        // forwarded one to one.
        manager.setInfoWindowAnimation(didiAnimation, listener == null ? null : new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        });
    }

    @Override
    public void setOnInfoWindowClickListener(final Map.OnInfoWindowClickListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }

        // A null listener clears the native click listener instead of installing a wrapper that
        // would have nothing to call.
        if (listener == null) {
            mMarker.setOnInfoWindowClickListener(null);
            return;
        }

        // The wrapper reports the captured common marker rather than the native one. It forwards
        // the click location rectangle (x, y, width, height) unchanged.
        mMarker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker didiMarker) {
                if (listener == null && didiMarker == null && marker == null) {
                    return;
                }

                listener.onInfoWindowClick(marker);
            }

            @Override
            public void onInfoWindowClickLocation(int x, int y, int width, int height) {
                if (listener != null) {
                    listener.onInfoWindowClickLocation(x, y, width, height);
                }
            }
        });
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException{
        return mMarker == null ? false : mMarker.isVisible();
    }

    @Override
    public void setAnchor(float x, float y) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setAnchor(x,y);
    }

    @Override
    public void setFlat(boolean isFlat) throws MapNotExistApiException{
        // Flat markers are not offered by this adapter; the call always throws, even when there is
        // no native marker.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // The common descriptor is converted to the native one, and the Context argument is not
        // used.
        mMarker.setIcon(Converter.convertToDidiBitmapDescriptor(icon));
    }

    @Override
    public void setInfoWindowAnchor(float x, float y) throws MapNotExistApiException{
        // Info-window anchors cannot be set here; like setFlat, this always throws.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // Rotation is forwarded as the native rotate angle without any unit conversion.
        mMarker.setRotateAngle(rotation);
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        mMarker.setAlpha(alpha);
    }

    @Override
    public void setAnimationListener(final AnimationListener animationListener) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // A null listener is passed on as null, which leaves the native marker without an
        // animation listener.
        mMarker.setAnimationListener(animationListener == null ? null : new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                animationListener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                animationListener.onAnimationEnd();
            }
        });
    }

    @Override
    public void startAnimation(com.didi.common.map.model.animation.Animation animation) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // The converted animation is installed on the marker before startAnimation is called on
        // it.
        mMarker.setAnimation(Converter.convertToDidiAnimation(animation));
        mMarker.startAnimation();
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean enabled) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // Dodging is expressed as the native auto-overturn setting, and isInfoWindowDodgeEnabled
        // reads the same flag back.
        mMarker.setAutoOverturnInfoWindow(enabled);
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException{
        return mMarker == null ? false : mMarker.isInfoWindowAutoOverturn();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException{
        // The cache is updated before the null check, so getZIndex reports this value even when
        // there is no native marker to apply it to.
        mZIndex = zIndex;
        if(mMarker == null){
            return;
        }
        mMarker.setZIndex(zIndex);
    }

    /**
     * Returns the z-index last set, or the one captured at construction; it is not read back from
     * the native marker.
     */
    @Override
    public int getZIndex() throws MapNotExistApiException{
        return mZIndex;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException{
        return mMarker == null ? false : mMarker.isClickable();
    }

    @Override
    public Object getElement() {
        // Exposes the raw native marker, possibly null, for callers that need the underlying
        // object.
        return mMarker;
    }

    @Override
    public void setMarkerOptions(com.didi.common.map.model.MarkerOptions markerOptions) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // The whole common options object is converted and applied at once, rather than field by
        // field.
        mMarker.setMarkerOptions(Converter.convertToDidiMarkerOption(markerOptions));
    }

    @Override
    public void setOnMarkerClickListener(final Map.OnMarkerClickListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        // The listener is cached before the null check, so getOnMarkerClickListener returns it
        // even without a native marker.
        mOnClickListener = listener;
        if(mMarker == null){
            return;
        }

        if (listener == null) {
            mMarker.setOnClickListener(null);
            return;
        }

        mMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker didiMarker) {
                listener.onMarkerClick(marker);
                // Always returns false, so the click is reported to the native map as not
                // consumed. The common listener's own return value is ignored.
                return false;
            }
        });
    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        return mOnClickListener;
    }

    @Override
    public void setOnMarkerDragListener(final Map.OnMarkerDragListener listener, final com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        mOnDragListener = listener;
        if(mMarker == null){
            return;
        }

        if (listener == null) {
            mMarker.setOnDragListener(null);
            return;
        }

        // Each of the three drag phases is forwarded with the common marker captured at
        // registration, not the native marker that was dragged.
        mMarker.setOnDragListener(new DidiMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDragStart(Marker didiMarker) {
                listener.onMarkerDragStart(marker);
            }

            @Override
            public void onMarkerDrag(Marker didiMarker) {
                listener.onMarkerDrag(marker);
            }

            @Override
            public void onMarkerDragEnd(Marker didiMarker) {
                listener.onMarkerDragEnd(marker);
            }
        });
    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException{
        return mOnDragListener;
    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean bool) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // Switches the native fixed-point mode on or off; the position itself comes from
        // setFixedPointOnScreen.
        mMarker.setFixingPointEnable(bool);
    }

    @Override
    public void setFixedX(int x) throws MapNotExistApiException{
        // Single-axis setters are not offered and always throw; setFixedPointOnScreen sets both
        // coordinates together instead.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setFixedY(int y) throws MapNotExistApiException{
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setFixedPointOnScreen(int x, int y) throws MapNotExistApiException{
        if(mMarker == null){
            return;
        }
        // Both screen coordinates are handed to the native marker in one call.
        mMarker.setFixingPoint(x, y);
    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean isInfoWindowOnTapMapHidden) {
        if(mMarker == null){
            return;
        }
        // Hiding on map tap is forwarded as the native bubble-hidden flag.
        mMarker.setOnTapMapViewBubbleHidden(isInfoWindowOnTapMapHidden);
    }

    @Override
    public void setInfoWindowEnabled(boolean isInfoWindowEnabled) {
        if(mMarker == null){
            return;
        }
        mMarker.setInfoWindowEnable(isInfoWindowEnabled);
    }

    @Override
    public List<LatLng> getBounderPoints() throws MapNotExistApiException{
        // Boundary points come from the map, which is given the marker, rather than from the
        // marker itself.
        List<com.didi.map.outer.model.LatLng> points = mTencentMap.getBounderPoints(mMarker);
        // A null native list yields null rather than an empty list. Otherwise each point is copied
        // into a common LatLng and null entries are dropped, so a native list [p1, null, p2]
        // yields two points.
        if(points != null){
            List<LatLng> tencentPoints = new ArrayList<>();
            for (com.didi.map.outer.model.LatLng point : points) {
                if(point != null){
                    tencentPoints.add(new LatLng(point.latitude, point.longitude));
                }
            }
            return tencentPoints;
        }
        return null;
    }
}
