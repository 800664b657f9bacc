/*
 * Reads remote Apollo toggles to decide whether and how passenger positions are shown on a map
 * page, and reports passenger-position get and show events to Omega in batches. The page kind
 * comes from the PoiSource's runtime type: NavigationController, PoiReceiver, a RoutePlanView of
 * type 1, or null for nav pickup, each mapped to its own toggle. The report methods keep a count
 * and a comma-joined timestamp list in static fields shared by every caller. They send one event
 * once the count reaches a series limit from the shared tracking toggle, then clear that state.
 * Each lookup re-reads its toggle, so a change takes effect on the next call.
 */
package com.didichuxing.map.maprouter.sdk.log;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.map.maprouter.sdk.base.NavigationController;
import com.didichuxing.map.maprouter.sdk.base.PoiReceiver;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.RoutePlanView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class ApolloUtils {

    /**
     * Gets counted in the current series; reset to 0 after a report or when the gap limit is
     * exceeded.
     */
    private static int passengerGetCount;

    private static long lastGetTime;// 上一次乘客获取时间

    /**
     * Comma-separated millisecond timestamps of the gets in the current series, sent as the
     * event's timestamp value.
     */
    private static StringBuilder getTimestamps  = new StringBuilder();

    /**
     * Shows counted since the last report; unlike gets, time gaps do not reset it.
     */
    private static int showCount ;

    private static long lastShowTime = 0;//上一次时间戳

    private static StringBuilder showTimestamps = new StringBuilder();

    /**
     * A RoutePlanView whose type is not 1, or any other PoiSource subtype, yields false without a
     * lookup. A null source selects the nav pickup toggle, which the getNav methods rely on.
     */
    public static boolean isPassengerNeedShow(PoiSource poiSource) {
        boolean needShow = false;
        if (poiSource != null) {
            if (poiSource instanceof NavigationController) {
                ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_normal_pickup");
                if (passengerShowToggle.isAllowed()) {
                    needShow = true;
                }
            } else if (poiSource instanceof PoiReceiver) {
                ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_normal_wait");
                if (passengerShowToggle.isAllowed()) {
                    needShow = true;
                }
            } else if (poiSource instanceof RoutePlanView) {
                RoutePlanView planView = (RoutePlanView) poiSource;
                if (planView.getType() == 1) {
                    ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_carpool_wait");
                    if (passengerShowToggle.isAllowed()) {
                        needShow = true;
                    }
                }
            }
        } else {
            ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_nav_pickup");
            if (passengerShowToggle.isAllowed()) {
                needShow = true;
            }
        }
        Logger2.log("ApolloUtils", "isPassengerNeedShow apollo:" + needShow);
        return needShow;
    }

    /**
     * Returns the matching toggle's time param (30 if absent). It returns 30 when the toggle is
     * off, the source is null or a RoutePlanView is not type 1. The null case does not read the
     * nav pickup toggle; getNavPickupTime does that.
     */
    public static long getPassengerShowTime(PoiSource poiSource) {
        long time = 30;
        if (poiSource != null) {
            if (poiSource instanceof NavigationController) {
                ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_normal_pickup");

                if (passengerShowToggle.isAllowed()) {
                    time = passengerShowToggle.getParams().getParam("time", 30);
                }
            } else if (poiSource instanceof PoiReceiver) {
                ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_normal_wait");

                if (passengerShowToggle.isAllowed()) {
                    time = passengerShowToggle.getParams().getParam("time", 30);
                }
            } else if (poiSource instanceof RoutePlanView) {
                RoutePlanView planView = (RoutePlanView) poiSource;
                if (planView.getType() == 1) {
                    ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_carpool_wait");
                    if (passengerShowToggle.isAllowed()) {
                        time = passengerShowToggle.getParams().getParam("time", 30);
                    }
                }
            }
        }
        return time;
    }

    /**
     * -1 comes back for every source except NavigationController, for a null source and for a
     * closed toggle; otherwise the distance param, 500 if absent.
     */
    public static int getPassengerDistance(PoiSource poiSource) {
        int distance = -1;
        if (poiSource != null) {
            if (poiSource instanceof NavigationController) {
                ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_normal_pickup");
                if (passengerShowToggle.isAllowed()) {
                    distance = passengerShowToggle.getParams().getParam("distance", 500);
                }
            }
        }
        return distance;
    }

    /**
     * Gated on isPassengerNeedShow(null), which reads this same nav pickup toggle, so distance_p
     * is used only when it is on; otherwise, or with the param absent, 500.
     */
    public static int getNavPickupDistance() {
        int distance = 500;
        if (isPassengerNeedShow(null)) {
            ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_nav_pickup");
            if (passengerShowToggle != null) {
                ApolloParams parameters = passengerShowToggle.getParams();
                if (parameters != null) {
                    distance = parameters.getParam("distance_p", 500);
                }
            }
        }
        return distance;
    }

    /**
     * Same as getNavPickupDistance but reads distance_d.
     */
    public static int getNavDropoffDistance() {
        int distance = 500;
        if (isPassengerNeedShow(null)) {
            ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_nav_pickup");
            if (passengerShowToggle != null) {
                ApolloParams parameters = passengerShowToggle.getParams();
                if (parameters != null) {
                    distance = parameters.getParam("distance_d", 500);
                }
            }
        }
        return distance;
    }

    /**
     * Falls back to 5, not the 30 of getPassengerShowTime, when the toggle is off or time is
     * absent.
     */
    public static int getNavPickupTime() {
        int time = 5;
        if (isPassengerNeedShow(null)) {
            ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_d_passenger_switch_nav_pickup");
            if (passengerShowToggle != null) {
                ApolloParams parameters = passengerShowToggle.getParams();
                if (parameters != null) {
                    time = parameters.getParam("time", 5);
                }
            }
        }
        return time;
    }

    /**
     * Counts get events into a series whose neighbours must be less than the gap limit apart, and
     * reports it on reaching getSeries. Example with gap 10 and getSeries 3: calls at 0 s, 4 s and
     * 9 s count 1, 2, 3, and the third sends one event with three timestamps. A call 15 s after
     * the previous one instead clears the series and is itself not counted.
     */
    public static void reportPassengerGet(PoiSource poiSource, String tripType) {
        if (getTimestamps == null) {
            return;
        }
        if (isNeedReportGet()) {
            Logger2.log("ApolloUtils", "onPassengersChanged, start report get passenger ");
            // first
            if (lastGetTime == 0) {
                // lastGetTime of 0 marks an empty series, so this call starts one without a gap
                // check.
                lastGetTime = System.currentTimeMillis();
                passengerGetCount = passengerGetCount + 1;
                getTimestamps.append(lastGetTime);
                Logger2.log("ApolloUtils", "onPassengersChanged, mIncrementGet :" + passengerGetCount);
            } else {
                long currentTime = System.currentTimeMillis();
                // The gap limit is in seconds, hence the multiply by 1000 against this millisecond
                // difference.
                long diff = currentTime - lastGetTime;
                lastGetTime = System.currentTimeMillis();
                // compare with last time，should in increment
                if (diff < getTimeGapLimit() * 1000) {
                    passengerGetCount = passengerGetCount + 1;
                    getTimestamps.append(",");
                    getTimestamps.append(lastGetTime);
                    Logger2.log("ApolloUtils", "onPassengersChanged, mIncrementGet :" + passengerGetCount);
                } else {  // gap limit exceeded, not in increment, reset
                    Logger2.log("ApolloUtils", "onPassengersChanged, mIncrementGet reset 0");
                    // With gap 0 the difference is below the limit only if the clock went
                    // backwards, so a second call normally lands here.
                    passengerGetCount = 0;
                    getTimestamps.delete(0, getTimestamps.length());
                    lastGetTime = 0;
                }
            }
            //should report
            if (passengerGetCount >= getGetSeriesLimit()) {
                // Also reached right after a reset when getSeries is 0 or less, since 0 >= 0, with
                // an empty timestamp list.
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", OrderSession.getInstance().getOrderId());
                params.put("trip_type", tripType);
                params.put("timestamp ", getTimestamps.toString());
                params.put("app_version ", OrderSession.getInstance().getAppVersion());
                params.put("biztype", OrderSession.getInstance().getBizType());
                boolean isCarpool = false;
                // Carpool is inferred only from the source being a RoutePlanView, whatever its
                // type.
                if (poiSource != null && poiSource instanceof RoutePlanView) {
                    isCarpool = true;
                }
                params.put("isCarpool", isCarpool ? "true" : "false");
                OmegaSDK.trackEvent("map_passenger_position_get", "", params);
                Logger2.log("ApolloUtils", "onPassengersChanged, map_passenger_position_get ok ");
                // reset the static value
                passengerGetCount = 0;
                // Clearing all three fields lets the next call start fresh through the lastGetTime
                // == 0 branch.
                getTimestamps.delete(0, getTimestamps.length());
                lastGetTime = 0;
            }
        } else {
            Logger2.log("ApolloUtils", "onPassengersChanged, no need report get passenger ");
        }
    }

    /**
     * Every enabled call counts, with no gap check. Example with showSeries 2: the second call
     * sends one event with two timestamps and clears the state.
     */
    public static void reportPassengerShow(PoiSource poiSource, String tripType) {
        if (isNeedReportShow()) {
            Logger2.log("ApolloUtils", "onPassengersChanged, start report show passenger ");
            //first
            if (lastShowTime == 0) {
                lastShowTime = System.currentTimeMillis();
                showCount = showCount + 1;
                showTimestamps.append(lastShowTime);
                Logger2.log("ApolloUtils", "onPassengersChanged, mIncrementShow: " + showCount);
            } else {
                // Differs from the first-call branch only by the leading comma; lastShowTime
                // serves as the non-empty marker.
                lastShowTime = System.currentTimeMillis();
                showCount = showCount + 1;
                showTimestamps.append(",");
                showTimestamps.append(lastShowTime);
                Logger2.log("ApolloUtils", "onPassengersChanged, mIncrementShow: " + showCount);
            }
            //should report
            if (showCount >= getShowSeriesLimit()) {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", OrderSession.getInstance().getOrderId());
                params.put("trip_type", tripType);
                params.put("timestamp ", showTimestamps.toString());
                params.put("app_version ", OrderSession.getInstance().getAppVersion());
                params.put("biztype", OrderSession.getInstance().getBizType());
                boolean isCarpool = false;
                if (poiSource != null && poiSource instanceof RoutePlanView) {
                    isCarpool = true;
                }
                params.put("isCarpool", isCarpool ? "true" : "false");
                OmegaSDK.trackEvent("map_passenger_position_show", "", params);
                Logger2.log("ApolloUtils", "onPassengersChanged, map_passenger_position_show ok");
                // reset the static value
                showCount = 0;
                showTimestamps.delete(0, showTimestamps.length());
                lastShowTime = 0;
            }
        } else {
            Logger2.log("ApolloUtils", "onPassengersChanged, no need report show passenger ");
        }
    }

    /**
     * Both report gates read the shared tracking toggle and need their param to be exactly 1; an
     * absent param counts as 0, meaning off.
     */
    private static boolean isNeedReportShow() {
        boolean isNeedReport = false;
        ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_driver_passenger_track_allow");
        if (passengerShowToggle.isAllowed()) {
            int show = passengerShowToggle.getParams().getParam("show", 0);
            Logger2.log("ApolloUtils", "isNeedReportShow, " + show);
            if (show == 1) {
                isNeedReport = true;
            }
        } else {
            Logger2.log("ApolloUtils", "isNeedReportShow, not allow");
        }
        return isNeedReport;
    }

    private static boolean isNeedReportGet() {
        boolean isNeedReport = false;
        ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_driver_passenger_track_allow");
        if (passengerShowToggle.isAllowed()) {
            int get = passengerShowToggle.getParams().getParam("get", 0);
            Logger2.log("ApolloUtils", "isNeedReportGet, " + get);
            if (get == 1) {
                isNeedReport = true;
            }
        } else {
            Logger2.log("ApolloUtils", "isNeedReportGet, not allow");
        }
        return isNeedReport;
    }

    /**
     * The fallback of 10 applies only to a closed toggle. reportPassengerGet calls this after
     * isNeedReportGet saw the toggle open, so normally gap, or 0 if absent, is returned.
     */
    private static int getTimeGapLimit() {
        int gap = 10;
        ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_driver_passenger_track_allow");
        if (passengerShowToggle.isAllowed()) {
            gap = passengerShowToggle.getParams().getParam("gap", 0);
            Logger2.log("ApolloUtils", "timeGapLimit, " + gap);
        } else {
            Logger2.log("ApolloUtils", "timeGapLimit, not allow");
        }
        return gap;
    }

    /**
     * As with the gap, 1 applies only to a closed toggle; an open toggle without getSeries yields
     * 0.
     */
    private static int getGetSeriesLimit() {
        int get = 1;
        ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_driver_passenger_track_allow");
        if (passengerShowToggle.isAllowed()) {
            get = passengerShowToggle.getParams().getParam("getSeries", 0);
            Logger2.log("ApolloUtils", "getSeriesNumberGet, " + get);
        } else {
            Logger2.log("ApolloUtils", "getSeriesNumberGet, not allow");
        }
        return get;
    }

    /**
     * Same pattern for showSeries; 0 or less makes each show call report at once.
     */
    private static int getShowSeriesLimit() {
        int show = 1;
        ApolloToggle passengerShowToggle = ApolloManager.getToggle("android_driver_passenger_track_allow");
        if (passengerShowToggle.isAllowed()) {
            show = passengerShowToggle.getParams().getParam("showSeries", 0);
            Logger2.log("ApolloUtils", "getSeriesNumberShow, " + show);
        } else {
            Logger2.log("ApolloUtils", "getSeriesNumberShow, not allow");
        }
        return show;
    }

    public static boolean isNaviRouteReportEnabled() {
        ApolloToggle mapReportNaviRouteExistSwitch = ApolloManager.getToggle("gulf_map_report_navi_route_exist_sw");
        if (mapReportNaviRouteExistSwitch.isAllowed()) {
            return true;
        }
        return false;
    }

    public static boolean isElevatedShareEnabled() {
        ApolloToggle elevatedShareToggle = ApolloManager.getToggle("map_hmi_map_elevated_share_sw");
        if (elevatedShareToggle.isAllowed()) {
            return true;
        }
        return false;
    }
}
