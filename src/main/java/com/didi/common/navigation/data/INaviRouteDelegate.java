/*
 * Lets NaviRoute read a route without knowing the vendor: points, road names, time, distance and
 * segments, way points, fee and personal-route flags, the recommendation text, colour runs for
 * drawing, the id and traffic data all come from the implementing engine.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

/**
 * A navigation route as a map vendor's engine gives it; NaviRoute reads it through this.
 */
public interface INaviRouteDelegate {
    List<LatLng> getRoutePoints();

    List<String> getRoadNames();

    String getDistanceInfo();

    int getTime();

    int getDistance();

    List<WayPoint> getWayPoints();

    int getSegmentSize();

    int getSegmentDistance(int segmentId);

    boolean hasFeeSegment();

    LatLng getRouteStartPoint();

    LatLng getRouteDestPoint();

    boolean isRouteTypePersonal();

    String getRouteRecommendMsg();

    LineOptions.MultiColorLineInfo[] getLineColorInfos();

    String getRouteId();

    List<LatLng> getTrafficInsertPoint();

    List<Integer> getRouteTrafficIndex();
}
