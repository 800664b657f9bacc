/*
 * Supplies DynamicRouteUpdater with the current original route and a dynamic alternative.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.outer.navigation.NavRouteResult;

public interface RouteProvider {

	NavRouteResult getOriginalRoute();

	NavRouteResult getDynamicRoute();
}
