/*
 * Navigation presenter that builds its own DidiNavigation and SctxNavModel on the shared map and
 * hooks dynamic-route, day/night and navigation callbacks onto that navigation object before the
 * parent starts navigating. It adds view updates around the parent's refresh and ready hooks.
 * Location updates from requestRouteAt go to both the marker manager and the model, and
 * getCurrentLocation reads the matched point back from the navigation object. Mode changes reach
 * the parent only while a remote switch allows them; otherwise the night-mode flag is forced off
 * in the shared config and on the button manager.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.data.GpsLocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.business.DayNightModeHandler;
import com.didichuxing.map.maprouter.sdk.navi.business.DynamicRouteHandler;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.business.NavigationCallbackPresenter;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.model.SctxNavModel;

/**
 * 同享局部导航 Presenter
 */
public class NavSctxPresenter extends NavLocalPresenter {
    public NavSctxPresenter(IMapRouterContract.IViewInternal view) {
        super(view);

        // These assignments replace whatever the parent constructor left in navigation and
        // navModel, so every override below works on these two instances.
        navigation = new DidiNavigation(mAppContext, map);
        navModel = new SctxNavModel(mAppContext, map);
    }

    @Override
    public String getLogTag() {
        return "NavSctxPresenterImpl ";
    }

    /**
     * Left empty, so a reset call leaves this presenter's state unchanged.
     */
    @Override
    public void reset() {
    }

    @Override
    public int getNaviType() {
        return -1;
    }

    @Override
    public String getTitle2() {
        return null;
    }

    /**
     * 启动导航
     *
     * @param source 导航入参
     */
    @Override
    public void startNav(NaviBaseListener source) {
        // Listeners are attached before super.startNav, so they are already in place when the
        // parent starts. If navigation is null, the parent is still called, just without them.
        if (null != navigation) {
            navigation.setDynamicRouteListener(new DynamicRouteHandler(this));
            navigation.setDayNightModeChangeCallback(new DayNightModeHandler(this));
            navigation.setNaviCallback(new NavigationCallbackPresenter(this));
        }

        super.startNav(source);
    }

    /**
     * 刷新路线
     */
    @Override
    public void onRefresh() {
        // The road-conditions view is shown only after the parent's refresh has run.
        super.onRefresh();
        showRoadConditionsView();
    }

    /**
     * 显示大进场
     */
    @Override
    public void onBigPatternReady() {
        // The start-success view is shown before the parent handles the ready event, the same as
        // in the normal-pattern case.
        showNavStartSuccessView();
        super.onBigPatternReady();
    }

    /**
     * 显示小进场
     */
    @Override
    public void onNormalPatternReady() {
        showNavStartSuccessView();
        super.onNormalPatternReady();
    }

    /**
     * 先更新途经点，再交给父类处理
     */
    @Override
    public void setZoom(int zoom) {
        // order must be null or a RouteDriverSource, because any other type throws
        // ClassCastException at this cast. Without a passengerLocator the route segments are set
        // to null.
        RouteDriverSource driverProperty = (RouteDriverSource) order;
        if (null != driverProperty) {
            driverProperty.setRouteSegments(null != passengerLocator ? passengerLocator.getWayPoints() : null);
        }
        super.setZoom(zoom);
    }

    /**
     * 自车位置改变
     *
     * @param latLng 当前点
     */
    @Override
    public void requestRouteAt(LatLng latLng, boolean isStart) {
        // A null location or missing marker manager returns before anything changes, so the
        // model's current location is not updated either.
        if (latLng == null || markerManager == null) {
            return;
        }
        GpsLocation gpsLocation = new GpsLocation();
        gpsLocation.latitude = latLng.latitude;
        gpsLocation.longitude = latLng.longitude;

        // isStart picks both the marker and its second value: true gives updateMarker(1, location,
        // 70) and false gives updateMarker(0, location, 80).
        markerManager.updateMarker(isStart ? 1 : 0, gpsLocation,
                                   isStart ? 70 : 80);
        if (navModel != null) {
            navModel.setCurrentLocation(latLng);
        }
    }

    /**
     * 高架桥状态变化
     *
     * @param isAutoCameraChanged 是否显示
     * @param isNightMode         是否在高架桥上
     */
    @Override
    public void onNaviModeChanged(boolean isAutoCameraChanged, boolean isNightMode) {
        // The parent handler runs only while the remote switch is on. When it is off, both flags
        // are only logged, and night mode is forced off instead.
        if (ApolloControl.isElevatedEntranceEnabled()) {
            Logger2.log("NavSctxPresenterImpl ", "onBridgeRoad show:%b, isOnBridgeRoad:%b, apollo is allow",
                isAutoCameraChanged, isNightMode);
            super.onNaviModeChanged(isAutoCameraChanged, isNightMode);
        } else {
            Logger2.log("NavSctxPresenterImpl ", "onBridgeRoad show:%b, isOnBridgeRoad:%b, apollo not allow",
                isAutoCameraChanged, isNightMode);
            // 开关未开启，关闭该状态
            NavConfig.getInstance().setNightMode(false);
            if (null != getButtonManager()) {
                getButtonManager().setNightMode(false);
            }
        }
    }

    /**
     * 获取自车位置
     *
     * @return 自车位置
     */
    @Override
    public LatLng getCurrentLocation() {
        // The navigation's matched point wins whenever navigation exists, even if that point is
        // null. The parent's location is used only when navigation itself is null.
        return null != navigation ? navigation.getMatchedPoint() : super.getCurrentLocation();
    }
}
