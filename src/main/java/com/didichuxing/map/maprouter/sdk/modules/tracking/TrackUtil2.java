/*
 * Sends an analytics event in which callers pass only parameter names. resolveValue fills each
 * value from the current OrderSession. trackEvent resolves every non-null key, always adds the map
 * type, sends the map, and writes the same pairs to the log.
 */
package com.didichuxing.map.maprouter.sdk.modules.tracking;

import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class TrackUtil2 {
    /**
     * Public and non-final. resolveValue compares keys to these ignoring case.
     */
    public static String KEY_ORDER_ID = "order_id";
    public static String KEY_ROUTE_ID = "route_id";
    public static String KEY_OPEN_TYPE = "open_type";
    public static String KEY_MAP_TYPE = "map_type";
    public static String KEY_TIME = "time";
    public static String KEY_DRIVER_ID = "driver_id";
    public static String KEY_USER_TYPE = "user_type";
    public static String KEY_NAVI_TYPE = "navi_type";
    public static String KEY_EVENT_ID = "EventID";

    public static void trackEvent(String eventId, String... params) {

        // A null event id or null key array sends nothing. Null entries inside the array are
        // skipped.
        if (params == null || eventId == null) {
            return;
        }

        StringBuilder logBuilder = new StringBuilder();

        logBuilder.append("trackEvent:")
                .append("id=").append(eventId).append("|");

        Map<String, Object> map = new HashMap<>();
        String value;
        for (int i = 0; i < params.length; i++) {
            String key = params[i];
            if (key != null) {
                value = resolveValue(key);
                // Keys are stored as passed, so "ORDER_ID" is kept under that spelling. A repeated
                // key is kept once in the map but logged twice.
                map.put(key, value);

                logBuilder.append(key)
                        .append("=")
                        .append(value)
                        .append("|");
            }
        }

        // The map type is always attached
        value = resolveValue(KEY_MAP_TYPE);
        // A caller-passed "map_type" is overwritten with the same resolved value.
        map.put(KEY_MAP_TYPE, value);
        logBuilder.append(KEY_MAP_TYPE).append("=").append(value);

        OmegaSDK.trackEvent(eventId, "", map);
        Logger2.log("TrackUtil", "trackEvent：" +
                logBuilder.toString());
    }

    /**
     * Unknown keys, and a driver id with no driver info, give the literal text "null". User type
     * is always "1".
     */
    public static String resolveValue(String key) {
        String value = "null";
        if (key.equalsIgnoreCase(KEY_ORDER_ID)) {
            value = OrderSession.getInstance().getOrderId();
        } else if (key.equalsIgnoreCase(KEY_ROUTE_ID)) {
            value = OrderSession.getInstance().getRouteId();
        } else if (key.equalsIgnoreCase(KEY_OPEN_TYPE)) {
            value = OrderSession.getInstance().getOpenType();
        } else if (key.equalsIgnoreCase(KEY_MAP_TYPE)) {
            value = OrderSession.getInstance().getMapType();
        } else if (key.equalsIgnoreCase(KEY_TIME)) {
            value = OrderSession.getInstance().getTime();
        } else if (key.equalsIgnoreCase(KEY_DRIVER_ID)) {
            if (OrderSession.getInstance().getDriverInfo() != null) {
               value = String.valueOf(OrderSession.getInstance().getDriverInfo().driverId);
            }
        } else if (key.equalsIgnoreCase(KEY_USER_TYPE)) {
            value = "1";
        } else if (key.equalsIgnoreCase(KEY_NAVI_TYPE)) {
            value = OrderSession.getInstance().getNaviType();
        } else if (key.equalsIgnoreCase(KEY_EVENT_ID)) {
            value = OrderSession.getInstance().getEventId();
        }
        return value;
    }
}
