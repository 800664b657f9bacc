/*
 * Picks the navigation path for an order from the session's nav type. Type 1, or any view that has
 * an AMap navi view, builds an AMap navigation callback object. Type 2 with the "didi" vendor
 * drives a TencentNav collection worker instead. init must run before start, because it either
 * creates the AMap callback or keeps the view that start later needs to build the worker. stop
 * either changes the AMap navigation mode or stops and drops the worker, and destroy releases
 * both.
 */
package com.didichuxing.map.maprouter.sdk.collect;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.thirdparty.tencent.TencentNav;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.navi.AmapNaviCallbackImpl;
import com.didichuxing.map.maprouter.sdk.navi.NavigationController;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;

/**
 *
 * 主要功能：
 *  控制采集与导航流程
 */
public class CollectImpl implements CollectInterface {

    private IMapRouterContract.IViewInternal viewInternal;
    private AmapNaviCallbackImpl naviBusiness;
    private AMapNavi aMapNavi;
    private AMapNaviView naviView;
    private TencentNav collectWorker;

    public void init(IMapRouterContract.IViewInternal view) {
        Logger2.log("CollectImpl", "init", new Object[0]);
        naviView = view.getAMapNaviView();
        if (null != naviView) {
            initAmapNav(view);
        }

        int navType = OrderSession.getInstance().getNavType();
        // When a navi view already triggered the AMap setup, the type 1 call changes nothing,
        // because initAmapNav builds the callback only once.
        if (navType == 1) {
            // 导航类型为1时直接初始化高德导航
            initAmapNav(view);
        } else if (navType == 2) {
            // The view is kept only for type 2, so start can build the worker later.
            this.viewInternal = view;
        }
    }



    private void initAmapNav(IMapRouterContract.IViewInternal view) {
        Logger2.log("CollectImpl", "initAmapNav", new Object[0]);
        if (naviBusiness == null) {
            naviBusiness = new AmapNaviCallbackImpl(view);
            aMapNavi = naviBusiness.getAMapNavi();
        }
    }

    @Override
    public void start(NavPointSource poiSource, LatLngProvider locationCallback) {
        Logger2.log("CollectImpl", "start", new Object[0]);
        // AMap navigation starts here only when no navi view exists; with a navi view and type 1,
        // nothing is started by this method.
        if (this.naviView == null && this.naviBusiness != null
                && OrderSession.getInstance().getNavType() == 1) {
            Logger2.log("CollectImpl", "start - 1", new Object[0]);
            this.naviBusiness.startNavigation(poiSource, locationCallback);
        } else if (OrderSession.getInstance().getNavType() == 2
                && "didi".equalsIgnoreCase(OrderSession.getInstance().getNaviVendor())) {
            Logger2.log("CollectImpl", "start - 2", new Object[0]);
            // The worker is created once, so a second start while it exists does nothing; without
            // a kept view none is created.
            if (collectWorker == null) {

                if(this.viewInternal != null) {
                    collectWorker = new TencentNav(this.viewInternal, this.viewInternal
                            .getAppContext());
                    collectWorker.start(poiSource);
                }
            }
        }
    }

    @Override
    public void stop(int navigationMode) {
        Logger2.log("CollectImpl", "stop", new Object[0]);
        // This branch only passes the mode to the AMap callback, and because it is checked first,
        // a held callback with no navi view takes precedence over the Tencent worker.
        if (this.naviView == null && this.naviBusiness != null) {
            this.naviBusiness.setNavigationMode(navigationMode);
            Logger2.log("CollectImpl", "stop-1", new Object[0]);
        } else if (OrderSession.getInstance().getNavType() == 2
                && "didi".equalsIgnoreCase(OrderSession.getInstance().getNaviVendor())) {

            Logger2.log("CollectImpl", "stop-2", new Object[0]);
            if (collectWorker != null) {
                collectWorker.stop();
                collectWorker.destroy();
                // Clearing the field lets a later start create a fresh worker.
                collectWorker = null;
            }
        }
    }


    @Override
    public NavigationController getNavi() {
        // Null until init has set up AMap navigation, and again after destroy.
        return this.naviBusiness;
    }


    public void destroy() {
        if (this.naviBusiness != null) {
            this.naviBusiness.destroy();
            this.naviBusiness = null;
        }

        if (collectWorker != null) {
            collectWorker.destroy();
        }

        if(null != viewInternal){
            viewInternal = null;
        }
    }
}
