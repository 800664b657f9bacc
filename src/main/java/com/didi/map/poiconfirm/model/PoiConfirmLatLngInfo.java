/*
 * Pairs a LatLng with a coordinate type given as a string; both fields are public and mutable.
 */
package com.didi.map.poiconfirm.model;

import com.didi.common.map.model.LatLng;

public class PoiConfirmLatLngInfo {
    public String coordinateType;
    public LatLng latLng;

    public PoiConfirmLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
