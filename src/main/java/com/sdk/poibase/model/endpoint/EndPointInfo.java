/*
 * Holds the parsed end-point lookup response. Its getters return the response's lists or their
 * first element after writing the top-level searchId into each RpcPoi. Unlike the drop-off
 * response, only poi.searchId is set here and base_info is left as it is. Lists are changed in
 * place and returned by reference.
 */
package com.sdk.poibase.model.endpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

public class EndPointInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;

    @SerializedName("country_code")
    public String countryCode;


    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;


    @SerializedName("lang")
    public String language;


    @SerializedName("country_id")
    public int countryId = -1;


    @SerializedName("city_id")
    public int cityId = -1;


    @SerializedName("rec_ripple")
    public int recomRipple = 0;

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;


    @SerializedName("city")
    public String city;


    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;


    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;


    @SerializedName("rec_end_fence_info")
    public FenceInfo endFenceInfo;



    /**
     * Returns the first rgeo_result entry with searchId set, or null when the list is null or
     * empty; recommended points are not considered.
     */
    public RpcPoi getDestinationAddress() {
        RpcPoi poi = null;
        if (!CollectionUtil.isEmpty(result)) {
            poi = result.get(0);
        }
        if (poi != null)
            poi.searchId = searchId;
        return poi;
    }



    /**
     * Stamps searchId on every result entry and returns the same list; null or empty lists come
     * back unchanged.
     */
    public ArrayList<RpcPoi> getList() {
        if (CollectionUtil.isEmpty(result)) {
            return result;
        }
        for (RpcPoi poi : result) {
            poi.searchId = searchId;
        }
        return result;
    }


    /**
     * Same in-place stamping as getList, applied to recEndPoints.
     */
    public ArrayList<RpcPoi> getRecEndPoints() {
        if (CollectionUtil.isEmpty(recEndPoints)) {
            return recEndPoints;
        }
        for (RpcPoi poi : recEndPoints) {
            poi.searchId = searchId;
        }
        return recEndPoints;
    }


    /**
     * Kept as the raw string from the response; nothing in this class parses it.
     */
    @SerializedName("special_poi_list")
    public String specialPoiList;


    @SerializedName("geofence")
    public GeoFence geoFence;


    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;

    @SerializedName("special_poi_info")
    public SpecialPoiGuidance specialPoiGuidance;

    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    @SerializedName("station_info")
    public StationInfo stationInfo;
}
