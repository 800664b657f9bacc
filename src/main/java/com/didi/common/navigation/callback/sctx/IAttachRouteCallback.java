package com.didi.common.navigation.callback.sctx;

import com.didi.common.map.model.LatLng;

/**
 * Reports the estimated point on the route with its distance; isSnap tells whether pt was snapped
 * to the route.
 */
public interface IAttachRouteCallback {
    /**
     * onUpdateAttachPoint
     * @param distance 距离
     * @param pt 推测点
     * @param isSnap true
     */
    public void onUpdateAttachPoint(float distance, LatLng pt, boolean isSnap);
}
