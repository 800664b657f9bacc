/*
 * Mutable navigation point holding coordinates, display position, POI, flag, index, source code
 * (default my-location) and label text; the Poi constructor stores poi.briefClone() and sets the
 * flag to 0.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Poi;
import com.didi.map.core.point.GeoPoint;

public class NavPoiPoint {

	public GeoPoint geoPoint;
	public GeoPoint displayPoint;
	public Poi poi;
	public byte pointFlag;
	public int pointIndex;
	public int pointSource = NavRouteRequest.POI_SOURCE_MYLOCATION;
	public String pointText = "";
	
	public NavPoiPoint(){
	}
	
	public NavPoiPoint(Poi poi){
		this.poi = poi.briefClone();
		this.pointFlag = 0;
	}
}
