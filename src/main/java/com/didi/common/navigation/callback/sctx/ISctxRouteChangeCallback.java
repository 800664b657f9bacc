/*
 * Receives only the start, end and passenger points of a newly planned route.
 */
package com.didi.common.navigation.callback.sctx;

import com.didi.common.map.model.LatLng;

public interface ISctxRouteChangeCallback {
    /**
     * 规划结果返回的时候返回所有的点信息，不返回具体规划结果
     */
    public void onRouteComing(LatLng start, LatLng end, LatLng passengerPoint);
}
