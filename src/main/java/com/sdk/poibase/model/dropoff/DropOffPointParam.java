/*
 * Builds the drop-off request from fields the caller sets beforehand. getParamMap takes
 * CommonParam's map and adds query keys to it. getBodyMap turns the two RpcPoiBaseInfo fields into
 * JSON strings through poiInfoToJson.
 */
package com.sdk.poibase.model.dropoff;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DropOffPointParam extends CommonParam {

    public float userLocAccuracy;
    public String userLocProvider;
    public String networkyType;
    public String passengerId;
    public String requestSourceType;
    public RpcPoiBaseInfo preChoosePoiInfor;
    public String channel;
    public int departureTime;
    public long localTime;
    public String fromSrcTag;
    public RpcPoiBaseInfo dropOffInitialPoiInfor;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> paramMap = getCommonParam(context);
        // Always sent, even when unset, in which case it is 0.
        paramMap.put("user_loc_accuracy", userLocAccuracy);
        // Each string key is added only when its value is non-empty, so a null or "" value leaves
        // the key out instead of sending a blank.
        if (!TextUtils.isEmpty(userLocProvider)) {
            paramMap.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            paramMap.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            paramMap.put("passenger_id", passengerId);
        }
        // The value comes from SystemUtil.getChannelId(), and this local variable hides the
        // channel field inside the method.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            paramMap.put("channel", channel);
        }
        // Set to the clock at call time in epoch milliseconds, not taken from the localTime field.
        paramMap.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            paramMap.put("request_source_type", requestSourceType);
        }
        if (!TextUtils.isEmpty(fromSrcTag)) {
            paramMap.put("from_srctag", fromSrcTag);
        }
        // Coordinates are sent only when a pre-chosen point exists; no select_* keys appear
        // otherwise.
        if (preChoosePoiInfor != null) {
            paramMap.put("select_lat", preChoosePoiInfor.lat);
            paramMap.put("select_lng", preChoosePoiInfor.lng);
        }
        return paramMap;
    }

    /**
     * Both body keys are always present. A null info serializes as "{}", because poiInfoToJson
     * still returns the empty JSONObject.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> paramBodyMap = new HashMap<>();
        paramBodyMap.put("pre_choose_dropoff_point", poiInfoToJson(preChoosePoiInfor));
        paramBodyMap.put("click_poi_info", poiInfoToJson(dropOffInitialPoiInfor));
        return paramBodyMap;
    }

    /**
     * Returns "{}" for null input. If any put throws JSONException, the partly built object is
     * dropped and "" is returned instead.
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
                jsonObject.put("req_search_id ", baseInfo.searchId);
                jsonObject.put("walk_distance", baseInfo.walkDistance);
                jsonObject.put("walk_time", baseInfo.walkTime);
                jsonObject.put("confirm_pop_reason", baseInfo.confirmPopReason);
                jsonObject.put("confirm_pop", baseInfo.confirmPop);
                jsonObject.put("text_type", baseInfo.textType);
                jsonObject.put("req_search_id", baseInfo.searchId);
                jsonObject.put("count_down_time", baseInfo.countDownTime);
                jsonObject.put("special_poi_tag", baseInfo.specialPoiTag);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
        }
        return "";
    }
}
