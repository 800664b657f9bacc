/*
 * Extends the base navigation listener with queries for the driver's position, a heading point and
 * driver info.
 */
package com.didichuxing.map.maprouter.sdk.navi.callback;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.base.MapRouterDriverInfo;

public interface DriverPositionSource extends NaviBaseListener {

  LatLng getDriverLatLng();

  LatLng getDriverHeadingLatLng();

  MapRouterDriverInfo getDriverInfo();
}
