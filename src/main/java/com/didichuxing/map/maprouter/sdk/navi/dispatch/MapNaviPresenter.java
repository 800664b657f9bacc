/*
 * Navigation presenter backed by the AMap navigation view. Its constructor creates a NavAmapModel
 * wired to a NavigationCallbackPresenter for this presenter and keeps a typed alias to it. Two
 * listener objects forward lock-map, gesture and gesture-end events to the model's report receiver
 * when one exists, and onReadyToNavigate forwards the ready event the same way. bindMapListeners
 * attaches the listeners to the view and its map, and unbindMapListeners clears both, so the two
 * calls should be paired. Several presenter hooks are empty or return null or -1.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.business.NavigationCallbackPresenter;
import com.didichuxing.map.maprouter.sdk.navi.model.NavAmapModel;

/**
 * 使用ampa 导航场景
 */
public class MapNaviPresenter extends NavLocalPresenter {

    /**
     * The same object as the inherited navModel, cast once so the listeners can call
     * registerReportReceiver.
     */
    private NavAmapModel naviModel;
    /**
     * Only onLockMap acts; every other override is empty, and c() returns false.
     */
    private AMapNaviViewListener naviViewListener = new AMapNaviViewListener() {
        @Override
        public void a() {
        }

        @Override
        public void a(int viewStatus) {
        }

        @Override
        public void b(int isLock) {
        }

        @Override
        public void c(int isEnlarge) {
        }

        @Override
        public void b() {

        }

        @Override
        public boolean c() {
            return false;
        }

        @Override
        public void d() {

        }

        @Override
        public void e() {

        }

        @Override
        public void onLockMap(boolean isClick) {
            // Forwards only when the model returns a receiver, which is fetched a second time for
            // the call.
            if (naviModel.registerReportReceiver() != null) {
                naviModel.registerReportReceiver().onLockMap(isClick);
            }
        }

        @Override
        public void g() {

        }

        @Override
        public void f() {

        }
    };
    /**
     * Only f and g act: f forwards a gesture and g forwards a gesture end; the other overrides are
     * empty.
     */
    private AMapGestureListener mapGestureListener = new AMapGestureListener() {
        @Override
        public void onMapStable() {
        }

        @Override
        public void a(float x, float y) {
        }

        @Override
        public void b(float x, float y) {
        }

        @Override
        public void c(float x, float y) {
        }

        @Override
        public void d(float v, float v1) {

        }

        @Override
        public void e(float v, float v1) {

        }

        @Override
        public void f(float x, float y) {
            // onMapOperation runs even when no report receiver exists.
            onMapOperation();
            if (naviModel.registerReportReceiver() != null) {
                naviModel.registerReportReceiver().onMapGesture(x, y);
            }
        }

        @Override
        public void g(float x, float y) {
            if (naviModel.registerReportReceiver() != null) {
                naviModel.registerReportReceiver().onMapGestureEnd(x, y);
            }
        }
    };

    public MapNaviPresenter(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);

        // The listeners call naviModel without a null check, so they rely on this assignment.
        navModel = new NavAmapModel(appContext, this.viewInternal, new NavigationCallbackPresenter(this));
        naviModel = (NavAmapModel) navModel;
    }

    @Override
    public void onBigPatternReady() {
        showNavStartSuccessView();
        super.onBigPatternReady();
    }

    @Override
    public void onNormalPatternReady() {
        showNavStartSuccessView();
        super.onNormalPatternReady();
    }

    @Override
    public void onReadyToNavigate() {
        // The base onReadyToNavigate is not called; this only notifies the report receiver if one
        // exists.
        if (naviModel.registerReportReceiver() != null) {
            naviModel.registerReportReceiver().onNaviReady();
        }
    }

    @Override
    public void updateTrafficVisibility(boolean isOnlyRoute, boolean isOnBridgeRoad) {
        // The refresh reads the only-route flag from NavConfig, while setTrafficEnabled takes the
        // isOnlyRoute argument.
        if (getButtonManager() != null) {
            getButtonManager().refreshTrafficButton(NavConfig.getInstance().getOnlyRoute(), isOnBridgeRoad);
            getButtonManager().setTrafficEnabled(isOnlyRoute);
        }
    }

    public void bindMapListeners() {
        // Does nothing unless the view and its map both exist; both listener fields are set at
        // construction, so their null checks pass.
        if (viewInternal != null && viewInternal.getAMapNaviView() != null && viewInternal.getAMapNaviView().getMap() != null) {
            if (naviViewListener != null) {
                viewInternal.getAMapNaviView().setAMapNaviViewListener(naviViewListener);
            }
            if (mapGestureListener != null) {
                viewInternal.getAMapNaviView().getMap().setAMapGestureListener(mapGestureListener);
            }
        }
    }

    public void unbindMapListeners() {
        if (viewInternal != null && viewInternal.getAMapNaviView() != null && viewInternal.getAMapNaviView().getMap() != null) {
            //清理下
            viewInternal.getAMapNaviView().setAMapNaviViewListener(null);
            viewInternal.getAMapNaviView().getMap().setAMapGestureListener((AMapGestureListener) null);
        }
    }

    @Override
    public void onYawRoad(int strategy) {

    }

    @Override
    public void onNaviModeChanged(boolean isNightMode, boolean isSatellite) {

    }

    @Override
    public void requestRouteAt(LatLng end, boolean isMetalRoute) {

    }

    @Override
    public int getNaviType() {
        return -1;
    }

    @Override
    public void reset() {

    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public String getTitle2() {
        return null;
    }

}
