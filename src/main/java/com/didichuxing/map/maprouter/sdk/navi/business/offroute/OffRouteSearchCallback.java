/*
 * Reacts to off-route recalculation results and status events from the navigation engine by
 * driving an OffRouteView: it sets the searching flag, hides the loading indicator, speaks or
 * toasts string resources and hands over the new route. When the order session's report switch is
 * 1, it also sends a RouteResultInfo with the provider's location to ReportHelper.
 * onFinishToSearch sorts the message string with fixed code checks. Fail codes end early, one-way
 * codes pick a spoken tip when the Apollo retrograde toggle is on, and the rest branch on whether
 * a first route exists. Two per-instance timestamps rate-limit failure and timeout prompts to one
 * per 12 seconds.
 */
package com.didichuxing.map.maprouter.sdk.navi.business.offroute;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;
import com.didichuxing.map.maprouter.sdk.uploader.b.RouteResultInfo;

import java.util.ArrayList;

/**
 * 偏航算路监听
 */
public class OffRouteSearchCallback implements ISearchOffRouteCallback {

    private static final String TAG = "SearchOffRouteCallback ";
    /**
     * Millis of the last spoken timeout prompt; starting at 0 lets the first timeout pass the
     * 12000 ms gap check.
     */
    private long lastTimeoutToastTime = 0;
    /**
     * Millis of the last failed-finish toast; it is updated only when that toast is actually
     * shown.
     */
    private long lastFinishToastTime = 0;

    private OffRouteView view;
    /**
     * May be null, in which case reports are sent with a null location.
     */
    private LatLngProvider locationProvider;

    public OffRouteSearchCallback(OffRouteView view, LatLngProvider locationProvider) {
        this.view = view;
        this.locationProvider = locationProvider;
        if (view != null) {
            Logger2.log(TAG, " init SearchOffRouteCallback " + view.hashCode());
        }
    }

    @Override
    public void onBeginToSearch(int i) {
        Logger2.log(TAG, " onBeginToOffRouteSearch");
    }

    @Override
    public void onFinishToSearch(ArrayList<NaviRoute> routes, String s, boolean retryCalculate) {
        Logger2.log(TAG, " onFinishToOffRouteSearch msg: " + s + " first status " + retryCalculate);

        if (view != null) {
            int errorRes = getRetryToastRes(s);
            // 如果是第一次算路再播报语音
            if (errorRes != -1 && retryCalculate && view.isVoiceEnabled()) {
                view.speakRes(errorRes);
            }
            // Same code mapping as errorRes, but it is shown as a toast whether or not voice is
            // enabled.
            int failRouteTipRes = getCalcFailToastRes(s);
            if (failRouteTipRes != -1 && retryCalculate) {
                view.showToast(failRouteTipRes);
            }

            // Fail codes stop here even if routes is non-empty. With a null view this block is
            // skipped, so a fail code falls through to the route check below.
            if (isSearchFailCode(s)) {
                view.setSearchingOffRoute(false);
                view.hideOffRouteLoading();
                return;
            }
        }

        // Not -1 only for "31010" or "31011" while the retrograde toggle is on; both codes map to
        // the same string.
        int yawTipRes = getYawToastRes(s);

        // Reached with a null view only when the code is not a fail code; the view calls below
        // are then skipped.
        if (hasValidRoute(routes)) {
            if (view != null) {
                view.setSearchingOffRoute(false);
            }

            // 检测出有些偏航路线没有route_id, 如果没有就置成success
            NaviRoute route = routes.get(0);
            OrderSession.getInstance().setRouteId(TextUtils.isEmpty(route.getRouteId()) ? "success" : route.getRouteId());
            // 偏航算路成功
            if (view != null && OrderSession.getInstance().getReportSwitch() == 1) {
                RouteResultInfo info = new RouteResultInfo();
                info.setStatus(1);
                info.setMsg(s);
                info.setDistance(route.getDistance());
                info.setTime(route.getTime());
                ReportHelper.start(view.getContext(), getOffRouteLocation(), info);
            }

            // A one-way tip takes precedence over a personal route's recommendation message, so at
            // most one of them reaches the user.
            if (yawTipRes != -1){
                if (view != null && view.isVoiceEnabled()) {
                    view.speakRes(yawTipRes);
                }
            } else {
                if (route.isRouteTypePersonal()) {
                    if (view != null) {
                        view.showRecommendMsg(route.getRouteRecommendMsg());
                    }
                }
            }

            if (view != null) {
                view.setRoute(route);
            }
            Logger2.log(TAG, " off route onFinishToSearch : " + routes.size() +
                    ",msg:" + s);
        } else {
            if (view != null) {
                if (yawTipRes != -1){
                    if (view.isVoiceEnabled()) {
                        view.speakRes(yawTipRes);
                    }
                } else {
                    long now = System.currentTimeMillis();
                    //完整算路失败，且不是第一次偏航，需toast，并播报语音提示失败详情(避免首次导航就Toast&播报)
                    if (retryCalculate && now - lastFinishToastTime >= 12000L) {
                        lastFinishToastTime = now;
                        view.showToast(R.string.map_router_finish_off_route);
                        if (view.isVoiceEnabled()) {
                            view.speakRes(R.string.map_router_off_nav_failed_by_data);
                        }
                        Logger2.log(TAG, " off route onFinishToSearch toast and tts ");
                    }
                }

                // Loading is hidden on every failed result that has a view, even when the prompt
                // above was throttled or skipped.
                view.hideOffRouteLoading();
            }
            //完整算路失败
            if (view != null && OrderSession.getInstance().getReportSwitch() == 1) {
                // Failure report: status 0 with zero distance and time.
                RouteResultInfo info = new RouteResultInfo();
                info.setStatus(0);
                info.setMsg(s);
                info.setDistance(0);
                info.setTime(0);
                ReportHelper.start(view.getContext(), getOffRouteLocation(), info);
            }
        }
    }

    private boolean hasValidRoute(ArrayList<NaviRoute> routes) {
        // True only for a non-null, non-empty list whose first element is non-null; later elements
        // are not checked.
        return !(routes == null || routes.isEmpty()) && routes.get(0) != null;
    }

    private int getCalcFailToastRes(String msg) {
        if (isOverLimitCode(msg)) {
            return R.string.maprouter_toast_calculate_more_1;
        } else if (isLittleCalcCode(msg)) {
            return R.string.map_router_calculate_off_little_1;
        }
        return -1;
    }

    private int getRetryToastRes(String msg) {
        if (isOverLimitCode(msg)) {
            return R.string.maprouter_toast_calculate_more_1;
        } else if (isLittleCalcCode(msg)) {
            return R.string.map_router_calculate_off_little_1;
        }
        return -1;
    }

    /**
     * Returns -1 whenever the retrograde toggle is off, so the one-way codes then take the normal
     * route or failure path.
     */
    private int getYawToastRes(String msg) {
        if (ApolloControl.isYawRetrogradeEnabled()) {
            if (isOneWayYawCode(msg)) {
                return R.string.map_nav_roadyaw_toast_one_way_yaw;
            } else if (isOneWayBackCode(msg)) {
                return R.string.map_nav_roadyaw_toast_one_way_yaw;
            }
        }
        return -1;
    }

    /**
     * True if any of the four codes matches; each check is an exact, case-insensitive comparison
     * and is false for null or empty messages.
     */
    private boolean isSearchFailCode(String msg) {
        return isOverLimitCode(msg) || isNoRouteCode(msg) || isLittleCalcCode(msg) || isNoDataCode(msg);
    }

    private boolean isOverLimitCode(String msg) {
        return !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("30000");
    }

    private boolean isLittleCalcCode(String msg) {
        return !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("30012");
    }

    private boolean isNoRouteCode(String msg) {
        return !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("30009");
    }

    private boolean isNoDataCode(String msg) {
        return !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("31005");
    }

    private boolean isOneWayYawCode(String msg) {
        return !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("31010");
    }

    private boolean isOneWayBackCode(String msg) {
        return !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("31011");
    }

    @Override
    public void onOffRouteRetryFail() {
        Logger2.log(TAG, " onOffRouteRetryFail");
        if (view != null) {
            view.hideOffRouteLoading();
        }
    }

    @Override
    public void onOffRouteRequestTimeOut() {
        if (view == null) {
            return;
        }
        Logger2.log(TAG, " onOffRouteRequestTimeOut");
        // The view is marked as searching on every timeout, even when the spoken prompt below is
        // throttled.
        view.setSearchingOffRoute(true);

        long now = System.currentTimeMillis();
        if (now - lastTimeoutToastTime >= 12000L) {
            lastTimeoutToastTime = now;
            if (view.isVoiceEnabled()) {
                view.speakRes(R.string.map_nav_offroute_isnetweek);
            }
            Logger2.log(TAG, " onOffRouteRequestTimeOut toast");
        }
    }

    @Override
    public void onParallelRoadFail() {

    }

    @Override
    public void onFinishPassengerSyncRoud(ArrayList<NaviRoute> naviRoutes, String s) {
        // Speaks the multi-route prompt for any non-null list, including an empty one.
        if (view != null && naviRoutes != null && view.isVoiceEnabled()) {
            Logger2.log(TAG, " onFinishPassengerSyncRoud");
            view.speakRes(R.string.map_nav_multiRoutes_toast);
        }
    }

    @Override
    public void onFinishParallelRoad(ArrayList<NaviRoute> naviRoutes, String s) {

    }

    @Override
    public void onNavigationFence() {

    }

    /**
     * Returns null without a provider; otherwise returns whatever the provider currently gives.
     */
    private LatLng getOffRouteLocation() {
        if (locationProvider == null) {
            return null;
        }
        return locationProvider.getLatLng();
    }
}
