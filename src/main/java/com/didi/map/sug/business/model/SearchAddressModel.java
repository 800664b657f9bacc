/*
 * Builds request parameter maps for reverse geocoding and keyword search, then sends them through
 * RPC services obtained from BaseModel.getService. Results go only to the caller's ResultCallback,
 * which adapts the RPC callback; neither method returns data directly.
 */
package com.didi.map.sug.business.model;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.base.BaseModel;
import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.utils.AppUtils;
import com.didi.map.sug.utils.LocationHelper;
import com.didi.map.sug.utils.MarketChannelHelper;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class SearchAddressModel extends BaseModel implements ISearchAddressModel {

    public SearchAddressModel(Context context) {
        super(context);
    }

    @Override
    public void getReverseAddress(SugDriverInfo driverInfo, LatLng point, ResultCallback<ReverseAddress> callback) {
        // A null point returns silently: no request is sent, no event is tracked and the callback
        // is never invoked.
        if (null == point) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lang", "zh-CN");
        params.put("maptype", "soso");
        params.put("sdkmaptype", "soso");
        // The one point is sent under three name pairs: lat/lng, plat/plng and from_lat/from_lng.
        params.put("lat", point.latitude);
        params.put("lng", point.longitude);
        params.put("plat", point.latitude);
        params.put("plng", point.longitude);
        params.put("from_lat", point.latitude);
        params.put("from_lng", point.longitude);

        // Credentials are optional; without driverInfo the request still goes out, only without a
        // token and phone.
        if (null != driverInfo) {
            params.put("token", driverInfo.token);
            params.put("phone", driverInfo.driverPhoneNum);
        }

        params.put("product_id", 260);
        params.put("acc_key", "YOUR_ACC_KEY");
        // A service instance is requested from the shared factory on every call.
        AddressService service = getService(AddressService.class,
                "https://poi.map.example");

        service.getReverseAddress(params, callback);

        // A tracking event is recorded after each reverse-geocode request is dispatched, whatever
        // its result.
        OmegaSDK.trackEvent("send_checkcarpoolorderstatus_request", "", null);

    }


    @Override
    public void getQueryAddress(Context context, SugDriverInfo driverInfo, String keyword, int areaCode, ResultCallback<QueryAddress> callback) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product_id", 260);
        map.put("acc_key", "YOUR_ACC_KEY");

        map.put("app_version", AppUtils.getCurrentVersion(context));
        map.put("platform", "2");
        // The context is dereferenced here, so a null context throws a NullPointerException.
        map.put("app_id", context.getApplicationInfo().processName);
        map.put("map_type", "dmap");
        map.put("coordinate_type", "gcj02");
        map.put("requester_type", "2");

        // select_lat and select_lng are added only when a last known location is returned;
        // otherwise both are left out.
        LocationInfo locationInfo = LocationHelper.getLastKnownLocation(context);
        if (locationInfo != null) {
            map.put("select_lat", locationInfo.getLatitude());
            map.put("select_lng", locationInfo.getLongitude());
        }

        if (null != driverInfo) {
            map.put("phone", driverInfo.driverPhoneNum);
            map.put("token", driverInfo.token);
        }
        map.put("imei", AppUtils.getIMEI(context));
        map.put("lang", "zh-CN");
        map.put("caller_id", "didi_driver");
        map.put("passenger_type", "null");

        // areaCode and keyword pass through unchanged; a null keyword is stored as a null map
        // value.
        map.put("city_id", areaCode);
        map.put("query", keyword);
        map.put("assist", null);
        map.put("mansearch", 0);
        map.put("is_test", null);

        map.put("place_type", 1);
        map.put("order_type", 0);

        map.put("channel", MarketChannelHelper.getChannelID());

        CityService service = getService(CityService.class,
                "https://poi.map.example");
        service.getQueryAddress(map, callback);
    }

}
