/*
 * Builds the end-point request from caller-set fields. getParamMap extends CommonParam's map with
 * query keys, and getBodyMap sends destPoint as a JSON string under poi_info. fenceId travels
 * inside that JSON, not as a query key.
 */
package com.sdk.poibase.model.endpoint;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EndPointParam extends CommonParam {
    public float userLocAccuracy;
    public String userLocProvider;
    public String networkyType;
    public RpcPoiBaseInfo startPoint;
    public RpcPoiBaseInfo destPoint;
    public long departureTime;
    public String passengerId;
    public String requestSourceType;
    public String fenceId;
    public String fromSrcTag;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> paramMap = getCommonParam(context);
        // Always sent, with 0 when unset.
        paramMap.put("user_loc_accuracy", userLocAccuracy);
        // Optional strings are added only when non-empty, so absent values leave their key out.
        if (!TextUtils.isEmpty(userLocProvider)) {
            paramMap.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            paramMap.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            paramMap.put("passenger_id", passengerId);
        }
        // The channel comes from SystemUtil.getChannelId() at call time.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            paramMap.put("channel", channel);
        }
        // Unlike the optional strings, departure_time is always sent, as 0 when unset; local_time
        // is the current epoch milliseconds.
        paramMap.put("departure_time", departureTime);
        paramMap.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            paramMap.put("request_source_type", requestSourceType);
        }
        // Put without an emptiness check, so a null or empty fromSrcTag is still passed on as this
        // key's value.
        paramMap.put("from_srctag", fromSrcTag);
        return paramMap;
    }

    /**
     * Only destPoint is serialized; a null destPoint gives "{}".
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> paramBodyMap = new HashMap<>();
        paramBodyMap.put("poi_info", poiInfoToJson(destPoint));
        return paramBodyMap;
    }

    /**
     * Returns "{}" for null input and "" if any put throws JSONException.
     */
    private String poiInfoToJson(RpcPoiBaseInfo baseInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (baseInfo != null) {
                jsonObject.put("poi_id", baseInfo.poi_id);
                jsonObject.put("displayname", baseInfo.displayname);
                jsonObject.put("address", baseInfo.address);
                jsonObject.put("addressAll", baseInfo.addressAll);
                jsonObject.put("lat", baseInfo.lat);
                jsonObject.put("lng", baseInfo.lng);
                jsonObject.put("city_id", baseInfo.city_id);
                jsonObject.put("city_name", baseInfo.city_name);
                jsonObject.put("srctag", baseInfo.srctag);
                jsonObject.put("coordinate_type", baseInfo.coordinate_type);
                jsonObject.put("req_search_id", baseInfo.searchId);
                // fence_id is added only when destPoint is non-null and fenceId is non-empty,
                // since this check sits inside the null guard.
                if (!TextUtils.isEmpty(fenceId)) {
                    jsonObject.put("fence_id", fenceId);
                }
            }

            return jsonObject.toString();
        } catch (JSONException e) {
        }
        return "";
    }
}
