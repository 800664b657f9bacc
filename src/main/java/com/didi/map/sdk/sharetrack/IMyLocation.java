/*
 * Contract for a map marker that shows a location or car: setters for its appearance and
 * placement, animated moves reported to an onCarAnimationListener, a way to stop such animation,
 * and removal, teardown and access to the underlying Marker.
 */
package com.didi.map.sdk.sharetrack;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.sharetrack.callback.onCarAnimationListener;

public interface IMyLocation {
    void setzIndex(int zIndex);
    void setAnchor(float anchorU, float anchorV);
    void setRotation(float rotation);
    void setIcon(BitmapDescriptor descriptor);
    void setPosition(LatLng latLng);
    void setVisible(boolean isVisible);
    void setCarAnimationListener(onCarAnimationListener lis);
    void removeMarker();
    void destroy();
    void animateTo(LatLng latLng);

    /*具体业务也动画，则提供该接口，暂停动画*/
    void stopAnimate();
    Marker getMarker();
}
