/*
 * Builds a TrafficRouteResult from a route and its traffic segments: one start point per segment
 * plus a flattened list of event type, start and end coordinate index. buildTrafficResult is
 * synchronized and remembers the last route with its last successful points and indexes. It clears
 * them when a route with a different id arrives.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.List;

public class TrafficRouteBuilder {

	private ArrayList<LatLng> points;
	private int[] indexes;
	private Route route;

	public synchronized TrafficRouteResult buildTrafficResult(Route route, List<RouteGuidanceTrafficStatus> rgTrafficStatus) {
		// Routes with fewer than two points are rejected before the cached route is touched.
		if (route == null || route.points == null || route.points.size() < 2) {
			return null;
		}

		// Compares route ids by value, so only a different route id resets the cache.
		if (this.route == null || !(this.route.getRouteId() == null ? route.getRouteId() == null
				: this.route.getRouteId().equals(route.getRouteId()))) {
			this.route = route;
			indexes = null;
			points = null;
		}
		// Empty traffic returns null but still leaves the new route cached.
		if (rgTrafficStatus == null || rgTrafficStatus.size() == 0) {
			return null;
		}
		try {
			int[] indexes = new int[this.route.points.size()];
			ArrayList<LatLng> points = new ArrayList<>();
			ArrayList<Integer> events = new ArrayList<>();
			// Works on fresh lists and commits them to the cache only on success; e.g. three
			// segments yield three points and nine events. Any exception returns null.
			boolean ret = fillTrafficData(this.route.points, rgTrafficStatus, points, events, indexes);
			if (ret && points != null && points.size() > 0 && events != null && events.size() > 0) {
				this.indexes = indexes;
				this.points = points;
				TrafficRouteResult result = new TrafficRouteResult();
				result.routeId = this.route.getRouteId();
				result.points = points;
				result.events = events;
				return result;
			} else {
				return null;
			}
		} catch (Exception exp) {
			return null;
		}
	}

	private boolean fillTrafficData(ArrayList<LatLng> linePoints, List<RouteGuidanceTrafficStatus> trafficStatus,
			ArrayList<LatLng> destPoints, ArrayList<Integer> events, int[] indexes) {

		if (linePoints == null || linePoints.size() < 2 || destPoints == null || events == null || trafficStatus == null
				|| trafficStatus.size() == 0) {
			return false;
		}

		for (int i = 0; i < trafficStatus.size(); i++) {
			RouteGuidanceTrafficStatus ts = trafficStatus.get(i);
			LatLng pos = ts.startPoint;
			destPoints.add(pos);
		}
		final int startIndex = 0;
		// Only the first slot of indexes is written; the rest keep their default of 0.
		indexes[startIndex] = 0;
		for (int i = 0; i < trafficStatus.size(); i++) {
			RouteGuidanceTrafficStatus ts = trafficStatus.get(i);
			events.add(ts.eventType);
			events.add(ts.coorStart);
			events.add(ts.coorEnd);
		}
		
		if (destPoints.size() != 0 && events.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public class TrafficRouteResult {
		public String routeId;
		public ArrayList<LatLng> points;// traffic的起点
		public ArrayList<Integer> events; // traffic事件的状态、起始坐标等
	}

	/**
	 * Returns its argument unchanged.
	 */
	public int identity(int status) {
		return status;
	}
}
