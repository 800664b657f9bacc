/*
 * Builds analytics parameter maps for drop-off confirmation events and sends each one through
 * OmegaSDK.trackEvent by way of logTrack. A field is left out when its source object is null or,
 * for a POI, its base info is empty.
 */
package com.didi.map.poiconfirm.track;

import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class PoiConfirmTrack {

    // 推荐点，气泡点击事件埋点定义
    public static void trackPoiRecommendMarkerClick(PoiConfirmSelectorConfig config, RpcPoi poi, RpcPoi destPoi) {
        Map<String, Object> params = new HashMap<>();
        if (config != null && config.user != null) {
            params.put("passenger_id", config.user.getUid());
            params.put("phone", config.user.getPhoneNumber());
        }
        if (poi != null && poi.isBaseInforNotEmpty()) {
            params.put("rec_poiid", poi.base_info.poi_id);
            params.put("rec_poi_display_name", poi.base_info.displayname);
        }
        if (destPoi != null && destPoi.isBaseInforNotEmpty()) {
            params.put("poi_display_name", destPoi.base_info.displayname);
        }
        logTrack("dropoff_point_ck", params);
    }

    public static void trackDropOffNoRecPoi(RpcPoiBaseInfo poi, String searchId) {
        Map<String, Object> params = new HashMap<>();
        if (poi != null) {
            params.put("select_lat", poi.lat);
            params.put("select_lng", poi.lng);
        }
        // search_id is put even when searchId is null.
        params.put("search_id", searchId);
        logTrack("tech_dropoff_confirm_no_rec_poi", params);
    }

    public static void trackDropOffBestView(int recCount, int veiwRecCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("show_rec_poi_count", veiwRecCount);
        params.put("all_rec_poi_count", recCount);
        // The flag is 1 only when at least one marker is shown and all of them are: 3 of 3 gives
        // 1, while 2 of 3 or 0 of 0 gives 0.
        params.put("is_show_all_rec_poi", veiwRecCount > 0 && veiwRecCount == recCount ? 1 : 0);
        logTrack("tech_dropoff_confirm_bestview", params);
    }

    private static void logTrack(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }
}
