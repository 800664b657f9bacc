/*
 * Snaps a coordinate to the stored POI's exact position when the two count as the same point.
 */
package com.didi.map.destinationselector.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.sdk.poibase.model.RpcPoi;

/**
 *
 * 经过逆地址返回地址比较后得出吸附后的真实地址
 *
 */
public class DestinationMatcher {

    private RpcPoi address;

    private int bizId;

    public DestinationMatcher(int bizId, RpcPoi address) {
        this.address = address;
        this.bizId = bizId;
    }

    /**
     * Returns the input when no POI is stored or bizId equals the constructor's. Otherwise, if
     * isSameLatLng matches, it returns a new LatLng built from address.base_info, which must be
     * non-null.
     */
    public LatLng matchDestination(LatLng latLng, int bizId) {
        if (address == null || this.bizId == bizId) {
            return latLng;
        }
        LatLng poiLatLng = new LatLng(address.base_info.lat, address.base_info.lng);
        if (DestinationPoiSelectUtil.isSameLatLng(poiLatLng, latLng)) {
            return new LatLng(address.base_info.lat, address.base_info.lng);
        }
        return latLng;
    }
}
