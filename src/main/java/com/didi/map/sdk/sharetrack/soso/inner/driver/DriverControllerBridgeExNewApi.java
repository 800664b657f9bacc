/*
 * Bridges a driver-side navigation engine (INaviWrapper) to the app for a shared-trip
 * light-navigation session. It forwards engine events to caller-set callbacks, answers the
 * engine's route-request hook with order, driver and endpoint data, and parses the protobuf route
 * reply into order points. A status getter registered with the singleton UploadDriverLocManager
 * builds each periodic DriverStatus from the engine's matched position and per-waypoint remaining
 * time and distance. Session state lives in mIsSctxed, the arrival latch boIsArravalDestination,
 * firstRoute and the stored endpoints, and the engine callbacks and the public methods share it.
 * Callers set the order info and endpoints before start(), whose planned or cached route begins
 * guidance through the plan listener; pause4Navigation and resumeAfterNavigation switch between
 * full and light guidance, and stop or destory tear it down.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.Line;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.maprouter.global.PlatInfo;
import com.didi.map.sdk.proto.driver.AdsorbLocInfo;
import com.didi.map.sdk.proto.driver.DoublePoint;
import com.didi.map.sdk.proto.driver.DriverConfig;
import com.didi.map.sdk.proto.driver.DriverLoc;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.sdk.proto.driver.DriverStatus;
import com.didi.map.sdk.proto.driver.LocationSource;
import com.didi.map.sdk.proto.driver.OdPoint;
import com.didi.map.sdk.proto.driver.VisitorInfo;
import com.didi.map.sdk.proto.driver.enumAppPage;
import com.didi.map.sdk.proto.driver.enumAppState;
import com.didi.map.sdk.proto.driver.enumOSType;
import com.didi.map.sdk.sharetrack.callback.ILongConnectionProvider;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.external.INaviRouteProvider;
import com.didi.map.sdk.sharetrack.external.NaviFactory;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl;
import com.didi.map.sdk.sharetrack.soso.inner.DDConvertor;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc.IUploadLocParamGetter;
import com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc.UploadDriverLocManager;
import com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc.UploadDriverLocParam;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * Route and mode transitions (start, stop, the modify methods, pause4Navigation,
 * resumeAfterNavigation, startSctxNavi) are synchronized on the instance. The engine callbacks,
 * the simple setters and the getters are not synchronized, so they read and write the same fields
 * without that lock.
 */
public class DriverControllerBridgeExNewApi {

    /**
     * Order points decoded from the last route reply. The field is final and never null;
     * updateOrderPoints clears and refills it while holding the list's own lock, and getPassPoints
     * hands out this same list object rather than a snapshot.
     */
    private final List<OrderPoint> mOdPoints = new ArrayList<>();
    private MapView mMapView = null;
    private UploadDriverLocManager mUpLoadLocMgr;
    /**
     * Created once in the constructor by NavCreater and never reassigned in this class. stop()
     * calls onDestroy on it but keeps the reference, so the null checks on it only matter if
     * creation returned null.
     */
    private INaviWrapper mController = null;
    private OrderInfo mOrderInfo;
    /**
     * The last start and destination that were accepted. pause4Navigation and
     * resumeAfterNavigation send them to the engine again, and doParamGet reads them for every
     * route request, so they must be set before any plan is requested.
     */
    private NavigationGpsDescriptor mStart;
    private LatLng mDest;
    private Context mContext = null;

    /**
     * Waypoints in the request form used by doParamGet. setWayPoints and setOrderPoints fill it,
     * and stop() sets it back to null so a later session does not send stale stops.
     */
    private List<DriverRouteParamReq.OrderPoint> mPassPoints;

    /**
     * Caller callbacks (this one and the two below). Each may be null, in which case the matching
     * inner listener still does its own work and only drops the forwarded call.
     */
    private SearchRouteCallback outSearchRouteCallback = null;

    private SearchOffRouteCallback outSearchOffRouteCallback = null;
    private NavigationCallback outdidiNaviCallback = null;
    private DriverConfig mDriverConfig = null;

    private boolean mIsPassNavi = false;
    /**
     * True while light-share guidance is active: set in start() and resumeAfterNavigation, cleared
     * by pause4Navigation and stop. It blocks a repeated start, gates startSctxNavi and
     * onLocationChanged, and feeds getDriverRouteSourceReq.
     */
    private boolean mIsSctxed = false;
    // brief 是否修改路线
    private boolean mIsModify = false;
    /**
     * Throttle counters for the location and status logs; see writeLogForLocationChanged for the
     * one-in-ten cycle.
     */
    private int locNum = 0;
    private int statusUpdateNum = 0;
    /**
     * Marked volatile because pause() writes it outside any lock and the upload param getter reads
     * it when it builds a status.
     */
    private volatile boolean isAppPause = false; // 是否处在App Pause状态
    /**
     * setNaviMapMode and onArriveDestination apply these screen-centre ratios: the 2D pair keeps
     * the car at mid-screen (0.5, 0.5), and the 3D pair keeps it horizontally centred but 75% of
     * the way down.
     */
    private float mNaviRate2D_Y = 0.5f; // 2D 导航状态下，中心位置在 Y轴所占的比例
    private float mNaviRate2D_X = 0.5f; // 2D 导航状态下，中心位置在 X轴所占的比例
    private float mNaviRate3D_Y = 0.75f; // 3D 导航状态下，中心位置在 Y轴所占的比例
    private float mNaviRate3D_X = 0.5f; // 3D 导航状态下，中心位置在 X轴所占的比例

    /**
     * Arrival latch. onArriveDestination sets it so arrival is handled only once, and startNavi
     * clears it when a new route starts. While it is set, onLocationChanged pushes raw positions
     * to the engine and resume skips re-planning.
     */
    private boolean boIsArravalDestination = false;

    private String passengerTraceId;// 乘客路线 traceId，在寻路请求之前设值
    private boolean mInHeatNavi = false;// 是否在热区导航中
    /**
     * onFinishToSearch assigns it, stop() clears it, and resumeAfterNavigation restarts with it
     * when the engine has no current route.
     */
    private NavigationPlanDescriptor firstRoute = null;// 最新规划的首条路线，恢复时用来直接开始导航
    private OnNavigationTtsListener onNavigationTtsListener = null;

    /**
     * Wrapper registered with the engine so the caller's TTS listener can be swapped at any time
     * through setTtsListener without registering it with the engine again.
     */
    private OnNavigationTtsListener innerOnNavigationTtsListener = new OnNavigationTtsListener() {

        @Override
        public void initTts() {
            if (onNavigationTtsListener != null) {
                onNavigationTtsListener.initTts();
            }
        }

        @Override
        public void textToSpeech(NavigationTtsTextInfo speakInfo) {
            // Only broadcasts whose voiceType equals 1 reach the caller; other types are dropped
            // here. speakInfo is dereferenced once a listener is set, so it must be non-null.
            if (onNavigationTtsListener != null && speakInfo.voiceType == 1) {
                onNavigationTtsListener.textToSpeech(speakInfo);
            }

        }
    };

    /**
     * Plan listener for the engine's route searches. A search result with at least one route
     * automatically starts guidance on its first route.
     */
    private INaviWrapper.OnNavigationPlanListener innerSearchRouteCallback = new INaviWrapper.OnNavigationPlanListener() {

        @Override
        public void onBeginToSearch() {

            DLog.d("searchRoute onBeginToSearch out");
            if (outSearchRouteCallback != null) {
                DLog.d("searchRoute onBeginToSearch in");
                outSearchRouteCallback.onBeginToSearch();
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> descriptors,
                String msg) {

            // The caller sees the full result list first, and only then does the bridge act on it.
            if (outSearchRouteCallback != null) {
                outSearchRouteCallback.onFinishToSearch(descriptors, msg);
            }
            // With an empty or null list only an error is logged, so firstRoute and the current
            // guidance stay unchanged.
            if (descriptors != null && descriptors.size() > 0) {
                // Stops the running guidance before taking the new first route, so startNavi never
                // runs on top of an older route. Example: a result of three routes ends the old
                // guidance, stores routes[0] as firstRoute and starts on it.
                mController.stopNavi();
                firstRoute = descriptors.get(0);
                startNavi(firstRoute);
            } else {
                DLog.d("driver searchRoute onFinishToSearch error");
            }
        }

        @Override
        public void onRetryFail() {
        }
    };

    /**
     * Off-route listener: most events are forwarded to the caller's SearchOffRouteCallback.
     * onParallelRoadFail and onFinishParallelRoad are only logged, and their results are not
     * applied here.
     */
    private INaviWrapper.OnNavigationLostListener innerSearchOffRouteCallback = new INaviWrapper.OnNavigationLostListener() {

        @Override
        public void onBeginToSearch(int errorCode) {

            DLog.d("searchOffRoute onBeginToSearch out");
            if (outSearchOffRouteCallback != null) {
                DLog.d("searchOffRoute onBeginToSearch in");
                outSearchOffRouteCallback.onBeginToSearch(errorCode);
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> routes,
                String features, boolean isSuccess) {

            DLog.d("searchOffRoute onFinishToSearch out");
            if (outSearchOffRouteCallback != null) {
                DLog.d("searchOffRoute onFinishToSearch in");
                outSearchOffRouteCallback.onFinishToSearch(routes, features, isSuccess);
            }
        }

        @Override
        public void onOffRouteRetryFail() {

            DLog.d("searchOffRoute onOffRouteRetryFail out");
            if (outSearchOffRouteCallback != null) {
                DLog.d("searchOffRoute onOffRouteRetryFail in");
                outSearchOffRouteCallback.onOffRouteRetryFail();
            }
        }

        @Override
        public void onParallelRoadFail() {

            DLog.d("searchOffRoute onFinishPassengerSyncRoud");
        }

        @Override
        public void onOffRouteRequestTimeOut() {

            DLog.d("searchOffRoute onOffRouteRequestTimeOut out");
            if (outSearchOffRouteCallback != null) {
                DLog.d("searchOffRoute onOffRouteRequestTimeOut in");
                outSearchOffRouteCallback.onOffRouteRequestTimeOut();
            }
        }

        @Override
        public void onNavigationFence() {

            DLog.d("searchOffRoute onNavigationFence");
            if (outSearchOffRouteCallback != null) {
                outSearchOffRouteCallback.onNavigationFence();
            }
        }

        @Override
        public void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> routelist,
                String features) {

            DLog.d("searchOffRoute onFinishParallelRoad");
        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> routelist,
                String features) {

            DLog.d("searchOffRoute onFinishPassengerSyncRoud");
            if (outSearchOffRouteCallback != null)
                outSearchOffRouteCallback.onFinishPassengerSyncRoud(routelist, features);
        }
    };

    /**
     * Route data hook. The engine calls doParamGet to build the route request and onRouteGet with
     * the raw protobuf reply bytes.
     */
    private OnNavigationDataDownloaderJson mDownloader = new OnNavigationDataDownloaderJson() {

        @Override
        public DriverRouteParamReq doParamGet() {

            DLog.d("Downloader-doParamGet");

            // With no destination stored, mAutoEnd stays null and the request is built with a null
            // "to".
            NavigationGpsDescriptor mAutoEnd = null;
            if (mDest != null) {
                mAutoEnd = new NavigationGpsDescriptor();
                mAutoEnd.latitude = mDest.latitude;
                mAutoEnd.longitude = mDest.longitude;
            }
            DriverRouteParamReq.Builder build = new DriverRouteParamReq.Builder();
            // Fallbacks when state is missing: no driver config gives autoNav false and an empty
            // engine name, and no order info gives an empty order id and stage 0. The source code
            // comes from getDriverRouteSourceReq, so it reflects mIsPassNavi and mIsSctxed at
            // request time.
            build.autoNav(mDriverConfig == null ? false : mDriverConfig.autoStartNavi)
                    .naviEngine(mDriverConfig == null ? "" : mDriverConfig.defaultNaviEngine)
                    .bizType(PlatInfo.getInstance().getBizType())
                    .clientVersion(PlatInfo.getInstance().getClientVersion())
                    .driverId(String.valueOf(PlatInfo.getInstance().getDriverId()))
                    .from(mStart)
                    .to(mAutoEnd)
                    .requestExtendData(false)
                    .orderId(mOrderInfo != null ? mOrderInfo.getOrderId() : "")
                    .orderStage(mOrderInfo != null ? mOrderInfo.getOrderStage() : 0)
                    .phoneNum(PlatInfo.getInstance().getDriverPhoneNumber())
                    .ticket(PlatInfo.getInstance().getDriverTicket())
                    .traverId(PlatInfo.getInstance().getTraverId())
                    .wayPoints(mPassPoints)
                    .multiRouteTraceId(passengerTraceId)
                    .source(getDriverRouteSourceReq());

            return build.build();
        }

        @Override
        public void onRouteGet(byte[] result) throws Exception {

            DLog.d("Downloader-doRouteGet");

            // Clears the previous order points before parsing, so a failed or empty reply leaves
            // the list empty rather than stale.
            updateOrderPoints(null);
            DriverOrderRouteRes driver_order_route_reply = null;
            try {
                // Wire decodes the bytes into DriverOrderRouteRes. A parse exception is logged and
                // swallowed here, so it never reaches the engine even though the method declares
                // throws Exception.
                Wire wire = new Wire();

                driver_order_route_reply = wire.parseFrom(result,
                        DriverOrderRouteRes.class);
            } catch (Exception e) {
                DLog.d("driver-mDownloader-doRouteGet-Exception2, ", e.toString());
                return;
            }

            if (driver_order_route_reply == null) {
                DLog.d("driver-mDownloader-doRouteGet- null == res");
                return;
            }

            // A null or empty odPoints field clears the list again, which it already is.
            updateOrderPoints(driver_order_route_reply.odPoints);
        }
    };

    /**
     * Navigation event listener. Most events are forwarded unchanged to the caller's
     * NavigationCallback when one is set; a few add local handling, and several are no-ops here.
     */
    private INaviWrapper.OnNavigationListener innerNaviCallback = new INaviWrapper.OnNavigationListener() {
        @Override
        public void showTrafficEvent() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo backInfo) {

            // Repeated arrival events are ignored until startNavi clears the latch for a new
            // route.
            if (boIsArravalDestination) {
                return;
            }
            boIsArravalDestination = true;

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onArriveDestination(backInfo);
            }

            if (mMapView != null && mMapView.getMap() != null) {
                // In map mode 3 the screen centre is reset to the 2D ratio before the route is
                // removed.
                if (NavigationConfiguration.curNaviMapMODE == 3) {
                    DLog.d("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                    mMapView.getMap().setMapScreenCenterProportion(mNaviRate2D_X, mNaviRate2D_Y);
                }
            }

            // Removes the route drawing first and then tells the engine the trip has arrived. The
            // caller has already been notified above.
            mController.removeFromMap();
            mController.arriveDestination();
        }

        @Override
        public void onOffRoute(int offset) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onOffRoute(offset);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onSetDistanceToNextEvent(distance);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int distance) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onSetDistanceTotalLeft(distance);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> events) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onSetTrafficEvent(events);
            }
        }

        @Override
        public void onSetNextRoadName(String name) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onSetNextRoadName(name);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> distanceLeft, ArrayList<LatLng> latLng) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onUpdateTraffc(distanceLeft, latLng);
            }
        }

        @Override
        public void onTurnDirection(int type, long[] currentRoute) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onTurnDirection(type, currentRoute);
            }
        }

        @Override
        public void onEnterMountainRoad() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onShowCamera(String roadName, ArrayList<NavigationCameraDescriptor> cameras) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowCamera(roadName, cameras);
            }
        }

        @Override
        public void onHideCamera() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHideCamera();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor service) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowServiceInfo(service);
            }
        }

        @Override
        public void onHideServiceInfo() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowLanePicture(String roadName, NavigationLaneDescriptor lane) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowLanePicture(roadName, lane);
            }
        }

        @Override
        public void onHideLanePicture(int errorCode, int index, long linkId) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHideLanePicture(errorCode, index, linkId);
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowWarningSchool(latLng);
            }
        }

        @Override
        public void onHideWarningSchool() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onShowCameraEnlargement(String filePath, Drawable d) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowCameraEnlargement(filePath, d);
            }
        }

        @Override
        public void onHideCameraEnlargement() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onShowCrossingEnlargement(String filePath, Drawable d, int errorCode) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowCrossingEnlargement(filePath, d, errorCode);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onVoiceBroadcast(String text) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onVoiceBroadcast(text);
            }
        }

        @Override
        public void onShowToastText(int errorCode, String toastText) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onShowToastText(errorCode, toastText);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String defaultRoadName) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onUpdateDrivingRoadName(defaultRoadName);
            }
        }

        @Override
        public void onPassPassed(String type, NavArrivedEventBackInfo backInfo) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onPassPassed(type, backInfo);
            }
        }

        @Override
        public boolean isMJOReady() {

            // Always reports not ready, in line with setMJOEnable(false) in the constructor.
            return false;
        }

        @Override
        public void onRoute(boolean isOnRoute) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onRoute(isOnRoute);
            }
        }

        @Override
        public void onArrivingFreeWay() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onGpsSignalLow(boolean isOk) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onGpsSignalLow(isOk);
            }
        }

        @Override
        public void onNearRoad(boolean isOk) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onNearRoad(isOk);
            }
        }

        @Override
        public void onHighWayEntry(String entry) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHighWayEntry(entry);
            }
        }

        @Override
        public void onHighWayExit(String exit) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onHighWayExit(exit);
            }
        }

        @Override
        public void onCarPositionChange(int coorIndex, double offset, float mDist) {

            if (outdidiNaviCallback != null) {
                // The double offset is truncated toward zero for the caller; for example 12.9
                // becomes 12 and -3.7 becomes -3.
                outdidiNaviCallback.onCarPositionChange(coorIndex, (int) offset, mDist);
            }
        }

        @Override
        public void onTrafficBtnIconShow(boolean isShow) {
        }

        @Override
        public void onShowQRPayIcon(String codeid) {
        }

        @Override
        public void onHideQRPayIcon() {
        }

        @Override
        public void onShowSpeedIcon(NavSpeedInfo safeSpeed) {
        }

        @Override
        public void onHideSpeedIcon() {
        }

        @Override
        public void onShowNoParkHint(String startTime, String endTime) {
        }

        @Override
        public void onHideNoParkHint() {
        }

        @Override
        public void onShowMJO() {
        }

        @Override
        public void onHideMJO() {
        }

        @Override
        public void onRecomputeRouteStarted() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean isModify) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onRecomputeRouteFinished(isModify);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onTrafficGetFinish(result);
            }
        }

        @Override
        public void onSelectRoute(String url, List<LatLng> latLngs) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onSelectRoute(url, latLngs);
            }
        }

        @Override
        public void onFullScreen() {
        }

        @Override
        public void onGpsStatusChanged(boolean isGpsOk) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onGpsStatusChanged(isGpsOk);
            }
        }

        @Override
        public void onGpsSwitched(boolean isGpsSwitched) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onGpsSwitched(isGpsSwitched);
            }
        }

        @Override
        public void onOperationStatus(boolean b) {
        }

        @Override
        public void onResetState() {
        }

        @Override
        public void onChangeVehicleGray(boolean isGray) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onChangeVehicleGray(isGray);
            }
        }

        @Override
        public void onTurnStart() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onTurnStart();
            }
        }

        @Override
        public void onTurnCompleted() {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onUpdateMapView(String routeId, NavigationAttachResult result, NavigationEventDescriptor naviEvent) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onUpdateMapView(routeId, result, naviEvent);
            }
        }

        @Override
        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
        }

        @Override
        public void onParallelRoadYaw(int index, int offset) {
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {

            if (outdidiNaviCallback != null) {
                outdidiNaviCallback.onSatelliteValidCountChanged(count);
            }
        }

        @Override
        public void onShowPassPointVerify() {
        }

        @Override
        public void onHidePassPointVerify() {
        }

        @Override
        public void notifyDayNight(boolean isNight) {
        }
    };

    /**
     * Order matters: NetUtils and the location uploader are set up first, and mMapView must be
     * assigned before setListenerForNav, which passes it to the engine. mController must exist
     * before any of the listener and option calls.
     */
    public DriverControllerBridgeExNewApi(Context context, MapView mapView) {

        mContext = context;
        NetUtils.init(mContext);
        initUploadLoc();
        mMapView = mapView;
        // The application context is stored globally so the engine does not hold a reference to a
        // possibly short-lived Activity context.
        NavigationGlobal.context = mContext.getApplicationContext();
        mController = NavCreater.getNaviWrapper(mContext);
        setListenerForNav();
        // Engine options: crossing enlargement, electronic eyes and multi-route are off; default
        // resources, automatic route choice and dynamic routing are on; line width is 10, and the
        // vehicle type is "car".
        INaviWrapper.Option option = new INaviWrapper.Option();
        option.setCrossingEnlargeEnable(false);
        option.setElectriEyesEnable(false);
        option.setUseDefaultRes(true);
        option.setMultiRouteEnable(false);
        option.setAutoChooseNaviRoute(true);
        option.setNavigationLineWidth(10);
        option.setDynamicRouteEnable(true);
        option.setVehicle("car");
        mController.setOption(option);
        mController.setMJOEnable(false);
        // A null map view is only recorded in the user-data report; construction goes on, and the
        // map helpers below check mMapView before they use it.
        if (mapView == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.init, "driver init mapview = null");
        }
    }

    /**
     * 保存App Pause状态
     * 
     * @param isAppPause
     */
    public void pause(boolean isAppPause) {

        this.isAppPause = isAppPause;
    }

    /**
     * 传递长链接提供者
     * 
     * @param longConnectionProvider
     */
    public void setLongConnectProvider(ILongConnectionProvider longConnectionProvider) {

        // Sets the provider on the UploadDriverLocManager singleton, so it applies to every user
        // of that manager, not only to this bridge.
        UploadDriverLocManager.getInstance().setLongConnectionProvider(longConnectionProvider);
    }

    private void initUploadLoc() {

        // Registers a getter that the shared upload manager calls to build each status packet. It
        // runs before mController is assigned in the constructor, which is why the getter checks
        // mController for null.
        mUpLoadLocMgr = UploadDriverLocManager.getInstance();
        mUpLoadLocMgr.setParamGetter(new IUploadLocParamGetter() {

            @Override
            public DriverStatus getUploadParam() {

                // A null return means that no status is available for this cycle; it also happens
                // below when the engine has no matched route info.
                if (mController == null) {
                    DLog.d("DriverControllerBridgeExNewApi - initUploadLoc - mController is null");
                    return null;
                }

                PlatInfo platInfo = PlatInfo.getInstance();

                DriverStatus.Builder driverStatusBuilder = new DriverStatus.Builder();

                driverStatusBuilder.driverID(platInfo.getDriverId());
                driverStatusBuilder.bizType(platInfo.getBizType());
                driverStatusBuilder.travelID(platInfo.getTraverId());

                if (mOrderInfo != null) {
                    driverStatusBuilder.orderID(mOrderInfo.getOrderId());
                }

                // Maps the global map mode to a page: 5 gives LightNavi, 1 gives FullNavi, and any
                // other value gives Others. printParamLog uses the same mapping for its text form.
                if (NavigationConfiguration.curNaviMapMODE == 5) {
                    driverStatusBuilder.AppPage(enumAppPage.LightNavi);
                } else if (NavigationConfiguration.curNaviMapMODE == 1) {
                    driverStatusBuilder.AppPage(enumAppPage.FullNavi);
                } else {
                    driverStatusBuilder.AppPage(enumAppPage.Others);
                }

                // Background or Active follows the last value passed to pause().
                if (isAppPause) {
                    driverStatusBuilder.AppState(enumAppState.Background);
                } else {
                    driverStatusBuilder.AppState(enumAppState.Active);
                }

                VisitorInfo.Builder visitorInfoBuilder = new VisitorInfo.Builder();

                visitorInfoBuilder.didiVersion(platInfo.getClientVersion());
                visitorInfoBuilder.imei(NavigationGlobal.getImei());
                visitorInfoBuilder.token(platInfo.getDriverTicket());
                visitorInfoBuilder.phoneNum(platInfo.getDriverPhoneNumber());
                visitorInfoBuilder.OS(enumOSType.Android);
                // Seconds since the epoch from integer division: 1,700,000,000,999 ms becomes
                // 1,700,000,000 s.
                long current = System.currentTimeMillis() / 1000;
                visitorInfoBuilder.timeStampSec(current);

                VisitorInfo visitorInfo = visitorInfoBuilder.build();
                driverStatusBuilder.visitorInfo(visitorInfo);

                // Everything below depends on the engine's road-matched position, so without it no
                // packet is built.
                NavMatchedRouteInfo matchedRouteInfo = mController.getMatchedRouteInfo();
                if (matchedRouteInfo == null) {
                    DLog.d("DriverControllerBridgeExNewApi - initUploadLoc - matchedRouteInfo is null");
                    return null;
                }

                AdsorbLocInfo.Builder adsorbLocInfoBuilder = new AdsorbLocInfo.Builder();
                DriverLoc.Builder driverLocBuilder = new DriverLoc.Builder();
                driverLocBuilder.direction((int) matchedRouteInfo.getHeading());

                DoublePoint.Builder point = new DoublePoint.Builder();

                LatLng pos = matchedRouteInfo.getPos();
                // Without a position the point is built with no lat/lng set, and the other fields
                // are still filled.
                if (pos != null) {
                    point.lat((float) pos.latitude);
                    point.lng((float) pos.longitude);
                } else {
                    DLog.d("DriverControllerBridgeExNewApi - initUploadLoc - matchedRouteInfo.getPos() is null");
                }

                point.speed((int) matchedRouteInfo.getVelocity());
                point.accuracy((double) matchedRouteInfo.getAccuracy());
                point.timestamp(matchedRouteInfo.getTimeStamp());
                point.gpsTimestamp(matchedRouteInfo.getTimeStamp());
                point.gpsSource(LocationSource.GPS);

                driverLocBuilder.point(point.build());

                adsorbLocInfoBuilder.loc(driverLocBuilder.build());
                adsorbLocInfoBuilder.routeID(Long.valueOf(matchedRouteInfo.getRouteId()));
                adsorbLocInfoBuilder.geoIndex(matchedRouteInfo.getCoorIndex());
                adsorbLocInfoBuilder.geoDistanceM((int) matchedRouteInfo.getShapeOffset());
                adsorbLocInfoBuilder.linkID(Long.valueOf(matchedRouteInfo.getLinkIdRaw()));
                adsorbLocInfoBuilder.mapVersion("");

                // A coordinate index of -1 marks the packet as abnormal (1); any other index gives
                // 0.
                if (matchedRouteInfo.getCoorIndex() == -1) {
                    driverStatusBuilder.abnormalScene(1);
                } else {
                    driverStatusBuilder.abnormalScene(0);
                }

                driverStatusBuilder.AdsorbLocInfo(adsorbLocInfoBuilder.build());

                // One ETA and one EDA per waypoint, by index. Example: with two waypoints the
                // lists become [t0, t1, t(-1)] and [d0, d1, d(-1)]; with none, each holds only the
                // -1 entry.
                List<LatLng> waypoints = mController.getWayPoints();
                List<Integer> ETAs = new ArrayList<>();
                List<Integer> EDAs = new ArrayList<>();
                if (waypoints != null && waypoints.size() > 0) {

                    for (int i = 0; i < waypoints.size(); i++) {
                        int eta = mController.getRemainingTime(i);
                        int eda = mController.getRemainingDistance(i);
                        ETAs.add(eta);
                        EDAs.add(eda);
                    }
                }

                // The -1 entry is always appended last, even when there are no waypoints. It is
                // the same value that the no-argument getRemainTime returns.
                ETAs.add(mController.getRemainingTime(-1));
                EDAs.add(mController.getRemainingDistance(-1));

                driverStatusBuilder.ETAs(ETAs);
                driverStatusBuilder.EDAs(EDAs);

                // Logs a readable copy of the packet using the same timestamp and lists, so the
                // logged and the uploaded values match.
                printParamLog(current, ETAs, EDAs, matchedRouteInfo);

                return driverStatusBuilder.build();
            }
        });
    }

    /**
     * Builds an UploadDriverLocParam only to log it. It repeats the page, state and abnormal rules
     * of the getter with string labels, and it adds lat/lng only when a position exists.
     */
    private void printParamLog(long current, List<Integer> ETAs, List<Integer> EDAs,
            NavMatchedRouteInfo matchedRouteInfo) {

        PlatInfo platInfo = PlatInfo.getInstance();
        LatLng pos = matchedRouteInfo.getPos();

        UploadDriverLocParam.Builder builder = new UploadDriverLocParam.Builder()
                .accuracy(matchedRouteInfo.getAccuracy())
                .didiVersion(platInfo.getClientVersion())
                .bizType(platInfo.getBizType())
                .directionAngle(matchedRouteInfo.getHeading())
                .driverId(platInfo.getDriverId())
                .driverPhoneNum(platInfo.getDriverPhoneNumber())
                .geoDistanceM((int) matchedRouteInfo.getShapeOffset())
                .geoIndex(matchedRouteInfo.getCoorIndex())
                .etas(ETAs)
                .edas(EDAs)
                .gpsSource("gps")
                .imei(NavigationGlobal.getImei())
                .routeId(matchedRouteInfo.getRouteId())
                .velocity(matchedRouteInfo.getVelocity())
                .timeStampForThisDevice(current)
                .timeStampForGetLocation(matchedRouteInfo.getTimeStamp())
                .timeStampForGetLocation(matchedRouteInfo.getTimeStamp())
                .linkId(matchedRouteInfo.getLinkIdRaw());

        if (NavigationConfiguration.curNaviMapMODE == 5) {
            builder.appPage("light_navi");
        } else if (NavigationConfiguration.curNaviMapMODE == 1) {
            builder.appPage("full_navi");
        } else {
            builder.appPage("others_navi");
        }

        if (isAppPause) {
            builder.appState("Background");
        } else {
            builder.appState("Active");
        }

        if (matchedRouteInfo.getCoorIndex() == -1) {
            builder.abnormalScene(1);
        } else {
            builder.abnormalScene(0);
        }

        if (pos != null) {
            builder.latitude(matchedRouteInfo.getPos().latitude).longitude(
                    matchedRouteInfo.getPos().longitude);
        }

        DLog.d("DriverControllerBridgeExNewApi - printParamLog - UploadDriverLocParam:"
                + builder.build().toString());
    }

    /**
     * 设置乘客的traceId
     * 
     * @param traceId
     */
    public void setPassengerTraceId(String traceId) {

        this.passengerTraceId = traceId;
    }

    /**
     * Points the engine at this bridge's map view, downloader and inner listeners, and clears its
     * dynamic route listener. resumeAfterNavigation calls it again to put the bindings back after
     * full navigation.
     */
    private void setListenerForNav() {

        mController.setMapView(this.mMapView);
        mController.setRouteDownloader(mDownloader);
        mController.setNaviCallback(innerNaviCallback);
        mController.setSearchOffRouteCallback(innerSearchOffRouteCallback);
        mController.setSearchRouteCallbck(innerSearchRouteCallback);
        mController.setTtsListener(innerOnNavigationTtsListener);
        mController.setDynamicRouteListener(null);
    }

    public void setNaviCallback(NavigationCallback naviCallback) {

        // The setters for the three caller callbacks only store the reference. The inner listeners
        // read the field on each event, so a change takes effect at the next event.
        outdidiNaviCallback = naviCallback;
    }

    public void setSearchRouteCallbck(SearchRouteCallback mRouteCallback) {

        outSearchRouteCallback = mRouteCallback;
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback mOffCallback) {

        outSearchOffRouteCallback = mOffCallback;
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {

        DLog.d("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top
                + " bom:" + bottom);
        // Margins are only logged and passed on; no bounds are checked here.
        if (mController != null) {
            mController.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    /**
     * 是否使用默认资源
     */
    public void setUseDefaultRes(boolean isUseDefaultRes) {

        DLog.d("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);
        if (mController != null) {
            // Changes the engine's current option object and then sets it again so that the engine
            // applies the change. setRetryCount uses the same pattern.
            mController.getOption().setUseDefaultRes(isUseDefaultRes);
            mController.setOption(mController.getOption());
        }
    }

    public void setMarkerOvelayVisible(boolean isVisible) {

        // Only logs the requested visibility; no overlay is changed here.
        DLog.d("driver setMarkerOvelayVisible visible:" + isVisible);
    }

    public synchronized void setStartDestinationPosition(NavigationGpsDescriptor start, LatLng dest) {

        // A null start or destination is recorded in the user-data report and rejected; the stored
        // endpoints stay as they were.
        if (start == null || dest == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.setStartEnd,
                    "driver setStartDestinationPosition start or end = null");
            return;
        }

        if (mController == null) {
            return;
        }

        if (start != null) {
            // A zero latitude or longitude is only recorded in the report. Unlike the modify
            // methods, the point is still accepted and sent to the engine.
            if (start.getLatitude() == 0 || start.getLongitude() == 0) {
                NavUserDataManager
                        .getInstance()
                        .accumulateSctxDriverParam(
                                NavUserDataManager.SctxDriverParam.setStartEnd,
                                "driver setStartDestinationPosition start getLatitude="
                                        + start.getLatitude() + ",getLongitude="
                                        + start.getLongitude());
            }
        }
        if (dest != null) {
            if (dest.latitude == 0 || dest.longitude == 0) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(
                        NavUserDataManager.SctxDriverParam.setStartEnd,
                        "driver setStartDestinationPosition start latitude=" + dest.latitude
                                + ",longitude=" + dest.longitude);
            }
        }

        DLog.d("driver setStartDestinationPosition start:" + start.latitude + ","
                + start.longitude + "dest:" + dest.latitude + "," + dest.longitude);
        // Each endpoint is stored first and then sent to the engine, so later route requests
        // through doParamGet see the same values the engine holds.
        mStart = start;

        mController.setStartPosition(mStart);

        mDest = dest;

        mController.setDestinationPosition(mDest);
    }

    public synchronized void setWayPoints(List<LatLng> mPassPoints) {

        // The parameter has the same name as the field: the field receives the converted request
        // form, while the engine receives the caller's LatLng list unchanged.
        this.mPassPoints = DDConvertor.convertToDidiOrderPointsFromLatLng(mPassPoints);
        mController.setWayPoints(mPassPoints);
    }

    public boolean isSctxStarted() {

        return mIsSctxed;
    }

    public synchronized void start() {

        // Precondition: setOrderInfo must have given an order with a non-empty id. Otherwise the
        // call is recorded and does nothing.
        if (mOrderInfo == null || TextUtils.isEmpty(mOrderInfo.getOrderId())) {
            DLog.d("driver start orderId is empty");
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
            return;
        }

        if (mIsSctxed) {// 表示已经开始导航，不需要再次调用了
            return;
        }

        if (mController == null) {
            return;
        }
        // 先设为2D
        moveTo2D(false);
        // 禁止倾斜手势
        enableRotateAndTiltGesture(false);

        // After the map is moved to 2D and tilt is disabled, the global map mode is set to 4, and
        // the order id is published both globally and to NavigationWrapperUtil for the engine.
        NavigationConfiguration.curNaviMapMODE = 4;

        NavigationGlobal.setOrderId(mOrderInfo.getOrderId());
        NavigationWrapperUtil.DidiOrder = new NavigationExtendInfo(mOrderInfo.getOrderId(), Integer
                .toString(PlatInfo.getInstance().getBizType()), mOrderInfo.getOrderStage());

        // Set before the cache check, so a session that starts from cached routes still counts as
        // started.
        mIsSctxed = true;

        INaviRouteProvider provider = NaviFactory.getNaviRouteProvider(mContext);
        if(provider!=null){
            // Assumes the factory returns a DDNaviRouteProviderImpl; any other implementation
            // would throw ClassCastException. The cache is looked up by the current order id.
            ArrayList<NavigationPlanDescriptor> cache = ((DDNaviRouteProviderImpl)provider).getCurrentRoutes(mOrderInfo.getOrderId());
            if (cache != null && cache.size()>0) {
                // Cached routes go through the same path as a fresh search result, so the first
                // cached route starts guidance. The early return also skips the mIsModify reset,
                // the route calculation and the uploader start below.
                innerSearchRouteCallback.onFinishToSearch(cache,"");
                return;
            }
        }
        mIsModify = false;
        // 开始导航-进行一次路线规划
        mController.calculateRoute(0);
        // The uploader is started only if it is not already running, so repeated sessions do not
        // start it twice.
        if (mUpLoadLocMgr != null) {
            if (!mUpLoadLocMgr.isRunning()) {
                mUpLoadLocMgr.start();
            }
        }
    }

    /**
     * Shared start path for search results. It clears the arrival latch so the next arrival event
     * is handled again, starts the route, and then picks the screen mode.
     */
    private void startNavi(NavigationPlanDescriptor routes){
        if (mController != null) {
            DLog.d("driver searchRoute onFinishToSearch start light navi");
            if (boIsArravalDestination) {
                boIsArravalDestination = false;
            }
            mController.startNavi(routes);
            // Example: a destination changed while full navigation is in front (mIsSctxed false)
            // gives fullScreen2D(1) for the first result. Every later result, and every result
            // while light guidance is active, gives mode 5.
            if(mIsModify && !mIsSctxed){//修改之后第一次，先全屏再轻导航
                mController.fullScreen2D(1);
                mIsModify = false;//只管第一次修改的全屏，不管修改多少次
            } else {
                mController.fullScreen2D(5); //直接轻导航
            }
        }

    }

    public void setTrafficForPushListener(final ITrafficForPushListener trafficForPushListener) {

        if (mController != null && trafficForPushListener != null) {
            // Adapts the caller's listener to the engine's own listener type. The return value of
            // the request passes straight through, and a null listener is ignored.
            mController.setTrafficForPushListener(new OnTrafficForPushListener() {

                @Override
                public boolean onRequestTraffic(long timestamp, byte[] extParams) {

                    return trafficForPushListener.onRequestTraffic(timestamp, extParams);
                }
            });
        }
    }

    public void setTrafficDataForPush(byte[] bytes) {

        if (mController != null) {
            mController.setTrafficDataForPush(bytes);
        }
    }

    /***
     * 由司机触发修改终点
     * 
     * @param start
     * @param dest
     */
    public synchronized void modifyStartDestination(NavigationGpsDescriptor start, LatLng dest) {

        // Rejects null points and any zero coordinate without a trace. Valid points replace the
        // stored endpoints, the current guidance is stopped, and a new route is calculated with
        // code 2; the result starts through onFinishToSearch.
        if (dest == null || start == null || dest.latitude == 0 || dest.longitude == 0
                || start.latitude == 0 || start.longitude == 0) {
            return;
        }

        if (mController != null) {
            mIsModify = true;
            DLog.d("driver modifyDestination:" + start.latitude + "," + start.longitude + "dest:"
                    + dest.latitude + "," + dest.longitude);
            mStart = start;
            mDest = dest;
            mController.setStartPosition(start);
            mController.setDestinationPosition(mDest);
            mController.stopNavi();
            mController.calculateRoute(2);
        }

    }

    public synchronized void modifyDestinationByPassenger(NavigationGpsDescriptor start,
            LatLng newDest) {

        // Same steps as modifyStartDestination, but the new route is calculated with code 4. Both
        // set mIsModify, which startNavi uses for its first screen mode.
        if (newDest == null || start == null || newDest.latitude == 0 || newDest.longitude == 0
                || start.latitude == 0 || start.longitude == 0) {
            return;
        }

        if (mController != null) {
            mIsModify = true;
            DLog.d("driver modifyDestination:" + start.latitude + "," + start.longitude + "dest:"
                    + newDest.latitude + "," + newDest.longitude);
            mStart = start;
            mDest = newDest;
            mController.setStartPosition(start);
            mController.setDestinationPosition(mDest);
            mController.stopNavi();
            mController.calculateRoute(4);
        }
    }

    public synchronized void passengerMultiRoutes() {
        if (mController != null) {
            // Requests a route calculation with code 3 without stopping the current guidance or
            // changing the endpoints.
            mController.calculateRoute(3);
        }
    }

    public synchronized void stop() {

        if (mController != null) {
            DLog.d("driver stop");
            // Destroys the engine session but keeps mController, then clears the session flag,
            // lets tilt be used again and drops the waypoints, order points and cached first
            // route. The arrival latch and the endpoints stay as they are.
            mController.onDestroy();
        }

        mIsSctxed = false;
        enableRotateAndTiltGesture(true);

        mPassPoints = null;

        updateOrderPoints(null);

        firstRoute = null;
    }

    /**
     * 更新途经点
     * 
     * @param odPoints
     */
    private void updateOrderPoints(List<OdPoint> odPoints) {

        // A non-empty list replaces the contents; a null or empty list clears them. The mOdPoints
        // null checks always pass because the field is final and initialised.
        if (odPoints != null && odPoints.size() > 0 && mOdPoints != null) {
            synchronized (mOdPoints) {
                mOdPoints.clear();
                for (OdPoint item : odPoints) {
                    OrderPoint orderPoint = new OrderPoint();
                    // Absent protobuf fields default to order id 0L and type 0, and a missing
                    // point stays null instead of becoming (0,0).
                    orderPoint.orderId = internalGetPbValue(item.orderId, 0L);
                    orderPoint.orderType = internalGetPbValue(item.odType, 0).intValue();
                    orderPoint.point = item.point == null ? null : new com.didi.common.map.model.LatLng(
                            item.point.lat, item.point.lng);
                    mOdPoints.add(orderPoint);
                }
            }
        } else {
            if (mOdPoints != null) {
                synchronized (mOdPoints) {
                    mOdPoints.clear();
                }
            }
        }
    }

    public synchronized void pause4Navigation() {

        DLog.d("driver pause4Navigation");

        // Only acts while light guidance is active; otherwise this is a logged no-op.
        if (!mIsSctxed) {
            DLog.d("driver pause4Navigation return when mIsSctxed=false !!!");
            return;
        }

        enableRotateAndTiltGesture(true);
        mIsSctxed = false;

        // Mode 1 switches to 3D with the 3D centre ratio. The stored endpoints are sent to the
        // engine again for full navigation.
        setNaviMapMode(1);
        mController.setStartPosition(mStart);
        mController.setDestinationPosition(mDest);

        // The route downloader is attached again only before arrival, so no new route requests are
        // made after the trip has ended.
        if (!boIsArravalDestination) {
            mController.setRouteDownloader(mDownloader);
            DLog.d("driver pause4Navigation-4: set mDownloader to manager");
        }

        mController.fullScreen2D(1);
    }

    public synchronized void resumeAfterNavigation() {

        DLog.d("driver resumeAfterNavigation");

        // Already in light guidance: after an arrival in mode 5, arrival is signalled again, the
        // route drawing is removed, the listeners are bound again and the light screen mode is
        // applied. In all cases it then returns.
        if (mIsSctxed) {
            DLog.d("driver resumeAfterNavigation return when mIsSctxed is true");
            if (boIsArravalDestination) {
                if (NavigationConfiguration.curNaviMapMODE == 5) {
                    mController.arriveDestination();
                    mController.removeFromMap();
                    setListenerForNav();
                    mController.fullScreen2D(5);
                }
            }
            return;
        }
        // 禁止倾斜手势
        enableRotateAndTiltGesture(false);
        // 移动到2D
        moveTo2D(true);
        // Runs after tilt is disabled and the map has moved to 2D (with no map, the engine's own
        // 3D is turned off). It binds the listeners again because full navigation may have
        // replaced them.
        setListenerForNav();

        if (!boIsArravalDestination) {
            // Re-planning happens only before arrival and only when the engine has no current
            // route. The cached firstRoute is preferred over a new calculation.
            if (mController.getCurrentRoute() == null) {
                if(firstRoute!=null){
                    mController.startNavi(firstRoute);
                } else {
                    mIsModify = false;
                    // This fallback reads mOrderInfo without a null check, so order info must
                    // already be set when a resume reaches it.
                    NavigationGlobal.setOrderId(mOrderInfo.getOrderId());
                    NavigationWrapperUtil.DidiOrder = new NavigationExtendInfo(mOrderInfo.getOrderId(), Integer
                            .toString(PlatInfo.getInstance().getBizType()), mOrderInfo.getOrderStage());

                    mController.setStartPosition(mStart);
                    mController.setDestinationPosition(mDest);

                    mController.calculateRoute(0);
                }
            }
        }

        // Ends in light screen mode (5) and marks the session active again. If the engine already
        // reports arrival, arrival is signalled to it once more.
        mController.fullScreen2D(5);

        mIsSctxed = true;
        if (NavigationGlobal.isNavArrivedDest()) {
            mController.arriveDestination();
            DLog.d("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
        }
    }

    /**
     * Rotation is always enabled whatever the argument; only tilt follows enable.
     */
    private void enableRotateAndTiltGesture(boolean enable) {

        if (mMapView != null) {
            DidiMap didiMap = mMapView.getMap();
            if (didiMap != null) {
                UiSettings uiSetting = didiMap.getUiSettings();
                if (uiSetting != null) {
                    uiSetting.setRotateGesturesEnabled(true);
                    uiSetting.setTiltGesturesEnabled(enable);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void moveTo2D(boolean isController) {
        if (mMapView != null && mMapView.getMap() != null) {
            DidiMap map = mMapView.getMap();
            CameraPosition position = map.getCameraPosition();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    position.target, position.zoom, 0.0f, 0.0f)));

        } else {
            if(isController) mController.set3D(false);
        }
    }

    @SuppressWarnings("unused")
    private void log4Arrive() {

        Exception e = new Exception("stack trace for debug hwi");

        StringBuilder sb = new StringBuilder();
        StackTraceElement[] ss = e.getStackTrace();

        for (int i = 0; i < ss.length; i++) {
            sb.append(ss[i].toString() + "\n ");
        }
        DLog.d("driver resumeAfterNavigation-2 \n " + sb.toString());
    }

    public synchronized ArrayList<NavigationPlanDescriptor> startSctxNavi() {

        DLog.d("driver startSctxNavi-1: light navi to normal navi");
        // Returns null unless light guidance is active, a current route exists, its id is not "0"
        // and the trip has not arrived.
        if (!mIsSctxed) {
            return null;
        }

        if (mController.getCurrentRoute() != null
                && !"0".equals(mController.getCurrentRoute().getRouteId()) && !boIsArravalDestination) {
            // pause4Navigation is synchronized too, and Java locks are re-entrant, so calling it
            // while holding this lock does not block. The returned list holds only the engine's
            // current route.
            pause4Navigation();

            ArrayList<NavigationPlanDescriptor> alRoutes = new ArrayList<>();
            alRoutes.add(mController.getCurrentRoute());
            return alRoutes;
        }
        return null;
    }

    public boolean isArriveDest() {

        if (mController != null) {
            // Reports false whenever there is no engine, whatever the latch holds.
            return boIsArravalDestination;
        }

        return false;
    }

    public synchronized void onLocationChanged(NavigationGpsDescriptor location, int type,
            String rawData) {

        // location is dereferenced here before any check, so a null location throws.
        writeLogForLocationChanged("driver onLocationChanged mIsSctxed: true lat:"
                + location.getLatitude() + " lon:" + location.getLongitude() + " "
                + location.getProvider());

        // After arrival, and outside a heat-area session, raw positions and bearing go straight to
        // the engine's default position, because the route has been removed by then.
        if (mIsSctxed && boIsArravalDestination && !mInHeatNavi) {
            mController.updateDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
        }
    }

    private void writeLogForLocationChanged(String log) {
        // Logs one call in ten. The counter starts at 0, so the first call logs and sets it to 1,
        // the next nine calls raise it to 10, and the eleventh logs again.
        if (locNum % 10 == 0) {
            DLog.d(log, true);
            locNum = 1;
        } else {
            ++locNum;
        }
    }

    private void writeLogForStatusUpdate(String log) {
        if (statusUpdateNum % 10 == 0) {
            DLog.d(log, true);
            statusUpdateNum = 1;
        } else {
            ++statusUpdateNum;
        }
    }

    public synchronized void onStatusUpdate(String provider, int status, String extras) {

        // Only logs, with the same one-in-ten throttle; the status is not passed to the engine.
        writeLogForStatusUpdate("driver onStatusUpdate mIsSctxed:" + mIsSctxed + " provider:"
                + provider + " status:" + status + "description" + extras);
    }

    public void setCarMarkerBitmap(BitmapDescriptor iconBitmap) {

        if (null != mController) {
            // Only the car icon is passed; the second bitmap argument is always null here.
            mController.setCarMarkerBitmap(iconBitmap, null);
        }
    }

    public void setRetryCount(int times) {

        if (null != mController) {
            mController.getOption().setRetryCount(times);
            mController.setOption(mController.getOption());
        }
    }

    public int getRecentlyPassedIndex() {

        if (null != mController) {
            // Returns 0 when there is no engine, which cannot be told apart from a real index of
            // 0.
            return mController.getRecentlyPassedIndex();
        }
        return 0;
    }

    public void zoomToNaviRoute() {

        if (null != mController) {
            // Asks the engine for full-screen mode 2; zoomToLeftRoute below passes -1 as edge
            // padding unless the caller gives one.
            mController.fullScreen2D(2);
        }
    }

    public void zoomToLeftRoute(List<LatLng> points) {

        if (null != mController) {
            mController.zoomToLeftRoute(points, null, -1);
        }
    }

    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements) {

        if (null != mController) {
            mController.zoomToLeftRoute(points, elements, -1);
        }
    }

    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements, int edgePadding) {

        if (null != mController) {
            mController.zoomToLeftRoute(points, elements, edgePadding);
        }
    }

    public void setDriverConfig(boolean isAutoNav, DriverNavType driverType) {

        // Replaces any earlier config. A null driver type gives an empty engine name, which
        // doParamGet then sends.
        if (mDriverConfig != null) {
            mDriverConfig = null;
        }

        String defaultNaviEngine = null;
        if (driverType != null) {
            defaultNaviEngine = driverType.toString();
        }

        mDriverConfig = new DriverConfig.Builder()
                .autoStartNavi(isAutoNav)
                .defaultNaviEngine(defaultNaviEngine == null ? "" : defaultNaviEngine).build();
    }

    public int getRemainTime(int mindex) {

        if (null != mController) {
            // Index-based lookups pass straight to the engine and return 0 without one; the
            // no-argument form asks for index -1.
            return mController.getRemainingTime(mindex);
        }
        return 0;
    }

    public int getRemainTime() {

        if (null != mController) {
            return mController.getRemainingTime(-1);
        }
        return 0;
    }

    public int getRemainDistance(int mindex) {

        if (null != mController) {
            return mController.getRemainingDistance(mindex);
        }
        return 0;
    }

    public void forcePassNext() {

        if (null != mController) {
            mController.forcePassNext();
        }
    }

    public boolean setPassPointNavMode(int mode) {

        if (null != mController) {
            return mController.setPassPointNavMode(mode);
        }
        return false;
    }

    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback mAutoChooseRouteCallback) {
    }

    public List<OrderPoint> getPassPoints() {

        // Returns the live list that updateOrderPoints refills; callers reading it while a reply
        // arrives should lock on the list as that method does.
        return mOdPoints;
    }

    public void setIsPassNavi(boolean isPass) {

        DLog.d("setIsPassNavi = " + isPass);
        mIsPassNavi = isPass;
    }

    public void destory() {

        // The shared uploader is stopped first so no status packet is built during teardown, and
        // then stop() ends the session.
        if (mUpLoadLocMgr != null && mUpLoadLocMgr.isRunning()) {
            mUpLoadLocMgr.stop();
        }
        stop();
    }

    public int getDriverRouteSourceReq() {

        // Source codes: 1 when neither flag is set, 2 for light guidance only, 3 for pass
        // navigation only, and 4 when both are set. Example: mIsPassNavi true and mIsSctxed true
        // gives 4.
        int source = 1;
        if (mIsPassNavi) {
            source = 3;
            // 司机轻导航中被动触发寻路时，使用不同的值
            if (mIsSctxed) {
                source = 4;
            }
        } else {
            if (mIsSctxed) {
                source = 2;
            } else {
                source = 1;
            }
        }
        return source;
    }

    public void setOrderInfo(OrderInfo orderInfo) {

        // Must be called before start(), which rejects a missing order or order id. doParamGet and
        // the status getter read it on every call.
        mOrderInfo = orderInfo;
    }

    public LatLng getCarPosition() {
        if (mController == null) {
            return null;
        }
        return mController.getCarPosition();
    }

    public void setGetLatestLocationListener(OnLastLocationGetter lastLocationGetter) {
    }
    
    public Marker getCarMarker() {
        return null;
    }

    public Line getLine() {
        return null;
    }

    public boolean IsMandatoryLocalNav() {
        // False when there is no engine; otherwise the engine's flag.
        return mController != null && mController.IsMandatoryLocalNav();
    }

    public void setNaviMapMode(int pMode) {
        // Only mode 1 counts as 3D, and it uses the 3D centre ratio. Every other mode uses the 2D
        // ratio and animates the camera back to rotation and tilt 0. The engine's 3D flag is set
        // to match even when there is no map.
        NavigationConfiguration.curNaviMapMODE = pMode;
        boolean bIs3D = (NavigationConfiguration.curNaviMapMODE == 1);
        if (mMapView != null && mMapView.getMap() != null) {
            if (bIs3D) {
                mMapView.getMap().setMapScreenCenterProportion(mNaviRate3D_X, mNaviRate3D_Y);
            } else {
                // 确保2D地图中心的正确性
                mMapView.getMap().setMapScreenCenterProportion(mNaviRate2D_X, mNaviRate2D_Y);
                // 恢复地图到的旋转角和倾斜角
                mMapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
            }
        }
        if (mController != null) {
            mController.set3D(bIs3D);
        }
    }

    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> wayPoints) {
        // The reverse of setWayPoints: the request form is stored as given, and the engine gets
        // the points converted to LatLng.
        mPassPoints = wayPoints;
        if (mController != null) {
            mController.setWayPoints(DDConvertor.convertToDidiLatLngs(wayPoints));
        }
    }

    /**
     * 设置语音回调
     * 
     * @param listener
     */
    public void setTtsListener(OnNavigationTtsListener listener) {
        // Read through the inner TTS wrapper on each event, so the change applies at the next
        // broadcast; null disables forwarding.
        onNavigationTtsListener = listener;
    }

    /**
     * 设置是否热区导航中
     * 
     * @param inHeatNavi
     */
    public void setInHeatNavi(boolean inHeatNavi) {
        // While true, onLocationChanged stops pushing positions to the engine after arrival.
        mInHeatNavi = inHeatNavi;
    }

    public com.didi.common.map.model.LatLng getMatchedPoint() {
        if (mController == null) {
            return null;
        }
        // Converts the engine's matched point to the common LatLng type; without an engine the
        // result is null.
        return Converter.convertFromDidiLatLng(mController.getMatchedPoint());
    }
	
	/**
	 * Replaces a null protobuf field with the given default; for example a missing orderId becomes
	 * 0L.
	 */
	private static <T> T internalGetPbValue(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }
}
