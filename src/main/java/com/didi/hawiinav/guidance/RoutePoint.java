/*
 * Value type pairing a map-matched point with an integer type, compared by both fields.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

public class RoutePoint {
	//地图匹配轨迹点
	public LatLng mapPoint;
	public int type;

	@Override
	public boolean equals(Object o) {
	    if (!(o instanceof RoutePoint)) {
	        return false;
        }

        RoutePoint p = (RoutePoint)o;
        if (p == null) {
	        return false;
        }

        if (type != p.type) {
	        return false;
        }

        if (mapPoint == null) {
	        return false;
        }

        if (!mapPoint.equals(p.mapPoint)) {
	        return false;
        }

        return true;
    }

	@Override
	public int hashCode() {
	    // Equal points share type and an equal mapPoint, so they hash alike; type 2 with a null
	    // mapPoint hashes to 62.
	    return 31 * type + (mapPoint == null ? 0 : mapPoint.hashCode());
    }
}
