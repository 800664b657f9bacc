/*
 * Receives the dynamic route outcome; DynamicRouteUpdater passes null when it rejects a result.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.outer.navigation.NavRouteResult;

public interface RouteResultCallback {

    public void onRouteResult(NavRouteResult dynamicRoute, String see);

}
