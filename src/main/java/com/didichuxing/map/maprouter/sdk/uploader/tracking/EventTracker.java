/*
 * Sends analytics events through OmegaSDK, each tagged with the order id read from the
 * OrderSession singleton at the moment of the call. Two methods accept only names in a fixed
 * static list and quietly drop any other name; the route variant also adds a route id. The begin
 * method skips the list and always sends the begin event with an open type.
 */
package com.didichuxing.map.maprouter.sdk.uploader.tracking;

import android.text.TextUtils;

import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * This list is filled once by the static initializer, and contains() scans its fifteen entries
     * in a linear pass.
     */
    private static ArrayList<String> validEvents = new ArrayList<>();

    static {
        validEvents.add("map_d_localnavi_gd_receive_ck");
        validEvents.add("map_d_localnavi_gd_begin_ck");
        validEvents.add("map_d_localnavi_gd_receivefailed_sw");
        validEvents.add("map_d_localnavi_gd_receivesucs_sw");
        validEvents.add("map_d_localnavi_gd_success_sw");
        validEvents.add("map_d_localnavi_gd_failed_sw");
        validEvents.add("map_d_localnavi_gd_end_ck");
        validEvents.add("map_d_localnavi_gd_end_sw");
        validEvents.add("map_d_localnavi_gd_devi_sw");
        validEvents.add("map_d_localnavi_gd_devisucs_sw");
        validEvents.add("map_d_localnavi_gd_devifailed_sw");
        validEvents.add("map_d_localnavi_gd_congestiondevi_sw");
        validEvents.add("map_d_localnavi_gd_congestiondeviresucs_sw");
        validEvents.add("map_d_localnavi_gd_congestiondevirefailed_sw");
        validEvents.add("map_d_localnavi_gd_unknowerror_sw");
    }

    /**
     * 这个接口只能用来上传状态埋点，即不包含路线ID的埋点
     */
    public static void trackOrderEvent(String eventName) {
        // Null or empty names, and names not in the list, return without sending anything, so a
        // misspelled name is lost with no error.
        if (!TextUtils.isEmpty(eventName) && validEvents.contains(eventName)) {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", OrderSession.getInstance().getOrderId());
            OmegaSDK.trackEvent(eventName, params);
        }
    }

    /**
     * 这个接口只能用来上传路线相关的埋点
     */
    public static void trackRouteEvent(String eventName, int routeId) {
        if (!TextUtils.isEmpty(eventName) && validEvents.contains(eventName)) {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", OrderSession.getInstance().getOrderId());
            // The int routeId is boxed into an Integer to go into the map.
            params.put("route_id", routeId);
            OmegaSDK.trackEvent(eventName, params);
        }
    }

    public static void trackBeginEvent(boolean isAuto) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", OrderSession.getInstance().getOrderId());
        // This name is also in the list, so sending it through trackOrderEvent would produce the
        // same event without open_type.
        params.put("open_type", isAuto ? "auto" : "click");
        OmegaSDK.trackEvent("map_d_localnavi_gd_begin_ck", params);
    }
}
