/*
 * Extends the base navigation listener with an ISyncTripDriver, a settable list of
 * PassengerLocation segments, a segment index and a validity check.
 */
package com.didichuxing.map.maprouter.sdk.navi.callback;

import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;

import java.util.List;

public interface RouteDriverSource extends NaviBaseListener {

  ISyncTripDriver getSyncTripDriver();

  void setRouteSegments(List<PassengerLocation> routeSegments);

  void setSegmentIndex(int segmentIndex);

  boolean isSegmentValid();

  List<PassengerLocation> getRouteSegments();
}
