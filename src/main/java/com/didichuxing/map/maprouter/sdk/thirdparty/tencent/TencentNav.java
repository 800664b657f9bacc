/*
 * Runs a route-calculation and navigation session through an ISyncTripDriver, fed by the app's own
 * location updates rather than a visible vendor map. The constructor builds the driver, optionally
 * over an invisible MapView when the collect toggle allows it. It then wires in the route,
 * off-route and navigation callbacks, plus a last-known-location provider. calculateRoute starts
 * high-frequency location updates, sets the start and end points, pushes driver and order details,
 * and starts the driver; each fix is then copied into one shared GpsLocation and forwarded to the
 * driver. stopNav halts the updates and the driver but keeps the driver for reuse, while destroy
 * releases the driver and the map view for good.
 */
package com.didichuxing.map.maprouter.sdk.thirdparty.tencent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.common.navigation.data.TtsText;
import com.didi.map.sdk.maprouter.DriverEnvironment;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.DiFactory;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;

import java.util.ArrayList;
import java.util.List;

public class TencentNav {

    /**
     * Null when the constructor returned early (no context, or the factory gave no driver) or
     * after destroy; calculateRoute, stopNav, destroy, applyDriverInfo and the location listener
     * all check it before use.
     */
    private ISyncTripDriver syncTripDriver;
    /**
     * One mutable instance is reused for every fix. Both the location listener and
     * getLastKnownLocation overwrite its fields in place and hand out this same object, so a
     * holder of the reference sees later fixes.
     */
    private GpsLocation gpsLocation = new GpsLocation();

    /**
     * Created only when isCollectMapViewEnabled returns true; otherwise it stays null and the
     * driver is built with a null map.
     */
    private MapView mapView;
    // 页面上下文
    private Context context;

    /**
     * A null context returns before anything is set, leaving syncTripDriver null so that later
     * calls do nothing. The callback fields passed below are instance field initializers, which
     * Java runs before this constructor body, so they are already non-null here.
     */
    public TencentNav(IMapRouterContract.IViewInternal viewImpl, Context context) {
        if (context == null) {
            return;
        }
        Logger2.log("TencentNav", "TencentNav construct");
        this.context = context;

        // 创建腾讯 MapView；
        if (ApolloControl.isCollectMapViewEnabled()) {      // 只用于采集模式
            // The view is taken through onCreate, onStart and onPause, then hidden and attached
            // through viewImpl. This gives the driver a map object while nothing is shown; destroy
            // later removes it from the parent it was added to.
            mapView = new MapView(context);
            mapView.init(MapVendor.TENCENT, true);
            mapView.onCreate(null);
            mapView.onStart();
            mapView.onPause();
            mapView.setVisibility(View.INVISIBLE);  // 不使用腾讯地图显示；
            viewImpl.addMapView(mapView);
            Logger2.log("TencentNav", "TencentNav mMapView created!");
        }

        // 创建 腾讯 SDK 工作引用
        syncTripDriver = DiFactory.getSyncTripDriver(context, mapView != null ? mapView.getMap() : null);
        // Without a driver, no callbacks or location provider are wired and the object stays
        // inert.
        if (syncTripDriver == null) {
            return;
        }

        // 配置 SDK
        syncTripDriver.setSyncToPsg(false);
        syncTripDriver.setDriverConfig(true, DriverNavType.SOSO_NATIVE);
        // These callbacks are the fields declared further down; see their notes for what each one
        // does with the driver's events.
        syncTripDriver.setNaviCallback(naviCallback);
        syncTripDriver.setSearchOffRouteCallback(searchOffRouteCallback);
        syncTripDriver.setSearchRouteCallbck(searchRouteCallback);
        // 设置腾讯 SDK 的位置更新监听对象；
        syncTripDriver.setGetLatestLocationListener(new ILocationChangedListener() {
            @Override
            public GpsLocation getLastKnownLocation() {
                // Serves the driver's request for the latest fix from
                // LocationUpdater.getLocationInfo rather than from the listener. It returns null
                // when there is no context or no location info.
                if (TencentNav.this.context != null) {
                    e locationInfo = LocationUpdater.getLocationInfo(TencentNav.this.context);
                    if (locationInfo == null) {
                        return null;
                    }
                    // Uses the same field mapping as locationListener; accuracy is cast to int, so
                    // any fractional part is truncated toward zero.
                    gpsLocation.provider = locationInfo.f();
                    gpsLocation.time = locationInfo.h();
                    gpsLocation.accuracy = (int) locationInfo.a();
                    gpsLocation.direction = locationInfo.c();
                    gpsLocation.altitude = locationInfo.b();
                    gpsLocation.latitude = locationInfo.d();
                    gpsLocation.longitude = locationInfo.e();
                    gpsLocation.velocity = locationInfo.g();
                    Logger2.log("TencentNav", "getLastKnownLocation|" + locationInfo.toString());
                    return gpsLocation;
                }
                return null;
            }
        });
    }

    /**
     * 开启算路；
     *
     * @param listener 算路对象，包含起点坐标、终点坐标
     */
    public void calculateRoute(NaviBaseListener listener) {
        // Does nothing when the driver is gone or no listener is given. The listener must also
        // implement NavPointSource, because it is cast below and any other type throws
        // ClassCastException.
        if (syncTripDriver == null || listener == null) {
            return;
        }
        // 注册 GPS 更新监听；
        LocationUpdater.startLocationUpdates(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener);
        // 开启腾讯 算路导航；
        final NavPointSource navPointSource = (NavPointSource) listener;
        // Location updates are registered above this check, so returning here (no end point), or
        // below (no start point and no fix), leaves them running until stopNav or destroy
        // unregisters them.
        if (navPointSource.getEndLatLng() == null) {
            return;
        }
        GpsLocation startP = new GpsLocation();
        // An explicit start point takes priority. Otherwise the current fix from LocationUpdater
        // becomes the start, and with no fix the route is not started.
        if (navPointSource.getStartLatLng() != null) {
            startP.latitude = navPointSource.getStartLatLng().latitude;
            startP.longitude = navPointSource.getStartLatLng().longitude;
        } else {    // 如果起点坐标为空；则将定位信息为起点坐标
            e locationInfo = LocationUpdater.getLocationInfo(context);
            if (locationInfo == null) {
                return;
            }
            startP.latitude = locationInfo.d();
            startP.longitude = locationInfo.e();
        }
        // The end point is converted to LatLng, while the start stays a GpsLocation that carries
        // only latitude and longitude.
        syncTripDriver.setStartDestinationPosition(startP, new LatLng(navPointSource.getEndLatLng().latitude, navPointSource.getEndLatLng().longitude));

        // Driver and order details are pushed before start(), so the driver begins with the
        // current order's data.
        applyDriverInfo();
        syncTripDriver.start();
        Logger2.log("TencentNav", "calculateRoute");
    }

    /**
     * Copies session data into DriverEnvironment statics and into the driver. Driver id, phone
     * number, ticket and traverId are set only when OrderSession has a DriverProperty; otherwise
     * the previous values stay. Biz type, client version and a fresh OrderInfo with order id and
     * stage are set on every call.
     */
    private void applyDriverInfo() {
        DriverProperty driverProperty = OrderSession.getInstance().getDriverProperty();
        if (driverProperty != null) {
            DriverEnvironment.setDriverId(driverProperty.driverId);
            DriverEnvironment.setDriverPhoneNumber(driverProperty.driverPhoneNumber);
            DriverEnvironment.setDriverTicket(driverProperty.driverTicket);
            DriverEnvironment.setTraverId(driverProperty.traverId);
        }
        DriverEnvironment.setBizType(OrderSession.getInstance().getBizType());
        DriverEnvironment.setClientVersion(OrderSession.getInstance().getClientVersion());
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(OrderSession.getInstance().getOrderId());
        orderInfo.setOrderStage(OrderSession.getInstance().getOrderStage());
        if (syncTripDriver != null) {
            syncTripDriver.setOrderInfo(orderInfo);
        }
    }

    /**
     * 停止导航；
     */
    public void stopNav() {
        // Unregisters the same locationListener instance that calculateRoute registered and stops
        // the driver but keeps it, so calculateRoute can start another route on this object.
        Logger2.log("TencentNav", "stopNav");
        LocationUpdater.stopLocationUpdates(context, locationListener);
        if (syncTripDriver != null) {
            syncTripDriver.stop();
        }
    }

    /**
     * 停止导航，销毁资源；
     */
    public void destroy() {
        // After this, syncTripDriver is null, so calculateRoute returns at once and any late
        // location callbacks are dropped by the listener's null check. The search-route callback
        // and the car marker bitmap are cleared before the driver's own destroy.
        Logger2.log("TencentNav", "destroy");
        LocationUpdater.stopLocationUpdates(context, locationListener);
        if (syncTripDriver != null) {
            syncTripDriver.setSearchRouteCallbck(null);
            syncTripDriver.setCarMarkerBitmap(null);
            syncTripDriver.destroy();
            syncTripDriver = null;
        }
        // 停止并移除腾讯 MapView；
        if (mapView != null) {
            // The view is destroyed and then detached from the parent it was added to through
            // viewImpl; the cast relies on that parent being a ViewGroup.
            mapView.onDestroy();
            ((ViewGroup) mapView.getParent()).removeView(mapView);
            mapView = null;
        }
    }


    /**
     * Only logs: once when a search begins, and once with "startNavi" when a non-empty route list
     * arrives, while a null or empty list logs nothing. Nothing here starts navigation itself.
     */
    private ISearchRouteCallback searchRouteCallback = new ISearchRouteCallback() {
        @Override
        public void onBeginToSearch() {
            Logger2.log("TencentNav", "SearchRouteCallback|onBeginToSearch");
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> routes, String logInfo) {
            if (routes != null && routes.size() > 0) {
                Logger2.log("TencentNav", "SearchRouteCallback|startNavi");
            }
        }
    };

    /**
     * Every off-route event, including retries, timeouts, fences and parallel-road results, has an
     * empty handler, so this class does not act on any off-route outcome.
     */
    private ISearchOffRouteCallback searchOffRouteCallback = new ISearchOffRouteCallback() {
        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> arrayList, String log, boolean isFinished) {
        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NaviRoute> routeArrayList, String log) {
        }

        @Override
        public void onFinishParallelRoad(ArrayList<NaviRoute> routeList, String log) {
        }

        @Override
        public void onBeginToSearch(int times) {
        }

        @Override
        public void onParallelRoadFail() {
        }

        @Override
        public void onOffRouteRetryFail() {
        }

        @Override
        public void onOffRouteRequestTimeOut() {
        }

        @Override
        public void onNavigationFence() {
        }
    };

    /**
     * All guidance events have empty bodies, so nothing in this class reacts to them or shows
     * them; these include road names, lanes, enlargements, arrival, GPS state and reroutes.
     */
    private INavigationCallback naviCallback = new INavigationCallback() {
        @Override
        public void onOperationStatus(boolean show) {
        }

        @Override
        public void onSetTimeTotalLeft(int privetMin) {
        }

        @Override
        public void onSetTrafficEvent(List<Long> distance) {
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
        }

        @Override
        public void onSetNextRoadName(String name) {
        }

        @Override
        public void onSetDistanceTotalLeft(int totalDistance) {
        }

        @Override
        public void onBridgeRoad(boolean whether, boolean show) {
        }

        @Override
        public void onShowCrossingEnlargement(String image, Drawable rectangle, int distance) {
        }

        @Override
        public void onHideCrossingEnlargement() {
        }

        @Override
        public void onShowCameraEnlargement(String distance, Drawable img) {
        }

        @Override
        public void onHideCameraEnlargement() {
        }

        @Override
        public void onSatelliteValidCountChanged(int validCount) {
        }

        @Override
        public void onGpsStatusChanged(boolean enable) {
        }

        @Override
        public void onGpsSwitched(boolean isOpen) {
        }

        @Override
        public void onGpsSignalLow(boolean isLow) {
        }

        @Override
        public void onParallelRoad(boolean onParallelRoadStatus, boolean distringRoadStatus, int index) {
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo info) {
        }

        @Override
        public void onSelectRoute(String tmcData, List<LatLng> linePosList) {
        }


        @Override
        public void onUpdateDrivingRoadName(String roadName) {
        }

        @Override
        public void onVoiceBroadcast(TtsText ttsText) {
        }

        @Override
        public void onChangeVehicleGray(boolean lostGps) {
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult naviTrafficResult) {
        }

        @Override
        public void onUpdateNextPass(int distance) {
        }

        @Override
        public void onPassPassed(String ids, NavArrivedEventBackInfo info) {
        }

        @Override
        public void onHideMJO() {
        }

        @Override
        public void onShowMJO() {
        }

        @Override
        public void onCarPositionChange(int positionId, int offset, float accuracy) {
        }

        @Override
        public void onTurnStart() {
        }

        @Override
        public void onTurnCompleted() {
        }

        @Override
        public void onTurnDirection(int showTurnDirectionIcon, long[] icons) {
        }

        @Override
        public void onHideLanePicture(int startPosDistance, int totalDistance, long duration) {
        }

        @Override
        public void onShowLanePicture(String jsonData, LaneInfo laneInfo) {
        }

        @Override
        public void onOffRoute(int isMounated) {
        }

        @Override
        public void onRoute(boolean isMounted) {
        }

        @Override
        public void onEnterMountainRoad() {
        }

        @Override
        public void onExitMountainRoad() {
        }

        @Override
        public void onHideSpeedIcon() {
        }

        @Override
        public void onShowSpeedIcon(NavSpeedInfo speedInfo) {
        }

        @Override
        public void onHideQRPayIcon() {
        }

        @Override
        public void onShowQRPayIcon(String payId) {
        }

        @Override
        public void onHighWayEntry(String name) {
        }

        @Override
        public void onHighWayExit(String title) {
        }

        @Override
        public void onTrafficBtnIconShow(boolean status) {
        }

        @Override
        public void onRecomputeRouteStarted() {
        }

        @Override
        public void onRecomputeRouteFinished(boolean startNavi) {
        }

        @Override
        public void onHidePassPointVerify() {
        }

        @Override
        public void onShowPassPointVerify() {
        }

        @Override
        public void onFullScreen() {
        }

        @Override
        public void onNearRoad(boolean success) {
        }

        @Override
        public void onResetState() {
        }

        @Override
        public void onShowToastText(int type, String text) {
        }

        // Answers false to every isMJOReady query.
        @Override
        public boolean isMJOReady() {
            return false;
        }
    };

    /**
     * Registered in calculateRoute and unregistered in stopNav and destroy; it is the path by
     * which each new fix reaches the driver.
     */
    private f locationListener = new f() {
        @Override
        public void onLocationChanged(e locationInfo) {
            // Fixes that arrive after destroy, or after a failed construction, find the driver
            // null and are dropped.
            if (syncTripDriver == null) {
                return;
            }
            // Overwrites the shared gpsLocation field by field, so any object previously returned
            // by getLastKnownLocation changes as well.
            gpsLocation.provider = locationInfo.f();
            gpsLocation.time = locationInfo.h();
            gpsLocation.accuracy = (int) locationInfo.a();
            gpsLocation.direction = locationInfo.c();
            gpsLocation.altitude = locationInfo.b();
            gpsLocation.latitude = locationInfo.d();
            gpsLocation.longitude = locationInfo.e();
            gpsLocation.velocity = locationInfo.g();
            // Forwards the fix with 0 and an empty string as the remaining arguments.
            syncTripDriver.onLocationChanged(gpsLocation, 0, "");
        }

        // Location errors and provider status changes are ignored, so the driver simply receives
        // no new fixes until onLocationChanged fires again.
        @Override
        public void onLocationError(int error, h locationError) {
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
        }
    };

}
