/*
 * Contract that each embedded navigation model implements. It takes the navigation object, the
 * trip contract and display settings, reports back through ModelListener, and exposes start,
 * pause, resume, stop, recover and destroy calls.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;

/**
 * 内嵌导航Model功能接口定义
 */
public interface NaviModel {
    void setNavigation(DidiNavigation navigation);
    void setContract(NaviBaseListener contract);
    void setRouteStyle(MapPadding padding);
    void setVoiceEnabled(boolean enabled);
    void setVoiceEnabledInternal(boolean enabled);
    void setNightMode(boolean isNightMode);
    void setMainRoadOnly(boolean mainRoadOnly);
    void setBridgeRoadOnly(boolean bridgeRoadOnly);

    void setViewController(ModelListener viewController);

    void setCurrentLocation(LatLng latLng);

    void refresh();

    String getOrderId();
    String getRouteId2();
    float getRouteProgress();
    boolean isOffRouteParallel();


    /**
     * Callback a model uses to push refreshes, visibility, zoom and location updates back to its
     * view side.
     */
    interface ModelListener {

        void onRefresh();

        void setVisible(boolean isVisible);

        void setZoom(int zoom);

        void onLocationUpdate(LatLng latLng);
    }

    void onStart();
    void onStopNavi();
    void onRecover();
    void onPause();
    void onResume();
    void onDestroy();
    void pauseNavi();
    void resumeNavi();
    void stopNaviInternal();
    /**
     * The mode is a plain integer; NavCarpoolSctxModel passes 3 on failure and resumes the driver
     * for any mode but 4.
     */
    void setPassPointMode(int mode);

}
