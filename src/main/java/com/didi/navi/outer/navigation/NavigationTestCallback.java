/*
 * Test hook for multi-route display: it registers a multi-route listener, simulates a click on a
 * route line and lists the route ids drawn.
 */
package com.didi.navi.outer.navigation;

import java.util.List;

/**
 * 不对外的接口（线上运营代码不要使用）
 */
public interface NavigationTestCallback {
    interface OnMultiRouteListener {
        void onMultiRoute();
    }
    void setOnMultiRouteCallback(OnMultiRouteListener listener);

    void clickMapLine(long routeId, int index);

    /**
     * 返回地图上绘制的所有路线ID
     * @return
     */
    List<Long> getAllRouteIds();
}
