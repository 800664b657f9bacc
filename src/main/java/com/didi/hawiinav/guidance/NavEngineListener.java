/*
 * Callbacks reporting a route deviation with its event and guidance data, a switch to a new route,
 * and cancellation.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.core.engine.car.CarEngineEvents.CarRouteEvent;
import com.didi.hawiinav.route.data.Route;

public interface NavEngineListener {

	/**
	 * 回调中带上偏航事件
	 */
	public void onRouteDeviated(CarRouteEvent carRouteEvent, GuidanceCallback info);

	public void onRouteChanged(Route route);
	
	public void cancel();
}
