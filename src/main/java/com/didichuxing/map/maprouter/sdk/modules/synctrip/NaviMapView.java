/*
 * Declares the map view used while navigating a shared trip. It places passenger markers and shows
 * or hides map elements together with the points they cover. It also draws route progress from a
 * GPS fix, exposes the sync-trip driver and order points, and accepts listeners for traffic and
 * location. Traffic listeners come paired with an ITrafficFilter, and NaviRouteListener receives
 * route updates, progress and start, stop and finish events.
 */
package com.didichuxing.map.maprouter.sdk.modules.synctrip;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;

import java.util.List;

public interface NaviMapView {

	interface NaviRouteListener {

		void onRouteUpdate(NaviRoute newNaviInfo, boolean removeOld);

		void onRouteProgress(int intCurTotalDist, int intCrtSegRemaindis);

		void onFinish();

		void onStart();

		void onStop();
	}

	void addMarker(int passengerType, String passengerOid, LatLng endPoint);

	boolean isVisible();

	void setVisible(boolean visible);

	boolean isNavigating();

	void clear();

	ISyncTripDriver getSyncTripDriver();

	void showElements(List<IMapElement> elements, List<LatLng> points, boolean b);

	void hideElements(List<IMapElement> mElements, List<LatLng> mPoints, boolean animate);

	void setEnabled(boolean enabled);

	void setTrafficListener(ITrafficForPushListener listener, ITrafficFilter filter);

	void showRouteProgress(GpsLocation newLocation, LatLng end, List<LatLng> mLatLngs, boolean isTraceLocation);

	void setNaviMode(int mode);

	void setLocationListener(e listener);

	LatLng getPosition();

	List<OrderPoint> getOrderPoints();

	void setCallback(MapPadding padding);

	void reset();

	// 交通信息过滤接口，由调用方实现
	interface ITrafficFilter {
		// 返回值：是否接受交通播报信息
		boolean check();
	}
}
