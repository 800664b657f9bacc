/*
 * Replaces a coordinate with the stored POI's position only when the caller's bizId differs from
 * the one given at construction and PoiConfirmCommonUtil.isSameLatLng reports the two points as
 * the same. Otherwise the input is returned unchanged.
 */
package com.didi.map.poiconfirm.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.poibase.model.RpcPoi;

public class PoiConfirmMatcher {
    private RpcPoi address;
    private int bizId;

    public PoiConfirmMatcher(int bizId, RpcPoi address) {
        this.address = address;
        this.bizId = bizId;
    }

    public LatLng matchPoiConfirm(LatLng latLng, int bizId) {
        if (address != null) {
            // When the bizIds are equal, no snap happens and latLng passes through.
            if (this.bizId != bizId) {
                LatLng poiLatLng = new LatLng(address.base_info.lat, address.base_info.lng);
                if (PoiConfirmCommonUtil.isSameLatLng(poiLatLng, latLng)) {
                    // A fresh LatLng is built rather than returning poiLatLng.
                    return new LatLng(address.base_info.lat, address.base_info.lng);
                }
            }
        }
        return latLng;
    }
}
