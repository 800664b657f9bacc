/*
 * Pairs a route segment index with the traffic time for that segment.
 */
package com.didi.navi.core.model.car;

public class RouteGuidanceTrafficTime {

    public int segmentIndex;
    public int trafficTime;
}
