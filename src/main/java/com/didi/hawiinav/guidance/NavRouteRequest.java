/*
 * Abstract holder for a route request that declares no abstract methods: origin and destination
 * POIs, each tagged with a POI_SOURCE_* code, plus a city and a feature value.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Poi;

public abstract class NavRouteRequest {

	public static final int POI_SOURCE_UNKOWN = 0;
	public static final int POI_SOURCE_MYLOCATION = 1;
	public static final int POI_SOURCE_HOLDMARK = 2;
	public static final int POI_SOURCE_ANNOTATION = 3;
	public static final int POI_SOURCE_SEARCH = 4;
	public static final int POI_SOURCE_FAVORITE = 5;
	public static final int POI_SOURCE_POINT_ON_MAP = 6;

	public Poi from;
	public int fromSourceType;

	public Poi to;
	public int toSourceType;

	public String city;
	public int feature;

}
