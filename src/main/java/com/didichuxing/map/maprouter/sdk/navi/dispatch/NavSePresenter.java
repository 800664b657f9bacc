/*
 * Navigation presenter that creates a DidiNavigation and an SeNavModel on the shared map. It
 * attaches dynamic-route, day/night and navigation callbacks before delegating startNav to the
 * parent, and adds view updates after refresh and before the ready hooks. Location updates move
 * one fixed marker and forward the point to the model.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.data.GpsLocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.navi.business.DayNightModeHandler;
import com.didichuxing.map.maprouter.sdk.navi.business.DynamicRouteHandler;
import com.didichuxing.map.maprouter.sdk.navi.business.NavigationCallbackPresenter;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.model.SeNavModel;

/**
 * SE 局部导航 Presenter
 */
public class NavSePresenter extends NavLocalPresenter {
    public NavSePresenter(IMapRouterContract.IViewInternal view) {
        super(view);
        // These replace the parent's navigation and navModel fields, and all overrides here use
        // them.
        navigation = new DidiNavigation(mAppContext, map);
        navModel = new SeNavModel(mAppContext, map);
    }

    @Override
    public String getLogTag() {
        return "NavSEPresenterImpl ";
    }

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
        // Callbacks are set before super.startNav so they exist when the parent starts. A null
        // navigation skips them but still starts through the parent.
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
        // The road-conditions view is shown after the parent's refresh completes.
        super.onRefresh();
        showRoadConditionsView();
    }

    /**
     * 准备就绪准备显示结果
     */
    @Override
    public void onBigPatternReady() {
        // The success view is shown before the parent processes the ready event.
        showNavStartSuccessView();
        super.onBigPatternReady();
    }

    /**
     * 准备就绪准备显示结果
     */
    @Override
    public void onNormalPatternReady() {
        showNavStartSuccessView();
        super.onNormalPatternReady();
    }

    /**
     * @param latLng 当前点
     */
    @Override
    public void requestRouteAt(LatLng latLng, boolean isCorrected) {
        // Returns early on a null point or missing marker manager, leaving the model's location
        // untouched.
        if (latLng == null || markerManager == null) {
            return;
        }
        GpsLocation gpsLocation = new GpsLocation();
        gpsLocation.latitude = latLng.latitude;
        gpsLocation.longitude = latLng.longitude;

        // isCorrected has no effect: marker 1 is always updated with value 70.
        markerManager.updateMarker(1, gpsLocation, 70);
        if (navModel != null) {
            navModel.setCurrentLocation(latLng);
        }
    }

    /**
     * Returns nothing; it only calls navModel.refresh() when a model exists.
     */
    public void getFastSettingTag() {
        if (null != navModel) {
            navModel.refresh();
        }
    }
}
