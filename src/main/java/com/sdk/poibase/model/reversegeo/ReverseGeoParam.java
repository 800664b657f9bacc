/*
 * Gathers the inputs of a reverse-geocode request in public fields, then flattens them through
 * getParamMap into a fresh map of query parameters for each call.
 */
package com.sdk.poibase.model.reversegeo;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What a reverse geocode asks for: the place at targetAddress, seen from currentAddress.
 */
public class ReverseGeoParam {
    public AddressGetUserInfoCallback getUserInfoCallback;
    public RpcPoiBaseInfo currentAddress;
    public RpcPoiBaseInfo targetAddress;
    public String mapType;
    public String coordinate_type;
    public String requester_type;
    public String accKey;
    public int productid;
    public String lang;

    /**
     * The request's query parameters, under the names that AddressParam uses for the same values.
     */
    public Map<String, Object> getParamMap() {
        Map<String, Object> map = new HashMap<>();
        // Without a callback, token, phone and uid are left out of the map rather than put as
        // null.
        if (getUserInfoCallback != null) {
            map.put("token", getUserInfoCallback.getToken());
            map.put("phone", getUserInfoCallback.getPhoneNumber());
            map.put("uid", getUserInfoCallback.getUid());
        }
        // productid is an int, so an unset id is sent as 0, while unset string fields go in as
        // null values.
        map.put("product_id", productid);
        map.put("acc_key", accKey);
        map.put("map_type", mapType);
        map.put("coordinate_type", coordinate_type);
        map.put("requester_type", requester_type);
        map.put("lang", lang);
        // Each coordinate pair is added only when its address is set, so a missing target leaves
        // select_lat and select_lng out.
        if (currentAddress != null) {
            map.put("user_loc_lat", currentAddress.lat);
            map.put("user_loc_lng", currentAddress.lng);
        }
        if (targetAddress != null) {
            map.put("select_lat", targetAddress.lat);
            map.put("select_lng", targetAddress.lng);
        }
        return map;
    }
}
