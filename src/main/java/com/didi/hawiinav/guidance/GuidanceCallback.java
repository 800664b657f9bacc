/*
 * Callback contract handed to RouteMatcher.start. It lets the matcher read the last location, push
 * a new route with its pass index, query or set that index, and reset the engine.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.location.LocationResult;

public interface GuidanceCallback {

    LocationResult getLastLocation();

    /**
     * Delivers a route together with the pass-point index that goes with it.
     */
    void updateRoute(Route route, int passIndex);

    /** 获取当前引擎内部记录位置 */
    int getRecentlyPassPointIndex();
    void setPassIndex(int index);

    /** 引擎reset */
    void reset();

}
