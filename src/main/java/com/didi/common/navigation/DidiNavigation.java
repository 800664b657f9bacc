/*
 * Wraps a replaceable INavigationDelegate, built by NavigationDelegateFactory for a given Map,
 * behind one navigation API. Nearly every instance method checks that the delegate exists and then
 * forwards the call. When the delegate is null, the method does nothing or returns a fixed default
 * such as false, 0, -1, null or an empty string. A listener registered on the Map destroys the
 * delegate and builds a new one whenever the map vendor changes, until onDestroy removes that
 * listener. A static entry point runs one extra route search on a separate delegate that has no
 * map view, and the nested option classes carry the inputs for both kinds of route search.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverOrderRouteReqParam;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NavMatchedRouteInfo;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

import java.util.List;

public class DidiNavigation {

    private static final String TAG = "DidiNavigation";

    public static final String TAG_ROUTE_PLAN = "tag_route_plan";

    private Line curLine;
    /**
     * The delegate every forwarding method reads. It is null when the factory returns null, and it
     * is replaced in place by the vendor-change listener, so it can change between two calls on
     * the same instance.
     */
    protected INavigationDelegate navigationDelegate;
    /**
     * Kept so onDestroy can remove the vendor-change listener, and so the listener can rebuild the
     * delegate from this map's context.
     */
    private Map map;
    /**
     * Holds the application context, not the context passed in, so this object does not keep a
     * shorter-lived context alive.
     */
    private Context context;
    /**
     * Stored in a field because removal in onDestroy needs the same listener instance that was
     * added in the constructor.
     */
    private Map.OnMapVendorChangeListener vendorChangeListener;

    /**
     * Returns false at once when options, options.from, options.to or the callback is null, before
     * any delegate is built. Each call creates its own map-view-less delegate and does not store
     * it, so this search never touches the delegate of any DidiNavigation instance.
     */
    public static boolean startExtraRouteSearch(Context context, ExtraRouteSearchOptions options, Map map, ISearchRouteCallback callback) {
        if (options == null || options.from == null
                || options.to == null || callback == null) {
            return false;
        }
        // The factory may return null, and that case also yields false instead of an exception.
        INavigationDelegate delegate = NavigationDelegateFactory.createWithNoMapView(context, map);
        if (delegate != null) {
            return delegate.startExtraRouteSearch(options, callback);
        }

        return false;
    }

    /**
     * Builds the delegate first and only then stores map and context and registers the listener.
     * Calls made on the delegate here are therefore the only setup it gets before the caller's own
     * configuration.
     */
    public DidiNavigation(Context context, Map map) {
        // The factory receives the application context, which matches the context kept in the
        // field below.
        navigationDelegate = NavigationDelegateFactory.create(context.getApplicationContext(), map);

        if (navigationDelegate != null) {
            // A default line width of 10 is applied only to this first delegate. A delegate
            // rebuilt on a vendor change does not get it from this class.
            navigationDelegate.setNavigationLineWidth(10);
        }
        this.map = map;
        this.context = context.getApplicationContext();

        // 地图厂商切换时重建导航代理
        vendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor mapVendor) {
                // The listener rebuilds only when a delegate already exists. If the factory
                // returned null at construction, vendor changes never create one.
                if (navigationDelegate != null) {
                    navigationDelegate.onDestroy();
                    // The old delegate is destroyed before its replacement is created. The new one
                    // starts from the factory's state, and listeners, routes or settings passed
                    // through this class earlier are not re-applied to it.
                    navigationDelegate =  NavigationDelegateFactory.create(DidiNavigation.this.map.getContext().getApplicationContext(), DidiNavigation.this.map);
                }
            }
        };
        // The map keeps this listener until onDestroy removes it, so until then each vendor change
        // replaces the delegate.
        map.addOnMapVendorChangeListener(vendorChangeListener);
    }

    /**
     * Returns whatever delegate is current at the moment of the call, possibly null. A reference
     * held by the caller can go stale after a vendor change rebuilds the delegate.
     */
    public INavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }

    public void setExtraStatisticalInfo(StatisticalInfo statisticalInfo) {
        if (navigationDelegate != null) {
            navigationDelegate.setExtraStatisticalInfo(statisticalInfo);
        }
    }

    public void setNaviRouteType(int type) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviRouteType(type);
        }
    }

    /**
     * Reports false, meaning day mode, when no delegate exists.
     */
    public boolean isNowNightMode() {
        if (navigationDelegate != null) {
            return navigationDelegate.isNowNightMode();
        }
        return false;
    }

    public void setTtsListener(ITtsListener listener) {
        if (navigationDelegate != null) {
            navigationDelegate.setTtsListener(listener);
        }
    }

    /**
     * The delegate's second parameter is always given null here, so only the bitmap is supplied
     * through this wrapper.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (navigationDelegate != null) {
            navigationDelegate.setCarMarkerBitmap(bitmapDescriptor, null);
        }
    }

    public void setOverSpeedListener(IOverSpeedListener listener) {
        if (navigationDelegate != null) {
            navigationDelegate.setOverSpeedListener(listener);
        }
    }

    /**
     * Returns false when no delegate exists; otherwise the delegate's own result is returned
     * unchanged.
     */
    public boolean simulateNavi() {
        if (navigationDelegate != null) {
            return navigationDelegate.simulateNavi();
        }
        return false;
    }

    public void stopSimulateNavi() {
        if (navigationDelegate != null) {
            navigationDelegate.stopSimulateNavi();
        }
    }

    /**
     * The route goes to the delegate unchecked. False comes back either from the delegate or
     * because there is no delegate at all.
     */
    public boolean startNavi(NaviRoute route) {
        if (navigationDelegate != null) {
            return navigationDelegate.startNavi(route);
        }
        return false;
    }

    public void stopNavi() {
        if (navigationDelegate != null) {
            navigationDelegate.stopNavi();
        }
    }

    public void setNaviCallback(INavigationCallback callback) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviCallback(callback);
        }
    }

    public void setSearchOffRouteCallback(ISearchOffRouteCallback searchOffRouteCallback) {
        if (navigationDelegate != null) {
            navigationDelegate.setSearchOffRouteCallback(searchOffRouteCallback);
        }
    }

    public void setUseDefaultRes(boolean b) {
        if (navigationDelegate != null) {
            navigationDelegate.setUseDefaultRes(b);
        }
    }

    public void setStartPosition(LatLng position) {
        if (navigationDelegate != null) {
            navigationDelegate.setStartPosition(position);
        }
    }

    public void setDestinationPosition(LatLng position) {
        if (navigationDelegate != null) {
            navigationDelegate.setDestinationPosition(position);
        }
    }

    public void setDynamicRouteListener(IDynamicRouteListener listener) {
        if (navigationDelegate != null) {
            navigationDelegate.setDynamicRouteListener(listener);
        }
    }

    public void choseDaynamicRoute() {
        if (navigationDelegate != null) {
            navigationDelegate.choseDaynamicRoute();
        }
    }

    public void chooseNewRoute() {
        if (navigationDelegate != null) {
            navigationDelegate.chooseNewRoute();
        }
    }

    public void chooseOldRoute() {
        if (navigationDelegate != null) {
            navigationDelegate.chooseOldRoute();
        }
    }

    /**
     * Needs both the fix and the destination plus a live delegate, or it returns false. The
     * callback is not checked here.
     */
    @Deprecated
    public boolean calculateRoute(GpsLocation gpsLocation, LatLng destination, ISearchRouteCallback callback) {
        if (gpsLocation == null || destination == null || navigationDelegate == null) {
            return false;
        }
        // The start point is taken from the fix itself. For example, a fix at latitude 31.2 and
        // longitude 121.5 becomes a start of (31.2, 121.5), with the fix attached to the options
        // as well.
        LatLng start = new LatLng(gpsLocation.latitude, gpsLocation.longitude);
        RouteSearchOptions options = new RouteSearchOptions(gpsLocation, start, destination);
        return navigationDelegate.calculateRoute(options, callback);
    }

    /**
     * Requires options with a start and a destination and a live delegate; any of these missing
     * yields false without reaching the delegate.
     */
    public boolean calculateRoute(RouteSearchOptions options, ISearchRouteCallback callback) {
        if (options == null || options.start == null || options.destination == null || navigationDelegate == null) {
            return false;
        }

        // When no fix is supplied, one is built from the start point and the options' direction,
        // velocity, time and altitude fields.
        if (options.gpsLocation == null) {
            // For example, start (31.2, 121.5) with direction 90 and velocity 12.0 yields a fix at
            // latitude 31.2 and longitude 121.5 with direction 90 and velocity 12.0.
            GpsLocation gpsLocation = new GpsLocation();
            gpsLocation.latitude = options.start.latitude;
            gpsLocation.longitude = options.start.longitude;
            gpsLocation.altitude = options.altitude;
            gpsLocation.direction = options.direction;
            gpsLocation.velocity = options.velocity;
            gpsLocation.time = options.time;
            // This writes into the caller's options object. Reusing the same options later keeps
            // this built fix even if start is changed afterwards, because gpsLocation is then no
            // longer null.
            options.gpsLocation = gpsLocation;
        }

        return navigationDelegate.calculateRoute(options, callback);
    }

    public void setNavOverlayVisible(boolean visible) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavOverlayVisible(visible);
        }
    }

    public void setConfig(DidiConfig config) {
        if (navigationDelegate != null) {
            navigationDelegate.setConfig(config);
        }
    }

    public void setNaviRoute(NaviRoute naviRoute) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviRoute(naviRoute);
        }
    }

    public void setDayNightMode(NaviDayNightTypeEnum naviDayNightTypeEnum) {
        if (navigationDelegate != null) {
            navigationDelegate.setDayNightMode(naviDayNightTypeEnum);
        }
    }

    /**
     * Null when there is no delegate, so callers must handle a missing route.
     */
    public NaviRoute getCurrentRoute() {
        if (navigationDelegate != null) {
            return navigationDelegate.getCurrentRoute();
        }
        return null;
    }

    public void sendActionToNG(int flag) {
        if (navigationDelegate != null) {
            navigationDelegate.sendActionToNG(flag);
        }
    }

    /**
     * A value of 0 is returned when no delegate exists.
     */
    public long getNaviDestinationId() {
        if (navigationDelegate != null) {
            return navigationDelegate.getNaviDestinationId();
        }
        return 0;
    }

    public void setAutoChooseNaviRoute(boolean isAutoChoose) {
        if (navigationDelegate != null) {
            navigationDelegate.setAutoChooseNaviRoute(isAutoChoose);
        }
    }

    public void setMarkerOvelayVisible(boolean visible) {
        if (navigationDelegate != null) {
            navigationDelegate.setMarkerOvelayVisible(visible);
        }
    }

    /**
     * Falls back to 0 without a delegate, the same default as the other int getters here.
     */
    public int getNaviBarHight() {
        if (navigationDelegate != null) {
            return navigationDelegate.getNaviBarHight();
        }
        return 0;
    }

    public void setNaviBarHighAndBom(int top, int bottom) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviBarHighAndBom(top, bottom);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    public void setNavigationLineWidth(int navigationLineWidth) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationLineWidth(navigationLineWidth);
        }
    }


    public void setWayPoints(List<LatLng> wayPoints) {
        if (navigationDelegate != null) {
            navigationDelegate.setWayPoints(wayPoints);
        }
    }

    public void setVehicle(String vehicle) {
        if (navigationDelegate != null) {
            navigationDelegate.setVehicle(vehicle);
        }
    }

    /**
     * Same null-delegate rule as the other getters, written as a conditional expression; the
     * default is 0.
     */
    public int getRemainTime() {
        return navigationDelegate != null ? navigationDelegate.getRemainTime() : 0;
    }

    public int getNaviTime() {
        if (navigationDelegate != null) {
            return navigationDelegate.getNaviTime();
        }
        return 0;
    }

    public void setKeDaXunFei(boolean isXunFei) {
        if (navigationDelegate != null) {
            navigationDelegate.setKeDaXunFei(isXunFei);
        }
    }

    public void animateToCarPosition() {
        if (navigationDelegate != null) {
            navigationDelegate.animateToCarPosition();
        }
    }

    /**
     * Null when no delegate exists. Both this and getReportCarPosition return whatever position
     * the delegate provides.
     */
    public LatLng getCarPosition() {
        if (navigationDelegate != null) {
            return navigationDelegate.getCarPosition();
        }
        return null;
    }

    public LatLng getReportCarPosition() {
        if (navigationDelegate != null) {
            return navigationDelegate.getReportCarPosition();
        }
        return null;
    }

    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setCrossingEnlargePictureEnable(enable);
        }
    }

    public void setElectriEyesPictureEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setElectriEyesPictureEnable(enable);
        }
    }

    // 从全局监听到最新的定位点
    public void setGetLatestLocationListener(ILocationChangedListener listener) {
        if (navigationDelegate != null) {
            navigationDelegate.setGetLatestLocationListener(listener);
        }
    }

    // 用于SDK内部反馈RAW状态信息
    public void onStatusUpdate(String provider, int status, String extras) {
        if (navigationDelegate != null) {
            navigationDelegate.onStatusUpdate(provider, status, extras);
        }
    }

    // 用于SDK内部反馈RAW定位信息
    public void onLocationChanged(GpsLocation location, int gpsOrRound, String roundParas) {
        // Position input is dropped without error while there is no delegate, for example before
        // the factory succeeds.
        if (navigationDelegate != null) {
            navigationDelegate.onLocationChanged(location, gpsOrRound, roundParas);
        }
    }

    public void set3D(boolean is3D) {
        if (navigationDelegate != null) {
            navigationDelegate.set3D(is3D);
        }
    }

    // 设置导航视角在屏幕的中心点XY轴的比例
    public void setNaviFixingProportion(float x, float y) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviFixingProportion(x, y);
        }
    }

    // 设置2D导航视角在屏幕的中心点XY轴的比例
    public void setNaviFixingProportion2D(float x, float y) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviFixingProportion2D(x, y);
        }
    }

    /**
     * Destroys the delegate but keeps the reference, and removes the vendor-change listener from
     * the map, so a later vendor change no longer rebuilds a delegate.
     */
    public void onDestroy(){
        if (navigationDelegate != null) {
            navigationDelegate.onDestroy();
        }
        if (map != null && vendorChangeListener != null) {
            map.removeOnMapVendorChangeListener(vendorChangeListener);
        }
    }

    // 设置是否显示导航轨迹
    public void setNavigationOverlayEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationOverlayEnable(enable);
        }
    }

    // 设置公交路线
    public void setBusUserPoints(List<LatLng> busUserPoints) {
        if (navigationDelegate != null) {
            navigationDelegate.setBusUserPoints(busUserPoints);
        }
    }

    // 支持关闭偏航
    public void setOffRouteEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setOffRouteEnable(enable);
        }
    }

    /**
     * 配置打印log的类
     * @param navLogger
     */
    public void setNavLogger(NavLogger navLogger) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavLogger(navLogger);
        }
    }

    // 设置是否禁用发起导航后自动zoomToRoute动画效果
    public void setZoomToRouteAnimEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setZoomToRouteAnimEnable(enable);
        }
    }

    //设置导航类型
    public void setNaviType(NaviTypeEnum type) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviType(type);
        }
    }

    //中间面板显示车道信息
    public void setIsShowNaviLane(boolean show) {
        if (navigationDelegate != null) {
            navigationDelegate.setIsShowNaviLane(show);
        }
    }

    //中间面板显示摄像头
    public void setIsShowCamera(boolean show) {
        if (navigationDelegate != null) {
            navigationDelegate.setIsShowCamera(show);
        }
    }

    //切换地图类型
    public void setNaviMapType(NaviMapTypeEnum type) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviMapType(type);
        }
    }

    /**
     * Returns -1 without a delegate. Otherwise the delegate's return value is passed back to the
     * caller as is.
     */
    public int addRoute(DidiNavigation.RouteSearchOptions options) {
        if (navigationDelegate == null) {
            return -1;
        }

        return navigationDelegate.addRoute(options);
    }

    /**
     * The id is forwarded unchanged. With no delegate present, the call does nothing.
     */
    public void removeRoute(int id) {
        if (navigationDelegate != null) {
            navigationDelegate.removeRoute(id);
        }
    }

    //订单导航请求（司机或者乘客）
    public void setTraverId(boolean isdriver, DriverProperty driver, SameRouteProxy proxy) {
        if (navigationDelegate != null) {
            navigationDelegate.setTraverId(isdriver, driver, proxy);
        }
    }

    public void setDidiOrder(Order order) {
        if (navigationDelegate != null) {
            navigationDelegate.setDidiOrder(order);
        }
    }

    // 设置拥堵距离，实时距离拥堵信息监听器
    public void setTrafficForPushListener(ITrafficForPushListener listener) {
        if (navigationDelegate != null) {
            navigationDelegate.setTrafficForPushListener(listener);
        }
    }

    // 设置Pushserver实时路况信息
    public void setTrafficDataForPush(byte[] trafficData) {
        // The byte array is handed to the delegate as is, without being parsed or copied here.
        if (navigationDelegate != null) {
            navigationDelegate.setTrafficDataForPush(trafficData);
        }
    }

    // 显示引导图标多窗口
    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter) {
        if (navigationDelegate != null) {
            navigationDelegate.showCarMarkerInfoWindow(adapter);
        }
    }

    // 隐藏引导图标多窗口
    public void hideCarMarkerInfoWindow() {
        if (navigationDelegate != null) {
            navigationDelegate.hideCarMarkerInfoWindow();
        }
    }


    public void setDayNightModeChangeCallback(IDayNightModeChangeCallback callback) {
        if (navigationDelegate != null) {
            navigationDelegate.setDayNightModeChangeCallback(callback);
        }
    }

    public void setUserAttachPoints(List<GpsLocation> userAttachPoints) {
        if (navigationDelegate != null) {
            navigationDelegate.setUserAttachPoints(userAttachPoints);
        }
    }

    public void stopCalcuteRouteTask() {
        if (navigationDelegate != null) {
            navigationDelegate.stopCalcuteRouteTask();
        }
    }


    public void showNaviOverlay(boolean isShow)  {
        if (navigationDelegate != null) {
            navigationDelegate.showNaviOverlay(isShow);
        }
    }

    public void removeNavigationOverlay() {
        if (navigationDelegate != null) {
            navigationDelegate.removeNavigationOverlay();
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density of the given
     * context's resources.
     */
    private float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 makes a later cast to int round to the nearest value. For example, 7 dp at
        // density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11.
        return dpValue * scale + 0.5f;
    }


    /**
     * Per-index version of getRemainTime. The index is forwarded unchecked, and 0 is returned when
     * no delegate exists.
     */
    public int getRemainTime(int index) {
        if (navigationDelegate != null) {
            return navigationDelegate.getRemainTime(index);
        }
        return 0;
    }

    /**
     * The index is forwarded unchecked, and 0 is returned when no delegate exists.
     */
    public int getRemainDistance(int  index) {
        if (navigationDelegate != null) {
            return navigationDelegate.getRemainDistance(index);
        }
        return 0;
    }

    /**
     * Returns the delegate's answer, or false when there is no delegate.
     */
    public boolean setPassPointNavMode(int status) {
        if(navigationDelegate != null) {
            return navigationDelegate.setPassPointNavMode(status);
        }
        return false;
    }

    public void forcePassNext() {
        if(navigationDelegate != null) {
            navigationDelegate.forcePassNext();
        }
    }

    public void setDynamicRouteState(boolean state) {
        if(navigationDelegate != null) {
            navigationDelegate.setDynamicRouteState(state);
        }
    }

    public void setCurrentPasspointIndex(int index) {
        if(navigationDelegate != null) {
            navigationDelegate.setCurrentPasspointIndex(index);
        }
    }

    public void setIsPassNavi(boolean isPassNavi) {
        if(navigationDelegate != null) {
            navigationDelegate.setIsPassNavi(isPassNavi);
        }
    }

    public void setGuideLineOpen(boolean guideLineOpen) {
        if(navigationDelegate != null) {
            navigationDelegate.setGuideLineOpen(guideLineOpen);
        }
    }

    public void  setGuidelineDest(LatLng mGuidelineDest) {
        if(navigationDelegate != null) {
            navigationDelegate.setGuidelineDest(mGuidelineDest);
        }
    }

    public void switchToRoadType(boolean addLove) {
        if (navigationDelegate != null) {
            navigationDelegate.switchToRoadType(addLove);
        }
    }

    public void switchToBridgeRoadType(boolean bridge) {
        if (navigationDelegate != null) {
            navigationDelegate.switchToBridgeRoadType(bridge);
        }
    }

    public void switchToYawRoadType(boolean yaw) {
        if (navigationDelegate != null) {
            navigationDelegate.switchToYawRoadType(yaw);
        }
    }

    /**
     * Null both when there is no delegate and when the delegate itself has no matched info.
     */
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        if (navigationDelegate != null) {
            return  navigationDelegate.getMatchedRouteInfo();
        }
        return null;
    }

    // 获取纠偏路点
    public LatLng getMatchedPoint() {
        if (navigationDelegate != null) {
            return  navigationDelegate.getMatchedPoint();
        }
        return null;
    }

    public void setTrafficIconPosition(int type, String distance, LatLng trafficPosition) {
        if (navigationDelegate != null) {
            navigationDelegate.setTrafficIconPosition(type, distance, trafficPosition);
        }
    }

    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationLineMargin3DOffset(left, top, right, bottom);
        }
    }

    public boolean playMannalVoice() {
        if (navigationDelegate != null) {
            return  navigationDelegate.playMannalVoice();
        }
        return  false;
    }

    public void passengerMultiRoutes() {
        if (navigationDelegate != null) {
            navigationDelegate.passengerMultiRoutes();
        }
    }

    public void setShowLaneHovGray(boolean isShowLaneHovGray) {
        if (navigationDelegate != null) {
            navigationDelegate.setShowLaneHovGray(isShowLaneHovGray);
        }
    }

    public void setSearchRouteCallback(ISearchRouteCallback callback) {
        if (navigationDelegate != null) {
            navigationDelegate.setSearchRouteCallback(callback);
        }
    }

    /**
     * Returns 0.0f without a delegate.
     */
    public float getDrivedDistance() {
        if (navigationDelegate != null) {
            return navigationDelegate.getDrivedDistance();
        }

        return 0.0f;
    }

    public void setEnableMJO(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setEnableMJO(enable);
        }
    }

    /**
     * Without a delegate this returns an empty string rather than null, so callers can use the
     * result without a null check; getTraceId follows the same rule.
     */
    public String getRouteId() {
        if (navigationDelegate != null) {
            return navigationDelegate.getRouteId();
        }
        return "";
    }

    public String getTraceId() {
        if (navigationDelegate != null) {
            return navigationDelegate.getTraceId();
        }
        return "";
    }

    public void setParallelOffRouteEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setParallelOffRouteEnable(enable);
        }
    }

    /**
     * Integer constants for route kinds. Nothing in this class checks the int passed to
     * setNaviRouteType against them.
     */
    public static class NaviRouteType {
        public static final int ROUT_TYPE_VEHICLE = 1;         //车辆路线
        public static final int ROUT_TYPE_FOOT = 2;         //步行路线
    }

    /**
     * Input for calculateRoute and addRoute. Only start and destination are set by the
     * constructors, and the fields are public and changed directly.
     */
    public static class RouteSearchOptions {
        public static final int CALC_TYPE_DRAW_NAV = 0;        //计算全局和局部
        public static final int CALC_TYPE_DRAW_LINE = 1;        //计算线条，不绘制

        /**
         * Defaults to CALC_TYPE_DRAW_NAV unless the caller sets CALC_TYPE_DRAW_LINE.
         */
        public int type = CALC_TYPE_DRAW_NAV;
        public LatLng start;
        public LatLng destination;
        public GpsLocation gpsLocation;  //定位信息 可不填
        public boolean withTraffic;  //路线以是否含实时路况
        public ISearchRouteCallback callback;

        //star ..in case driver and passenger

        public int lineColor;           //线颜色
        /**
         * Starts at 0; the field gets no other value in this class.
         */
        public int lineWidth = 0;       //线宽

        public int lineZindex;

        /**
         * In this class, these four fields are read only by calculateRoute, to build a fix when
         * gpsLocation is null.
         */
        public int direction;            //方向角
        public float velocity;           //速度
        public long time;                //定位时间戳
        public double altitude;          //定位海拔

        public boolean isDriverReq;
        public PassengerOrderRouteReqParam passengerReqParam;
        public DriverOrderRouteReqParam driverReqParam;
        public String token;
        public String phoneNumber;
        /**
         * Starts true; a caller must clear it explicitly.
         */
        public boolean isSctx = true;
        //end..in case driver and passenger

        public RouteSearchOptions(LatLng start, LatLng destination) {
            this.start = start;
            this.destination = destination;
        }

        public RouteSearchOptions(GpsLocation gpsLocation, LatLng start, LatLng destination) {
            this.gpsLocation = gpsLocation;
            this.start = start;
            this.destination = destination;
        }
    }

    /**
     * Input for the static startExtraRouteSearch, which rejects the call unless from and to are
     * both non-null.
     */
    public static class ExtraRouteSearchOptions {
        //started... generic params
        public LatLng from;
        public LatLng to;
        public List<LatLng> passByPointList;
        public boolean shortestTimeOrShortestDistance;
        //ended... generic params

        public boolean isAvoidToll;
        public boolean isAvoidHighway;
        public boolean isDrawByBiz;
        /**
         * isNavigation and isMultiRoutes start true, and isDriverReq starts false, unless the
         * caller changes them.
         */
        public boolean isNavigation = true;
        public boolean isMultiRoutes = true;  //要不要多路线
        public int lineColor;           //线颜色
        public int lineWidth = 0;       //线宽

        public boolean isDriverReq = false;
        public PassengerOrderRouteReqParam passengerReqParam;
        public DriverOrderRouteReqParam driverReqParam;

        // 是否使用sctx引擎 默认为true
        public boolean isSctx = true;

        public String token;
        public String phoneNumber;

        //direction角度
        public float angle;

        /**
         * The constructor sets only the two endpoints; every other field keeps its default until
         * assigned.
         */
        public ExtraRouteSearchOptions(LatLng from, LatLng to) {
            this.from = from;
            this.to = to;
        }
    }

}
