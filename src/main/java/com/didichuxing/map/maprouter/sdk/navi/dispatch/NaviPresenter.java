/*
 * Operations a navigation presenter offers its host: starting navigation with a session listener,
 * toggling sound, compass, route, camera-follow and speed display, page and lifecycle events,
 * location, destination and order-status updates, and reading the title, subtitle and current
 * location.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;

public interface NaviPresenter {

    void startNav(NaviBaseListener naviSession);

    void setSoundEnabled(boolean isEnabled);

    void setCompassEnabled(boolean enabled);

    void setRouteVisible(boolean visible);

    void setCameraFollow(boolean follow);

    void setSpeedVisible(boolean visible);

    void setNaviListener(MapPadding mapPadding);

    void onPageShow();

    void onPageHide();

    void onResume();

    void onPause();

    void onLocationChanged(LatLng latLng);

    void onDestinationChanged(LatLng latLng);

    void onRefresh2();

    void onNaviStart();

    void onNaviStop();

    void onStatusChanged(int orderStatus);

    String getTitle();

    String getSubtitle();

    LatLng getCurrentLocation();
}
