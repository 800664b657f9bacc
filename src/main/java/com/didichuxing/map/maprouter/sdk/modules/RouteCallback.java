/*
 * Receives one computed route; RouteManager passes null when a search fails.
 */
package com.didichuxing.map.maprouter.sdk.modules;

import com.didi.common.navigation.data.NaviRoute;

public interface RouteCallback {
    void onRouteReady(NaviRoute route);
}
