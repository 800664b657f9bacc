/*
 * Static converters that translate between the app's common navigation types and the navigation
 * SDK's descriptor, property and callback types, in both directions. Data conversions copy fields
 * one by one into a new object and delegate coordinate conversion to Converter. Callback
 * conversions wrap a common-side listener in an anonymous SDK-side listener that forwards each
 * event and converts the arguments on the way, so SDK events reach the app in its own types.
 * Routes cross by wrapping instead: a plan descriptor is held inside a NaviRouteDelegate, and
 * convertToDidiNaviRoute unwraps it again. The class has no fields, so its methods keep no state
 * between calls and can be called in any order.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.adapter.didiadapter.NaviRouteDelegate;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ICalculateDeltaZoomLevelCallback;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassNaviMode;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.hawaii.DidiRoutePersonalCallback;
import com.didi.map.hawaii.DidiSCTXRouteDriver;
import com.didi.map.hawaii.DidiSCTXRoutePassenger;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;

import java.util.ArrayList;
import java.util.List;

public class DiDiAdapter {
    /**
     * Wraps rather than copies: the SDK descriptor is kept inside a NaviRouteDelegate, which is
     * what lets convertToDidiNaviRoute hand back the same descriptor instance later.
     */
    public static NaviRoute convertFromDidiNaviRoute(NavigationPlanDescriptor descriptor) {
        // A null descriptor gives a null route, which convertFromDidiNaviRouteList relies on to
        // drop such entries.
        if (null == descriptor) {
            return null;
        }
        NaviRouteDelegate routeDelegate = new NaviRouteDelegate(descriptor);
        return new NaviRoute(routeDelegate);
    }

    /**
     * Inverse of convertFromDidiNaviRoute. It only returns a descriptor for a NaviRoute whose
     * delegate is a NaviRouteDelegate. Any other delegate type gives null, so routes not built
     * from an SDK descriptor cannot be passed back to the SDK this way.
     */
    public static NavigationPlanDescriptor convertToDidiNaviRoute(NaviRoute naviRoute) {
        if (null == naviRoute) return null;
        if (naviRoute.getDelegate() instanceof NaviRouteDelegate) {
            NaviRouteDelegate delegate = (NaviRouteDelegate) naviRoute.getDelegate();
            return delegate.getRoute();
        }
        return null;
    }

    /**
     * Copies the route coordinate index and the pass-point index unchanged and converts only the
     * point through Converter. convertToDidiWayPoint does the reverse field by field, so a round
     * trip keeps both indices.
     */
    public static WayPoint convertFromDidiWayPoint(NavigationNodeDescriptor navigationNodeDescriptor) {
        if (null == navigationNodeDescriptor) {
            return null;
        }
        WayPoint wayPoint = new WayPoint();
        wayPoint.coorIndex = navigationNodeDescriptor.coorIndex;
        wayPoint.passPointIndex = navigationNodeDescriptor.passPointIndex;
        wayPoint.point = Converter.convertFromDidiLatLng(navigationNodeDescriptor.point);
        return wayPoint;
    }

    /**
     * Mirror of convertFromDidiWayPoint. It builds a new descriptor on every call and gives null
     * for null input.
     */
    public static NavigationNodeDescriptor convertToDidiWayPoint(WayPoint wayPoint) {
        if (wayPoint == null) {
            return null;
        }
        NavigationNodeDescriptor nodeDescriptor = new NavigationNodeDescriptor();
        nodeDescriptor.coorIndex = wayPoint.coorIndex;
        nodeDescriptor.passPointIndex = wayPoint.passPointIndex;
        nodeDescriptor.point = Converter.convertToDidiLatLng(wayPoint.point);
        return nodeDescriptor;
    }

    /**
     * Returns null, not an empty list, for both null and empty input, so callers must null-check
     * the result. Order is kept, and a null element comes back as a null entry because
     * convertFromDidiWayPoint maps null to null. For example, three descriptors with the middle
     * one null give a three-entry list with null in the middle.
     */
    public static List<WayPoint> convertFromDidiWayPoints(List<NavigationNodeDescriptor> navigationNodeDescriptors) {
        if (null == navigationNodeDescriptors || navigationNodeDescriptors.isEmpty()) {
            return null;
        }
        int count = navigationNodeDescriptors.size();
        // Presized to the input count, since exactly one entry is added per element.
        List<WayPoint> wayPoints = new ArrayList<>(count);
        for (NavigationNodeDescriptor descriptor : navigationNodeDescriptors) {
            wayPoints.add(convertFromDidiWayPoint(descriptor));
        }
        return wayPoints;
    }

    /**
     * Same rules as convertFromDidiWayPoints in the other direction: null for null or empty input,
     * order kept, and null elements kept as null entries.
     */
    public static List<NavigationNodeDescriptor> convertToDidiWayPoints(List<WayPoint> wayPoints) {
        if (null == wayPoints || wayPoints.isEmpty()) {
            return null;
        }
        int count = wayPoints.size();
        List<NavigationNodeDescriptor> descriptors = new ArrayList<>(count);
        for (WayPoint wayPoint : wayPoints) {
            descriptors.add(convertToDidiWayPoint(wayPoint));
        }
        return descriptors;
    }

    /**
     * Field-for-field copy of a location fix into the SDK's GPS descriptor. No value is rescaled
     * or converted, so GpsLocation must already hold each field in the same units the descriptor
     * uses.
     */
    public static NavigationGpsDescriptor convertToDidiGpsLocation(GpsLocation gpsLocation) {
        if (null == gpsLocation) {
            return null;
        }
        NavigationGpsDescriptor gpsLocationDescriptor = new NavigationGpsDescriptor();
        gpsLocationDescriptor.altitude = gpsLocation.altitude;
        gpsLocationDescriptor.longitude = gpsLocation.longitude;
        gpsLocationDescriptor.latitude = gpsLocation.latitude;
        gpsLocationDescriptor.velocity = gpsLocation.velocity;
        gpsLocationDescriptor.direction = gpsLocation.direction;
        gpsLocationDescriptor.accuracy = gpsLocation.accuracy;
        gpsLocationDescriptor.provider = gpsLocation.provider;
        gpsLocationDescriptor.localTime = gpsLocation.localTime;
        gpsLocationDescriptor.time = gpsLocation.time;
        return gpsLocationDescriptor;
    }

    /**
     * Carries over only the retry delay, the retry count and the map-recover-after-touch flag.
     * Every other field of the plan config keeps the value a newly constructed object starts with.
     */
    public static NavigationWrapper.NavigationPlanConfig convertToTencentDidiConfig(DidiConfig didiConfig) {
        if (null == didiConfig) {
            return null;
        }
        NavigationWrapper.NavigationPlanConfig navigationPlanConfig = new NavigationWrapper.NavigationPlanConfig();
        navigationPlanConfig.reTryDelayTime = didiConfig.reTryDelayTime;
        navigationPlanConfig.retryCount = didiConfig.retryCount;
        navigationPlanConfig.mapRecoverAfterTouch = didiConfig.mapRecoverAfterTouch;
        return navigationPlanConfig;
    }

    /**
     * Unlike most converters here, this never returns null. A null listener yields a wrapper whose
     * onRouteComing does nothing, because the null check runs when the event fires. Each of the
     * three positions is converted separately through Converter before forwarding.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback convertToTencentSctxRouteChangeCallback(final ISctxRouteChangeCallback sctxRouteChangeCallback) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(LatLng driverLatLng, LatLng startLatLng, LatLng endLatLng) {
                if (null != sctxRouteChangeCallback) {
                    sctxRouteChangeCallback.onRouteComing(Converter.convertFromDidiLatLng(driverLatLng),
                            Converter.convertFromDidiLatLng(startLatLng), Converter.convertFromDidiLatLng(endLatLng));
                }
            }
        };
    }

    /**
     * Always returns a logger. With a null navLogger the logger drops every message; otherwise
     * level and message pass through unchanged.
     */
    public static NavigationLogger convertToDidiNavLogger(final NavLogger navLogger) {
        return new NavigationLogger() {
            @Override
            public void onLog(int level, String msg) {
                if (navLogger != null) {
                    navLogger.onLog(level, msg);
                }

            }
        };
    }

    /**
     * Copies the four identity fields into the SDK's DriverProperty. The parameter type is fully
     * qualified because both classes share the simple name DriverProperty and only the SDK one is
     * imported.
     */
    public static DriverProperty convertToDidiDriverProperty(com.didi.common.navigation.data.DriverProperty prop) {
        if (null == prop) {
            return null;
        }
        DriverProperty driverProperty = new DriverProperty();
        driverProperty.driverId = prop.driverId;
        driverProperty.driverPhoneNumber = prop.driverPhoneNumber;
        driverProperty.driverTicket = prop.driverTicket;
        driverProperty.traverId = prop.traverId;
        return driverProperty;
    }

    /**
     * Returns a wrapper even for a null callback, in which case the error number and message are
     * silently dropped. A non-null callback receives both values unchanged.
     */
    public static DidiRoutePersonalCallback convertToDidiRoutePersonalCallback(final IRoutePersonalCallback callback) {
        return new DidiRoutePersonalCallback() {

            @Override
            public void onRoutePersonalResult(int errno, String errmsg) {
                if (null != callback) {
                    callback.onRoutePersonalResult(errno, errmsg);
                }
            }
        };
    }

    /**
     * Builds a wrapper that behaves the same as the other route-change converter above. It
     * tolerates a null listener at event time and converts each position before forwarding.
     */
    public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback convertToDidiSctxRouteChangeCallback(final ISctxRouteChangeCallback sctxRouteChangeCallback) {
        return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteComing(LatLng driverLatLng, LatLng startLatLng, LatLng endLatLng) {
                if (null != sctxRouteChangeCallback) {
                    sctxRouteChangeCallback.onRouteComing(Converter.convertFromDidiLatLng(driverLatLng),
                            Converter.convertFromDidiLatLng(startLatLng), Converter.convertFromDidiLatLng(endLatLng));
                }
            }
        };
    }

    /**
     * Runs the checks in order and returns the first SDK constant whose toString equals the
     * input's. For example, an input whose toString is DIDI_NATIVE fails the five earlier checks
     * and returns DIDI_NATIVE. A null input, or a name that matches none of the six constants,
     * gives null, so callers must handle null.
     */
    public static DidiSCTXRouteDriver.DriverNavType convertToSctxNavType(DriverNavType driverNavType) {
        //两个枚举按名称(toString)匹配
        if (null == driverNavType) {
            return null;
        }

        if (driverNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE;
        }

        if (driverNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD;
        }

        if (driverNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD;
        }

        if (driverNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE;
        }

        if (driverNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD;
        }

        if (driverNavType.toString().equals(DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE.toString())) {
            return DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE;
        }

        return null;
    }

    /**
     * Unlike the waypoint list converters, an empty input gives an empty list rather than null. A
     * null element converts to null and is dropped, so the result can be shorter than the input;
     * for example [a, null, b] yields two routes.
     */
    public static ArrayList<NaviRoute> convertFromDidiNaviRouteList(ArrayList<NavigationPlanDescriptor> descriptors) {
        if (descriptors == null) {
            return null;
        }
        ArrayList<NaviRoute> route = new ArrayList<>();
        final int count = descriptors.size();
        for (int i = 0; i < count; i++) {
            final NavigationPlanDescriptor planDescriptor = descriptors.get(i);
            NaviRoute naviRoute = convertFromDidiNaviRoute(planDescriptor);
            if (naviRoute != null) {
                route.add(naviRoute);
            }
        }
        return route;
    }

    /**
     * Null input gives null and empty input gives an empty list. Any entry that Converter maps to
     * null is skipped, so positions in the result need not line up with the input.
     */
    public static ArrayList<LatLng> convertToDidiLatLngList(List<com.didi.common.map.model.LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        ArrayList<LatLng> latLngs1 = new ArrayList<>();
        int count = latLngs.size();
        for (int i = 0; i < count; i++) {
            final LatLng latLng = Converter.convertToDidiLatLng(latLngs.get(i));
            if (latLng != null) {
                latLngs1.add(latLng);
            }
        }
        return latLngs1;
    }

    /**
     * Returns null for a null callback, so the SDK gets no listener at all rather than an empty
     * one. The logger and route-change converters above differ: they check for null only when an
     * event fires.
     */
    public static SearchRouteCallback convertToDidiSearchRouteCallback(final ISearchRouteCallback callback) {
        if (callback == null) {
            return null;
        }
        return new SearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.onBeginToSearch();
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routes, String errorInfo) {
                // A null routes list stays null after conversion. Otherwise the callback gets a
                // list with null descriptors removed.
                callback.onFinishToSearch(convertFromDidiNaviRouteList(routes), errorInfo);
            }
        };
    }

    /**
     * Returns null for a null callback. Otherwise all six SDK events are forwarded one to one.
     * Only the two route lists are converted, through convertFromDidiNaviRouteList, while reasons,
     * error text and flags pass unchanged.
     */
    public static SearchOffRouteCallback convertToDidiSearchOffRouteCallback(final ISearchOffRouteCallback callback) {
        if (callback == null) {
            return null;
        }

        return new SearchOffRouteCallback() {
            @Override
            public void onBeginToSearch(int reason) {
                callback.onBeginToSearch(reason);
            }

            @Override
            public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routes, String errorInfo, boolean isOutOfDest) {
                callback.onFinishToSearch(convertFromDidiNaviRouteList(routes), errorInfo, isOutOfDest);
            }

            @Override
            public void onOffRouteRetryFail() {
                callback.onOffRouteRetryFail();
            }

            @Override
            public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> routes, String errorInfo) {
                callback.onFinishPassengerSyncRoud(convertFromDidiNaviRouteList(routes), errorInfo);
            }

            @Override
            public void onNavigationFence() {
                callback.onNavigationFence();
            }

            @Override
            public void onOffRouteRequestTimeOut() {
                callback.onOffRouteRequestTimeOut();
            }

        };
    }

    /**
     * Converts lazily: the listener is asked for its last known location each time the SDK calls
     * getLastKnownLocation. The SDK therefore sees the listener's current value rather than a
     * snapshot taken here, and a null location from the listener becomes a null descriptor.
     */
    public static OnLastLocationGetter convertToDidiGetLatestLocationListener(final ILocationChangedListener listener) {
        if (listener == null) {
            return null;
        }
        return new OnLastLocationGetter() {
            @Override
            public NavigationGpsDescriptor getLastKnownLocation() {
                return convertToDidiGpsLocation(listener.getLastKnownLocation());
            }
        };
    }

    /**
     * Passes the order id, business type and scene to the NavigationExtendInfo constructor in that
     * argument order. A null order gives null.
     */
    public static NavigationExtendInfo convertToDidiOrder(Order order) {
        if (order == null) {
            return null;
        }
        final NavigationExtendInfo extendInfo = new NavigationExtendInfo(order.orderId,
                order.bizType, order.scene);
        return extendInfo;
    }

    /**
     * Copies the lane fields directly and converts only the map point. The lane bitmap field is
     * assigned, so both objects refer to the same bitmap value.
     */
    public static LaneInfo convertFromDidiLaneInfo(NavigationLaneDescriptor laneDescriptor) {
        if (laneDescriptor == null) {
            return null;
        }
        final LaneInfo info = new LaneInfo();
        info.lane = laneDescriptor.lane;
        info.emptyCount = laneDescriptor.emptyCount;
        info.flag = laneDescriptor.flag;
        info.mapPoint = Converter.convertFromDidiLatLng(laneDescriptor.mapPoint);
        info.laneBitmap = laneDescriptor.laneBitmap;
        info.laneCount = laneDescriptor.laneCount;
        info.startIndex = laneDescriptor.startIndex;
        info.linkId = laneDescriptor.linkId;
        return info;
    }


    /**
     * The SDK passes the marker that asked for a window, but the common adapter takes no
     * arguments. The marker is therefore ignored, and the same views are returned for every
     * marker.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter convertToDidiMultiPositionInfoWindowAdapter(
            final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) {
            return null;
        }

        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.getInfoWindow();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.getOverturnInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents();
            }
        };
    }


    /**
     * Returns null for a null callback. Each forwarded event converts only the argument types that
     * differ between the two sides: arrival info, lane descriptors, traffic results, broadcast
     * text and point lists. Plain numbers, strings, arrays and drawables pass unchanged.
     */
    public static NavigationCallback convertToDidiNaviCallback(final INavigationCallback callback) {
        if (callback == null) {
            return null;
        }
        // INavigationCallback 中没有对应接口的回调在这里留空
        return new NavigationCallback() {
            @Override
            public void onOffRoute(int coorIndex) {
                callback.onOffRoute(coorIndex);
            }

            @Override
            public void onArriveDestination(NavArrivedEventBackInfo result) {
                // Arrival info goes through Converter before it reaches the common callback;
                // onPassPassed below uses the same conversion.
                callback.onArriveDestination(Converter.convertFromNavArrivedEventBackInfo(result));
            }

            @Override
            public void onTurnDirection(int turnType, long[] results) {
                callback.onTurnDirection(turnType, results);
            }

            @Override
            public void onSetDistanceToNextEvent(int disToNext) {
                callback.onSetDistanceToNextEvent(disToNext);
            }

            @Override
            public void onSetDistanceTotalLeft(int disTotalLeft) {
                callback.onSetDistanceTotalLeft(disTotalLeft);
            }

            @Override
            public void onSetNextRoadName(String nextRoadName) {
                callback.onSetNextRoadName(nextRoadName);
            }

            @Override
            public void onShowCameraEnlargement(String text, Drawable drawable) {
                callback.onShowCameraEnlargement(text, drawable);
            }

            @Override
            public void onHideCameraEnlargement() {
                callback.onHideCameraEnlargement();
            }

            @Override
            public void onShowCrossingEnlargement(String path, Drawable addon, int disToNext) {
                callback.onShowCrossingEnlargement(path, addon, disToNext);
            }

            @Override
            public void onHideCrossingEnlargement() {
                callback.onHideCrossingEnlargement();
            }

            @Override
            public void onShowLanePicture(String path, NavigationLaneDescriptor descriptor) {
                // The lane descriptor goes through convertFromDidiLaneInfo, so a null descriptor
                // reaches the callback as a null LaneInfo.
                callback.onShowLanePicture(path, DiDiAdapter.convertFromDidiLaneInfo(descriptor));
            }

            @Override
            public void onHideLanePicture(int height, int width, long linkId) {
                callback.onHideLanePicture(height, width, linkId);
            }

            @Override
            public void onGpsStatusChanged(boolean ok) {
                callback.onGpsStatusChanged(ok);
            }

            @Override
            public void onGpsSwitched(boolean gps) {
                callback.onGpsSwitched(gps);
            }

            @Override
            public void onRecomputeRouteFinished(boolean result) {
                callback.onRecomputeRouteFinished(result);
            }

            @Override
            public void onRecomputeRouteStarted() {
                callback.onRecomputeRouteStarted();
            }

            @Override
            public void onSatelliteValidCountChanged(int status) {
                callback.onSatelliteValidCountChanged(status);
            }

            @Override
            public void onTurnCompleted() {
                callback.onTurnCompleted();
            }

            @Override
            public void onTurnStart() {
                callback.onTurnStart();
            }

            @Override
            public void onHideCamera() {
            }

            @Override
            public void onShowCamera(String desc, ArrayList<NavigationCameraDescriptor> cameraInfo) {
            }

            @Override
            public void onHideServiceInfo() {
            }

            @Override
            public void onShowServiceInfo(NavigationServiceDescriptor callback) {
            }

            @Override
            public void onHideWarningSchool() {
            }

            @Override
            public void onShowWarningSchool(LatLng latlng) {
            }

            @Override
            public void onArrivingFreeWay() {
            }

            @Override
            public void onEnterMountainRoad() {
                callback.onEnterMountainRoad();
            }

            @Override
            public void onExitMountainRoad() {
                callback.onExitMountainRoad();
            }

            @Override
            public void onVoiceBroadcast(String ttsText) {
                // The SDK supplies only the spoken text, so the TtsText is built with no path and
                // type 0, and only its text field carries the SDK value.
                TtsText text = new TtsText();
                text.path = null;
                text.type = 0;
                text.text = ttsText;
                callback.onVoiceBroadcast(text);
            }

            @Override
            public void onUpdateDrivingRoadName(String drivingRoadName) {
                callback.onUpdateDrivingRoadName(drivingRoadName);
            }

            @Override
            public void onPassPassed(String desc, NavArrivedEventBackInfo result) {
                callback.onPassPassed(desc, Converter.convertFromNavArrivedEventBackInfo(result));
            }

            @Override
            public void onUpdateMapView(String s1, NavigationAttachResult attachResult,
                                        NavigationEventDescriptor planDecription) {
            }

            @Override
            public void showTrafficEvent() {
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList1) {
            }

            @Override
            public void onRoute(boolean isInMainRoute) {
                callback.onRoute(isInMainRoute);
            }

            @Override
            public void onNearRoad(boolean nearRoad) {
                callback.onNearRoad(nearRoad);
            }

            @Override
            public void onHighWayEntry(String desc) {
                callback.onHighWayEntry(desc);
            }

            @Override
            public void onHighWayExit(String desc) {
                callback.onHighWayExit(desc);
            }

            @Override
            public void onCarPositionChange(int x, int y, float radian) {
                callback.onCarPositionChange(x, y, radian);
            }

            @Override
            public void onTrafficGetFinish(NavigationTrafficResult result) {
                // The traffic result is converted through Converter, so the SDK result type never
                // reaches the common callback.
                callback.onTrafficGetFinish(Converter.convertFromDidiNavigationTrafficResult(result));
            }

            @Override
            public void onSetTrafficEvent(List<Long> list) {
                // The list of traffic event ids is forwarded as the same List instance without
                // copying.
                callback.onSetTrafficEvent(list);
            }

            @Override
            public void onSelectRoute(String requestId, List<LatLng> pointList) {
                // pointList must be non-null, because its size is read before the loop. Points are
                // converted in order, so the result matches the SDK's point order one to one.
                List<com.didi.common.map.model.LatLng> latLngList = new ArrayList<>(pointList.size());
                for (LatLng latLng : pointList) {
                    latLngList.add(Converter.convertFromDidiLatLng(latLng));
                }
                callback.onSelectRoute(requestId, latLngList);
            }


            @Override
            public void onChangeVehicleGray(boolean gray) {
                callback.onChangeVehicleGray(gray);
            }

            @Override
            public void onGpsSignalLow(boolean gpsSignalLow) {
                callback.onGpsSignalLow(gpsSignalLow);
            }

            @Override
            public void onShowToastText(int r, String text) {
                callback.onShowToastText(r, text);
            }
        };
    }

    /**
     * Behaves the same as convertToDidiMultiPositionInfoWindowAdapter. It returns null for a null
     * adapter and otherwise a wrapper that ignores the marker argument.
     */
    public static DidiMap.MultiPositionInfoWindowAdapter convertToDiDitMultiPositionInfoWindowAdapter(
            final Map.MultiPositionInfoWindowAdapter adapter) {
        if (adapter == null) {
            return null;
        }

        return new DidiMap.MultiPositionInfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker) {
                return adapter.getInfoWindow();
            }

            @Override
            public View[] getOverturnInfoWindow(Marker marker) {
                return adapter.getOverturnInfoWindow();
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents();
            }
        };
    }

    /**
     * 计算缩放级别偏移量的回调callback
     */
    public static DriverController.CalculateDeltaZoomLevelCallback convertToDiDiCalculateDeltaZoomLevelCallback(final ICalculateDeltaZoomLevelCallback callback) {
       // A null callback gives null. Otherwise the zoom level offset is forwarded unchanged.
       if(callback == null){
           return null;
       }
        return new DriverController.CalculateDeltaZoomLevelCallback() {
            @Override
            public void onResult(float zoomLevel) {
                callback.onResult(zoomLevel);
            }
        };
    }

    /**
     * type： 用来传是否需要自动偏移 AUTO_PASS_NAVI 传0 MANUALLY_PASS_NAVI 传1
     */
    public static int convertToDidiPassNaviMode(PassNaviMode naviMode) {
        // A null mode is treated as automatic and maps to 0, the same value MODE_AUTO_PASS_NAVI
        // gives.
        if (naviMode == null) {
            return 0;
        }
        // Every mode value other than MODE_AUTO_PASS_NAVI yields 1, not only the manual mode.
        return naviMode.getmPassNaviMode() == PassNaviMode.MODE_AUTO_PASS_NAVI ? 0 : 1;
    }
}
