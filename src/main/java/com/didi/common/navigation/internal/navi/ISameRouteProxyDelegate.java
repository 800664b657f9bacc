package com.didi.common.navigation.internal.navi;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;

import java.util.List;

/**
 * Each method replaces one input of the shared-route proxy: start, destination or pass-way points.
 */
public abstract class ISameRouteProxyDelegate {

    /**
     *
     * @param gpsLocation : 乘客或者司机当前GPS 点
     */
    public abstract void updateStartPoint(GpsLocation gpsLocation);

    /**
     *
     * @param latLng : 乘客或者司机目的地GPS 点
     */
    public abstract void updateDestinationPoint(LatLng latLng);

    /**
     *
     * @param latLngs : 乘客 途径点 信息
     */
    public abstract void updatePassWayPoints(List<LatLng> latLngs);


}
