/*
 * Answers H5 requests for the signed-in user's identity, the device location and device details.
 * Each handler builds a map, wraps it in a JSONObject and passes it to the page callback. Location
 * comes either from the last value held by LocationService or, when realTime is true, from a new
 * LocationHelper2 whose callback reports later. That helper is kept in a field so
 * handleLocationPermissionResult can pass a permission answer to the same request.
 */
package com.didichuxing.rainbow.hybird.hybird.JSBridgeModule;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.rainbow.hybird.webview.HybridModule;
import com.didichuxing.rainbow.hybird.hybird.HybridActivity;
import com.didichuxing.rainbow.hybird.hybird.LocationCallback;
import com.didichuxing.rainbow.hybird.hybird.LocationHelper2;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.CityManager;
import com.didichuxing.rainbow.utils.Logger2;

import didi.com.dicommon.location.LocationService;
import didi.com.dicommon.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户模块
 */
@HybridModule("UserModule")
public class UserModule extends AbstractHybridModule {

    /**
     * Set only when the host activity is a HybridActivity; otherwise it stays null.
     */
    private HybridActivity hybridActivity;

    /**
     * Holds the helper from the latest real-time location request; each new request replaces it.
     */
    private LocationHelper2 mLocationHelper;

    public UserModule(HybridableContainer fragment) {
        super(fragment);
        if (getActivity() instanceof HybridActivity) {
            hybridActivity = ((HybridActivity) getActivity());
        }
    }

    /**
     * h5 methodName "getUserInfo"
     * 获取用户信息
     *
     * @param params
     * @param function
     */
    @JsInterface("getUserInfo")
    public void getUserInfo(JSONObject params, CallbackFunction function) {
        Map<String, Object> ret = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        // Token and phone go both into data and into the top level. The top level also gets
        // ticket, which holds the same token, and uid, while data also gets role.
        data.put("token", LoginFacade.getToken());
        data.put("phone", LoginFacade.getPhone());
        data.put("role", LoginFacade.LoginSource.DDTOKEN.getValue());
        ret.put("errno", 0);


        ret.put("token", LoginFacade.getToken());
        ret.put("ticket", LoginFacade.getToken());
        ret.put("phone", LoginFacade.getPhone());
        ret.put("uid", LoginFacade.getUid());

        ret.put("data", data);
        function.onCallBack(new JSONObject(ret));
    }

    /**
     * 获取定位信息
     *
     * @param params
     * @param function
     */
    @JsInterface("getLocationInfo")
    public void getLocationInfo(JSONObject params, final CallbackFunction function) {
        final Map<String, Object> ret = new HashMap<>();
        final Map<String, Object> data = new HashMap<>();
        boolean isRealTime = false;
        try {
            // getBoolean throws when realTime is missing or not a boolean, and the catch keeps the
            // default false, so callers get the cached path unless they ask otherwise.
            isRealTime = params.getBoolean("realTime");
        } catch (JSONException e) {
            // 缺省按非实时处理
        }
        if (!isRealTime) {
            double lat = LocationService.getInstance().getLatitude();
            double lng = LocationService.getInstance().getLongitude();
            data.put("lat", lat);
            data.put("lng", lng);
            data.put("city_id", CityManager.getInstance().getCityId());
            data.put("city_name", CityManager.getInstance().getCityName());
            data.put("map_type", LocationService.getInstance().getCoordinateType().name());
            // A position of exactly (0,0) counts as unknown: errno becomes 1, yet the zero
            // coordinates are still sent. For example, lat 0 with lng 116.3 still gives errno 0.
            ret.put("errno", ((lat != 0 || lng != 0) ? 0 : 1));
            ret.put("data", data);
            Logger2.logDebugWithTag("not RealTime, getLocationInfo", new JSONObject(ret).toString());
            function.onCallBack(new JSONObject(ret));
        } else {
            // ret and data are final so the anonymous callback can fill them when a position
            // arrives. The page callback fires from onLocation, not from this method.
            mLocationHelper = new LocationHelper2(getActivity(), getHybridContainer(), new LocationCallback() {
                @Override
                public void onLocation(int errno, double latitude, double longitude) {
                    // Success needs helper errno 0 and a non-zero coordinate. A helper errno of 0
                    // with (0,0) is reported as errno 1, any other helper errno is passed through,
                    // and lat and lng are set to 0.
                    if (errno == 0 && (latitude != 0 || longitude != 0)) {
                        data.put("lat", latitude);
                        data.put("lng", longitude);
                        data.put("city_id", CityManager.getInstance().getCityId());
                        data.put("city_name", CityManager.getInstance().getCityName());
                        data.put("map_type", LocationService.getInstance().getCoordinateType().name());
                        ret.put("errno", 0);
                        ret.put("data", data);
                        Logger2.logDebugWithTag("getLocationInfo", new JSONObject(ret).toString());
                        function.onCallBack(new JSONObject(ret));
                    } else {
                        Logger2.logDebugWithTag("getLocationInfo", "fail => (" + latitude + "," + longitude + ")");
                        data.put("lat", 0);
                        data.put("lng", 0);
                        ret.put("errno", (errno != 0 ? errno : 1));
                        ret.put("data", data);
                        function.onCallBack(new JSONObject(ret));
                    }
                }
            });
            mLocationHelper.startLocation();
        }
    }

    /**
     * Passes a location permission answer to the helper of the latest real-time request, which
     * getLocationInfo must have created first.
     */
    public void handleLocationPermissionResult(boolean granted) {
        mLocationHelper.onPermissionResult(granted);
    }

    /**
     * 获取设备信息
     *
     * @param params
     * @param function
     */
    @JsInterface("getDeviceMarkInfo")
    public void getSystemInfo(JSONObject params, CallbackFunction function) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("model", DeviceInfo.getModel());
        ret.put("imei", SystemUtil.getIMEI());
        ret.put("appversion", AppUtils2.getCachedVersionName());
        ret.put("uuid", DeviceInfo.getDeviceId(getActivity()));
        // appid is a fixed value, device_name repeats model, and country_calling_code carries the
        // current city id as a string.
        ret.put("appid", 20009);
        ret.put("device_name", DeviceInfo.getModel());
        ret.put("country_calling_code", String.valueOf(CityManager.getInstance().getCityId()));
        // The result is sent only when isActivityAlive("getDeviceMarkInfo") returns true;
        // otherwise nothing reaches the page.
        if (isActivityAlive("getDeviceMarkInfo")) {
            function.onCallBack(new JSONObject(ret));
        }
    }

}
