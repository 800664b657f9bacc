/*
 * Navigation model that hands route guidance to a NavigationController taken from the view's
 * navigation data collector. The constructor registers the navigation callback on that controller.
 * Afterwards, setting a contract with valid start and end points starts navigation on it, and the
 * setters forward mode, padding, night mode, traffic and voice settings to it. Route-event hooks
 * and most lifecycle methods are empty, so this model's behaviour comes almost entirely from the
 * controller and the parent class.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.NavigationController;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;

import java.util.ArrayList;

/**
 * 高德导航逻辑
 */
public class NavAmapModel extends AbstractNavModel implements NaviModel {
    private IMapRouterContract.IViewInternal viewInternal;
    /**
     * Controller that does the actual navigation. It stays null when the view has no collector or
     * the collector has no controller, and every call on it below is then skipped.
     */
    private NavigationController naviDelegate;

    /**
     * view must not be null, because its map is read for the parent constructor before anything
     * else runs.
     */
    public NavAmapModel(Context context,
                        IMapRouterContract.IViewInternal view, INavigationCallback navigationCallback) {
        super(context, view.getMapView().getMap());
        viewInternal = view;

        // The callback is registered as soon as the controller is found, so it is in place before
        // any startNavigation call.
        if (viewInternal != null && viewInternal.getNavDataCollect() != null) {
            naviDelegate = viewInternal.getNavDataCollect().getNavigationController();
            if (naviDelegate != null) {
                naviDelegate.setNavigationCallback(navigationCallback);
            }
        }
    }

    @Override
    public void setContract(NaviBaseListener contract) {
        // Checks run in order: null contract, null start point, then null end point, and each one
        // logs and returns without starting. A contract that is not a NavPointSource throws
        // ClassCastException at the cast.
        if (contract == null) {
            Logger2.log("NavAmapModelImpl", "AMap - INavContract is null, cannot start amap navi");
            return;
        }
        NavPointSource source = (NavPointSource) contract;
        if (source.getStartLatLng() == null) {
            Logger2.log("NavAmapModelImpl", "AMap - start point is null, cannot start amap navi");
            return;
        }
        if (source.getEndLatLng() == null) {
            Logger2.log("NavAmapModelImpl", "AMap - end point is null, cannot start amap navi");
            return;
        }

        if (naviDelegate != null) {
            // The location provider given to the controller always returns null.
            naviDelegate.startNavigation(source, new LatLngProvider() {
                @Override
                public LatLng getLatLng() {
                    return null;
                }
            });
        }
    }

    @Override
    public void setPassPointMode(int mode) {
        // The controller gets the mode before the parent handles the same mode.
        if (naviDelegate != null) {
            naviDelegate.setNavigationMode(mode);
        }
        super.setPassPointMode(mode);
    }

    /**
     * 设置路线样式
     */
    @Override
    public void setRouteStyle(MapPadding padding) {
        if (naviDelegate != null) {
            naviDelegate.setRouteCallback(padding);
        }
    }

    /**
     * 设置夜间模式
     */
    @Override
    public void setNightMode(boolean nightMode) {
        // Ignored once stopped is set. Otherwise the compass flag in NavConfig is set to the
        // night-mode value and the controller switches mode.
        if (naviDelegate != null && !stopped) {
            NavConfig.getInstance().setShowCompass(nightMode);
            naviDelegate.setNightMode(nightMode);
        }
    }

    /**
     * 设置 Model 回调
     *
     * @param viewController
     */
    @Override
    public void setViewController(NaviModel.ModelListener viewController) {
        if (naviDelegate != null) {
            // The listener is passed straight to the controller; this model keeps no reference to
            // it.
            naviDelegate.setNavigationData(viewController);
        }
    }

    @Override
    public void setVoiceEnabled(boolean isEnable) {
        super.setVoiceEnabled(isEnable);
    }

    /**
     * 重启导航
     */
    @Override
    public void onRecover() {
        super.onRecover();
    }

    @Override
    public void pauseNavi() {
        super.pauseNavi();
    }

    @Override
    public void setMainRoadOnly(boolean mainRoadOnly) {
        if (naviDelegate != null) {
            // mainRoadOnly is passed on as the controller's traffic setting.
            naviDelegate.setTrafficEnabled(mainRoadOnly);
        }
    }

    @Override
    public void stopNaviInternal() {
        if (naviDelegate != null) {
            naviDelegate.stopNavigation();
        }
    }

    @Override
    public void setVoiceEnabledInternal(boolean isEnable) {
        if (naviDelegate != null) {
            naviDelegate.setVoiceEnabled(isEnable);
        }
    }

    @Override
    String getLogPrefix() {
        return "NavAmapModelImpl:nav ";
    }

    @Override
    public boolean isOffRouteParallel() {
        // Always false for this model.
        return false;
    }

    @Override
    LatLng extractStartPoint(ArrayList<NaviRoute> routes) {
        // No start point is derived from routes here; always null.
        return null;
    }

    /**
     * This and the three route hooks below are empty, so route-ready, status, search-failure and
     * recalculation events trigger nothing in this model.
     */
    @Override
    void onRouteDataReady(String routeId, String orderId) {

    }

    @Override
    void onRouteStatusChanged(String routeId, String orderId) {

    }

    @Override
    void onRouteSearchFailed(String routeId, String orderId) {

    }

    @Override
    void onRouteRecalculated(String routeId, String orderId) {

    }

    /**
     * This and the lifecycle and setter overrides below are empty, so bridge-road, start,
     * navigation-object, location, stop, pause, resume and destroy calls do nothing here.
     */
    @Override
    public void setBridgeRoadOnly(boolean bridgeRoadOnly) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void setNavigation(DidiNavigation navigation) {

    }

    @Override
    public void setCurrentLocation(LatLng latLng) {

    }

    @Override
    public void onStopNavi() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns the controller found in the constructor, or null when none was found.
     */
    public NavigationController registerReportReceiver(){
        return naviDelegate;
    }
}
