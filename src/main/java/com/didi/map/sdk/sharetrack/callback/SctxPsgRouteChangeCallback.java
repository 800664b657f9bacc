package com.didi.map.sdk.sharetrack.callback;

import com.didi.common.map.model.LatLng;

/**
 * Passes the route's start, end and required via-point for callers to adjust.
 */
public interface SctxPsgRouteChangeCallback {
    /**
     * 判断来自谁经过多处理
     * 如果是自定义的，更新传入参数，传给用户
     * @param from
     * @param to
     * @param needPass
     */
    void onRouteComing(LatLng from, LatLng to, LatLng needPass);
}
