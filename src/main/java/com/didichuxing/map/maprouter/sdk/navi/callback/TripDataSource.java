/*
 * Extends the base navigation listener with trip data: a status and its reset, a route index, a
 * coordinate array, an ISyncTripDriver, order points and waypoints.
 */
package com.didichuxing.map.maprouter.sdk.navi.callback;

import com.didi.common.navigation.data.WayPoint;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;

import java.util.List;

public interface TripDataSource extends NaviBaseListener {

  int getDataStatus();

  void onDataReset();

  int getRouteIndex();

  int[] getRouteCoordinates();

  ISyncTripDriver getSyncTripDriver();

  List<OrderPoint> getOrderPoints();

  /**
   * 获得订单途经点
   */
  List<WayPoint> getWayPoints();

}
