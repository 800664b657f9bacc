/*
 * Declares the route planning contract: set endpoints, line styling and traffic icons, request a
 * route once or by automatic refresh, receive results through a callback, and release everything
 * with destroy.
 */
package com.didichuxing.map.maprouter.sdk.modules.route;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.modules.RouteCallback;

public interface RouteController {

    void requestRoute();

    void setStartPoint(LatLng latLng);

    void setEndPoint(LatLng latLng);

    void setTrafficIcon(int i, String icon, LatLng position);

    void setLineColor(int lineColor);

    void setAutoRefresh(boolean autoRefresh);

    void setRouteListener(RouteCallback routeListener);

    void setRequestExtendData(boolean isExtend);

    void destroy();
}
