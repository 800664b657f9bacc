/*
 * Static helpers for the address pages. Several read Apollo toggles: the first-page zoom level,
 * end-point map dragging, the page switches and the new city list. Others map a map vendor or a
 * numeric code to a coordinate type name, and turn the connected Wi-Fi entry from the location SDK
 * into JSON. The rest hide the soft keyboard and throttle clicks with one timestamp kept in a
 * static field and shared by every caller.
 */
package com.sdk.address.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.common.map.MapVendor;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle2;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.LocationSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSwitchUtils {

    /**
     * 首页地图缩放级别设置，默认是17.0f
     * @return float 缩放级别
     */
    public static float getFirstPageViewLevel() {
        float defaultLevel = 17.0f;
        ApolloToggle2 togglePoint = ApolloManager.getToggle("android_map_firstpage_viewlevel");
        if (togglePoint.allow()) {
            // Only an allowed toggle is consulted; its "default_level" parameter falls back to
            // 17.0 when missing, so both paths can give 17.
            defaultLevel = togglePoint.getExperiment().getParam("default_level", Float.valueOf(17.0f)).floatValue();
        }
        return defaultLevel;
    }

    /**
     * 开关打开、参数为1且 defaultVal 为 true 时才支持拖动地图
     * @return  是否支持拖动
     */
    public static boolean isNativeEndDragEnabled(String deviceId, boolean defaultVal) {
        ApolloToggle2 aptoggle = ApolloManager.getToggle("native_map_end_drag_map");
        if(aptoggle.allow()) {
            // The experiment parameter is looked up under the device id as its key. defaultVal is
            // returned only when that value is exactly 1, so a toggle that is off, a missing key
            // (0) or any other number gives false.
            int bottomEnable = aptoggle.getExperiment().getParam(deviceId, Integer.valueOf(0)).intValue();
            if(bottomEnable == 1) { // 1为打开
                return defaultVal;
            }
        }
        return false;
    }

    public static String getCoordTypeName(MapVendor mapVendor) {
        // Only GOOGLE maps to "wgs84"; every other vendor, and null, falls to "gcj02".
        if (mapVendor ==  MapVendor.GOOGLE) {
            return "wgs84";
        } else {
            return "gcj02";
        }
    }


    public static String getConnectedWifiJson() {
        LocationSdk sdk = LocationSdk.getInstance();
        // Returns JSON for the first non-null entry marked connected; when none is connected the
        // result is the empty string.
        for (LocDataDef.LocWifiInfo wifi : sdk.getWifiInfos()) {
            if (wifi != null && wifi.connect) {
                return wifiToJson(wifi);
            }
        }
        return "";
    }

    private static String wifiToJson(LocDataDef.LocWifiInfo wifi) {
        JSONObject j = new JSONObject();
        // A JSONException ends the filling early, but the partly filled object is still turned
        // into text and returned.
        try {
            j.put("bssid", wifi.mac);
            j.put("ssid", wifi.ssid);
            j.put("level", wifi.level);
            j.put("time_diff", wifi.time_diff);
        } catch (JSONException e) {
        }
        return j.toString();
    }

    //隐藏键盘
    public static void hideKeyboard(Context mContext, View view) {
        // A null context or view does nothing, so callers may pass either without checking.
        if (mContext == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A page switch (rec_switch, sug_switch, noresult_switch): on when the Apollo toggle of that
     * name is on, else as the caller's own setting says.
     */
    public static boolean isSwitchOn(String name, boolean defaultVal) {
        // The toggle can only turn a switch on: when it is off, defaultVal decides, so a true
        // defaultVal can't be turned off remotely.
        return ApolloManager.getToggle(name).allow() || defaultVal;
    }

    public static boolean isNewCityListEnabled() {
        ApolloToggle2 toggle = ApolloManager.getToggle("map_new_city_list_page");
        return toggle.allow();
    }

    /**
     * Starts at 0, so the first call in a process is always allowed.
     */
    private static long lastClickMillis;
    public static boolean isClickAllowed(){
        long currentMillis = System.currentTimeMillis();
        // The stamp moves on every call, even a rejected one. For taps at 0, 800 and 1600 ms only
        // the first passes, because the third is 800 ms after the rejected second.
        boolean isAllowed = currentMillis - lastClickMillis >= 1000;
        lastClickMillis = currentMillis;
        return isAllowed;
    }


    public static String coordTypeForCode(int coordType) {
        // Code 1 gives "bd09" and 3 gives "wgs84"; 0, 2 and any unknown code give "gcj02".
        switch (coordType) {
            case 0:
                return "gcj02";
            case 1:
                return "bd09";
            case 2:
                return "gcj02";
            case 3:
                return "wgs84";
            default:
                return "gcj02";
        }
    }
}
