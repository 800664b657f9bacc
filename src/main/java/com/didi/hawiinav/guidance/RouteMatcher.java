/*
 * Contract for a route matcher: started with a route event and a GuidanceCallback, able to be
 * cancelled, to report whether it is busy, and to take a route.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.core.engine.car.event.CarRouteEvent;
import com.didi.hawiinav.route.data.Route;

public interface RouteMatcher {

    void start(CarRouteEvent event, GuidanceCallback callback);

    void cancel();

    boolean isBusy();

    void setRoute(Route destRoute);
}
