/*
 * Declares the operations a passenger-side map controller offers: attaching to a MapView or
 * DidiMap, drawing and removing the route line and car marker, and starting, stopping or
 * simulating navigation. It also covers moving the camera to fit routes and reporting whether
 * points lie off screen. Because it extends OnLocationCallback, every implementation also receives
 * location callbacks. Route input arrives as a PassengerRoute, which parseRouteData turns into the
 * NavigationPlanDescriptor type that setRoute accepts.
 */
package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

/**
 * 乘客地图操作接口
 *
 */
public interface PassengerController extends OnLocationCallback {

	void onResume();
	void setMapView(MapView mapView);
	/**
	 * Read side of the heading-up flag; setCompassMode further down is the write side.
	 */
	boolean getCompassMode(); // 是否是车头朝上模式

	/** 动画 */
	void setCarAnimateEnable(boolean enable);
	void setCarAnimateDuration(int duration);
	void zoomToNaviRoute();//显示路线
	void setMarkerOvelayVisible(boolean isVisible);// 标记覆盖物可见
	void addToMap(DidiMap map, boolean calcMappingBounds);
	void removeFromMap();
	void startNavi();
	void stopNavi();
	void simulateNavi();
	void stopSimulateNavi();
	boolean isNavigation();

	//车辆
	LatLng getCarPosition();
	void setCarMarkerBitmap(BitmapDescriptor bitmap);
	void replaceCarMarkerBitmap(BitmapDescriptor bitmap);
	void restoreCarMarkerBitmap();
	void updateOverlayView(MapView mapView);
	void moveToCarPosition(List<LatLng> wayPoints);
	void set3D(boolean flag);
	boolean hasOverlay();
	void createOverlay();

	/* 其他 */
	int getNaviBarHight();
	boolean isBubbleOutScreen();

	void setRouteAttachCallback(AttachRouteCallback callback);
	/**
	 * Returns the route id as a long, while PassengerRoute carries its route id as a String.
	 */
	long getCurrentRouteId();
	void showDefaultPosition(DidiMap map,LatLng pos, float zoom);
	void updateDefaultPosition(LatLng pos, float zoom);

	// 设置是否是车头朝上模式
	void setCompassMode(boolean flag);

	void setOrder(NavigationExtendInfo info);
	void setRoute(NavigationPlanDescriptor routeData, boolean attachDriver);

	void removeLineFromMap();

	void changeNaviDestinationId();

	void setIsEraseLine(boolean eraseLine);

	void setDriverPhoneNumber(String phoneNumber);
	
	void setUseDefaultRes(boolean isUseDefault);

    Marker getCarMarker();

    void clearRoute();

    void setNavigationLineWidth(int width);

    void zoomToLeftRoute(List<LatLng> wayPoints);

    /**
     * This overload takes car positions and destination map elements as separate lists instead of
     * one list of points.
     */
    void zoomToLeftRoute(List<LatLng> cars, List<IMapElement> destinations);

    float getDeltaZoomLevelCurTarget(List<LatLng> points);

    /**
     * Uses the same two input shapes as zoomToLeftRoute and returns the zoom difference as a
     * float.
     */
    float getDeltaZoomLevelCurTarget(List<LatLng> cars, List<IMapElement> destinations);

    /**
     * The four int margins are given in left, top, right, bottom order.
     */
    void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * 将PassengerRoute中的诱导信息解析为导航中需要的信息形式
     * @param data
     * @return
     */
    NavigationPlanDescriptor parseRouteData(PassengerRoute data);

    /**
     * Takes traffic input in the navigation JSON package's NavigationData type.
     */
    void setTrafficData(NavigationData data);

    /**
     * 设置是否显示Navi条
     * @param needShow 是否显示
     */
    void setShowNaviBar(boolean needShow);

    /**
     * 到达终点
     */
    void arriveDestination();

    /**
     * 判断导航线是否为空
     * @return 为空返回true，反之返回false
     */
    boolean isNavigationLineNull();

    /*
     * 设置navi跟车的上下边界。
     */
    public void setNaviBarHigh(int upPadding, int bottomPadding);

    /*
     * 判断点是否离开屏幕
     * @return true表示在屏幕外，false表示在屏幕内。
     */
    boolean isOutScreen(LatLng point);
}
