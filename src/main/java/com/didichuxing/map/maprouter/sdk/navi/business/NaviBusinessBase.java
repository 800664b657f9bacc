/*
 * Gives navigation handlers one place to reach the controller's model, session, views, map and
 * location. Most getters go through the controller, then getViewInternal, then the view, and
 * return null when any link is missing, so callers null-check each result. Each call looks the
 * object up again rather than caching it. getStateHolder instead returns the NavConfig singleton,
 * so every handler shares that state.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.navi.view.DriveWayView;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonContract;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NaviView;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavSctxPresenter;
import com.didichuxing.map.maprouter.sdk.navi.model.ViewController;
import com.didichuxing.map.maprouter.sdk.navi.view.NavCountdownView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavDisplay;
import com.didichuxing.map.maprouter.sdk.navi.view.NavGuideIconView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavLaneView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedometerView;

/**
 * 导航业务处理的基类，提供对控制器及各视图的访问
 */
public class NaviBusinessBase {

    /**
     * Set once by the constructor and possibly null; each controller-based getter checks it.
     */
    protected NaviView controller;

    public NaviBusinessBase(NaviView controller) {
        this.controller = controller;
    }

    /**
     * Returns the controller's route model, or null when there is no controller.
     */
    protected ViewController getNaviModel() {
        if (controller != null)
            return controller.getRouteModel();
        return null;
    }

    protected RouterButtonContract getButtonManagerHolder() {
        if (getViewInternal() != null) {
            return getViewInternal().getButtonManager();
        }
        return null;
    }

    /**
     * Does not depend on the controller, so it works even when the controller is null. Handlers
     * call it without a null check.
     */
    public NavConfig getStateHolder() {
        return NavConfig.getInstance();
    }

    /**
     * Returns the controller's navi session typed as NaviBaseListener, or null when there is no
     * controller.
     */
    protected NaviBaseListener getNaviCallback() {
        if (controller != null) {
            return controller.getNaviSession();
        }
        return null;
    }

    protected Context getAppContext2() {
        if (getViewInternal() != null) {
            return getViewInternal().getAppContext();
        }
        return null;
    }

    /**
     * The view getters from here on follow the same null-propagating pattern through
     * getViewInternal.
     */
    protected NavSpeedView getNavSpeedView2() {
        if (getViewInternal() != null) {
            return getViewInternal().getNavSpeedView();
        }
        return null;
    }

    protected NavDisplay getNaviFullView2() {
        if (getViewInternal() != null) {
            return getViewInternal().getNaviFullView();
        }
        return null;
    }

    protected ImageView getNormalLaneImage() {
        if (getViewInternal() != null) {
            return getViewInternal().getNormalLaneView();
        }
        return null;
    }

    protected DriveWayView getAmapLaneView() {
        if (getViewInternal() != null) {
            return getViewInternal().getAmapNormalLaneView();
        }
        return null;
    }

    protected NavCountdownView getDynamicView2() {
        if (getViewInternal() != null) {
            return getViewInternal().getDynamicView();
        }
        return null;
    }

    protected NavSpeedometerView getRoadYawView2() {
        if (getViewInternal() != null) {
            return getViewInternal().getRoadYawView();
        }
        return null;
    }

    /**
     * getMapHolder and getMapVendorHolder build on this, each returning null when the step before
     * it did.
     */
    protected MapView getMapViewHolder() {
        if (getViewInternal() != null) {
            return getViewInternal().getMapView();
        }
        return null;
    }

    protected Map getMapHolder() {
        if (getMapViewHolder() != null) {
            return getMapViewHolder().getMap();
        }
        return null;
    }

    protected MapVendor getMapVendorHolder() {
        if (getMapHolder() != null) {
            return getMapHolder().getMapVendor();
        }
        return null;
    }

    /**
     * Unlike the other getters, a missing map gives an empty string instead of null.
     */
    protected String getRouterEventId2() {
        if (getMapHolder() != null) {
            return getMapHolder().getRouterEventId();
        }
        return "";
    }

    /**
     * The single link from the controller to every view getter; a null controller makes them all
     * return null.
     */
    protected IMapRouterContract.IViewInternal getViewInternal() {
        if (controller != null) {
            return controller.getViewInternal();
        }
        return null;
    }

    protected MapRoadConditionsHolder getRoadConditionsHolder() {
        if (getViewInternal() != null) {
            return getViewInternal().getMapRoadConditionsHolder();
        }
        return null;
    }

    protected NavGuideIconView getCustomStatusBarView() {
        if (getViewInternal() != null) {
            return getViewInternal().getMapNavCustomStatusBarView();
        }
        return null;
    }

    protected NavLaneView getLaneLinesView() {
        if (getViewInternal() != null) {
            return getViewInternal().getMapNavLaneLinesView();
        }
        return null;
    }

    /**
     * Only a NavSctxPresenter controller supplies a location; any other NaviView, or none, gives
     * null.
     */
    protected LatLng getCurrentLatLng() {
        if (controller != null && controller instanceof NavSctxPresenter) {
            return ((NavSctxPresenter)controller).getCurrentLocation();
        }
        return null;
    }
}
