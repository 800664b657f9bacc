/*
 * Callback interface that receives a CarRouteEvent each time the vehicle goes off route.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.core.engine.car.event.CarRouteEvent;

public interface OnNavigationLostListener {
    /**
     * 偏航监听
     */
    void onOffRoute(CarRouteEvent carRouteEvent);
}
