/*
 * Pairs a LatLng with a string naming its coordinate type; the constructor fills both public
 * fields.
 */
package com.didi.map.destinationselector.model;

import com.didi.common.map.model.LatLng;

/**
 * 坐标和坐标类型结构体
 *
 */
public class DestinationLatLngInfo {

    /**
     * 坐标
     */
    public LatLng latLng;

    /**
     * 坐标类型
     */
    public String coordinateType;

    public DestinationLatLngInfo(LatLng latLng, String coordinateType) {
        this.latLng = latLng;
        this.coordinateType = coordinateType;
    }
}
